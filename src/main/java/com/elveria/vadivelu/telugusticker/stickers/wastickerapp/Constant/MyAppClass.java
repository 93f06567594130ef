package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.viapps.applibrery.Activity.AdSource;

import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;

public class MyAppClass extends Application {
    public static Context appContext;

    public static ProgressDialog loadingDialog;
    public static RewardedVideoAd rewardedVideoAd;
    public static AdSource adSource;
    /**
     * Each call replaces rewardedVideoAd with a new instance and starts loading it, using the
     * RewardedVideoAd_ID string resource. The listener is set before loadAd, which reads it.
     */
    public static void loadRewardedVideoAd(Context context, RewardedVideoAdListener listener) {
        rewardedVideoAd = new RewardedVideoAd(context, context.getResources().getString(R.string.RewardedVideoAd_ID));
        rewardedVideoAd.setAdListener(listener);
        rewardedVideoAd.loadAd();

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs right after super.attachBaseContext, so the base context is already attached
        // when MultiDex.install receives this.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);

        // appContext, adSource and loadingDialog are static and are set only here, so they stay
        // null until onCreate has run.
        appContext = getApplicationContext();

        adSource = new AdSource(appContext);


        FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder();
        flurryBuilder.withDataSaleOptOut(false);
        flurryBuilder.withCaptureUncaughtExceptions(true);
        flurryBuilder.withIncludeBackgroundSessionsInMetrics(true);
        flurryBuilder.withLogLevel(Log.VERBOSE);
        flurryBuilder.withPerformanceMetrics(FlurryPerformance.ALL);
        flurryBuilder.build(this, getResources().getString(R.string.Flurry_ID));

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);


    }
}
