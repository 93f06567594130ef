/*
 * Dialog click handler that dismisses the dialog for any button and ignores the argument passed to
 * its constructor.
 */
package app.sticker.holder;

import android.content.DialogInterface;

public class DismissDialogListenerAlt implements DialogInterface.OnClickListener {

    public DismissDialogListenerAlt(StickerPackHelper.DialogContext dialogContext) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
