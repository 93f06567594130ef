package app.sticker.holder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * StickerStore reads this instance's getType() as the pack-list type when parsing.
 */
public final class StickerPackListType extends TypeToken<ArrayList<StickerPack>> {}
