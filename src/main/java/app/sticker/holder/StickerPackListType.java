package app.sticker.holder;

import e.f.b.f0.a;

import java.util.ArrayList;

/**
 * StickerStore reads this instance's b field as the pack-list type when parsing.
 */
public final class StickerPackListType extends a<ArrayList<StickerPack>> {}
