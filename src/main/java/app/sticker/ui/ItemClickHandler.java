/*
 * Keeps a reference to the MoreAppsFragment it was built for; the class body declares no other
 * state or logic.
 */
package app.sticker.ui;

import app.ui.touch.ItemClickListener;

/**
 * The item listener MoreAppsFragment hands to RecyclerItemTouchListener, which opens the link of
 * the tapped item from fragment.appsList through fragment.
 */
public class ItemClickHandler implements ItemClickListener {
    public final MoreAppsFragment fragment;

    public ItemClickHandler(MoreAppsFragment fragment) {
        this.fragment = fragment;
    }
}
