/*
 * Handles a tap on a category video row. It copies that row's fields from
 * VideoDataStore.categoryItems into the shared selection slots. If the network is up, it then
 * loads a Facebook interstitial behind a blocking progress dialog and opens VideoPlay_Activity
 * once the ad is dismissed or fails to load. Without a network it only shows the no-internet
 * dialog. The selection is written before the network check, so it changes even when playback does
 * not start.
 */
package app.video.actions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity.SubCategoryVideo_Activity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity.VideoPlay_Activity;

import app.ui.dialog.NetworkDialogs;
import app.video.state.VideoDataStore;

public class AdThenPlayClickListener implements View.OnClickListener {
    public final SubCategoryVideo_Activity.VideoAdapter holder;
    public final int position;

    public AdThenPlayClickListener(SubCategoryVideo_Activity.VideoAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The position indexes the static categoryItems list, not an adapter-owned list. The
        // fields are written crosswise: videoUrl goes to selectedTitle, title to selectedSubtitle,
        // categoryName to selectedUrl and totalViews to selectedLabel. VideoItemClickListener
        // fills these slots in the same order, but this listener leaves selectedVideoId untouched.
        VideoDataStore.selectedTitle = VideoDataStore.categoryItems.get(position).videoUrl;
        VideoDataStore.selectedThumb = VideoDataStore.categoryItems.get(position).thumbnail;
        VideoDataStore.selectedSubtitle = VideoDataStore.categoryItems.get(position).title;
        VideoDataStore.selectedUrl = VideoDataStore.categoryItems.get(position).categoryName;
        VideoDataStore.selectedLabel = VideoDataStore.categoryItems.get(position).totalViews;

        if (NetworkDialogs.isNetworkAvailable(holder.context)) {
            final ProgressDialog progressDialog = new ProgressDialog(holder.context);
            progressDialog.setMessage("Loading...");
            // The dialog cannot be cancelled, so the user waits until onAdLoaded or onError
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Each tap creates a new ad and replaces the activity's previous one, destroyed first.
            if (holder.activity.interstitialAd != null) holder.activity.interstitialAd.destroy();
            holder.activity.interstitialAd = new InterstitialAd(holder.activity, holder.activity.getResources().getString(R.string.Interstitial_ID_FaceBook));

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Playback starts only after the user closes a shown ad, not when the ad
                    // appears.
                    Intent intent = new Intent(holder.context, VideoPlay_Activity.class);
                    holder.context.startActivity(intent);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The ad is shown through the activity's field, which the next tap destroys
                    // and replaces.
                    holder.activity.interstitialAd.show();
                }


                @Override
                public void onError(Ad ad, AdError adError) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A failed load also opens the player, so an ad error does not stop the video
                    // from starting.
                    Intent intent = new Intent(holder.context, VideoPlay_Activity.class);
                    holder.context.startActivity(intent);
                }

            };

            // The listener is attached before loadAd so that the load callbacks reach it.
            holder.activity.interstitialAd.setAdListener(interstitialAdListener);
            holder.activity.interstitialAd.loadAd();

        } else {
            // No ad is requested and no player is started on this path.
            NetworkDialogs.showNoInternetDialog(holder.context);
        }
    }
}
