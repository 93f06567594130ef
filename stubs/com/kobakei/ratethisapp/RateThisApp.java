/*
 * Stand-in for RateThisApp (kobakei Android-RateThisApp 1.1.x, com.kobakei.ratethisapp), which no registry
 * here serves: a small working replacement of the public calls the app makes (onStart, showRateDialog,
 * init, setCallback, Config). It keeps its own SharedPreferences and shows an androidx AlertDialog with
 * rate (opens the app's Play page), later and no.
 */
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static Config sConfig = new Config(7, 10);
    private static Callback sCallback;
    private static WeakReference<AlertDialog> sDialogRef;

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    public static class Config {
        /**
         * Nothing in this stub reads these criteria; the library's showRateDialogIfNeeded checks
         * them before it shows the dialog.
         */
        final int criteriaInstallDays, criteriaLaunchTimes;
        int messageId;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }

        public void setMessage(int stringId) {
            messageId = stringId;
        }
    }

    public static void init(Config config) {
        sConfig = config;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the install date on the first call and counts the launches. */
    public static void onStart(Context context) {
        SharedPreferences p = prefs(context);
        SharedPreferences.Editor editor = p.edit();
        if (p.getLong("rta_install_date", 0) == 0) {
            editor.putLong("rta_install_date", System.currentTimeMillis());
        }
        editor.putInt("rta_launch_times", p.getInt("rta_launch_times", 0) + 1).apply();
    }

    /** Shows the rate dialog unless one is already showing. */
    public static void showRateDialog(final Context context) {
        if (sDialogRef != null && sDialogRef.get() != null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title, default message and button labels are fixed English strings here, not the
        // library's localized resources.
        builder.setTitle("Rate this app");
        builder.setMessage(sConfig.messageId != 0 ? context.getString(sConfig.messageId)
                : "If you enjoy using this app, would you mind taking a moment to rate it? Thanks for your support!");
        builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (sCallback != null) sCallback.onYesClicked();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                prefs(context).edit().putBoolean("rta_opt_out", true).apply();
            }
        });
        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (sCallback != null) sCallback.onCancelClicked();
                prefs(context).edit().remove("rta_install_date").remove("rta_launch_times").apply();
            }
        });
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (sCallback != null) sCallback.onNoClicked();
                prefs(context).edit().putBoolean("rta_opt_out", true).apply();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sDialogRef = null;
            }
        });
        sDialogRef = new WeakReference<>(builder.show());
    }
}
