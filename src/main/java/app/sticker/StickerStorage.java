package app.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StickerStorage {

    /**
     * Writes the whole pack list as JSON under key "stickerbook" in preferences file
     * "MinoVan", the names StickerRepository.loadPacks reads. Any exception gives false.
     * apply() writes asynchronously, so true does not mean the data is already on disk.
     */
    public static boolean saveStickerPacks(List<StickerPack> allPacks, Context appContext) {
        try {
            SharedPreferences sticker_preferences = appContext.getSharedPreferences("MinoVan", Context.MODE_PRIVATE);

            String sp = "stickerbook";

            GsonBuilder gson = new GsonBuilder();
            // Uri needs its own adapter so it is stored as a plain string that UriDeserializer can
            // parse back.
            gson.registerTypeAdapter(Uri.class, new UriSerializer());
            String finalString = gson.create().toJson(allPacks, new TypeToken<ArrayList<StickerPack>>() {
            }.getType());

            SharedPreferences.Editor editor = sticker_preferences.edit();
            editor.putString(sp, finalString);
            editor.apply();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Stores a Uri as its plain string form
    public static class UriSerializer implements JsonSerializer {
        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            Uri uri = (Uri) src;

            return new JsonPrimitive(uri.toString());
        }
    }

    // Reads a Uri back from its quoted JSON string
    public static class UriDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            String uriStr = json.toString();
            uriStr = uriStr.replace("\"", "");

            return Uri.parse(uriStr);
        }
    }
}
