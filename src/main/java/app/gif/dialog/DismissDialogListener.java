/*
 * Click handler that closes the dialog given to it, and also holds the GIFActivity that the dialog
 * belongs to.
 */
package app.gif.dialog;

import android.app.Dialog;
import android.view.View;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_GIF.Activity.GIFActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final GIFActivity activity;
    public final Dialog dialog;

    public DismissDialogListener(GIFActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        // Each tap closes the same dialog instance that was fixed at construction.
        dialog.dismiss();
    }
}
