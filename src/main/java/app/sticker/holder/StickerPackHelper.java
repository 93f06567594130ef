/*
 * Groups two nested helpers: an empty DialogContext type and a Gson adapter that lets
 * android.net.Uri values be written to and read from JSON. StickerPackLoader.savePacks registers
 * that adapter before it serializes the pack list.
 */
package app.sticker.holder;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Helpers shared by the maker's pack list: the Gson adapter for Uri and the context the dismiss
 * listeners take.
 */
public class StickerPackHelper {

    /**
     * Handed to the dismiss listeners; they do not read it.
     */
    public static class DialogContext {
    }

    // Stores a Uri as its plain string form and parses it back
    public static class UriTypeAdapter implements JsonSerializer<Uri>, JsonDeserializer<Uri> {
        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Uri.parse does not validate its input, so a malformed stored string comes back as an
            // odd Uri rather than an exception.
            return Uri.parse(json.getAsString());
        }
    }
}
