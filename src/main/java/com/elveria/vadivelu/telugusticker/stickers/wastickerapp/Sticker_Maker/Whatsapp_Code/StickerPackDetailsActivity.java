/*
 * Looks up one maker pack in StickerStore by the identifier extra, shows its header and a
 * four-column sticker grid, and wires three buttons. Deleting removes the pack from StickerStore's
 * list and saves at once; the whole list is saved again on every pause. Adding to WhatsApp hands
 * WhatsApp only the identifier, name and provider authority, and the pack data itself is then
 * served by StickerContentProvider. Leaving by Back or by delete always goes to the pack list
 * activity, not to the previous screen.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.Whatsapp_Code;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.AlbumActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.StickerPackListActivity;

import app.sticker.holder.BaseActivity;
import app.sticker.holder.DismissListener;
import app.sticker.holder.StickerPack;
import app.sticker.holder.StickerPackLoader;
import app.sticker.holder.StickerPreviewAdapter;
import app.sticker.holder.StickerStore;

/**
 * One maker pack: its stickers (a tap edits or deletes one), adding a sticker from the album,
 * adding the pack to WhatsApp and deleting the pack. Started with "sticker_pack" (the identifier)
 * and "show_up_button".
 */
public class StickerPackDetailsActivity extends BaseActivity {
    public StickerPack stickerPack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maker_pack_details);
        // A null StickerStore.appContext is taken as "packs not loaded in this process", so they
        // are loaded before the lookup below.
        if (StickerStore.appContext == null) {
            StickerStore.loadPacks(this);
        }
        stickerPack = StickerStore.getPackByIdentifier(getIntent().getStringExtra("sticker_pack"));
        // No pack to show, e.g. back from the album before a tray was picked
        if (stickerPack == null) {
            finish();
            return;
        }
        setSupportActionBar(findViewById(R.id.toolbar));
        // The up arrow shows only when the caller passed show_up_button true; a missing extra
        // means hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        getSupportActionBar().setTitle(stickerPack.name);
        ((TextView) findViewById(R.id.pack_name)).setText(stickerPack.name);
        ((TextView) findViewById(R.id.pack_publisher)).setText(stickerPack.publisher);
        Glide.with(this).load(stickerPack.trayImagePath).into((ImageView) findViewById(R.id.tray_image));
        RecyclerView stickerList = findViewById(R.id.sticker_list);
        // Four stickers per row.
        stickerList.setLayoutManager(new GridLayoutManager(this, 4));
        stickerList.setAdapter(new StickerPreviewAdapter(R.drawable.sticker_error, stickerPack, this));

        findViewById(R.id.add_sticker_btn).setOnClickListener(view -> {
            // This screen closes before the album opens. The album gets this pack's identifier and
            // is_tray false, so the picked image is added as a sticker of this pack.
            finish();
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("is_tray", false);
            intent.putExtra("sticker_pack", stickerPack.identifier);
            startActivity(intent);
        });
        findViewById(R.id.add_to_whatsapp_btn).setOnClickListener(view -> addToWhatsApp());
        findViewById(R.id.delete_pack_btn).setOnClickListener(view -> {
            // Removed from memory first, then saved at once, so the stored list no longer has the
            // pack even before onPause saves again.
            StickerStore.removePack(stickerPack.identifier);
            StickerPackLoader.savePacks(StickerStore.stickerPacks, this);
            Toast.makeText(this, "Sticker Pack deleted", Toast.LENGTH_SHORT).show();
            // Goes through the override below, so the user lands on the pack list.
            onBackPressed();
        });
    }

    /**
     * WhatsApp takes a pack of at least three stickers; a smaller pack gets "Invalid Action".
     */
    public void addToWhatsApp() {
        // Checked before WhatsApp is asked: a pack with 2 stickers gets the dialog and no intent
        // is sent.
        if (stickerPack.stickers.size() < 3) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setNegativeButton("Ok", DismissListener.INSTANCE).create();
            alertDialog.setTitle("Invalid Action");
            alertDialog.setMessage("In order to be applied to WhatsApp, the sticker pack must have at least 3 stickers. Please add more stickers first.");
            alertDialog.show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", stickerPack.identifier);
        // The same string as StickerContentProvider.AUTHORITY; WhatsApp reads the pack's metadata
        // and files from that provider.
        intent.putExtra("sticker_pack_authority", "com.elveria.vadivelu.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode.StickerContentProvider");
        intent.putExtra("sticker_pack_name", stickerPack.name);
        try {
            // ActivityNotFoundException means no installed app handles the action, which the toast
            // below reports.
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Could not add this sticker pack. Please install the latest version of WhatsApp before adding sticker pack", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the whole maker list on every pause, including right after the delete button has
        // already saved it.
        StickerPackLoader.savePacks(StickerStore.stickerPacks, this);
    }

    /**
     * Back goes to the pack list, closing the album and crop screens left under this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, StickerPackListActivity.class);
        // CLEAR_TOP closes the screens above an existing pack list, and SINGLE_TOP reuses that
        // instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
