/*
 * Hosts the maker's pack list fragment full-screen and checks storage access once per creation.
 * The fragment must be attached before the check, because the permission request is sent through
 * it and its result comes back to it.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.sticker.ui.StickerPackListFragment;

/**
 * The maker's own entry: hosts the pack list, receives shared sticker zips (its intent reaches the
 * fragment through getIntent()), and asks for storage access when it is missing.
 */
public class StickerPackListActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it would drop that instance.
        if (savedInstanceState == null) {
            // commitNow, not commit, so the fragment is attached when requestStoragePermission
            // looks for it just below.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new StickerPackListFragment()).commitNow();
        }
        // Only the write permission is checked, but the request then asks for read and write
        // together.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            NewUserIntroActivity.requestStoragePermission(this);
        }
    }
}
