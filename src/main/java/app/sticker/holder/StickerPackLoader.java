/*
 * Persists and grows the maker's in-memory pack list, StickerStore.stickerPacks. savePacks
 * serializes the whole list with Gson and overwrites one preferences string each time.
 * ZipImportTask does all file work in doInBackground and returns a pack or null. onPostExecute
 * runs on the main thread and is the only step that touches StickerStore, the preferences and the
 * pack list's static adapter, so the shared list is changed only on that thread.
 */
package app.sticker.holder;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.GsonBuilder;

import app.sticker.ui.StickerPackListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Saves the maker's pack list where StickerStore.loadPacks reads it, and imports a zip of images
 * as a new pack.
 */
public class StickerPackLoader {

    /**
     * Writes the whole list as JSON under key "stickerbook" in preferences file "Sticker_Maker".
     */
    public static void savePacks(ArrayList<StickerPack> stickerPacks, Context context) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Without this adapter Gson would try to serialize Uri's internal fields instead of its
        // string form.
        gsonBuilder.registerTypeAdapter(android.net.Uri.class, new StickerPackHelper.UriTypeAdapter());
        // StickerPackListType supplies the generic list type, so Gson sees the element type that
        // erasure would otherwise hide.
        String stickerBookJson = gsonBuilder.create().toJson(stickerPacks, new StickerPackListType().getType());
        // apply() writes in the background; every save replaces the whole list, so the last save
        // wins.
        context.getSharedPreferences("Sticker_Maker", Context.MODE_PRIVATE).edit().putString("stickerbook", stickerBookJson).apply();
    }

    /**
     * Unpacks the image files of a zip into a folder of the app's own storage named after the zip.
     * The first image becomes the tray of a new pack named after the zip, the others its
     * stickers. The pack is added to StickerStore, saved and shown in the pack list.
     */
    public static class ZipImportTask extends AsyncTask<Void, Void, StickerPack> {
        public Context context;
        public String zipPath;

        public ZipImportTask(Context context, String zipPath) {
            // The application context is kept so the task holds no Activity while it runs in the
            // background.
            this.context = context.getApplicationContext();
            this.zipPath = zipPath;
        }

        @Override
        public StickerPack doInBackground(Void... voids) {
            // Every ".zip" in the file name is removed, not only the ending: "cats.zip" gives
            // "cats" and "a.zip.zip" gives "a".
            String name = new File(zipPath).getName().replace(".zip", "");
            File dir = new File(context.getFilesDir(), name);
            // The result is not checked. If the folder already exists it is reused, and files with
            // the same generated names are overwritten.
            dir.mkdirs();
            ArrayList<String> paths = new ArrayList<>();
            try (ZipFile zip = new ZipFile(zipPath)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String lower = entry.getName().toLowerCase();
                    // The extension test is case-insensitive, so "A.PNG" is kept; folders and
                    // every other file type are skipped.
                    if (entry.isDirectory() || !(lower.endsWith(".png") || lower.endsWith(".webp") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
                        continue;
                    }
                    // The file name drops the entry's folders and gets the count of images kept so
                    // far as a prefix, e.g. the third kept image "x/1.png" becomes "2_1.png". This
                    // keeps zip order and stops equal names from different folders overwriting
                    // each other.
                    File out = new File(dir, paths.size() + "_" + new File(entry.getName()).getName());
                    // Both streams close after each entry, even if the copy throws.
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }
                    }
                    // The path is added only after its copy finished. If a copy throws, the catch
                    // below ends the whole loop, and the images copied before it still form the
                    // pack.
                    paths.add(out.getAbsolutePath());
                }
            } catch (Exception e) {
                Log.e("ZipImportTask", "Could not read " + zipPath, e);
            }
            // Unreadable zip or no images: null makes onPostExecute do nothing.
            if (paths.isEmpty()) {
                return null;
            }
            // The first kept image is the tray. A zip with one image gives a pack with no
            // stickers, because subList(1, 1) is empty.
            StickerPack pack = new StickerPack(name, name, "", paths.get(0), "", "", "", "", context);
            for (String path : paths.subList(1, paths.size())) {
                pack.addSticker(path);
            }
            return pack;
        }

        @Override
        public void onPostExecute(StickerPack pack) {
            // A failed import leaves the list and preferences unchanged.
            if (pack == null) {
                return;
            }
            // Added to the shared list before saving, so the saved JSON already holds the new
            // pack.
            StickerStore.stickerPacks.add(pack);
            savePacks(StickerStore.stickerPacks, context);
            // The adapter is a static field and may be null when no pack list exists; the pack is
            // still stored and saved.
            if (StickerPackListFragment.stickerPackAdapter != null) {
                StickerPackListFragment.stickerPackAdapter.notifyDataSetChanged();
            }
        }
    }
}
