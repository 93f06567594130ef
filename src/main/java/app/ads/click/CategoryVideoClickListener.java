/*
 * Handles a tap on a row of HomeFragment's most-viewed list. The tapped
 * VideoDataStore.mostViewedVideos entry is copied into VideoDataStore's selected* statics, which
 * VideoPlay_Activity reads because it is started without extras. When the network is available, a
 * non-cancelable progress dialog covers the loading of a Facebook interstitial stored on
 * HomeFragment.interstitialAd. The ad is shown on load and the player opens after it is dismissed,
 * or straight away on a load error. Offline, only the no-internet dialog is shown.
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

/**
 * Handles a tap on one row of mostViewedVideos. It stores the chosen item in VideoDataStore, then
 * shows a Facebook interstitial before opening VideoPlay_Activity.
 */
public class CategoryVideoClickListener implements View.OnClickListener {
    public final int position;
    /**
     * Adapter that bound this row. It supplies the Context for dialogs and intents and, through
     * home, the fragment that holds the interstitial.
     */
    public final HomeFragment.MostViewAdapter owner;

    /**
     * position is captured at creation, so mostViewedVideos must still contain that index when the
     * row is tapped.
     */
    public CategoryVideoClickListener(HomeFragment.MostViewAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Fields are copied as coded: videoUrl goes to selectedTitle, title to selectedSubtitle,
        // categoryName to selectedUrl and totalViews to selectedLabel. This happens even when the
        // tap then stops at the no-internet dialog.
        VideoDataStore.selectedTitle = VideoDataStore.mostViewedVideos.get(position).videoUrl;
        VideoDataStore.selectedThumb = VideoDataStore.mostViewedVideos.get(position).thumbnail;
        VideoDataStore.selectedSubtitle = VideoDataStore.mostViewedVideos.get(position).title;
        VideoDataStore.selectedUrl = VideoDataStore.mostViewedVideos.get(position).categoryName;
        VideoDataStore.selectedLabel = VideoDataStore.mostViewedVideos.get(position).totalViews;

        if (!NetworkDialogs.isNetworkAvailable(owner.context)) {
            NetworkDialogs.showNoInternetDialog(owner.context);
        } else {
            // setCancelable(false) keeps the dialog up until onAdLoaded or onError dismisses it,
            // which blocks further taps in the meantime.
            final ProgressDialog progress = new ProgressDialog(owner.context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();

            HomeFragment homeFragment = owner.home;
            // Every tap destroys and overwrites the home fragment's interstitial, so one ad at a
            // time is held there.
            if (homeFragment.interstitialAd != null) homeFragment.interstitialAd.destroy();
            homeFragment.interstitialAd = new InterstitialAd(homeFragment.getContext(), owner.home.getResources().getString(R.string.Interstitial_ID_FaceBook));
            owner.home.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    // Opening the player waits for onInterstitialDismissed below.
                    owner.home.interstitialAd.show();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }

                    // A load error skips the ad and opens the player directly.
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
                    Intent go = new Intent(owner.context, VideoPlay_Activity.class);
                    owner.context.startActivity(go);
                }

            });
            // The listener is set before loadAd, so the callbacks above receive the load result.
            owner.home.interstitialAd.loadAd();
        }
        Log.e("LVD_______", VideoDataStore.selectedTitle);
        Log.e("LVD_______", VideoDataStore.selectedLabel);

    }
}
