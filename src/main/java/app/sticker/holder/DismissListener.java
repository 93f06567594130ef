/*
 * Stateless dialog click handler that dismisses the dialog; the private constructor makes INSTANCE
 * the only instance there is.
 */
package app.sticker.holder;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    private DismissListener()  {}

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
