/*
 * Abstract dialog button listener; concrete subclasses must implement onClick(DialogInterface,
 * int).
 */
package app.stickers.ui;

import android.content.DialogInterface;

public abstract class DialogButtonListener implements DialogInterface.OnClickListener {
}
