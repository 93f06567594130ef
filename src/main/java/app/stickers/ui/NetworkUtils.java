/*
 * Holds static helpers and process-wide state: a heap headroom estimate, a no-internet dialog with
 * retry and settings buttons, and two connectivity checks. isNetworkAvailable gives the strict
 * answer that the dialog's retry depends on, while logNetworkStatus logs the state and also stores
 * the active network in the static activeNetwork field. The selection fields and the editing flag
 * are only declared here; no method of this class reads or writes them.
 */
package app.stickers.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

public class NetworkUtils {

    /**
     * Gives max heap minus the heap currently reserved, in MiB, so it is how much more the heap
     * can grow; free space inside the reserved heap is not counted. E.g. a 256 MiB max with 64 MiB
     * reserved gives 256 - 64 = 192.
     */
    public static float getFreeMemoryMb() {
        float total = Runtime.getRuntime().maxMemory();
        float used = Runtime.getRuntime().totalMemory();
        return total / 1048576f - used / 1048576f;
    }

    /**
     * Static, so one value is shared by the whole process; ints start at 0 and references at null.
     */
    public static int selectedFolderIndex;
    public static int selectedImageIndex;
    public static NetworkInfo activeNetwork;

    public static String selectedImagePath;
    public static Boolean isEditingSticker = false;


    public static void showNoInternetDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        // A transparent window background lets the shape drawn by the dialog layout show without
        // the default frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, because the window's features are fixed once content is
        // added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.internet_dialog);
        dialog.setCancelable(true);
        // Back can close the dialog, but taps outside it do not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        RelativeLayout btn_tryAgain, rl_setting;

        btn_tryAgain = dialog.findViewById(R.id.rl_try_again);
        rl_setting = dialog.findViewById(R.id.rl_setting);

        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Retry shows a fresh copy of this dialog only while still offline.
                if (!isNetworkAvailable(context)) showNoInternetDialog(context);
            }
        });

        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // Needed because the context may not be an Activity, and starting an activity from
                // such a context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Returns true only when the active network is connected or connecting and a Wi-Fi or mobile
     * network is also connected or connecting. Any other transport, or no active network, gives
     * false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            return (Boolean.valueOf((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()))
                    || (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()));

        } else {


            return false;
        }
    }

    public static boolean logNetworkStatus(Context mContext) {
        boolean network;
        String message;
        String logType;

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Overwrites the shared static field on each call, so later readers see the result of the
        // latest check.
        activeNetwork = connectivityManager.getActiveNetworkInfo();

        // Any active network counts as available here, even one still connecting; only the log
        // message tells the two cases apart.
        if (activeNetwork == null) {

            network = false;

            message = "no internet connection";

            logType = "no interent";

        } else {

            network = true;

            if (activeNetwork.isConnected()) {

                message = " internet connection available...";

                logType = "interent";

            } else {

                message = " internet connection";

                logType = "interent connection";
            }
        }

        Log.d(logType, message);

        return network;
    }
}
