/*
 * Binds a pack's sticker images into a RecyclerView and gives each one a dialog to delete or edit
 * it. Tapping a preview opens a custom dialog. Delete removes the sticker from the pack and
 * deletes its file, then restarts the host Activity to rebuild the list. Edit hands the image path
 * and position to FreeCropActivity. Deletion from a pack of three or fewer stickers is refused
 * when WhatsAppChecker reports the pack as added. analyticsLogger is created during binding and
 * used by logEvent, so events can only be logged after some row has been bound.
 */
package app.sticker.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.FreeCropActivity;

import app.ui.dialog.NetworkDialogs;

public class StickerPreviewAdapter extends RecyclerView.Adapter {

    public final int placeholderImageRes;
    public Context context;
    public AppEventsLogger analyticsLogger;

    /**
     * Cap on visible rows; 0 or less means no cap.
     */
    public int maxItems;
    public StickerPack stickerPack;

    public StickerPreviewAdapter(int placeholderImageRes, StickerPack stickerPack, Context context) {
        this.context = context;
        this.maxItems = 0;
        this.placeholderImageRes = placeholderImageRes;
        this.stickerPack = stickerPack;
    }

    @Override
    public int getItemCount() {
        // With 5 stickers this returns 3 when maxItems is 3 and 5 when maxItems is 0; with no pack
        // it returns 0.
        return stickerPack != null ? (maxItems > 0 ? Math.min(stickerPack.getStickers().size(), maxItems) : stickerPack.getStickers().size()) : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_image, parent, false);
        return new StickerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
        final Sticker sticker = stickerPack.getStickers().get(position);

        // A new logger is assigned on every bind, and logEvent reads this field.
        analyticsLogger = AppEventsLogger.newLogger(context);
        final Bitmap stickerImage = BitmapFactory.decodeFile(sticker.getImagePath());
        stickerViewHolder.background.setBackgroundResource(R.drawable.main_circle);
        // This local shadows the field: the dialog is built on the adapter's context, while the
        // delete and edit actions use the view's context.
        Context context = stickerViewHolder.preview.getContext();
        stickerViewHolder.preview.setImageResource(placeholderImageRes);
        stickerViewHolder.preview.setImageBitmap(stickerImage);

        stickerViewHolder.preview.setOnClickListener(view -> {
            final Dialog dialog = new Dialog(this.context);
            // Back presses and outside touches cannot cancel it, so the dialog closes only through
            // its buttons.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_delete_edit_sticker);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final ImageView deleteImage = dialog.findViewById(R.id.delete_sticker);
            final ImageView editSticker = dialog.findViewById(R.id.edit_sticker_btn);
            final ImageView deleteButton = dialog.findViewById(R.id.create_pack_btn);
            final ImageView btnCancel = dialog.findViewById(R.id.cancel_btn);
            dialog.show();
            deleteImage.setImageBitmap(stickerImage);
            deleteButton.setOnClickListener(view2 -> {
                // With 3 or fewer stickers, a pack that WhatsAppChecker reports as added keeps
                // them and an alert explains why. Otherwise, or with 4 or more stickers, the
                // sticker is deleted the same way.
                if (stickerPack.getStickers().size() <= 3) {
                    if (WhatsAppChecker.isStickerPackAdded(context, stickerPack.getIdentifier())) {
                        AlertDialog invalidActionDialog = new AlertDialog.Builder(context)
                                .setNegativeButton("Ok", DismissListener.INSTANCE).create();
                        invalidActionDialog.setTitle("Invalid Action");
                        invalidActionDialog.setMessage("A sticker pack that is already applied to WhatsApp cannot have less than 3 stickers. In order to remove additional stickers, please add more to the pack first or remove the pack from the WhatsApp app.");
                        invalidActionDialog.show();
                    } else {
                        logEvent("StickerPreiewAdapter.java", "Delete_sticker_from_package");
                        dialog.dismiss();
                        stickerPack.removeSticker(sticker);
                        // The context must be an Activity for this cast. Finishing it and starting
                        // its own intent recreates the screen so the list is rebuilt.
                        Activity activity = ((Activity) context);
                        activity.finish();
                        activity.startActivity(activity.getIntent());
                        Toast.makeText(context, "Sticker Pack deleted", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    logEvent("StickerPreiewAdapter.java", "Delete_sticker_from_package");
                    dialog.dismiss();
                    stickerPack.removeSticker(sticker);
                    Activity activity = ((Activity) context);
                    activity.finish();
                    activity.startActivity(activity.getIntent());
                    Toast.makeText(context, "Sticker Pack deleted", Toast.LENGTH_SHORT).show();
                }
            });
            editSticker.setOnClickListener(view3 -> {
                logEvent("StickerPreiewAdapter.java", "Edit_sticker_from_package");
                dialog.dismiss();
                Intent intent = new Intent(context, FreeCropActivity.class);
                // FreeCropActivity receives the image path, the pack identifier, an is_delete flag
                // set to true and the adapter position.
                intent.putExtra("image_Uri", sticker.getImagePath());
                intent.putExtra("sticker_pack", stickerPack.getIdentifier());
                intent.putExtra("is_delete", true);
                intent.putExtra("pos", position);
                context.startActivity(intent);
            });
            btnCancel.setOnClickListener(view4 -> dialog.dismiss());
        });
    }

    public final void logEvent(String mainEvent, String childEvent) {
        // Events are sent only when NetworkDialogs.updateActiveNetwork returns true, and
        // analyticsLogger must already have been set by onBindViewHolder.
        if (NetworkDialogs.updateActiveNetwork(context)) {
            Bundle params = new Bundle();
            // The content type carries both names on separate lines, for example From:
            // StickerPreiewAdapter.java, then Event: Delete_sticker_from_package.
            params.putString("fb_content_type", "\n From: " + mainEvent + "\n Event: \n" + childEvent);
            analyticsLogger.logEvent("fb_mobile_content_view", 1.0, params);
        }
    }
}
