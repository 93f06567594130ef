/*
 * Handles a tap on a row of HomeFragment's latest list. It copies the tapped
 * VideoDataStore.latestVideos entry into VideoDataStore's shared selected* fields. When online, it
 * blocks with a progress dialog while a Facebook interstitial loads into
 * HomeFragment.interstitialAd. The ad is shown as soon as it loads and VideoPlay_Activity opens
 * after it is dismissed; on a load error the player opens at once. Offline, the no-internet dialog
 * is the only result.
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

public class FragmentVideoClickListener implements View.OnClickListener {
    /**
     * Row index into VideoDataStore.latestVideos, captured at bind time, so the list must still
     * hold that index when the row is tapped.
     */
    public final int position;
    public final HomeFragment.LatestAdapter owner;

    public FragmentVideoClickListener(HomeFragment.LatestAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Copied as coded: videoUrl into selectedTitle, thumbnail into selectedThumb, title into
        // selectedSubtitle, categoryName into selectedUrl and totalViews into selectedLabel.
        // VideoPlay_Activity receives no extras, so these statics carry the choice.
        VideoDataStore.selectedTitle = VideoDataStore.latestVideos.get(position).videoUrl;
        VideoDataStore.selectedThumb = VideoDataStore.latestVideos.get(position).thumbnail;
        VideoDataStore.selectedSubtitle = VideoDataStore.latestVideos.get(position).title;
        VideoDataStore.selectedUrl = VideoDataStore.latestVideos.get(position).categoryName;
        VideoDataStore.selectedLabel = VideoDataStore.latestVideos.get(position).totalViews;

        if (!NetworkDialogs.isNetworkAvailable(owner.context)) {
            NetworkDialogs.showNoInternetDialog(owner.context);
        } else {
            // Non-cancelable, so the user waits for onAdLoaded or onError, which both dismiss it.
            final ProgressDialog progress = new ProgressDialog(owner.context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();

            HomeFragment homeFragment = owner.home;
            // Each tap destroys and replaces the home fragment's interstitial, so only the most
            // recent one is kept.
            if (homeFragment.interstitialAd != null) homeFragment.interstitialAd.destroy();
            homeFragment.interstitialAd = new InterstitialAd(homeFragment.getContext(), owner.home.getResources().getString(R.string.Interstitial_ID_FaceBook));
            owner.home.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    owner.home.interstitialAd.show();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }

                    // An ad failure does not block playback: the player opens without showing an
                    // ad.
                    Intent go = new Intent(owner.context, VideoPlay_Activity.class);
                    owner.context.startActivity(go);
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
                    // The normal path after a shown ad: closing it opens the player.
                    Intent go = new Intent(owner.context, VideoPlay_Activity.class);
                    owner.context.startActivity(go);
                }

            });
            owner.home.interstitialAd.loadAd();
        }
        Log.e("LVD_______", VideoDataStore.selectedTitle);
        Log.e("LVD_______", VideoDataStore.selectedLabel);

    }
}
