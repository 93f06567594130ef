/*
 * Stand-in for com.viapps.applibrery.Activity.AdSource, the promotion library of the app's maker, which is
 * not to be fetched: a small working replacement with the members the app calls. It loads the promotion
 * config from configUrl and hands the reply to the app's own AdResponseHandler, which stores it in this
 * class's database (AdDatabase); the exit screen's and the More tab's lists are read back from there.
 */
package com.viapps.applibrery.Activity;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

import java.util.ArrayList;

import app.ads.adapter.ExitAdapter;
import app.ads.adapter.SplashAdapter;
import app.ads.model.AdItem;
import app.ads.response.AdResponseHandler;

public class AdSource {
    /** The promotion config's URL: the one setting a run points at its server. */
    public static String configUrl = "https://promo.example/applibrery/config.json";

    private String id, name, icon, packageName, appLink, banner, shortDescription;
    private int animated, status;
    private final AdDatabase database;
    private boolean splashLoading, splashReady, exitLoading, exitReady, interstitialLoading, interstitialReady;
    private SplashAdapter splashAdapter;
    private ExitAdapter exitAdapter;

    /** Opens the stored records and asks the server for the config of this app (its package name). */
    public AdSource(Context context) {
        database = new AdDatabase(context);
        AndroidNetworking.get(configUrl)
                .addQueryParameter("package", context.getPackageName())
                .setPriority(Priority.HIGH)
                .setTag("promotion")
                .build()
                .getAsJSONObject(new AdResponseHandler(this, context, "promotion"));
    }

    /** The exit screen's grid: the stored exit apps. */
    public ArrayList<AdItem> getPromotionApps(Context context) {
        return getExitRecords(context);
    }

    /** The More tab's list: the stored splash apps, the ones the app shows on start. */
    public ArrayList<AdItem> getMoreApps(Context context) {
        return getSplashRecords(context);
    }

    public ArrayList<AdItem> getSplashRecords(Context context) {
        return database.records(AdDatabase.SPLASH);
    }

    public ArrayList<AdItem> getExitRecords(Context context) {
        return database.records(AdDatabase.EXIT);
    }

    public ArrayList<AdItem> getInterstitialRecords(Context context) {
        return database.records(AdDatabase.INTERSTITIAL);
    }

    public static AdDatabase getDatabase(AdSource s) { return s.database; }

    public static void setId(AdSource s, String v) { s.id = v; }
    public static void setName(AdSource s, String v) { s.name = v; }
    public static void setIcon(AdSource s, String v) { s.icon = v; }
    public static void setPackageName(AdSource s, String v) { s.packageName = v; }
    public static void setAppLink(AdSource s, String v) { s.appLink = v; }
    public static void setBanner(AdSource s, String v) { s.banner = v; }
    public static void setShortDescription(AdSource s, String v) { s.shortDescription = v; }
    public static void setAnimated(AdSource s, int v) { s.animated = v; }
    public static void setStatus(AdSource s, int v) { s.status = v; }

    public static String getId(AdSource s) { return s.id; }
    public static String getName(AdSource s) { return s.name; }
    public static String getIcon(AdSource s) { return s.icon; }
    public static String getPackageName(AdSource s) { return s.packageName; }
    public static String getAppLink(AdSource s) { return s.appLink; }
    public static String getBanner(AdSource s) { return s.banner; }
    public static String getShortDescription(AdSource s) { return s.shortDescription; }
    public static int getAnimated(AdSource s) { return s.animated; }
    public static int getStatus(AdSource s) { return s.status; }

    public static void setSplashLoading(AdSource s, boolean v) { s.splashLoading = v; }
    public static void setSplashReady(AdSource s, boolean v) { s.splashReady = v; }
    public static void setSplashAdapter(AdSource s, SplashAdapter v) { s.splashAdapter = v; }
    public static void setExitLoading(AdSource s, boolean v) { s.exitLoading = v; }
    public static void setExitReady(AdSource s, boolean v) { s.exitReady = v; }
    public static void setExitAdapter(AdSource s, ExitAdapter v) { s.exitAdapter = v; }
    public static void setInterstitialLoading(AdSource s, boolean v) { s.interstitialLoading = v; }
    public static void setInterstitialReady(AdSource s, boolean v) { s.interstitialReady = v; }
}
