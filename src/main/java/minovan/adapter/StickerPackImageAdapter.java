/*
 * Shows a short preview row for a sticker list, decoding each sticker's image file into its
 * ImageView when the row is bound. getItemCount caps the rows at three, so only the first three
 * stickers are ever bound.
 */
package minovan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import app.sticker.holder.Sticker;

import java.util.List;

public class StickerPackImageAdapter extends RecyclerView.Adapter {

    public List<Sticker> stickers;

    /**
     * The context argument is not stored; only the sticker list is kept.
     */
    public StickerPackImageAdapter(List<Sticker> stickers, Context context) {
        this.stickers = stickers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View imageLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_pack_list_item_image, viewGroup, false);

        return new StickerImageViewHolder(imageLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder stickerImageViewHolder, final int i) {
        StickerImageViewHolder viewHolder = (StickerImageViewHolder) stickerImageViewHolder;
        // The file is decoded again on every bind, for example each time a row scrolls back into
        // view.
        Bitmap bitmap = BitmapFactory.decodeFile(stickers.get(i).getImagePath());

        viewHolder.imageView.setImageBitmap(bitmap);
    }

    // shows a preview of at most three stickers
    @Override
    public int getItemCount() {
        // A pack with fewer than three stickers shows only those it has.
        return Math.min(3, stickers.size());
    }

    /**
     * This is an inner class, so each holder also keeps a reference to its adapter.
     */
    public class StickerImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public StickerImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sticker_pack_list_item_image);
        }
    }
}
