/*
 * Gives test classes one HTTP server for the whole class, plus helpers that Robolectric tests
 * need. The @BeforeClass hook starts the server and rewrites the app's static URL fields to point
 * at its routes, and @AfterClass stops it, so every test in a subclass talks to the same server.
 * parcelled round-trips a Parcelable the way intent extras do. waitFor pumps the paused main
 * looper until work on background threads has landed.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in server of stubs/ and points the app's URL settings at it. A test class that extends it
 * has the server for all its tests, started before the first test's Application (which fetches the
 * promotion config).
 */
public abstract class StandIn {
    /**
     * Set once per test class and used by subclasses that build file URLs with fileUrl or add
     * routes with route.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static StandInServer start() throws IOException {
        // baseUrl is read only after the start, so every URL below carries whatever port the
        // server was bound to.
        StandInServer server = StandInServer.startAll(0);
        String base = server.baseUrl();
        // Each field is the base plus a path, so all app traffic in a test goes to this one
        // server.
        com.viapps.applibrery.Activity.AdSource.configUrl = base + "/promo/config";
        app.sticker.util.StickerUtils.packUrl = base + standin.StickerApi.PATH + "?id=";
        String videoApi = base + standin.VideoApi.PATH;
        app.video.state.VideoDataStore.homeUrl = videoApi + "?home";
        app.video.state.VideoDataStore.latestUrl = videoApi + "?latest";
        app.video.state.VideoDataStore.mostViewedUrl = videoApi + "?most_viewed";
        app.video.state.VideoDataStore.categoryListUrl = videoApi + "?cat_list";
        app.video.state.VideoDataStore.apiUrl = videoApi;
        // Whichever video plays, the related list is always fetched for video_id=8.
        app.video.state.VideoDataStore.relatedUrl = videoApi + "?video_id=8";
        // Like packUrl, it ends in an open parameter, so the value is appended directly after it.
        app.gif.constants.SearchConfig.searchUrl = base + standin.GifApi.PATH + "?api_key=standin&q=";
        return server;
    }

    /** The object read back from a parcel that the given one was written to, as an intent's extras carry it. */
    public static <T> T parcelled(android.os.Parcelable written, android.os.Parcelable.Creator<T> creator) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        written.writeToParcel(parcel, 0);
        // Rewinds the read position; without this, createFromParcel would start reading at the end
        // of the written data.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // The parcel is returned to the pool only after the object has been read from it.
        parcel.recycle();
        return read;
    }

    /** Idles the main looper until the condition holds, for at most 30 s of real time. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time because idleFor advances only the looper's simulated
        // clock.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each idle, so a condition that already holds returns
            // at once without moving the clock.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Fifty milliseconds of looper time runs posted and delayed messages, and the real
            // sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
