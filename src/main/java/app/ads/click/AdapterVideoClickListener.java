/*
 * Handles a tap on a row of LatestFragment's list. It copies the tapped VideoDataStore.latestFeed
 * entry into VideoDataStore's shared selected* fields. If the network is up, it shows a blocking
 * progress dialog, loads a Facebook interstitial held on the owning fragment, and opens
 * VideoPlay_Activity once the ad is dismissed or fails to load. VideoPlay_Activity is started
 * without extras, so the selected* statics are the only hand-off and must be written before it
 * starts. With no network, only the no-internet dialog appears.
 */
package app.ads.click;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity.VideoPlay_Activity;

import app.ui.dialog.NetworkDialogs;
import app.video.state.VideoDataStore;

public class AdapterVideoClickListener implements View.OnClickListener {
    /**
     * Index into VideoDataStore.latestFeed, fixed when the row was bound. If the feed is reloaded
     * to fewer items before the tap, get(position) throws.
     */
    public final int position;
    public final LatestFragment.LatestVideoAdapter adapter;

    public AdapterVideoClickListener(LatestFragment.LatestVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selection is written before the network check, so it changes even when the tap ends
        // at the no-internet dialog. Fields are paired as coded: selectedTitle gets the item url,
        // selectedSubtitle its title, selectedUrl its category name and selectedLabel its views.
        VideoDataStore.selectedTitle = VideoDataStore.latestFeed.get(position).url;
        VideoDataStore.selectedThumb = VideoDataStore.latestFeed.get(position).thumbnail;
        VideoDataStore.selectedSubtitle = VideoDataStore.latestFeed.get(position).title;
        VideoDataStore.selectedUrl = VideoDataStore.latestFeed.get(position).categoryName;
        VideoDataStore.selectedLabel = VideoDataStore.latestFeed.get(position).views;

        if (!NetworkDialogs.isNetworkAvailable(adapter.context)) {
            NetworkDialogs.showNoInternetDialog(adapter.context);
        } else {
            // Not cancelable, so the user cannot dismiss it and tap again while the ad loads;
            // onAdLoaded and onError both dismiss it.
            final ProgressDialog progress = new ProgressDialog(adapter.context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();

            LatestFragment fragment = adapter.fragment;
            // Each tap destroys and replaces the fragment's adInterstitial, so it always holds the
            // newest ad.
            if (fragment.adInterstitial != null) fragment.adInterstitial.destroy();
            // The placement id comes from the Interstitial_ID_FaceBook string resource. The ad
            // uses the fragment's Context, while the dialogs and intents use the adapter's.
            fragment.adInterstitial = new InterstitialAd(fragment.getContext(), adapter.fragment.getResources().getString(R.string.Interstitial_ID_FaceBook));
            adapter.fragment.adInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    // The player is not started here; it starts from onInterstitialDismissed after
                    // the user closes the ad.
                    adapter.fragment.adInterstitial.show();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }

                    // A failed load still leads to the player, so an ad error does not stop
                    // playback.
                    Intent go = new Intent(adapter.context, VideoPlay_Activity.class);
                    adapter.context.startActivity(go);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent go = new Intent(adapter.context, VideoPlay_Activity.class);
                    adapter.context.startActivity(go);
                }

            });
            adapter.fragment.adInterstitial.loadAd();
        }
        Log.e("LVD_______", VideoDataStore.selectedTitle);
        Log.e("LVD_______", VideoDataStore.selectedLabel);

    }
}
