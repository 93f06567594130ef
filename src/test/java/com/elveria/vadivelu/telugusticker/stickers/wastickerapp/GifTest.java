package com.elveria.vadivelu.telugusticker.stickers.wastickerapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.MainActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_GIF.Activity.GIFActivity;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import app.gif.FavoriteDbHelper;
import app.gif.FavoriteFragment;
import app.gif.GifDataFragment;
import app.gif.GifTabsFragment;
import app.gif.constants.SearchConfig;
import app.gif.model.StringPair;
import app.sticker.ui.TeluguGifFragment;
import standin.StandInServer;

/** The GIF tab's jobs: tab bar, category tabs, search, like, favourites, GIF screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class GifTest extends StandIn {
    private static String searchUrl;

    @BeforeClass
    public static void addNoDataRoute() {
        searchUrl = SearchConfig.searchUrl;
        // A reply that answers 200 without "data".
        server.route("/v1/gifs/nodata", query -> "{\"meta\":{\"status\":200,\"msg\":\"OK\"}}");
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SearchConfig.searchUrl = searchUrl;
        SearchConfig.selectedLabel = "";
    }


    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static List<String> ids(List<StringPair> pairs) {
        List<String> ids = new ArrayList<>();
        for (StringPair pair : pairs) ids.add(pair.first);
        return ids;
    }

    /** The launcher with its GIF tab selected. */
    private MainActivity openGifTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_my_gif).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static TeluguGifFragment gifTab(MainActivity main) {
        return find(main.getSupportFragmentManager(), TeluguGifFragment.class);
    }

    private static GifTabsFragment categories(MainActivity main) {
        return find(gifTab(main).getChildFragmentManager(), GifTabsFragment.class);
    }

    private static GifDataFragment page(MainActivity main, int position) {
        for (Fragment f : categories(main).getChildFragmentManager().getFragments()) {
            if (f instanceof GifDataFragment && ((GifDataFragment) f).position == position) return (GifDataFragment) f;
        }
        return null;
    }

    /** Selects a category tab as a tap on it does and waits until its page has its results. */
    private GifDataFragment showCategory(MainActivity main, int position, int results) throws InterruptedException {
        categories(main).tabLayout.getTabAt(position).select();
        GifDataFragment page = page(main, position);
        waitFor(() -> page.gifs.size() == results && page.progressBar.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static View item(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private GIFActivity screen(String id, String url) {
        Intent open = new Intent(app, GIFActivity.class).putExtra("GIF_ID", id).putExtra("GIF_URL", url);
        return Robolectric.buildActivity(GIFActivity.class, open).setup().get();
    }

    private File saved(String id) {
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/GIF" + id + ".gif");
    }

    /** Saves through the download dialog and its rewarded ad, which never fills, so the download starts on the ad's error. */
    private static void save(GIFActivity screen) {
        screen.findViewById(R.id.img_save).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        download.findViewById(R.id.img_watch_ad).performClick();
        assertFalse(download.isShowing());
        assertTrue(screen.progressDialog.isShowing());
        ShadowToast.reset();
    }

    /** Saves and returns the toast that ends the download. */
    private static String download(GIFActivity screen) throws InterruptedException {
        save(screen);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(screen.progressDialog.isShowing());
        assertFalse(screen.downloadDialog.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits through the interstitial, which never fills, until the GIF screen is asked for. */
    private Intent gifScreenStarted() throws InterruptedException {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // Other starts (the sticker tab's permission request) are passed over.
        final Intent[] started = {null};
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(GIFActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        return started[0];
    }

    @Test
    public void tabBarSwitchesPagesAndCategoryTabsAreTitledByTheirLabels() {
        MainActivity main = openGifTab();
        TeluguGifFragment tab = gifTab(main);
        View root = tab.getView();
        assertEquals(0, tab.viewPager.getCurrentItem());
        root.findViewById(R.id.rl_latest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tab.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_latest_selected).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.img_home_selected).getVisibility());
        assertEquals(main.getColor(R.color.colorWhite), ((TextView) root.findViewById(R.id.txt_latest)).getCurrentTextColor());
        assertNotNull(find(tab.getChildFragmentManager(), FavoriteFragment.class).getView());
        root.findViewById(R.id.rl_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tab.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_home_selected).getVisibility());
        assertEquals(main.getColor(R.color.colorBtn), ((TextView) root.findViewById(R.id.txt_latest)).getCurrentTextColor());

        TabLayout tabs = categories(main).tabLayout;
        assertEquals(SearchConfig.searchTags.size(), tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals(SearchConfig.searchTagLabels.get(i), tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void aShownPageFillsItsGridFromTheSearchOfItsTag() throws Exception {
        MainActivity main = openGifTab();
        GifDataFragment first = showCategory(main, 0, 3);
        assertEquals(List.of("brahmi01", "brahmi02", "brahmi03"), ids(first.gifs));
        assertEquals(server.fileUrl("gif/brahmi_laugh.gif"), first.gifs.get(0).second);
        assertEquals(View.VISIBLE, first.recyclerView.getVisibility());
        assertEquals(2, ((GridLayoutManager) first.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(3, first.recyclerView.getAdapter().getItemCount());
        assertNotNull(item(first.recyclerView, 2));
    }

    @Test
    public void aFailedReplyHidesTheLoaderAndAReplyWithoutDataKeepsTheList() throws Exception {
        MainActivity main = openGifTab();
        GifDataFragment first = showCategory(main, 0, 3);

        SearchConfig.searchUrl = server.baseUrl() + "/v1/gifs/nodata?q=";
        first.progressBar.setVisibility(View.VISIBLE);
        categories(main).tabLayout.getTabAt(1).select();
        showCategory(main, 0, 3);
        assertEquals(List.of("brahmi01", "brahmi02", "brahmi03"), ids(first.gifs));

        SearchConfig.searchUrl = server.baseUrl() + "/v1/gifs/missing?q=";
        GifDataFragment failed = page(main, 2);
        assertEquals(View.VISIBLE, failed.progressBar.getVisibility());
        showCategory(main, 2, 0);
        assertEquals(View.VISIBLE, failed.recyclerView.getVisibility());
    }

    @Test
    public void aLikeStoresTheGifOnceAndTheFavouritesPageListsDeletesAndOpensIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rl_my_gif).performClick();
        GifDataFragment first = showCategory(controller.get(), 0, 3);
        item(first.recyclerView, 0).findViewById(R.id.img_like).performClick();
        assertEquals("Add in Favorite", ShadowToast.getTextOfLatestToast());
        item(first.recyclerView, 0).findViewById(R.id.img_like).performClick();
        assertEquals("Already Added", ShadowToast.getTextOfLatestToast());
        item(first.recyclerView, 1).findViewById(R.id.img_like).performClick();
        assertEquals("Add in Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("brahmi01", "brahmi02"), ids(new FavoriteDbHelper(app).getFavorites()));

        // The app restarts: a new launcher and new DB helpers read the same GIF_DB.db.
        controller.pause().stop().destroy();
        MainActivity main = openGifTab();
        View root = gifTab(main).getView();
        root.findViewById(R.id.rl_latest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FavoriteFragment favourites = find(gifTab(main).getChildFragmentManager(), FavoriteFragment.class);
        assertEquals(List.of("brahmi01", "brahmi02"), ids(favourites.favorites));
        assertEquals(View.GONE, favourites.noDataText.getVisibility());
        assertEquals(View.VISIBLE, favourites.recyclerView.getVisibility());

        item(favourites.recyclerView, 0).findViewById(R.id.img_delete).performClick();
        assertEquals(List.of("brahmi02"), ids(favourites.favorites));
        assertEquals(List.of("brahmi02"), ids(new FavoriteDbHelper(app).getFavorites()));

        item(favourites.recyclerView, 0).performClick();
        Intent open = gifScreenStarted();
        assertEquals("brahmi02", open.getStringExtra("GIF_ID"));
        assertEquals(server.fileUrl("gif/funny_face.gif"), open.getStringExtra("GIF_URL"));
    }

    @Test
    public void aGifOpensFromTheGridWithItsCategoryLabel() throws Exception {
        MainActivity main = openGifTab();
        GifDataFragment page = showCategory(main, 1, 2);
        item(page.recyclerView, 1).performClick();
        Intent open = gifScreenStarted();
        assertEquals("vadivelu02", open.getStringExtra("GIF_ID"));
        assertEquals(server.fileUrl("gif/funny_face.gif"), open.getStringExtra("GIF_URL"));

        GIFActivity screen = Robolectric.buildActivity(GIFActivity.class, open).setup().get();
        assertEquals("Vadivelu", ((TextView) screen.findViewById(R.id.txt_cat_id)).getText().toString());
    }

    @Test
    public void theGifScreenLikesSavesSharesAndGoesBack() throws Exception {
        GIFActivity screen = screen("love01", server.fileUrl("gif/love_heart.gif"));
        screen.findViewById(R.id.img_fav).performClick();
        assertEquals("Add in Favorite", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.img_fav).performClick();
        assertEquals("Already Added", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("love01"), ids(new FavoriteDbHelper(app).getFavorites()));

        screen.findViewById(R.id.img_share).performClick();
        assertEquals("first Download the GIF", ShadowToast.getTextOfLatestToast());

        File saved = saved("love01");
        assertEquals("GIF Downloaded ", download(screen));
        assertEquals("GIF Already downloded", download(screen));
        assertArrayEquals(Files.readAllBytes(new File(StandInServer.catalogue, "files/gif/love_heart.gif").toPath()),
                Files.readAllBytes(saved.toPath()));

        screen.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        assertArrayEquals(Files.readAllBytes(saved.toPath()), app.getContentResolver().openInputStream(stream).readAllBytes());

        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedCutOrCancelledDownloadSaysSoAndKeepsNoFile() throws Exception {
        // Sends 4 KB, then (for held.gif once the gate opens) 4 KB more, and drops the connection.
        Semaphore gate = new Semaphore(0);
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.setExecutor(Executors.newCachedThreadPool());
        cut.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            if (exchange.getRequestURI().getPath().equals("/held.gif")) gate.acquireUninterruptibly();
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            throw new IOException("dropped");
        });
        cut.start();
        String base = "http://127.0.0.1:" + cut.getAddress().getPort();
        try {
            // The share click first leaves the flag that a failed download reported as a success.
            GIFActivity screen = screen("gone01", server.fileUrl("gif/gone.gif"));
            screen.findViewById(R.id.img_share).performClick();
            assertEquals("Download error: Server returned HTTP 404 Not Found", download(screen));

            assertTrue(download(screen("cut01", base + "/cut.gif")).startsWith("Download error: java.io.IOException"));
            assertFalse(saved("cut01").exists());

            screen = screen("held01", base + "/held.gif");
            save(screen);
            File part = saved("held01");
            waitFor(() -> part.length() == 4096);
            screen.downloadDialog.cancel();
            shadowOf(Looper.getMainLooper()).idle();
            gate.release(10);
            waitFor(() -> !part.exists());
        } finally {
            gate.release(10);
            cut.stop(0);
        }
    }

    @Test
    public void aTapOnFavouritesBeforeThePagersFirstLayoutListsTheFavourites() {
        new FavoriteDbHelper(app).getWritableDatabase().execSQL("INSERT INTO GIF_LIKE (GIF_ID, GIF_URL) VALUES (?, ?)", new Object[]{"love01", "u"});
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TeluguGifFragment tab = new TeluguGifFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // At its first layout the pager reports the favourites page visible before the page has its view.
        tab.getView().findViewById(R.id.rl_latest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FavoriteFragment favourites = find(tab.getChildFragmentManager(), FavoriteFragment.class);
        assertEquals(List.of("love01"), ids(favourites.favorites));
        assertEquals(View.VISIBLE, favourites.recyclerView.getVisibility());
    }
}
