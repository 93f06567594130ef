/*
 * Handles a tap on a featured video. It copies the tapped entry of VideoDataStore.featuredVideos
 * into the shared static selection fields. With network, it then shows a blocking progress dialog,
 * loads a new interstitial and opens VideoPlay_Activity after the ad is closed or fails to load.
 * It follows the same steps as the category listener but never writes selectedCategoryId, which
 * keeps whatever an earlier tap set. Without network it shows the no-internet dialog and opens
 * nothing.
 */
package app.ads.click;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity.VideoPlay_Activity;

import app.ui.dialog.NetworkDialogs;
import app.video.state.VideoDataStore;

/**
 * One instance is made per bind and holds the position the row had then.
 */
public class FeaturedClickListener implements View.OnClickListener {
    public final int position;
    public final HomeFragment.FeaturedAdapter adapter;

    public FeaturedClickListener(HomeFragment.FeaturedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        // The fields map as follows: selectedTitle takes videoUrl, selectedSubtitle the title,
        // selectedUrl the category name and selectedLabel the view count. An item titled "Song"
        // with total_views "120" sets selectedSubtitle to "Song" and selectedLabel to "120".
        VideoDataStore.selectedTitle = VideoDataStore.featuredVideos.get(position).videoUrl;
        VideoDataStore.selectedThumb = VideoDataStore.featuredVideos.get(position).thumbnail;
        VideoDataStore.selectedSubtitle = VideoDataStore.featuredVideos.get(position).title;
        VideoDataStore.selectedUrl = VideoDataStore.featuredVideos.get(position).categoryName;
        VideoDataStore.selectedLabel = VideoDataStore.featuredVideos.get(position).totalViews;

        if (!NetworkDialogs.isNetworkAvailable(adapter.context)) {
            NetworkDialogs.showNoInternetDialog(adapter.context);
        } else {
            // The user cannot cancel this dialog; only onAdLoaded or onError dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(adapter.context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The ad is kept on the fragment, not the adapter. Each click destroys and replaces
            // it, and onAdLoaded shows whatever the field holds at that moment.
            if (adapter.fragment.interstitialAd != null) adapter.fragment.interstitialAd.destroy();
            adapter.fragment.interstitialAd = new InterstitialAd(adapter.fragment.getContext(), adapter.fragment.getResources().getString(R.string.Interstitial_ID_FaceBook));
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // onAdLoaded already removed the dialog, and playback waits until the ad is
                    // closed.
                    Intent intent = new Intent(adapter.context, VideoPlay_Activity.class);
                    adapter.context.startActivity(intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On a load failure, skip the ad and go straight to playback so the tap still
                    // opens the video screen.
                    Intent intent = new Intent(adapter.context, VideoPlay_Activity.class);
                    adapter.context.startActivity(intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // show() is called on the fragment field, not on the ad passed to this
                    // callback.
                    adapter.fragment.interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            adapter.fragment.interstitialAd.setAdListener(interstitialAdListener);
            // This starts the asynchronous load, and everything after it depends on the listener
            // callbacks.
            adapter.fragment.interstitialAd.loadAd();
        }


    }
}
