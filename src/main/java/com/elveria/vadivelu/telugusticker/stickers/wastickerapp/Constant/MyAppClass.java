package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import c.s.e_2;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.appevents.AppEventsLogger;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.viapps.applibrery.Activity.AdSource;

import e.d.k;
import e.e.a.c_2;
import e.e.a.j;

public class MyAppClass extends Application {
    public static Context appContext;

    public static ProgressDialog loadingDialog;
    public static RewardedVideoAd rewardedVideoAd;
    public static AdSource adSource;
    /**
     * Each call replaces rewardedVideoAd with a new instance and starts loading it, using the
     * RewardedVideoAd_ID string resource.
     */
    public static void loadRewardedVideoAd(Context context) {
        rewardedVideoAd = new RewardedVideoAd(context, context.getResources().getString(R.string.RewardedVideoAd_ID));
        rewardedVideoAd.loadAd();

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs right after super.attachBaseContext, so the base context is already attached
        // when e_2.f receives this.
        e_2.f(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        k.n(getApplicationContext());

        AppEventsLogger.activateApp(this);

        // appContext, adSource and loadingDialog are static and are set only here, so they stay
        // null until onCreate has run.
        appContext = getApplicationContext();

        adSource = new AdSource(appContext);


        c_2.a flurryBuilder = new c_2.a();
        flurryBuilder.c(false);
        flurryBuilder.b(true);
        flurryBuilder.d(true);
        flurryBuilder.e(Log.VERBOSE);
        flurryBuilder.f(j.d);
        flurryBuilder.a(this, getResources().getString(R.string.Flurry_ID));

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);


    }
}
