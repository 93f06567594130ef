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

import com.facebook.ads.InterstitialAd;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import app.ui.dialog.NetworkDialogs;
import app.video.model.VideoItem;
import app.video.state.VideoDataStore;

import e.b.b.j;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page listing the feed from VideoDataStore.mostViewedUrl. Rows are kept in the static
 * VideoDataStore.categoryList, and each row is read by index.
 */
public class PopularFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public ProgressBar progressBar;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public PopularVideoAdapter adapter;
    public TextView emptyText;

    /**
     * Holds the interstitial for this page; each assignment replaces the previous one.
     */
    public InterstitialAd adInterstitial;

    public PopularFragment() {
    }

    /**
     * Views are null when initViews failed, so any exception is printed rather than thrown.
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

        // Without an active network nothing happens: no spinner and no empty state.
        if (NetworkDialogs.updateActiveNetwork(g())) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            Log.e("URL", VideoDataStore.mostViewedUrl);
            e.b.b.e_2.g_2 builder = new e.b.b.e_2.g_2(VideoDataStore.mostViewedUrl);
            builder.a = e.b.b.i.HIGH;
            e.b.b.e_2 req;

            req = new e.b.b.e_2(builder);
            req.g_4 = j.JSON_OBJECT;
            req.A = new e.b.f.f_2() {

                @Override
                public void b(JSONObject response) {
                    try {
                        JSONArray jarr = response.getJSONArray("HD_VIDEO");

                        // Cleared before parsing, so a reload replaces the list instead of
                        // appending. If a later item fails, the items already parsed remain while
                        // the empty state is shown.
                        VideoDataStore.categoryList.clear();

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj = jarr.getJSONObject(i);

                            VideoItem item = new VideoItem();
                            // Each key is required: getString throws JSONException on a missing
                            // one, handled by the catch below.
                            item.id = obj.getString("id");
                            item.cid = obj.getString("cid");
                            item.title = obj.getString("video_title");
                            item.url = obj.getString("video_url");
                            item.thumbnail = obj.getString("video_thumbnail_b");
                            // The value is unused, but a missing key still rejects the whole
                            // response.
                            obj.getString("video_duration");
                            item.views = obj.getString("total_views");
                            item.categoryName = obj.getString("category_name");
                            item.categoryImage = obj.getString("category_image");

                            VideoDataStore.categoryList.add(item);
                        }
                        Log.e("POPULAR_VIDEOS_DATA", "" + VideoDataStore.categoryList.size());

                        try {
                            progressBar.setVisibility(View.GONE);
                            emptyText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // tell the adapter its data changed
                        adapter.a_4.b();
                    } catch (JSONException e) {
                        e.printStackTrace();

                        showEmptyState(PopularFragment.this);
                    }
                }

                @Override
                public void a(e.b.d.a error) {
                    // categoryList is untouched here; only the visible state switches.
                    showEmptyState(PopularFragment.this);
                }
            };
            e.b.g.b_2.b().a(req);
        }
    }

    @Override
    public View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.popular_fragment, container, false);
        // initViews swallows its own exceptions, so the view is always returned.
        try {
            initViews();
        } catch (Exception ignore) {
        }
        return rootView;
    }

    // loads the list each time the page becomes visible
    @Override
    public void f0(boolean isVisible) {
        super.f0(isVisible);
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

            g();
            layoutManager = new LinearLayoutManager(1, false);
            recyclerView.setLayoutManager(layoutManager);

            Context mContext = l();
            adapter = new PopularVideoAdapter(mContext);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        v.getId();
    }


    public class PopularVideoAdapter extends RecyclerView.e_2 {

        public Context context;

        // owning fragment, used by the item click listener
        public final PopularFragment fragment = PopularFragment.this;

        public PopularVideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int a() {
            // The count comes from the shared static list, so earlier results stay visible until
            // the next change notice.
            return VideoDataStore.categoryList.size();
        }

        @Override
        public void c(RecyclerView.a0 holder, int position) {

            PopularVideoViewHolder viewholder = (PopularVideoViewHolder) holder;
            // position indexes categoryList directly, so the list and the count must match at bind
            // time.
            viewholder.titleView.setText(VideoDataStore.categoryList.get(position).title);
            ((e.c.a.h_2) e.c.a.b_2.f(context)
                    .k(VideoDataStore.categoryList.get(position).thumbnail)
                    .j(R.drawable.thumb))
                    .x(viewholder.thumbView);

            // A fresh listener is built on every bind, carrying this row's position.
            viewholder.b.setOnClickListener(new AdClickListener(PopularVideoAdapter.this, position));
        }

        @Override
        public RecyclerView.a0 d(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.subcat_song_container, parent, false);
            return new PopularVideoViewHolder(view);
        }

        public class PopularVideoViewHolder extends RecyclerView.a0 {

            public TextView titleView;
            public ImageView thumbView, watchView;

            public PopularVideoViewHolder(View v) {
                super(v);

                titleView = v.findViewById(R.id.txt_video_name);
                thumbView = v.findViewById(R.id.img_video_thumb);
                watchView = v.findViewById(R.id.img_watch);
            }
        }
    }


}
