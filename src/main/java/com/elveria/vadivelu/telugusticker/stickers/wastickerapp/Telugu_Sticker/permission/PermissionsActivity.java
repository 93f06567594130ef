/*
 * Holds the permissions still denied for the rationale dialog, plus two small helpers: one closes
 * the screen and the other turns the list into the array that a permission request takes.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker.permission;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Screen that asks for the permissions still denied; its rationale dialog's listeners
 * (app.permission) ask again or give up.
 */
public class PermissionsActivity extends Activity {
    // The permissions still denied, asked for again by the rationale dialog
    public ArrayList<String> permissions = new ArrayList<>();

    /**
     * Gives up on the request and closes the screen.
     */
    public static void onDenied(PermissionsActivity activity) {
        // Static and given the activity, so dialog listeners can close it without holding their
        // own reference.
        activity.finish();
    }

    public String[] toPermissionArray(ArrayList<String> permissions) {
        // A zero-length array lets toArray create one of the right size; an empty list gives an
        // empty array.
        return permissions.toArray(new String[0]);
    }
}
