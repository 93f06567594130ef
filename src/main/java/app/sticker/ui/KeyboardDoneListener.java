/*
 * Forwards each editor action from a text field to StickerPackListFragment.clickOnEditorDone along
 * with the held icon, then returns false so the field's own action handling still runs.
 */
package app.sticker.ui;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

public final class KeyboardDoneListener implements TextView.OnEditorActionListener {
    public final ImageView icon;

    public KeyboardDoneListener(ImageView icon) {
        this.icon = icon;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        StickerPackListFragment.clickOnEditorDone(icon, textView, actionId, keyEvent);
        return false;
    }
}
