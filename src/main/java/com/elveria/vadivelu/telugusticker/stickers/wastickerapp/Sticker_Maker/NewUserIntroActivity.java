/*
 * Not an Activity subclass: it is one static helper that forwards a storage permission request to
 * every StickerPackListFragment attached to the given activity's support fragment manager.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.sticker.ui.StickerPackListFragment;

/**
 * Brings a new user in: the maker needs storage access before packs can be made.
 */
public class NewUserIntroActivity {

    /**
     * Asks for storage access with request code 1 from the activity's pack list, so the answer comes
     * back to StickerPackListFragment, which shows its notice when it is refused.
     */
    public static void requestStoragePermission(FragmentActivity activity) {
        // If no such fragment is attached, nothing is requested. StickerPackListActivity adds the
        // fragment with commitNow before calling this, so it is found there.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StickerPackListFragment) fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }
    }
}
