/*
 * Static helpers that show dialogs and check connectivity from any context. showPermissionDialog
 * sends the user to this app's settings page, showRatingDialog shows the RateThisApp prompt on
 * every fifth value of resumeCount, and showNoInternetDialog offers a retry that reopens itself
 * through isNetworkAvailable while offline. updateActiveNetwork and isNetworkAvailable both query
 * ConnectivityManager, but only updateActiveNetwork records its result in the shared
 * lastNetworkInfo. Nothing here changes resumeCount; callers are expected to update it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import com.kobakei.ratethisapp.RateThisApp;

public class NetworkDialogs {
    /**
     * Shared counter read by showRatingDialog; it stays 0 unless a caller changes it, which makes
     * the prompt show on every call.
     */
    public static int resumeCount = 0;

    public static void showPermissionDialog(final Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("You need to enable permissions to use this feature");
            builder.setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI makes the settings screen open on this app's own details
                    // page.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showRatingDialog(Context context) {
        // Shows only when resumeCount is a multiple of 5: values 0, 5 and 10 show the prompt, 1 to
        // 4 do not.
        if (resumeCount % 5 == 0) {
            RateThisApp.onStart(context);
            RateThisApp.showRateDialog(context);

            // The dialog is already shown above before this call's config, message and empty
            // callbacks are installed, so they take effect for later prompts.
            RateThisApp.Config config = new RateThisApp.Config(1, 3);
            config.setMessage(R.string.dialog_message);
            RateThisApp.init(config);

            RateThisApp.setCallback(new RateThisApp.Callback() {
                @Override
                public void onYesClicked() {}

                @Override
                public void onNoClicked() {}

                @Override
                public void onCancelClicked() {}
            });
        }
    }

    /**
     * Returns false for a null context or when the system reports no active network, and true
     * whenever any active network exists; the looked-up info, possibly null, is kept in
     * lastNetworkInfo.
     */
    public static boolean updateActiveNetwork(Context context) {
        if (context == null) return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        lastNetworkInfo = info;
        if (info == null) return false;

        info.isConnected();
        return true;
    }
    /**
     * Last result seen by updateActiveNetwork; null before its first call or when no network was
     * active.
     */
    public static NetworkInfo lastNetworkInfo = null;

    public static void showNoInternetDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A custom layout on a transparent, untitled window; back closes it, but touching outside
        // does not.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.internet_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        RelativeLayout btn_tryAgain = dialog.findViewById(R.id.rl_try_again);
        RelativeLayout rl_setting = dialog.findViewById(R.id.rl_setting);
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try again closes this dialog, and shows a fresh copy only while still offline.
                dialog.dismiss();
                if (!isNetworkAvailable(context)) showNoInternetDialog(context);
            }
        });
        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                // The new-task flag lets this start succeed even when the given context is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
    /**
     * True only when the active network is connected or connecting and the wifi or mobile network
     * is too; for example, an active network of another type with wifi and mobile both down gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
