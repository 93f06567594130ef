/*
 * Holds a StickerPackListFragment as a StickerPacksAdapter.StickerPacksCallback; it overrides no
 * callback methods itself.
 */
package app.sticker.ui;

import app.stickers.ui.StickerPacksAdapter;

public final class StickerPackClickListener implements StickerPacksAdapter.StickerPacksCallback {
    public final StickerPackListFragment target;

    public StickerPackClickListener(StickerPackListFragment target) {
        this.target = target;
    }
}
