/*
 * Holds the views of one sticker pack row. Each is looked up once by id from the inflated item
 * layout, so the adapter binds title, count, tray image and the nested sticker list without
 * repeating those lookups.
 */
package app.stickers.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

public class PackViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView titleText;
    public TextView countText;
    public ImageView trayImage;
    public RecyclerView stickersList;

    public PackViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        titleText = itemView.findViewById(R.id.sticker_pack_title);
        trayImage = itemView.findViewById(R.id.tray_image);
        stickersList = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
        countText = itemView.findViewById(R.id.txt_sticker_count);
    }
}
