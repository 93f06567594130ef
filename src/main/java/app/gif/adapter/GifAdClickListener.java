/*
 * Handles a tap on a GIF row in the main list. With no network it shows the no-internet dialog.
 * Otherwise it shows a loading dialog, replaces the adapter's interstitial ad with a new one and
 * loads it. After the ad is dismissed, or if it fails, GIFActivity opens with the row's GIF_ID and
 * GIF_URL extras. The tapped entry is read from the adapter's gifs list inside each callback,
 * using the position captured at bind time.
 */
package app.gif.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.ui.dialog.NetworkDialogs;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_GIF.Activity.GIFActivity;

public class GifAdClickListener implements View.OnClickListener {
    public final GifAdapter adapter;
    public final int position;

    public GifAdClickListener(GifAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkDialogs.isNetworkAvailable(adapter.activity)) {
            NetworkDialogs.showNoInternetDialog(adapter.activity);
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(adapter.activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            // The dialog can't be cancelled, so it stays up until the ad loads or reports an
            // error.
            progressDialog.show();

            // The GIF screen opens once the ad is closed or fails to load
            if (adapter.interstitialAd != null) adapter.interstitialAd.destroy();
            // A new ad object is built on every tap, with its placement id read from a string
            // resource.
            adapter.interstitialAd = new InterstitialAd(adapter.activity, adapter.activity.getResources().getString(R.string.Interstitial_ID_FaceBook));
            // Kept on the adapter so onAdLoaded can show it. Each click destroys and replaces the
            // previous ad object.
            adapter.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The loading dialog was already closed in onAdLoaded, so closing the ad only
                    // has to open the GIF screen.
                    Intent intent = new Intent(adapter.activity, GIFActivity.class);
                    intent.putExtra("GIF_ID", adapter.gifs.get(position).first);
                    intent.putExtra("GIF_URL", adapter.gifs.get(position).second);
                    adapter.activity.startActivity(intent);
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // An ad error still leads to the GIF screen, after the dialog is closed, so a
                    // failed ad never keeps the user from the chosen GIF.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Intent intent = new Intent(adapter.activity, GIFActivity.class);
                    intent.putExtra("GIF_ID", adapter.gifs.get(position).first);
                    intent.putExtra("GIF_URL", adapter.gifs.get(position).second);
                    adapter.activity.startActivity(intent);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // show() is called only here, after loading completes.
                    adapter.interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Asynchronous: the outcome is reported through the listener set above.
            adapter.interstitialAd.loadAd();
        }

        // Runs whether or not the network was available.
        Log.e("adapter_url", adapter.gifs.get(position).second + " ");
    }

}
