package app.sticker.ui;

import app.ui.touch.ItemClickListener;

/**
 * The item listener MoreAppsFragment hands to RecyclerItemTouchListener, which opens the link of
 * the tapped item from this$0.appsList through this$0.
 */
public class ItemClickHandler implements ItemClickListener {
    public final MoreAppsFragment this$0;

    public ItemClickHandler(MoreAppsFragment fragment) {
        this.this$0 = fragment;
    }
}
