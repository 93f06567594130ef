/*
 * Stand-in for the database of com.viapps.applibrery.Activity.AdSource (see there): a small SQLite helper
 * with one table of promoted apps per section (splash, exit, interstitial).
 */
package com.viapps.applibrery.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.ads.model.AdItem;

public class AdDatabase extends SQLiteOpenHelper {
    static final String SPLASH = "splash_ads", EXIT = "exit_ads", INTERSTITIAL = "interstitial_ads";

    public AdDatabase(Context context) {
        super(context, "applibrery_ads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{SPLASH, EXIT, INTERSTITIAL}) {
            db.execSQL("CREATE TABLE " + table + " (row INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, icon TEXT,"
                    + " appLink TEXT, packageName TEXT, banner TEXT, shortDescription TEXT, animated INTEGER, tag TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAllSplashAds() { getWritableDatabase().delete(SPLASH, null, null); }
    public void deleteAllExitAds() { getWritableDatabase().delete(EXIT, null, null); }
    public void deleteAllInterstitialAds() { getWritableDatabase().delete(INTERSTITIAL, null, null); }

    public boolean hasSplashAd(String id) { return has(SPLASH, id); }
    public boolean hasExitAd(String id) { return has(EXIT, id); }
    public boolean hasInterstitialAd(String id) { return has(INTERSTITIAL, id); }

    public void insertSplashAd(String name, String id, String icon, String appLink, String packageName, String banner, String shortDescription, int animated, String tag) {
        insert(SPLASH, name, id, icon, appLink, packageName, banner, shortDescription, animated, tag);
    }

    public void insertExitAd(String name, String id, String icon, String appLink, String packageName, String banner, String shortDescription, int animated, String tag) {
        insert(EXIT, name, id, icon, appLink, packageName, banner, shortDescription, animated, tag);
    }

    public void insertInterstitialAd(String name, String id, String icon, String appLink, String packageName, String banner, String shortDescription, int animated, String tag) {
        insert(INTERSTITIAL, name, id, icon, appLink, packageName, banner, shortDescription, animated, tag);
    }

    private boolean has(String table, String id) {
        try (Cursor c = getReadableDatabase().query(table, null, "id = ?", new String[]{id}, null, null, null)) {
            return c.getCount() > 0;
        }
    }

    private void insert(String table, String name, String id, String icon, String appLink, String packageName, String banner, String shortDescription, int animated, String tag) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("id", id);
        values.put("icon", icon);
        values.put("appLink", appLink);
        values.put("packageName", packageName);
        values.put("banner", banner);
        values.put("shortDescription", shortDescription);
        values.put("animated", animated);
        values.put("tag", tag);
        getWritableDatabase().insert(table, null, values);
    }

    /** The stored apps of one table, in the order they were stored. */
    ArrayList<AdItem> records(String table) {
        ArrayList<AdItem> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(table, null, null, null, null, null, "row")) {
            while (c.moveToNext()) {
                AdItem item = new AdItem();
                item.setId(c.getString(c.getColumnIndexOrThrow("id")));
                item.setName(c.getString(c.getColumnIndexOrThrow("name")));
                item.setIcon(c.getString(c.getColumnIndexOrThrow("icon")));
                item.setAppLink(c.getString(c.getColumnIndexOrThrow("appLink")));
                item.setPackageName(c.getString(c.getColumnIndexOrThrow("packageName")));
                item.setBanner(c.getString(c.getColumnIndexOrThrow("banner")));
                item.setShortDescription(c.getString(c.getColumnIndexOrThrow("shortDescription")));
                item.setAnimated(c.getInt(c.getColumnIndexOrThrow("animated")));
                items.add(item);
            }
        }
        return items;
    }
}
