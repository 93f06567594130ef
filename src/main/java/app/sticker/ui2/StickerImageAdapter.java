/*
 * Shows a list of sticker image paths in a RecyclerView. Each cell is inflated from item_ts_image
 * and its image is loaded by Glide from the path. limit can cut the list short. Binding first sets
 * a resource placeholder, then starts a Glide request that uses sticker_error both while loading
 * and on failure.
 */
package app.sticker.ui2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import app.sticker.StickerViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class StickerImageAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Zero or less means no cap. A positive value caps the count: 10 paths with limit 4 show 4
     * cells, and 2 paths with limit 4 show 2.
     */
    public int limit;
    public int placeholder;
    public ArrayList<String> paths;
    public StickerImageAdapter(int res, ArrayList<String> paths, Context context){
        this.context = context;
        limit = 0;
        placeholder = res;
        this.paths = paths;
    }
    @Override
    public int getItemCount() {
        // A null list gives zero cells, so onBindViewHolder is never reached for it.
        if(paths != null){
            int size = paths.size();
            if(limit > 0){
                size = Math.min(size, limit);
            }
            return size;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ts_image,parent,false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof StickerViewHolder) {
            StickerViewHolder sticker = (StickerViewHolder) holder;
            String s_path = paths.get(position);
            BitmapFactory.decodeFile(s_path);
            sticker.stickerImage.getContext();
            // The placeholder chosen by the constructor fills the cell at once, before the Glide
            // request is set up.
            sticker.stickerImage.setImageResource(placeholder);
            RequestOptions options = new RequestOptions();
            options.placeholder(context.getResources().getDrawable(R.drawable.sticker_error));
            options.error(context.getResources().getDrawable(R.drawable.sticker_error));
            RequestManager requestManager = Glide.with(context);
            // Default options apply to requests started from this manager, so the load below picks
            // up the sticker_error drawables.
            requestManager.setDefaultRequestOptions(options);
            requestManager.load(paths.get(position)).into(sticker.stickerImage);
        }
    }
}
