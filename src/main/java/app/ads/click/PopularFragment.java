/*
 * Shows a list page for the feed at VideoDataStore.mostViewedUrl. Each time the page becomes
 * visible, a reload posts to that URL, rebuilds the static VideoDataStore.popularVideos from the
 * HD_VIDEO array and refreshes PopularVideoAdapter. Between the request and its result the spinner
 * replaces the list; on a parse or network failure the empty text does. Each bound row gets an
 * AdClickListener built from the adapter and the row position.
 */
package app.ads.click;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import app.ui.dialog.NetworkDialogs;
import app.video.model.VideoItem;
import app.video.state.VideoDataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page listing the feed from VideoDataStore.mostViewedUrl. Rows are kept in the static
 * VideoDataStore.popularVideos, and each row is read by index.
 */
public class PopularFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public ProgressBar progressBar;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public PopularVideoAdapter adapter;
    public TextView emptyText;

    /**
     * Exposed for code outside this class; nothing in this class loads or shows it.
     */
    public InterstitialAd adInterstitial;

    public PopularFragment() {
    }

    /**
     * Used by both failure paths. It swallows the exception thrown when the views are not bound
     * yet.
     */
    public static void showEmptyState(PopularFragment fr) {
        try {
            fr.progressBar.setVisibility(View.GONE);
            fr.recyclerView.setVisibility(View.GONE);
            fr.emptyText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadPopularVideos() {

        // When updateActiveNetwork reports no network, the method does nothing and the earlier
        // list and visibility stay as they were.
        if (NetworkDialogs.updateActiveNetwork(getActivity())) {
            try {
                // Guarded because setUserVisibleHint can be called before onCreateView has bound
                // these views; the request is still sent in that case.
                progressBar.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            Log.e("URL", VideoDataStore.mostViewedUrl);
            // Asynchronous POST without a body. loadPopularVideos returns at once, and one of the
            // two callbacks below finishes the work.
            AndroidNetworking.post(VideoDataStore.mostViewedUrl).setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A response without HD_VIDEO throws here, before the clear, so
                        // popularVideos keeps the previous items.
                        JSONArray jarr = response.getJSONArray("HD_VIDEO");

                        // Cleared only after the array is found. From here on, a JSONException on
                        // any item leaves only the items parsed before it. For example, 3 of 10
                        // remain if the fourth lacks category_image, and the empty text hides
                        // them.
                        VideoDataStore.popularVideos.clear();

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj = jarr.getJSONObject(i);

                            VideoItem item = new VideoItem();
                            item.id = obj.getString("id");
                            item.cid = obj.getString("cid");
                            item.title = obj.getString("video_title");
                            item.url = obj.getString("video_url");
                            item.thumbnail = obj.getString("video_thumbnail_b");
                            // Read only so that the key is required; the value is not kept in the
                            // item.
                            obj.getString("video_duration");
                            item.views = obj.getString("total_views");
                            item.categoryName = obj.getString("category_name");
                            item.categoryImage = obj.getString("category_image");

                            VideoDataStore.popularVideos.add(item);
                        }
                        // Logged after the loop completes, so the count equals the array length.
                        Log.e("POPULAR_VIDEOS_DATA", "" + VideoDataStore.popularVideos.size());

                        try {
                            progressBar.setVisibility(View.GONE);
                            emptyText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // tell the adapter its data changed
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();

                        // The partly rebuilt list is hidden, but getItemCount already reports its
                        // size.
                        showEmptyState(PopularFragment.this);
                    }
                }

                @Override
                public void onError(ANError error) {
                    // popularVideos is untouched here; only the visible state switches.
                    showEmptyState(PopularFragment.this);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.popular_fragment, container, false);
        try {
            initViews();
        } catch (Exception ignore) {
        }
        return rootView;
    }

    // loads the list each time the page becomes visible
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Each time the page becomes visible the feed is fetched again, and a successful parse
        // replaces popularVideos.
        if (isVisible) {
            try {
                loadPopularVideos();
            } catch (Exception ignore) {
            }
        }
    }

    public final void initViews() {
        try {
            recyclerView = rootView.findViewById(R.id.recycler_videos);
            emptyText = rootView.findViewById(R.id.txt_data_not);
            progressBar = rootView.findViewById(R.id.progress_loader);

            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // The adapter keeps the Context from getContext(); Glide and the row inflation use it.
            adapter = new PopularVideoAdapter(getContext());
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        v.getId();
    }


    /**
     * Non-static, so the fragment field can refer to the enclosing PopularFragment.
     */
    public class PopularVideoAdapter extends RecyclerView.Adapter {

        public Context context;

        // owning fragment, used by the item click listener
        public final PopularFragment fragment = PopularFragment.this;

        public PopularVideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Read from the static list, so the count shifts as soon as a reload clears or refills
            // it, before notifyDataSetChanged runs.
            return VideoDataStore.popularVideos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PopularVideoViewHolder viewholder = (PopularVideoViewHolder) holder;
            // position indexes popularVideos directly, so the list and the count must match at bind
            // time.
            viewholder.titleView.setText(VideoDataStore.popularVideos.get(position).title);
            Glide.with(context)
                    .load(VideoDataStore.popularVideos.get(position).thumbnail)
                    .placeholder(R.drawable.thumb)
                    .into(viewholder.thumbView);

            // A new listener is created on every bind, carrying this adapter and the current
            // position; rebinding a recycled row replaces the old one.
            viewholder.itemView.setOnClickListener(new AdClickListener(PopularVideoAdapter.this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One layout for every row; viewType is not consulted.
            View view = LayoutInflater.from(context).inflate(R.layout.subcat_song_container, parent, false);
            return new PopularVideoViewHolder(view);
        }

        public class PopularVideoViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView thumbView, watchView;

            public PopularVideoViewHolder(View v) {
                super(v);

                // The ids come from subcat_song_container, the same layout the latest page uses
                // for its rows.
                titleView = v.findViewById(R.id.txt_video_name);
                thumbView = v.findViewById(R.id.img_video_thumb);
                watchView = v.findViewById(R.id.img_watch);
            }
        }
    }


}
