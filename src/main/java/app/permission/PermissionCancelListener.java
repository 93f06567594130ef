/*
 * Makes cancelling a permission dialog, for example by pressing back, go to the activity's static
 * denial handler, so a cancel counts the same as a refusal.
 */
package app.permission;

import android.content.DialogInterface;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker.permission.PermissionsActivity;

public class PermissionCancelListener implements DialogInterface.OnCancelListener  {

    public final PermissionsActivity activity;

        public PermissionCancelListener(PermissionsActivity activity) {
            this.activity = activity;
        }

        @Override public void onCancel(DialogInterface dialog) {
            PermissionsActivity.onDenied(this.activity);
        }

}
