/*
 * RecyclerView holder that looks up the sticker ImageView and background FrameLayout by id once
 * per item view. Binding code can then reuse both views directly. Either field is null if the
 * layout lacks that id.
 */
package app.sticker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

public class StickerViewHolder extends RecyclerView.ViewHolder {

    public ImageView stickerImage;
    public FrameLayout mainBack;

    public StickerViewHolder(View view) {
        super(view);
        stickerImage = view.findViewById(R.id.img_sticker_show);
        mainBack = view.findViewById(R.id.main_back);
    }
}
