package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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

        // appContext and adSource are static and are set only here, so they stay null until
        // onCreate has run.
        appContext = getApplicationContext();

        adSource = new AdSource(appContext);


        FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder();
        flurryBuilder.withDataSaleOptOut(false);
        flurryBuilder.withCaptureUncaughtExceptions(true);
        flurryBuilder.withIncludeBackgroundSessionsInMetrics(true);
        flurryBuilder.withLogLevel(Log.VERBOSE);
        flurryBuilder.withPerformanceMetrics(FlurryPerformance.ALL);
        flurryBuilder.build(this, getResources().getString(R.string.Flurry_ID));

        // A dialog needs an activity's window, so the shared loading dialog is built anew for each
        // screen as it is created and each time it comes back to the front.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                onActivityResumed(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setMessage("Loading...");
                loadingDialog.setCancelable(false);
            }

            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });


    }
}
