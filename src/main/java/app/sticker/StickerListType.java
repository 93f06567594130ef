/*
 * Gson TypeToken that captures ArrayList<StickerPack> so the generic type survives erasure.
 */
package app.sticker;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StickerListType extends TypeToken<ArrayList<StickerPack>> {
}
