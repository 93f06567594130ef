/*
 * Binds the main list of GIFs to a RecyclerView. Each row loads its URL through Glide with a
 * placeholder and gets a like listener and an open listener built with its position. The listeners
 * read the activity, the gifs list, the database helper and the shared interstitial ad from this
 * adapter's public fields. The adapter itself holds no state beyond them.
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

public class GifAdapter extends RecyclerView.Adapter {
    public String tag = GifAdapter.class.getSimpleName();

    public Activity activity;
    public ArrayList<StringPair> gifs;
    public FavoriteDbHelper dbHelper;

    /**
     * Starts as null; GifAdClickListener creates it, replaces it and shows it.
     */
    public InterstitialAd interstitialAd;


    public GifAdapter(Activity activity, ArrayList<StringPair> gifs) {
        this.activity = activity;
        this.gifs = gifs;
        // The helper gives AddFavoriteListener access to the GIF_LIKE table.
        dbHelper = new FavoriteDbHelper(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the row layout that has a like button, which GifViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gif_item, parent, false);
        return new GifViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GifViewHolder gifViewHolder = (GifViewHolder) holder;
        // Logs the whole pair for the bound row.
        Log.e("adapter_url", gifs.get(position) + " ");

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.thumb);
        Glide.with(activity).load(gifs.get(position).second).apply(requestOptions).into(gifViewHolder.gifImage);

        Log.e("adapter_data", gifs.size() + " ");
        // Both listeners keep the bind-time position and read the entry from gifs when tapped.
        gifViewHolder.likeButton.setOnClickListener(new AddFavoriteListener(this, position));
        gifViewHolder.itemView.setOnClickListener(new GifAdClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return gifs.size();
    }

    public class GifViewHolder extends RecyclerView.ViewHolder {
        public GifImageView gifImage;
        public ImageView likeButton;

        public GifViewHolder(View itemView) {
            super(itemView);
            gifImage = itemView.findViewById(R.id.imageview_widget);
            likeButton = itemView.findViewById(R.id.img_like);

        }
    }
}
