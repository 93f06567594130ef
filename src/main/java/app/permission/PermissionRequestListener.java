/*
 * Handles button presses on a permission dialog: the positive button requests the activity's
 * permissions again, and every other button goes to the activity's static denial handler.
 */
package app.permission;

import android.content.DialogInterface;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker.permission.PermissionsActivity;

public class PermissionRequestListener implements DialogInterface.OnClickListener  {

    public final PermissionsActivity activity;

        public PermissionRequestListener(PermissionsActivity activity) {
            this.activity = activity;
        }

        @Override public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The list is converted by the activity itself, and the system returns the outcome
                // tagged with request code 6937.
                this.activity.requestPermissions(this.activity.toPermissionArray(this.activity.permissions), 6937);
            } else {
                PermissionsActivity.onDenied(this.activity);
            }

        }
}
