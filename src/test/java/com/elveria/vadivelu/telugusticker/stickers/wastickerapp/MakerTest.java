package com.elveria.vadivelu.telugusticker.stickers.wastickerapp;

import static android.os.Looper.getMainLooper;
import static com.elveria.vadivelu.telugusticker.stickers.wastickerapp.StandIn.waitFor;
import static com.elveria.vadivelu.telugusticker.stickers.wastickerapp.StandIn.parcelled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.AlbumActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.FreeCropActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.StickerPackListActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.Whatsapp_Code.StickerPackDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.sticker.holder.StickerPack;
import app.sticker.holder.StickerStore;
import app.stickers.ui.FreeCropView;

/**
 * The sticker maker as a user runs it: pack list, new pack, album, free crop, pack
 * details, sticker edit/delete, packs kept over a restart, zip import and the storage notice.
 * The tests play MediaStore's part (FakeMedia) and WhatsApp's whitelist provider (FakeWhitelist).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakerTest {
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Plays MediaStore: one row (_data, bucket_display_name) per image the test made. */
    public static class FakeMedia extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "bucket_display_name"});
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Plays WhatsApp's whitelist check provider: result 1 means WhatsApp has the pack. */
    public static class FakeWhitelist extends FakeMedia {
        static int result = 1;

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            cursor.addRow(new Object[]{result});
            return cursor;
        }
    }

    @Before
    public void setUp() {
        StickerStore.stickerPacks = new ArrayList<>();
        StickerStore.appContext = null;
        FakeMedia.rows.clear();
        grantStorage();
    }

    @After
    public void tearDown() {
        // The app installs CrashHandler (System.exit) as the process-wide handler.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // ---- helpers ----


    private static String image(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private StickerPack pack(String name, int stickers) throws Exception {
        File dir = new File(app.getFilesDir(), name);
        StickerPack pack = new StickerPack(name + "-id", name, "Me", image(new File(dir, "tray.png"), 96, 96, Color.BLUE), "", "", "", "", app);
        for (int i = 0; i < stickers; i++) {
            pack.addSticker(image(new File(dir, i + ".png"), 64, 64, Color.GREEN));
        }
        StickerStore.stickerPacks.add(pack);
        return pack;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        return activity;
    }

    private Intent details(String id) {
        return new Intent(app, StickerPackDetailsActivity.class).putExtra("sticker_pack", id).putExtra("show_up_button", true);
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, READ);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // ---- jobs ----

    /** Saved packs are listed after a restart (name, count, tray, preview); a tap opens the details. */
    @Test
    public void packListKeepsPacksOverRestartAndOpensDetails() throws Exception {
        pack("Cats", 1);
        // The list saves the packs when it goes away ...
        ActivityController<StickerPackListActivity> first = Robolectric.buildActivity(StickerPackListActivity.class).setup();
        first.pause().stop().destroy();
        // ... and the next process reads them back.
        StickerStore.stickerPacks = new ArrayList<>();
        StickerPackListActivity activity = start(StickerPackListActivity.class, new Intent(app, StickerPackListActivity.class));

        RecyclerView packs = list(activity);
        assertEquals(1, packs.getAdapter().getItemCount());
        View row = packs.getChildAt(0);
        assertEquals("Cats", ((TextView) row.findViewById(R.id.sticker_pack_title)).getText().toString());
        assertEquals("1 Stickers", ((TextView) row.findViewById(R.id.txt_sticker_count)).getText().toString());
        // A pack of fewer than three stickers previews only those it has.
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.sticker_packs_list_item_image_list)).getAdapter().getItemCount());

        row.performClick();
        Intent intent = next(activity);
        assertEquals(StickerPackDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Cats-id", intent.getStringExtra("sticker_pack"));
        assertTrue(intent.getBooleanExtra("show_up_button", false));
    }

    /** The create dialog keeps itself with both field errors, then Done and "Let's go" open the album in tray mode. */
    @Test
    public void newPackDialogValidatesThenOpensAlbumInTrayMode() {
        StickerPackListActivity activity = start(StickerPackListActivity.class, new Intent(app, StickerPackListActivity.class));
        activity.findViewById(R.id.img_add_new_pack).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.sticker_pack_name_et);
        EditText creator = dialog.findViewById(R.id.sticker_auther_name_et);

        dialog.findViewById(R.id.create_pack_btn).performClick();
        assertEquals("Package name is required!", name.getError().toString());
        assertEquals("Creator is required!", creator.getError().toString());
        assertTrue(dialog.isShowing());

        name.setText("Cats");
        creator.setText("Me");
        // The keyboard's Done on the last field creates the pack.
        creator.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pick your pack's icon image", shadowOf(pick).getTitle().toString());
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        Intent intent = next(activity);
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_tray", false));
        assertEquals("Cats", intent.getStringExtra("newName"));
        assertEquals("Me", intent.getStringExtra("newCreator"));
    }

    /** Folders from MediaStore, a folder's images; tray mode makes a pack and opens it, sticker mode opens the crop. */
    @Test
    public void albumListsFoldersAndPicksTrayOrSticker() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        FakeMedia.rows.add(new String[]{image(new File(root, "DCIM/Camera/a.png"), 300, 200, Color.RED), "Camera"});
        FakeMedia.rows.add(new String[]{image(new File(root, "Pictures/Pets/b.png"), 300, 200, Color.YELLOW), "Pets"});
        FakeMedia.rows.add(new String[]{image(new File(root, "Pictures/Pets/c.png"), 300, 200, Color.CYAN), "Pets"});
        Robolectric.setupContentProvider(FakeMedia.class, "media");

        Intent tray = new Intent(app, AlbumActivity.class).putExtra("is_tray", true).putExtra("newName", "Pets").putExtra("newCreator", "Me");
        AlbumActivity album = start(AlbumActivity.class, tray);
        GridView folders = album.findViewById(R.id.gv_folder1);
        GridView images = album.findViewById(R.id.gv_images);
        waitFor(() -> folders.getAdapter() != null && images.getAdapter() != null);
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals(1, images.getAdapter().getCount());
        assertEquals("Camera", ((TextView) album.findViewById(R.id.folder_tv)).getText().toString());

        album.findViewById(R.id.select_folder).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.card3).getVisibility());
        folders.performItemClick(null, 1, 1);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.card3).getVisibility());

        images.performItemClick(null, 1, 1);
        waitFor(() -> StickerStore.stickerPacks.size() == 1);
        StickerPack pack = StickerStore.stickerPacks.get(0);
        assertEquals("Pets", pack.name);
        assertEquals("Me", pack.publisher);
        Bitmap trayImage = BitmapFactory.decodeFile(pack.trayImagePath);
        assertEquals(256, trayImage.getWidth());
        waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);
        Intent opened = next(album);
        assertEquals(StickerPackDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(pack.identifier, opened.getStringExtra("sticker_pack"));
        assertTrue(opened.getBooleanExtra("isNewlyCreated", false));

        Intent stickerMode = new Intent(app, AlbumActivity.class).putExtra("is_tray", false).putExtra("sticker_pack", pack.identifier);
        AlbumActivity picker = start(AlbumActivity.class, stickerMode);
        GridView pickerImages = picker.findViewById(R.id.gv_images);
        // A new album picks from the first folder it shows, not the one chosen last time.
        waitFor(() -> pickerImages.getAdapter() != null);
        pickerImages.performItemClick(null, 0, 0);
        Intent crop = next(picker);
        assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(pack.identifier, crop.getStringExtra("sticker_pack"));
        assertEquals(FakeMedia.rows.get(0)[0], crop.getStringExtra("image_Uri"));
        assertTrue(picker.isFinishing());
    }

    /** Trace, reset, rotate; next cuts the traced outline (nothing from the top-left corner) into a sticker; edit mode replaces it. */
    @Test
    public void freeCropTracesResetsRotatesAndSavesSticker() throws Exception {
        StickerPack pack = pack("Crop", 0);
        String photo = image(new File(app.getFilesDir(), "photo.png"), 900, 600, Color.RED);
        Intent intent = new Intent(app, FreeCropActivity.class).putExtra("image_Uri", photo).putExtra("sticker_pack", pack.identifier);
        FreeCropActivity crop = start(FreeCropActivity.class, intent);

        crop.findViewById(R.id.relative_free_crop).performClick();
        assertEquals(View.GONE, crop.findViewById(R.id.relative_free_crop).getVisibility());
        touch(crop.cropView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(crop.cropView, MotionEvent.ACTION_MOVE, 200, 100);
        touch(crop.cropView, MotionEvent.ACTION_UP, 200, 200);
        assertEquals(3, FreeCropView.points.size());

        crop.findViewById(R.id.ic_reset).performClick();
        assertEquals(0, FreeCropView.points.size());
        assertEquals(1, crop.relative_crop.getChildCount());

        int width = FreeCropActivity.currentBitmap.getWidth();
        int height = FreeCropActivity.currentBitmap.getHeight();
        crop.findViewById(R.id.ic_rotate).performClick();
        assertEquals(height, FreeCropActivity.currentBitmap.getWidth());
        assertEquals(width, FreeCropActivity.currentBitmap.getHeight());
        shadowOf(getMainLooper()).idle();

        // An outline released early (not closed) on the right half of the photo.
        float w = FreeCropActivity.currentBitmap.getWidth(), h = FreeCropActivity.currentBitmap.getHeight();
        touch(crop.cropView, MotionEvent.ACTION_DOWN, 0.5f * w, 0.1f * h);
        touch(crop.cropView, MotionEvent.ACTION_MOVE, 0.9f * w, 0.1f * h);
        touch(crop.cropView, MotionEvent.ACTION_MOVE, 0.9f * w, 0.9f * h);
        touch(crop.cropView, MotionEvent.ACTION_MOVE, 0.5f * w, 0.9f * h);
        touch(crop.cropView, MotionEvent.ACTION_UP, 0.5f * w, 0.5f * h);
        crop.findViewById(R.id.ic_next).performClick();
        waitFor(() -> pack.stickers.size() == 1);
        waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        assertEquals(StickerPackDetailsActivity.class.getName(), next(crop).getComponent().getClassName());

        Bitmap sticker = BitmapFactory.decodeFile(pack.stickers.get(0).imagePath);
        assertEquals(512, sticker.getWidth());
        float scale = Math.min(512 / w, 512 / h);
        float left = (512 - Math.round(w * scale)) / 2f, top = (512 - Math.round(h * scale)) / 2f;
        // Inside the outline the photo stays; between the corner and the outline nothing does.
        assertTrue(Color.alpha(sticker.getPixel((int) (left + 0.75f * w * scale), (int) (top + 0.5f * h * scale))) > 200);
        assertEquals(0, Color.alpha(sticker.getPixel((int) (left + 0.3f * w * scale), (int) (top + 0.18f * h * scale))));

        // Edit mode: the sticker at pos 0 is replaced, not added alongside.
        Intent edit = new Intent(intent).putExtra("image_Uri", pack.stickers.get(0).imagePath).putExtra("is_delete", true).putExtra("pos", 0);
        FreeCropActivity editor = start(FreeCropActivity.class, edit);
        editor.findViewById(R.id.ic_next).performClick();
        waitFor(() -> pack.stickers.size() == 1 && "1".equals(pack.stickers.get(0).identifier));
    }

    /** Stickers shown; add sticker opens the album; WhatsApp gets the pack from three stickers on; delete removes the pack. */
    @Test
    public void packDetailsAddsToWhatsAppAndDeletes() throws Exception {
        StickerPack pack = pack("Dogs", 2);
        StickerPackDetailsActivity details = start(StickerPackDetailsActivity.class, details(pack.identifier));
        RecyclerView stickers = details.findViewById(R.id.sticker_list);
        assertEquals(2, stickers.getAdapter().getItemCount());
        assertEquals("Dogs", ((TextView) details.findViewById(R.id.pack_name)).getText().toString());

        details.findViewById(R.id.add_to_whatsapp_btn).performClick();
        assertEquals("Invalid Action", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(null, shadowOf(details).getNextStartedActivityForResult());

        pack.addSticker(image(new File(app.getFilesDir(), "Dogs/2.png"), 64, 64, Color.GREEN));
        details.findViewById(R.id.add_to_whatsapp_btn).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(200, sent.requestCode);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
        assertEquals("Dogs-id", sent.intent.getStringExtra("sticker_pack_id"));
        assertEquals("Dogs", sent.intent.getStringExtra("sticker_pack_name"));
        assertEquals("com.elveria.vadivelu.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode.StickerContentProvider", sent.intent.getStringExtra("sticker_pack_authority"));

        details.findViewById(R.id.add_sticker_btn).performClick();
        Intent album = next(details);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertFalse(album.getBooleanExtra("is_tray", true));
        assertEquals("Dogs-id", album.getStringExtra("sticker_pack"));

        StickerPackDetailsActivity again = start(StickerPackDetailsActivity.class, details(pack.identifier));
        again.findViewById(R.id.delete_pack_btn).performClick();
        assertTrue(StickerStore.stickerPacks.isEmpty());
        assertFalse(app.getSharedPreferences("Sticker_Maker", 0).getString("stickerbook", "").contains("Dogs-id"));
        assertEquals(StickerPackListActivity.class.getName(), next(again).getComponent().getClassName());
    }

    /** A sticker tap offers edit (crop in edit mode) and delete, refused at three when WhatsApp has the pack. */
    @Test
    public void stickerTapEditsOrDeletesUnlessWhatsAppNeedsThree() throws Exception {
        StickerPack pack = pack("Birds", 3);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        whatsApp.applicationInfo.enabled = true;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.whatsapp.provider.sticker_whitelist_check";
        provider.packageName = "com.whatsapp";
        provider.name = FakeWhitelist.class.getName();
        provider.applicationInfo = whatsApp.applicationInfo;
        whatsApp.providers = new ProviderInfo[]{provider};
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        Robolectric.setupContentProvider(FakeWhitelist.class, provider.authority);
        FakeWhitelist.result = 1;

        StickerPackDetailsActivity details = start(StickerPackDetailsActivity.class, details(pack.identifier));
        RecyclerView stickers = details.findViewById(R.id.sticker_list);
        stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_preview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.create_pack_btn).performClick();
        assertEquals("Invalid Action", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(3, pack.stickers.size());

        dialog.findViewById(R.id.edit_sticker_btn).performClick();
        Intent edit = next(details);
        assertEquals(FreeCropActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("is_delete", false));
        assertEquals(0, edit.getIntExtra("pos", -1));
        assertEquals(pack.stickers.get(0).imagePath, edit.getStringExtra("image_Uri"));

        // WhatsApp without the pack: the delete goes ahead and the screen is rebuilt.
        FakeWhitelist.result = 0;
        String first = pack.stickers.get(0).imagePath;
        stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_preview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.create_pack_btn).performClick();
        assertEquals(2, pack.stickers.size());
        assertFalse(new File(first).exists());
        assertTrue(details.isFinishing());
        assertEquals("Birds-id", next(details).getStringExtra("sticker_pack"));
    }

    /** A zip of images shared to the maker becomes a new pack (first image its tray), stored and listed. */
    @Test
    public void sharedZipBecomesListedPack() throws Exception {
        File zip = new File(app.getCacheDir(), "share.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < 4; i++) {
                String png = image(new File(app.getCacheDir(), i + ".png"), 64, 64, Color.MAGENTA);
                out.putNextEntry(new ZipEntry("pack/" + i + ".png"));
                out.write(java.nio.file.Files.readAllBytes(new File(png).toPath()));
                out.closeEntry();
            }
        }
        Intent share = new Intent(app, StickerPackListActivity.class).setAction(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zip));
        StickerPackListActivity activity = start(StickerPackListActivity.class, share);

        waitFor(() -> StickerStore.stickerPacks.size() == 1);
        StickerPack pack = StickerStore.stickerPacks.get(0);
        assertEquals(3, pack.stickers.size());
        assertEquals(256, BitmapFactory.decodeFile(pack.trayImagePath).getWidth());
        assertTrue(app.getSharedPreferences("Sticker_Maker", 0).getString("stickerbook", "").contains(pack.identifier));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    /** Storage refused shows "Notice!"; its "Let's Go" asks for the permission again. */
    @Test
    public void refusedStorageNoticeAsksAgain() {
        shadowOf(app).denyPermissions(WRITE, READ);
        StickerPackListActivity activity = start(StickerPackListActivity.class, new Intent(app, StickerPackListActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        shadowOf(getMainLooper()).idle();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Notice!", shadowOf(notice).getTitle().toString());

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertEquals(WRITE, again.requestedPermissions[0]);
    }

    /** Refused once (its reason shown for both), the album asks again; granted, an empty gallery shows no folders. */
    @Test
    public void albumAsksAgainAfterRefusalAndTakesEmptyGallery() throws Exception {
        shadowOf(app).denyPermissions(WRITE, READ);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        AlbumActivity album = start(AlbumActivity.class, new Intent(app, AlbumActivity.class).putExtra("is_tray", false));
        ShadowActivity.PermissionsRequest asked = shadowOf(album).getLastRequestedPermission();
        assertNotNull(asked);

        grantStorage();
        album.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        GridView folders = album.findViewById(R.id.gv_folder1);
        waitFor(() -> folders.getAdapter() != null);
        assertEquals(0, folders.getAdapter().getCount());
    }

    /** The crop screen holds one crop view; a failed save keeps the sticker being edited; an unreadable image closes the screen. */
    @Test
    public void freeCropKeepsOneViewAndTheEditedStickerAndLeavesUnreadableImage() throws Exception {
        StickerPack pack = pack("Keep", 1);
        String old = pack.stickers.get(0).imagePath;
        Intent edit = new Intent(app, FreeCropActivity.class).putExtra("image_Uri", old).putExtra("sticker_pack", pack.identifier).putExtra("is_delete", true).putExtra("pos", 0);
        FreeCropActivity crop = start(FreeCropActivity.class, edit);
        assertEquals(1, crop.relative_crop.getChildCount());

        // A file where the sticker folder goes makes the save fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Whatsapp Sticker").createNewFile());
        crop.findViewById(R.id.ic_next).performClick();
        waitFor(() -> !crop.progressDialog.isShowing());
        assertEquals(1, pack.stickers.size());
        assertTrue(new File(old).exists());

        Intent unreadable = new Intent(edit).putExtra("image_Uri", new File(app.getFilesDir(), "none.png").getPath());
        assertTrue(Robolectric.buildActivity(FreeCropActivity.class, unreadable).create().get().isFinishing());
    }

    /** A pack read back from a parcel keeps its tray and sticker files, and a sticker added then gets a new id. */
    @Test
    public void parcelledPackKeepsFilesAndStickerIds() throws Exception {
        StickerPack pack = pack("Parcel", 2);
        StickerPack restored = parcelled(pack, StickerPack.CREATOR);
        assertEquals(pack.trayImagePath, restored.trayImagePath);
        assertEquals(pack.stickers.get(1).imagePath, restored.stickers.get(1).imagePath);
        restored.addSticker(image(new File(app.getFilesDir(), "Parcel/2.png"), 64, 64, Color.GREEN));
        assertEquals("2", restored.stickers.get(2).identifier);
    }

    /** Removing a pack deletes its tray and sticker files and then its folder. */
    @Test
    public void removedPackLeavesNoFiles() throws Exception {
        StickerPack pack = pack("Gone", 2);
        String sticker = pack.stickers.get(0).imagePath;
        StickerStore.removePack(pack.identifier);
        assertTrue(StickerStore.stickerPacks.isEmpty());
        assertFalse(new File(sticker).exists());
        assertFalse(new File(pack.trayImagePath).getParentFile().exists());
    }

    /** A zip shared to the maker is imported once, not again when the screen is made again (rotation). */
    @Test
    public void sharedZipImportedOnceOverRecreate() throws Exception {
        File zip = new File(app.getCacheDir(), "one.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("tray.png"));
            out.write(java.nio.file.Files.readAllBytes(new File(image(new File(app.getCacheDir(), "tray.png"), 64, 64, Color.MAGENTA)).toPath()));
        }
        Intent share = new Intent(app, StickerPackListActivity.class).setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zip));
        ActivityController<StickerPackListActivity> controller = Robolectric.buildActivity(StickerPackListActivity.class, share).setup();
        waitFor(() -> StickerStore.stickerPacks.size() == 1);
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, app.getFilesDir().list((dir, name) -> name.endsWith(".zip")).length);
        assertEquals(1, StickerStore.stickerPacks.size());
    }
}
