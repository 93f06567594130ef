/*
 * Lists sticker packs in a RecyclerView. Each row shows the pack name, its sticker count, a
 * center-cropped tray image and a horizontal preview of at most three stickers, drawn by the
 * nested PreviewAdapter. Every bind attaches a new AdClickListener to the row. That listener reads
 * activity and writes interstitialAd, so those two fields are state shared by the adapter and all
 * of its row listeners. PackHolder caches each row's views, and PreviewHolder does the same for
 * one preview image.
 */
package app.sticker.ui2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import app.sticker.model.StickerPack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class StickerPackAdapter extends RecyclerView.Adapter {

    public ArrayList<StickerPack> packs;
    public Activity activity;
    /**
     * Null until the first row click; each later click destroys the previous ad and replaces it.
     */
    public InterstitialAd interstitialAd;

    public StickerPackAdapter(ArrayList<StickerPack> packs, Activity activity){
        this.packs = packs;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // packs must not be null; every entry in it becomes one row.
        return packs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_ts_count,parent,false);
        return new PackHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PackHolder pack = (PackHolder)holder;
        pack.nameText.setText(packs.get(position).name);
        // The count is the size of the pack's stickers list: 25 paths show "25 Stickers".
        String countstr = String.valueOf(packs.get(position).stickers.size());
        pack.countText.setText(countstr + " Stickers");

        RequestOptions options = new RequestOptions();
        options.placeholder(activity.getResources().getDrawable(R.drawable.sticker_error));
        options.error(activity.getResources().getDrawable(R.drawable.sticker_error));
        RequestManager requestManager = Glide.with(activity);
        requestManager.setDefaultRequestOptions(options);
        // The tray image is center-cropped; sticker_error shows while it loads and if it fails.
        requestManager.load(packs.get(position).trayImageFile).apply(RequestOptions.centerCropTransform()).into(pack.trayImage);

        // A new layout manager and preview adapter are made on every bind because a recycled
        // holder may still show another pack's stickers.
        LinearLayoutManager llm = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false);
        pack.stickerList.setLayoutManager(llm);
        PreviewAdapter adapter = new PreviewAdapter(activity, packs.get(position).stickers);
        pack.stickerList.setAdapter(adapter);

        // Each bind replaces the click listener, so a recycled row opens the pack at its current
        // position.
        pack.container.setOnClickListener(new AdClickListener(this, position));
    }

    /**
     * Row holder; container is the area that takes clicks, and stickerList holds the previews.
     */
    public class PackHolder extends RecyclerView.ViewHolder{

        public TextView nameText, countText;
        public ImageView trayImage;
        public RecyclerView stickerList;
        public LinearLayout container;
        public PackHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_packname);
            countText = itemView.findViewById(R.id.txt_sticker_count);
            trayImage = itemView.findViewById(R.id.img_tray_image);
            stickerList = itemView.findViewById(R.id.sticker_show);
            container = itemView.findViewById(R.id.relative_stickerpack);
        }
    }

    /**
     * Preview list for one pack; it keeps a reference to the pack's own stickers list, not a copy.
     */
    public class PreviewAdapter extends RecyclerView.Adapter{

        public ArrayList<String> stickers;
        public Activity activity;

        public PreviewAdapter(Activity activity, ArrayList<String> stickers){
            this.stickers = stickers;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // At most three: the first stickers of the pack.
            return Math.min(3, stickers.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ts_count,parent,false);
            return new PreviewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PreviewHolder preview = (PreviewHolder)holder;
            // Preview images load with no placeholder or error drawable, unlike the tray image.
            Glide.with(activity).load(stickers.get(position)).into(preview.image);
        }

        public class PreviewHolder extends RecyclerView.ViewHolder{

            public ImageView image;

            public PreviewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_sticker_show);
            }
        }

    }

}
