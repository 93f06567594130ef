/*
 * Holds one static, process-wide list of sticker packs. The list is filled from the JSON that
 * StickerStorage saves in preferences file "MinoVan" under key "stickerbook". Lookups reload from
 * preferences only while the list is empty. findPack reloads with appContext, which only loadPacks
 * sets, so loadPacks must have run once before findPack can reload.
 */
package app.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StickerRepository {
    public static ArrayList<StickerPack> packs = null;


    public static String logTag;
    public static Context appContext;


    static {
        // Fields initialize in textual order, so packs is still null here and is replaced with an
        // empty list.
        if (packs == null) {
            Log.w("IS PACKS NULL?", "YES");
            packs = new ArrayList<>();
        } else
            Log.w("IS PACKS NULL?", "NO");


        logTag = StickerRepository.class.getSimpleName();
    }

    public static boolean containsPack(String identifier, Context context) {
        if (packs.isEmpty()) {
            loadPacks(context);
        }
        Log.w("THIS IS THE ALL STICKER", packs.toString());
        for (StickerPack pack : packs) {
            Log.e(logTag, " id : " + pack.identifier);
            // A pack with a null identifier would throw a NullPointerException here.
            if (pack.identifier.equals(identifier))
                return true;
        }
        return false;
    }

    public static StickerPack findPack(String identifier) {
        if (packs.isEmpty()) {
            // appContext stays null until loadPacks has been called with a context.
            loadPacks(appContext);
        }
        Log.w("THIS IS THE ALL STICKER", packs.toString());
        for (StickerPack pack : packs) {

            if (pack.identifier.equals(identifier))
                return pack;
        }
        return null;
    }


    public static void loadPacks(Context context) {
        appContext = context;
        // The preferences file and key must match those used by StickerStorage.saveStickerPacks,
        // or nothing is found.
        SharedPreferences stickerPreferences = context.getSharedPreferences("MinoVan", Context.MODE_PRIVATE);

        String gsonString = stickerPreferences.getString("stickerbook", "");

        Type collectionType = new StickerListType().getType();
        GsonBuilder gson = new GsonBuilder();
        // The deserializer mirrors the serializer used when saving, turning Uri values back from
        // strings.
        gson.registerTypeAdapter(Uri.class, new StickerStorage.UriDeserializer());
        ArrayList<StickerPack> loadedPacks = gson.create().fromJson(gsonString, collectionType);

        // Keep the current list when nothing was stored
        if (loadedPacks != null) {
            // A stored empty array "[]" also keeps the current list, the same as missing data.
            if (loadedPacks.size() != 0) {
                // Replaces the list reference. Code that took the old list earlier, such as the
                // activity through getPacks, keeps pointing at the old list.
                packs = loadedPacks;
            }
        }
    }

    public static ArrayList<StickerPack> getPacks() {
        return packs;
    }
}
