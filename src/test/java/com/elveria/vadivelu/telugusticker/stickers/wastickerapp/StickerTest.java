/*
 * Runs the sticker tab end to end against the shared server. It covers the chained pack requests
 * that fill StickerUtils.stickerPacks, the details screen, the download that turns a pack into a
 * stored StickerPack, and the content provider that serves stored packs. The static pack lists
 * outlive each test, so setUp empties them before any fragment starts the chain. Helpers host the
 * tab, open the details screen by position and press through the download dialog, and
 * waitForStarted drains started intents to find the one under test. A nested ContentProvider
 * answers the whitelist query so the check task can be driven through each installed-app case.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.MainActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker.StickerPackDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import app.sticker.StickerPack;
import app.sticker.StickerRepository;
import app.sticker.holder.StickerStore;
import app.sticker.ui.TeluguStickerFragment;
import app.sticker.util.StickerUtils;
import standin.StandInServer;

/** The sticker tab's jobs: online pack list, details, add to WhatsApp, the sticker provider, the whitelist check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class StickerTest extends StandIn {
    /**
     * The enable intent, the provider queries and the whitelist query must all carry exactly this
     * string.
     */
    private static final String AUTHORITY = "com.elveria.vadivelu.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode.StickerContentProvider";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These lists are static and survive from test to test in one JVM. Without clearing them,
        // a count such as size() == 7 would mix packs from two tests.
        StickerUtils.stickerPacks.clear();
        StickerRepository.packs.clear();
        StickerUtils.downloadedItems.clear();
        // Granted up front so that the storage writes during a download are not refused by a
        // permission check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }


    /** Waits for a started activity that matches, skipping the others. */
    private Intent waitForStarted(Predicate<Intent> wanted) throws InterruptedException {
        // A one-slot array lets the lambda hand back a result, because locals captured by a lambda
        // must be effectively final.
        Intent[] found = {null};
        waitFor(() -> {
            // Each poll drains started intents until one matches. Intents that do not match are
            // consumed and dropped, so later calls never see them.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (wanted.test(i)) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> identifiers() {
        List<String> ids = new ArrayList<>();
        // Follows stickerPacks, which keeps the order in which the chain added the packs.
        for (app.sticker.model.StickerPack pack : StickerUtils.stickerPacks) ids.add(pack.identifier);
        return ids;
    }

    /**
     * Searches nested fragment managers depth first. A fragment that is not added has no usable
     * child manager, so its subtree is skipped.
     */
    private static TeluguStickerFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof TeluguStickerFragment) return (TeluguStickerFragment) f;
            TeluguStickerFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Hosts the sticker tab alone; its creation starts the chain of pack requests. */
    private static TeluguStickerFragment host() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TeluguStickerFragment fragment = new TeluguStickerFragment();
        // commitNow attaches the fragment synchronously, so its view and creation callbacks have
        // already run when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Hosts the sticker tab and waits until the chain of pack requests has ended. */
    private void hostStickerTab() throws InterruptedException {
        host();
        // Seven is the full chain, identifiers 154 through 160 in the assertions below.
        waitFor(() -> StickerUtils.stickerPacks.size() == 7);
    }

    private StickerPackDetailsActivity details(int pos) {
        // pos goes in as a string, the same form a row tap sends; a tap on row 1 sends "1".
        Intent intent = new Intent(app, StickerPackDetailsActivity.class).putExtra("pos", String.valueOf(pos));
        return Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup().get();
    }

    /** Add, then watch the ad in the download dialog: the ad never fills, so onError starts the download. */
    private void addToWhatsApp(StickerPackDetailsActivity activity) {
        activity.findViewById(R.id.add_to_sticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The try-icon view tells the download dialog apart from any dialog shown earlier.
        assertNotNull(dialog.findViewById(R.id.img_try_icon));
        // From here the download runs in the background, so callers wait for the enable intent or
        // an alert.
        dialog.findViewById(R.id.img_watch_ad).performClick();
    }

    @Test
    public void packListFromTheApiAndARowTapOpensTheDetails() throws Exception {
        // MainActivity builds the tab itself, so this covers the real hosting path rather than
        // host().
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TeluguStickerFragment tab = find(main.getSupportFragmentManager());
        assertNotNull(tab);
        waitFor(() -> StickerUtils.stickerPacks.size() == 7);
        // One more second of looper time lets the adapter updates and row bindings posted after
        // the last reply run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("154", "155", "156", "157", "158", "159", "160"), identifiers());
        // The tray field holds the absolute URL on this server, which fileUrl rebuilds from the
        // relative file name.
        assertEquals(server.fileUrl("stickers/tray_red.png"), StickerUtils.stickerPacks.get(0).trayImageFile);

        RecyclerView list = tab.stickerRecycler;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(7, list.getAdapter().getItemCount());
        // Rows get view holders only after a layout, and findViewHolderForAdapterPosition returns
        // null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Vadivelu Classics", ((TextView) row.findViewById(R.id.txt_packname)).getText().toString());
        assertEquals("4 Stickers", ((TextView) row.findViewById(R.id.txt_sticker_count)).getText().toString());
        // The four-sticker pack previews only three stickers, while the two-sticker pack below
        // previews both.
        assertEquals(3, ((RecyclerView) row.findViewById(R.id.sticker_show)).getAdapter().getItemCount());
        // A pack of two stickers previews two.
        View twoRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(2, ((RecyclerView) twoRow.findViewById(R.id.sticker_show)).getAdapter().getItemCount());

        // The interstitial never fills; its onError opens the pack's details.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = waitForStarted(i -> i.getComponent() != null && i.getComponent().getClassName().equals(StickerPackDetailsActivity.class.getName()));
        // The row's adapter position travels as a string extra.
        assertEquals("1", open.getStringExtra("pos"));

        // The screen is built from the captured intent, so it reads the same pos the row sent.
        StickerPackDetailsActivity details = Robolectric.buildActivity(StickerPackDetailsActivity.class, open).setup().get();
        assertEquals("Comedy Moments", ((TextView) details.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView grid = details.findViewById(R.id.TS_sticker_list);
        // The grid holds every sticker of "Comedy Moments", which has three.
        assertEquals(3, grid.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Once the load is done, the grid is shown and the progress bar is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.progress_bar).getVisibility());
        details.findViewById(R.id.img_back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aReplyWithAKeyMissingEndsTheChainAndKeepsWhatCameBefore() throws Exception {
        // A separate server keeps the broken route away from the shared server that other tests
        // rely on.
        StandInServer own = StandInServer.start(0);
        // Copy-on-write because the server thread appends to the list while the test thread reads
        // its size.
        List<String> asked = new CopyOnWriteArrayList<>();
        // packUrl is static, so it is saved here and restored in finally; later tests then query
        // the shared server again.
        String packUrl = StickerUtils.packUrl;
        try {
            // 156's pack lacks publisher_email.
            own.route("/stickers", query -> {
                String id = query.get("id");
                asked.add(id);
                // Every reply is a one-pack list carrying every key except for identifier 156, so
                // parsing fails on exactly the third request.
                return "{\"sticker_packs\":[{\"identifier\":\"" + id + "\",\"packname\":\"P\",\"publisher\":\"Me\","
                        + (id.equals("156") ? "" : "\"publisher_email\":\"e\",")
                        + "\"publisher_website\":\"w\",\"privacy_policy_website\":\"p\",\"license_agreement_website\":\"l\","
                        + "\"tray_image\":\"t\",\"stickers\":[\"s\"]}]}";
            });
            StickerUtils.packUrl = own.baseUrl() + "/stickers?id=";
            TeluguStickerFragment fragment = host();
            // Three requests arrive before the chain stops. The sleep and the idle that follow
            // give any fourth request time to show up before asked is compared.
            waitFor(() -> asked.size() == 3);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The chain ends at 156: 157 is never asked, 154 and 155 stay listed.
            assertEquals(List.of("154", "155", "156"), asked);
            assertEquals(List.of("154", "155"), identifiers());
            // The adapter still shows the two packs that were parsed before the failure.
            assertEquals(2, fragment.stickerRecycler.getAdapter().getItemCount());
        } finally {
            StickerUtils.packUrl = packUrl;
            own.stop();
        }
    }

    @Test
    public void offlineTheTabShowsTheNoInternetDialogAndAsksNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check report that the device is
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        host();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.rl_try_again));
        // Waits in both real and looper time, so any request started despite being offline would
        // have had time to fill the list.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(StickerUtils.stickerPacks.isEmpty());
    }

    @Test
    public void addDownloadsStoresAndSendsThePackToWhatsAppWhichReadsItFromTheProvider() throws Exception {
        // The details screen reads its pack by position from stickerPacks, so the list must be
        // filled first.
        hostStickerTab();
        StickerPackDetailsActivity activity = details(0);
        addToWhatsApp(activity);
        Intent enable = waitForStarted(i -> "com.whatsapp.intent.action.ENABLE_STICKER_PACK".equals(i.getAction()));
        assertEquals("154", enable.getStringExtra("sticker_pack_id"));
        // The authority names this app's provider, which the receiving app queries for the pack.
        assertEquals(AUTHORITY, enable.getStringExtra("sticker_pack_authority"));
        assertEquals("Vadivelu Classics", enable.getStringExtra("sticker_pack_name"));

        // Sent after the last download finished: every sticker is registered and written.
        File folder = new File(Environment.getExternalStorageDirectory(), "Whatsapp Sticker/Vadivelu Classics");
        StickerPack pack = StickerRepository.findPack("154");
        assertEquals(4, pack.images.size());
        // Files land in a folder named after the pack under external storage, and each keeps the
        // file name from its URL.
        assertEquals(new File(folder, "tray_red.png").getPath(), pack.imageFile);
        assertEquals(new File(folder, "cool.webp").getPath(), pack.images.get(3).path);
        // Registered after its bytes were written, so the 96 x 96 tray is rewritten as 256 x 256 and each sticker as 512 x 512.
        assertEquals(256, BitmapFactory.decodeFile(pack.imageFile).getWidth());
        assertEquals(512, BitmapFactory.decodeFile(pack.images.get(0).path).getWidth());
        // Four entries remain in downloadedItems after this single add.
        assertEquals(4, StickerUtils.downloadedItems.size());
        // Through a parcel (an intent's extras) the pack keeps its files.
        StickerPack copy = parcelled(pack, StickerPack.CREATOR);
        assertEquals(pack.imageFile, copy.imageFile);
        assertEquals(pack.images.get(3).path, copy.images.get(3).path);
        // The image count survives the parcel along with the file paths.
        assertEquals(4, copy.imageCount);

        // Added again: downloaded afresh, still four stickers.
        addToWhatsApp(activity);
        waitForStarted(i -> "com.whatsapp.intent.action.ENABLE_STICKER_PACK".equals(i.getAction()));
        assertEquals(4, StickerRepository.findPack("154").images.size());

        // Stored: a fresh process reads it back; WhatsApp (installed) queries the provider.
        StickerRepository.packs.clear();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installed before the queries, as the receiving app would be when it asks.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        ContentResolver resolver = app.getContentResolver();
        // /metadata lists every stored pack; here that is one row, pack 154.
        try (Cursor all = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata"), null, null, null, null)) {
            assertEquals(1, all.getCount());
        }
        try (Cursor one = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata/154"), null, null, null, null)) {
            assertTrue(one.moveToFirst());
            assertEquals("154", one.getString(one.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Vadivelu Classics", one.getString(one.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("Telugu Stickers", one.getString(one.getColumnIndexOrThrow("sticker_pack_publisher")));
            // The icon column holds only the file name, not the full path that imageFile stores.
            assertEquals("tray_red.png", one.getString(one.getColumnIndexOrThrow("sticker_pack_icon")));
            // Only the presence of image_data_version is checked, not its value.
            assertNotNull(one.getString(one.getColumnIndexOrThrow("image_data_version")));
        }
        List<String> names = new ArrayList<>();
        // Sticker rows come back in the pack's order.
        try (Cursor stickers = resolver.query(Uri.parse("content://" + AUTHORITY + "/stickers/154"), null, null, null, null)) {
            while (stickers.moveToNext()) names.add(stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        assertEquals(List.of("smile.webp", "laugh.webp", "angry.webp", "cool.webp"), names);
        // The asset route serves the tray and the stickers byte for byte from the stored folder.
        for (String name : new String[]{"tray_red.png", "angry.webp"}) {
            try (InputStream in = resolver.openAssetFileDescriptor(Uri.parse("content://" + AUTHORITY + "/stickers_asset/154/" + name), "r").createInputStream()) {
                assertArrayEquals(Files.readAllBytes(new File(folder, name).toPath()), in.readAllBytes());
            }
        }
        // The MIME type follows the .png extension.
        assertEquals("image/png", resolver.getType(Uri.parse("content://" + AUTHORITY + "/stickers_asset/154/tray_red.png")));

        // The Sticker Maker's packs are served under the same authority.
        File makerTray = new File(app.getFilesDir(), "maker_tray.png");
        // Copied from the server's catalogue so that the maker pack has a real tray file in app
        // storage.
        Files.copy(new File(StandInServer.catalogue, "files/stickers/tray_blue.png").toPath(), makerTray.toPath());
        app.sticker.holder.StickerPack maker = new app.sticker.holder.StickerPack("m1", "My Pack", "Me", makerTray.getPath(), "", "", "", "", app);
        // StickerStore.stickerPacks is static, so the finally block removes the pack before other
        // tests run.
        StickerStore.stickerPacks.add(maker);
        try (Cursor all = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata"), null, null, null, null)) {
            assertEquals(2, all.getCount());
            // The maker pack is listed after the downloaded one, so moveToLast lands on m1.
            assertTrue(all.moveToLast());
            assertEquals("m1", all.getString(all.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("maker_tray.png", all.getString(all.getColumnIndexOrThrow("sticker_pack_icon")));
        } finally {
            StickerStore.stickerPacks.remove(maker);
        }
    }

    @Test
    public void aRecreatedTabListsEachPackOnce() throws Exception {
        hostStickerTab();
        // A second host reruns the chain while stickerPacks still holds seven packs. The
        // assertions below expect identifiers that are already listed not to be added again.
        TeluguStickerFragment again = host();
        // currentPackIndex reaching packIds.length marks the second chain as finished; the list
        // size alone is already 7 before that chain starts.
        waitFor(() -> again.currentPackIndex == StickerUtils.packIds.length);
        assertEquals(List.of("154", "155", "156", "157", "158", "159", "160"), identifiers());
        assertEquals(7, again.stickerRecycler.getAdapter().getItemCount());
    }

    @Test
    public void aStickerListedTwiceOrNotServedIsSkippedAndTheRestIsSent() throws Exception {
        ArrayList<String> stickers = new ArrayList<>();
        // Five URLs: one repeated, one the server does not serve, and three distinct files it does
        // serve.
        for (String name : new String[]{"smile.webp", "smile.webp", "gone.webp", "laugh.webp", "angry.webp"}) stickers.add(server.fileUrl("stickers/" + name));
        // Added directly as the only entry, so details(0) opens this pack without running the
        // chain.
        StickerUtils.stickerPacks.add(new app.sticker.model.StickerPack("170", "Mixed", "", "", "", "", "Me", server.fileUrl("stickers/tray_red.png"), stickers));
        StickerPackDetailsActivity activity = details(0);
        addToWhatsApp(activity);
        Intent enable = waitForStarted(i -> "com.whatsapp.intent.action.ENABLE_STICKER_PACK".equals(i.getAction()));
        assertEquals("170", enable.getStringExtra("sticker_pack_id"));
        // The repeated smile and the unserved gone.webp are dropped. Three images remain, which
        // meets the minimum that the next test shows a two-sticker pack falling short of.
        assertEquals(3, StickerRepository.findPack("170").images.size());
        // The download dialog is closed by the time the pack is sent.
        assertFalse(activity.downloaderDialog.isShowing());
    }

    @Test
    public void aPackOfFewerThanThreeStickersGivesInvalidAction() throws Exception {
        hostStickerTab();
        // Position 2 is pack 156, which has two stickers.
        StickerPackDetailsActivity activity = details(2);
        addToWhatsApp(activity);
        waitFor(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && "Invalid Action".equals(shadowOf(alert).getTitle().toString());
        });
        // Both stickers are stored even though the pack is refused.
        assertEquals(2, StickerRepository.findPack("156").images.size());
        // No download failed: the chain's alert was not built off the UI thread.
        assertTrue(ShadowLog.getLogsForTag("Error: ").isEmpty());
        // Drains every started intent; none of them may carry the enable action.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse("com.whatsapp.intent.action.ENABLE_STICKER_PACK".equals(i.getAction()));
        }
    }

    /** WhatsApp's whitelist provider: answers result 1 for the identifiers in answer, else 0, and records what it was asked. */
    public static class WhitelistProvider extends ContentProvider {
        /**
         * Records the authority parameter of the last query, and the test reads it back.
         */
        static String askedAuthority;
        /**
         * Set by the test to decide whether 154 is answered with 1.
         */
        static boolean whitelisted;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            askedAuthority = uri.getQueryParameter("authority");
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            // Only identifier 154 can be answered with 1, and only while whitelisted is true.
            cursor.addRow(new Object[]{whitelisted && "154".equals(uri.getQueryParameter("identifier")) ? 1 : 0});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private boolean check(StickerPackDetailsActivity activity, String identifier) throws Exception {
        // Each call builds a fresh pack with the given identifier, so checks share no state
        // through the pack.
        StickerPack pack = new StickerPack(identifier, "P", "Me", new java.io.File(app.getCacheDir(), "tray").getPath(), "", "", "", "", app);
        // execute starts the task, and get blocks the test thread until the background result is
        // back.
        return new StickerPackDetailsActivity.WhatsAppCheckTask(activity).execute(pack).get();
    }

    @Test
    public void whitelistCheckNeedsBothWhatsAppsToAnswerOne() throws Exception {
        hostStickerTab();
        ActivityController<StickerPackDetailsActivity> controller = Robolectric.buildActivity(StickerPackDetailsActivity.class,
                new Intent(app, StickerPackDetailsActivity.class).putExtra("pos", "0")).setup();
        StickerPackDetailsActivity activity = controller.get();
        // Neither app installed: nothing is asked, false.
        assertFalse(check(activity, "154"));

        // WhatsApp installed without a whitelist provider: not whitelisted.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        // WhatsApp is installed but has no provider, so the whitelist query has nothing to resolve
        // and the result is false.
        assertFalse(check(activity, "154"));

        // With its provider: asked with this app's authority; the business app is missing, which counts as whitelisted.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.whatsapp.provider.sticker_whitelist_check";
        provider.packageName = "com.whatsapp";
        provider.name = WhitelistProvider.class.getName();
        whatsApp.providers = new ProviderInfo[]{provider};
        // Reinstalling with the providers array registers the whitelist authority with the package
        // manager.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        // Creating the provider instance attaches it to that authority, so the query reaches
        // WhitelistProvider.query.
        Robolectric.buildContentProvider(WhitelistProvider.class).create(provider);
        WhitelistProvider.whitelisted = true;
        assertTrue(check(activity, "154"));
        assertEquals(AUTHORITY, WhitelistProvider.askedAuthority);
        assertFalse(check(activity, "155"));
        WhitelistProvider.whitelisted = false;
        assertFalse(check(activity, "154"));
        // None of the checks set the activity's stickerPack field.
        assertNull(activity.stickerPack);
    }
}
