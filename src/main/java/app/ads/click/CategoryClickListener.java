/*
 * Handles a tap on a category tile. It copies the tapped entry of VideoDataStore.categoryVideos
 * into the shared static selection fields. When the network is up, it then loads a fresh
 * full-screen ad and opens SubCategoryVideo_Activity once the ad is closed or fails to load. The
 * selection is written first, so it is set whichever branch runs. The ad object lives on the
 * adapter, so each tap destroys the one from the tap before. Without network only the no-internet
 * dialog appears and no screen opens.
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
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity.SubCategoryVideo_Activity;

import app.ui.dialog.NetworkDialogs;
import app.video.state.VideoDataStore;

/**
 * Created by CategoryAdapter on each bind with the row's position at that moment. The adapter
 * supplies the context, the fragment and the ad field this listener works with.
 */
public class CategoryClickListener implements View.OnClickListener {
    public final int position;
    public final HomeFragment.CategoryAdapter adapter;
    public CategoryClickListener(HomeFragment.CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // cid arrives as a string, so parseInt turns "12" into 12. A non-numeric or empty cid
        // throws NumberFormatException here, before any dialog or ad. Items from the category
        // request set only cid, categoryName and categoryImage, so the other fields copied below
        // hold whatever VideoItem leaves unset.
        VideoDataStore.selectedCategoryId = Integer.parseInt(VideoDataStore.categoryVideos.get(position).cid);
        VideoDataStore.selectedTitle = VideoDataStore.categoryVideos.get(position).categoryName;
        VideoDataStore.selectedThumb = VideoDataStore.categoryVideos.get(position).thumbnail;
        VideoDataStore.selectedSubtitle = VideoDataStore.categoryVideos.get(position).title;
        // selectedUrl receives categoryName, the same value just given to selectedTitle.
        VideoDataStore.selectedUrl = VideoDataStore.categoryVideos.get(position).categoryName;
        VideoDataStore.selectedLabel = VideoDataStore.categoryVideos.get(position).totalViews;
        if (!NetworkDialogs.isNetworkAvailable(adapter.context)) {
            NetworkDialogs.showNoInternetDialog(adapter.context);
        } else {

            // The dialog cannot be cancelled, so the user waits until onAdLoaded or onError
            // dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(adapter.context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Release the ad from an earlier tap before the field is overwritten.
            if (adapter.interstitialAd != null) adapter.interstitialAd.destroy();
            // The ad is built with the fragment's context and the ad ID from resources, while the
            // dialog and the activity start use the adapter's context.
            adapter.interstitialAd = new InterstitialAd(adapter.fragment.getContext(), adapter.fragment.getResources().getString(R.string.Interstitial_ID_FaceBook));
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The next screen opens only after the user closes the ad; onAdLoaded has
                    // already dismissed the dialog.
                    Intent intent = new Intent(adapter.context, SubCategoryVideo_Activity.class);
                    adapter.context.startActivity(intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A failed load still leads to the next screen, so a missing ad does not block
                    // navigation.
                    Intent intent = new Intent(adapter.context, SubCategoryVideo_Activity.class);
                    adapter.context.startActivity(intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // show() reads the field when it is called, so a later tap that replaced the
                    // field would show the newer ad.
                    adapter.interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            adapter.interstitialAd.setAdListener(interstitialAdListener);
            // Loading is asynchronous, so onClick returns here and the listener callbacks drive
            // the rest.
            adapter.interstitialAd.loadAd();
        }


        // Runs in both branches and logs the category id parsed above.
        Log.e("SVID_______", String.valueOf(VideoDataStore.selectedCategoryId));

    }
}
