/*
 * Click handler for one sticker-pack row. With no network it shows the no-internet dialog and
 * stops. Otherwise it shows a blocking "Loading..." dialog and loads a Facebook interstitial ad.
 * It stores the ad in the owning adapter's shared interstitialAd field, so only one ad per adapter
 * is alive at a time. After the ad is dismissed, or if it fails to load, it opens
 * StickerPackDetailsActivity for this row's position, so the details screen is reached either way.
 */
package app.sticker.ui2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker.StickerPackDetailsActivity;

import app.ui.dialog.NetworkDialogs;

public class AdClickListener implements View.OnClickListener {

    /**
     * Adapter position captured when the row was bound; it is sent to the details screen as a
     * string.
     */
    public final int position;
    public final StickerPackAdapter owner;

    public AdClickListener(StickerPackAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.e("Click ", "");
        if (!NetworkDialogs.isNetworkAvailable(owner.activity)) {
            NetworkDialogs.showNoInternetDialog(owner.activity);
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(owner.activity);
            progressDialog.setMessage("Loading...");
            // The dialog cannot be cancelled, so it stays up until onAdLoaded or onError dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // A new ad is created on every click and replaces any earlier one held by the owner,
            // destroyed first.
            if (owner.interstitialAd != null) owner.interstitialAd.destroy();
            owner.interstitialAd = new InterstitialAd(owner.activity, owner.activity.getResources().getString(R.string.Interstitial_ID_FaceBook));
            owner.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // The ad is shown only once loading has finished; the details screen opens
                    // later, from onInterstitialDismissed.
                    owner.interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent intent = new Intent(owner.activity, StickerPackDetailsActivity.class);
                    // The position is sent under the key "pos" as text, for example row 2 becomes
                    // "2", not as an int extra.
                    intent.putExtra("pos", String.valueOf(position));
                    owner.activity.startActivity(intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A failed ad load still takes the user to the pack, just without an ad.
                    Intent intent = new Intent(owner.activity, StickerPackDetailsActivity.class);
                    intent.putExtra("pos", String.valueOf(position));
                    owner.activity.startActivity(intent);
                }
            });
            // Loading runs asynchronously; everything after this call happens in the listener
            // callbacks above.
            owner.interstitialAd.loadAd();
        }
    }
}
