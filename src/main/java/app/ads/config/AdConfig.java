/*
 * Shares the promotion config between screens through static state, and keeps only the three ad
 * ids in the private preferences file "ad_config". Each save method writes one key with apply(),
 * which returns before the disk write finishes. The isEnabled checks read the same keys back, and
 * apply updates the in-memory preferences at once, so a save is seen by the next check in the same
 * process.
 */
package app.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.ads.model.AdItem;

/**
 * The promotion config's ad ids and lists as AdResponseHandler last stored them. The ids are also
 * kept in SharedPreferences, so they outlive the process.
 */
public class AdConfig {
    /**
     * These static ids are separate from the stored ones: the save methods below write only
     * preferences and never set these fields.
     */
    public static String splashAdId, interstitialAdId, exitAdId;
    /**
     * The flags and the three lists live only in memory; nothing here stores them, so every new
     * process starts with false and empty lists.
     */
    public static boolean splashLoaded, exitLoaded, interstitialLoaded;
    public static ArrayList<AdItem> splashAds = new ArrayList<>();
    public static ArrayList<AdItem> exitAds = new ArrayList<>();
    public static ArrayList<AdItem> interstitialAds = new ArrayList<>();

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static void saveSplashId(Context context, String id) {
        prefs(context).edit().putString("ad_splash", id).apply();
    }

    public static void saveExitId(Context context, String id) {
        prefs(context).edit().putString("ad_exit", id).apply();
    }

    public static void saveInterstitialId(Context context, String id) {
        prefs(context).edit().putString("ad_interstitial", id).apply();
    }

    /** An ad place is on when the config stored an id for it. */
    public static boolean isSplashEnabled(Context context) {
        // Default "" makes a key that was never saved read as disabled, so a fresh install has
        // every ad place off.
        return !prefs(context).getString("ad_splash", "").isEmpty();
    }

    public static boolean isExitEnabled(Context context) {
        return !prefs(context).getString("ad_exit", "").isEmpty();
    }

    public static boolean isInterstitialEnabled(Context context) {
        return !prefs(context).getString("ad_interstitial", "").isEmpty();
    }
}
