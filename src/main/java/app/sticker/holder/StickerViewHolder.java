/*
 * Holds a sticker grid cell's preview image and background frame, found once when the holder is
 * built so binding code can reuse them without repeated lookups.
 */
package app.sticker.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

public class StickerViewHolder extends RecyclerView.ViewHolder {
    public ImageView preview;
    public FrameLayout background;

    public StickerViewHolder(View itemView) {
        super(itemView);
        preview = itemView.findViewById(R.id.sticker_preview);
        background = itemView.findViewById(R.id.main_back);
    }
}
