/*
 * Binds the saved favorite GIFs to a RecyclerView. Each row loads its URL through Glide with a
 * placeholder thumbnail and gets a delete listener and an open listener built with the row's
 * position. Those listeners work through the adapter's public fields: the activity, the favorites
 * list, the database helper and the shared interstitial ad. As a result, the list passed in is the
 * one that removals edit and that getItemCount reports.
 */
package app.gif.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gif.FavoriteDbHelper;
import app.gif.model.StringPair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.InterstitialAd;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class FavoriteAdapter extends RecyclerView.Adapter {
    public String tag = FavoriteAdapter.class.getSimpleName();
    public Activity activity;
    public ArrayList<StringPair> favorites;
    public FavoriteDbHelper dbHelper;


    /**
     * Null until the first row tap; FavoriteAdClickListener creates it, replaces it on each tap
     * and shows it.
     */
    public InterstitialAd interstitialAd;

    public FavoriteAdapter(Activity activity, ArrayList<StringPair> favorites) {
        this.activity = activity;
        this.favorites = favorites;
        // Each adapter builds its own helper from the activity; the listeners use it to read and
        // change GIF_LIKE.
        dbHelper = new FavoriteDbHelper(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row layout that has a delete button, and the holder looks up its views
        // once.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gif_delete_item, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
        Log.e(tag, " favorite adapter data size : " + favorites.size());

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.thumb);
        // The placeholder shows until Glide has fetched the URL.
        Glide.with(activity).load(favorites.get(position).second).apply(requestOptions).into(favoriteViewHolder.gifImage);
        // Both listeners capture the position at bind time. The notifyDataSetChanged call after a
        // removal rebinds every row, so the captured indexes line up with the shorter list again.
        favoriteViewHolder.deleteButton.setOnClickListener(new FavoriteRemoveListener(this, position));
        favoriteViewHolder.itemView.setOnClickListener(new FavoriteAdClickListener(this, position));
    }


    @Override public int getItemCount() {
        return favorites.size();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public GifImageView gifImage;
        public ImageView deleteButton;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            gifImage = itemView.findViewById(R.id.imageview_gif);
            deleteButton = itemView.findViewById(R.id.img_delete);
        }
    }
}
