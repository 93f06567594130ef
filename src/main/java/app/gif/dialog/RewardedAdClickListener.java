/*
 * Connects a dialog's button to GIFActivity's rewarded-ad flow. The listener keeps only the
 * activity and dialog given at construction. The ad request and its outcome travel through the
 * activity, which is both the target of the load and its listener, and through the activity's
 * progressDialog field that this click fills.
 */
package app.gif.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import app.ui.dialog.NetworkDialogs;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant.MyAppClass;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_GIF.Activity.GIFActivity;

/**
 * Closes the dialog first. Then it either shows the no-internet dialog or shows a loading dialog
 * and starts loading a rewarded video ad.
 */
public class RewardedAdClickListener implements View.OnClickListener {
    public final GIFActivity activity;
    public final Dialog dialog;

    public RewardedAdClickListener(GIFActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {

        // Dismissed before either branch, so the no-internet dialog or the loading dialog is never
        // shown on top of it.
        dialog.dismiss();
        if (!NetworkDialogs.isNetworkAvailable(activity)) {
            NetworkDialogs.showNoInternetDialog(activity);

        } else {
            // Kept on the activity rather than in a local. It is not cancellable, so it stays up
            // until code dismisses it.
            activity.progressDialog = new ProgressDialog(activity);
            // Each click that passes the network check makes a new dialog and overwrites the
            // field.
            activity.progressDialog.setMessage("Loading...");
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();

            // The activity itself receives the ad callbacks
            MyAppClass.loadRewardedVideoAd(activity, activity);
        }
    }

}
