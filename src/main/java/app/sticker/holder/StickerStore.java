/*
 * Keeps every sticker pack in one static list that is filled from JSON stored in
 * SharedPreferences. loadPacks parses that JSON with Gson and keeps its context in appContext.
 * getPackByIdentifier reloads through appContext whenever the list is empty, so loadPacks must
 * have run once before any lookup on an empty list.
 */
package app.sticker.holder;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class StickerStore {

    public static ArrayList<StickerPack> stickerPacks;
    public static Context appContext;

    static {
        if (stickerPacks == null) {
            Log.w("IS PACKS NULL?", "YES");
            stickerPacks = new ArrayList<>();
        } else {
            Log.w("IS PACKS NULL?", "NO");
        }
    }

    /**
     * The identifier must name a stored pack. Its tray and sticker files are deleted, then the
     * tray's folder, which File.delete removes only once it is empty.
     */
    public static void removePack(String identifier) {
        StickerPack stickerPack = getPackByIdentifier(identifier);
        File trayImage = new File(stickerPack.trayImagePath);
        for (Sticker sticker : stickerPack.getStickers()) {
            new File(sticker.getImagePath()).delete();
        }
        trayImage.delete();
        trayImage.getParentFile().delete();
        stickerPacks.remove(stickerPack);
    }

    public static StickerPack getPackByIdentifier(String identifier) {
        if (stickerPacks.isEmpty()) {
            loadPacks(appContext);
        }
        Log.w("THIS IS THE ALL STICKER", stickerPacks.toString());
        for (StickerPack stickerPack : stickerPacks) {
            // Returns the first pack whose identifier equals the argument, or null when none does.
            if (stickerPack.getIdentifier().equals(identifier)) {
                return stickerPack;
            }
        }
        return null;
    }

    public static void loadPacks(Context context) {
        appContext = context;
        // A missing key yields an empty string, which Gson parses to null, so the current list
        // stays in place.
        String stickerBookJson = context.getSharedPreferences("Sticker_Maker", Context.MODE_PRIVATE).getString("stickerbook", "");
        Type stickerBookType = (new StickerPackListType()).getType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Uri.class, new StickerPackHelper.UriTypeAdapter());
        ArrayList<StickerPack> loadedPacks = gsonBuilder.create().fromJson(stickerBookJson, stickerBookType);
        // An empty stored array also leaves the current list as it is instead of clearing it.
        if (loadedPacks != null && loadedPacks.size() != 0) {
            stickerPacks = loadedPacks;
        }
    }
}
