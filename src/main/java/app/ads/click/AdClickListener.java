/*
 * On a click, copies one entry of VideoDataStore.popularVideos into the static VideoDataStore
 * selection fields, then either shows a no-internet dialog or loads a Facebook interstitial behind
 * a non-cancelable progress dialog. The ad callbacks decide when VideoPlay_Activity opens: after
 * the shown ad is dismissed, or at once if loading fails. The fragment reached through holder owns
 * the interstitial field, which each online click destroys and replaces, so only the latest ad
 * stays referenced there.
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

public class AdClickListener implements View.OnClickListener {

    /**
     * Supplies the Context for the dialogs and the activity start, and the fragment that owns
     * adInterstitial.
     */
    public final PopularFragment.PopularVideoAdapter holder;
    /**
     * Index into VideoDataStore.popularVideos; an index outside the list makes the first get throw
     * before any selection field is assigned.
     */
    public final int position;

    // constructor
    public AdClickListener(PopularFragment.PopularVideoAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The copy is crossed: url goes to selectedTitle, title to selectedSubtitle, categoryName
        // to selectedUrl and views to selectedLabel. It runs before the network check, so the
        // selection changes even when offline.
        VideoDataStore.selectedTitle = VideoDataStore.popularVideos.get(position).url;
        VideoDataStore.selectedThumb = VideoDataStore.popularVideos.get(position).thumbnail;
        VideoDataStore.selectedSubtitle = VideoDataStore.popularVideos.get(position).title;
        VideoDataStore.selectedUrl = VideoDataStore.popularVideos.get(position).categoryName;
        VideoDataStore.selectedLabel = VideoDataStore.popularVideos.get(position).views;

        if (!NetworkDialogs.isNetworkAvailable(holder.context)) {
            NetworkDialogs.showNoInternetDialog(holder.context);
        } else {
            // Blocks the screen until onAdLoaded or onError dismisses it; onInterstitialDismissed
            // does not touch it because onAdLoaded has already done so.
            final ProgressDialog progressDialog = new ProgressDialog(holder.context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // A new interstitial replaces the fragment's field, destroyed first, on every click.
            if (holder.fragment.adInterstitial != null) holder.fragment.adInterstitial.destroy();
            holder.fragment.adInterstitial = new InterstitialAd(holder.fragment.getContext(), holder.fragment.getResources().getString(R.string.Interstitial_ID_FaceBook));
            holder.fragment.adInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Playback opens only once the user closes the ad, not when it is displayed.
                    Intent i = new Intent(holder.context, VideoPlay_Activity.class);
                    holder.context.startActivity(i);
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A failed load still opens the player, so the click reaches the video without
                    // an ad.
                    Intent i = new Intent(holder.context, VideoPlay_Activity.class);
                    holder.context.startActivity(i);

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    holder.fragment.adInterstitial.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // loadAd returns at once; the listener set above runs later.
            holder.fragment.adInterstitial.loadAd();
        }

        Log.e("LVD_______", VideoDataStore.selectedTitle);
        Log.e("LVD_______", VideoDataStore.selectedLabel);
    }
}
