/*
 * A list page that fetches a JSON video feed from VideoDataStore.latestUrl, fills the static
 * VideoDataStore.latestFeed and shows it through LatestVideoAdapter in a vertical RecyclerView.
 * onCreateView inflates the layout and binds the views. setUserVisibleHint starts a reload
 * whenever the page becomes visible, switching between spinner, list and empty text. A tapped row
 * goes to AdapterVideoClickListener, which reads latestFeed by row index and uses this fragment's
 * adInterstitial field, so the list, the adapter count and the listener all share one static list.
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

public class LatestFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public ProgressBar progressBar;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LatestVideoAdapter adapter;
    public TextView emptyText;

    /**
     * Written by AdapterVideoClickListener on every row tap; this fragment only hosts it.
     */
    public InterstitialAd adInterstitial;

    public LatestFragment() {
    }

    /**
     * Static helper for the failure paths. The try/catch absorbs the exception thrown when the
     * views are not bound yet.
     */
    public static void showEmptyState(LatestFragment fr) {
        try {
            fr.progressBar.setVisibility(View.GONE);
            fr.recyclerView.setVisibility(View.GONE);
            fr.emptyText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadLatestVideos() {

        // When updateActiveNetwork returns false, nothing is shown or requested and the list keeps
        // its previous contents.
        if (NetworkDialogs.updateActiveNetwork(getActivity())) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            Log.e("URL", VideoDataStore.latestUrl);
            // The request is asynchronous; loadLatestVideos returns before either callback below
            // runs.
            AndroidNetworking.post(VideoDataStore.latestUrl).setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing HD_VIDEO array throws JSONException before latestFeed is
                        // cleared. The old list then survives while the empty text is shown.
                        JSONArray jarr = response.getJSONArray("HD_VIDEO");

                        // Cleared before parsing. If a later item lacks a key, getString throws
                        // mid-loop; the list keeps only the items added before it, and the empty
                        // text is shown instead.
                        VideoDataStore.latestFeed.clear();

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj = jarr.getJSONObject(i);

                            VideoItem item = new VideoItem();
                            item.id = obj.getString("id");
                            item.cid = obj.getString("cid");
                            item.title = obj.getString("video_title");
                            item.url = obj.getString("video_url");
                            item.thumbnail = obj.getString("video_thumbnail_b");
                            // The duration is read and discarded. Its only effect is that an item
                            // missing video_duration aborts the parse.
                            obj.getString("video_duration");
                            item.views = obj.getString("total_views");
                            item.categoryName = obj.getString("category_name");
                            item.categoryImage = obj.getString("category_image");

                            VideoDataStore.latestFeed.add(item);
                        }
                        Log.e("LATEST_VIDEOS_DATA", "" + VideoDataStore.latestFeed.size());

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

                        showEmptyState(LatestFragment.this);
                    }
                }

                @Override
                public void onError(ANError error) {
                    // latestFeed is left as it was; only the visibility switches to the empty
                    // text.
                    showEmptyState(LatestFragment.this);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.latest_fragment, container, false);
        try {
            initViews();
        } catch (Exception ignore) {}
        return rootView;
    }

    // loads the list each time the page becomes visible
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Every change to visible reloads, so returning to the page fetches the feed again. Any
        // exception thrown here is swallowed.
        if (isVisible) {
            try {
                loadLatestVideos();
            } catch (Exception ignore) {

            }
        }
    }

    public final void initViews() {
        try {
            recyclerView = rootView.findViewById(R.id.reycler_category);
            emptyText = rootView.findViewById(R.id.txt_data_not);
            progressBar = rootView.findViewById(R.id.progress_loader);

            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // The adapter reads latestFeed directly, so it shows whatever the static list holds,
            // including items from an earlier load.
            adapter = new LatestVideoAdapter(getContext());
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
     * Non-static, so each adapter captures its LatestFragment; AdapterVideoClickListener reaches
     * the fragment's ad field through it.
     */
    public class LatestVideoAdapter extends RecyclerView.Adapter {

        public Context context;

        // owning fragment, used by the item click listener
        public final LatestFragment fragment = LatestFragment.this;

        public LatestVideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared static list, so it changes as soon as a reload
            // clears or fills latestFeed, before notifyDataSetChanged runs.
            return VideoDataStore.latestFeed.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            LatestVideoViewHolder vh = (LatestVideoViewHolder) holder;
            vh.titleView.setText(VideoDataStore.latestFeed.get(position).title);
            Glide.with(context)
                    .load(VideoDataStore.latestFeed.get(position).thumbnail)
                    .placeholder(R.drawable.thumb)
                    .into(vh.thumbView);

            // A new listener is created on every bind with the bound position, so a recycled row
            // gets a fresh one carrying its new index.
            vh.itemView.setOnClickListener(new AdapterVideoClickListener(LatestVideoAdapter.this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one row layout; viewType is not consulted.
            View view = LayoutInflater.from(context).inflate(R.layout.subcat_song_container, parent, false);
            return new LatestVideoViewHolder(view);
        }

        public class LatestVideoViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView thumbView,watchView;

            public LatestVideoViewHolder(View v) {
                super(v);

                // All three ids come from subcat_song_container, the layout inflated in
                // onCreateViewHolder.
                titleView = v.findViewById(R.id.txt_video_name);
                thumbView = v.findViewById(R.id.img_video_thumb);
                watchView = v.findViewById(R.id.img_watch);
            }
        }
    }


}
