/*
 * Builds the home screen from four horizontal lists (featured, most viewed, categories, latest)
 * whose adapters read straight from static lists in VideoDataStore. onCreateView inflates the
 * layout and initViews wires each list to its adapter. onViewCreated then calls loadVideos, which
 * posts to homeUrl, refills the featured, most-viewed, latest and home-category lists and notifies
 * their adapters. It then chains a second post to categoryListUrl that refills categoryVideos. The
 * adapters must exist before either response arrives, because the callbacks notify them directly.
 */
package app.ads.click;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import app.sticker.ui.HomeTabsFragment;
import app.ui.dialog.NetworkDialogs;
import app.video.model.VideoItem;
import app.video.state.VideoDataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * These views and adapters are assigned only in initViews and stay null until it runs.
     */
    public RecyclerView featuredList, mostViewList, categoryList, latestList;
    public LinearLayoutManager featuredLayoutManager, mostViewLayoutManager, categoryLayoutManager, latestLayoutManager;
    public FeaturedAdapter featuredAdapter;
    public MostViewAdapter mostViewAdapter;
    public CategoryAdapter categoryAdapter;
    public LatestAdapter latestAdapter;
    public TextView moreVideoText, latestMoreVideoText;
    public View rootView;
    /**
     * This interstitial is shared by all featured taps; FeaturedClickListener destroys and
     * replaces it on each one.
     */
    public InterstitialAd interstitialAd;

    /**
     * Does nothing when updateActiveNetwork reports no connection, so the lists keep their earlier
     * contents. Both error callbacks are empty, so a failed request also leaves the lists as they
     * were and shows the user nothing.
     */
    public final void loadVideos() {
        if (NetworkDialogs.updateActiveNetwork(getActivity())) {
            Log.e("URL", VideoDataStore.homeUrl);
            JSONObjectRequestListener listener = new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // All four arrays are fetched before any list is cleared. A response
                        // missing any of these keys throws here and leaves every list and adapter
                        // untouched.
                        JSONObject obj = response.getJSONObject("HD_VIDEO");
                        // Each key fills one list and its adapter: featured_videos fills
                        // featuredVideos (FeaturedAdapter), most_viewed fills mostViewedVideos
                        // (MostViewAdapter), latest_video fills latestVideos (LatestAdapter) and
                        // all_video_cat fills homeCategories. Change the key, the list and the
                        // adapter together.
                        JSONArray featuredArray = obj.getJSONArray("featured_videos");
                        JSONArray mostViewedArray = obj.getJSONArray("most_viewed");
                        JSONArray latestArray = obj.getJSONArray("latest_video");
                        JSONArray homeCategoryArray = obj.getJSONArray("all_video_cat");
                        VideoDataStore.featuredVideos.clear();
                        // Every field read below is required. If one item lacks any of them, the
                        // whole callback throws out. This list is left partly filled, the catch
                        // below tells the adapters so, and the later lists and the category
                        // request are skipped.
                        for (int i = 0; i < featuredArray.length(); i++) {
                            JSONObject playerObject = featuredArray.getJSONObject(i);
                            VideoItem item = new VideoItem();
                            item.id = (playerObject.getString("id"));
                            item.cid = (playerObject.getString("cid"));
                            item.title = (playerObject.getString("video_title"));
                            item.videoUrl = (playerObject.getString("video_url"));
                            item.thumbnail = (playerObject.getString("video_thumbnail_b"));
                            // read but not stored
                            playerObject.getString("video_duration");
                            item.totalViews = (playerObject.getString("total_views"));
                            item.categoryName = (playerObject.getString("category_name"));
                            item.categoryImage = (playerObject.getString("category_image"));
                            VideoDataStore.featuredVideos.add(item);
                        }
                        Log.e("FEATURED_VIDEOS_HOME", "" + VideoDataStore.featuredVideos.size());
                        // Notify right after refilling. getItemCount reads the shared list's size
                        // directly, so the adapter must learn of the new contents before it next
                        // lays out.
                        featuredAdapter.notifyDataSetChanged();

                        VideoDataStore.mostViewedVideos.clear();
                        for (int i = 0; i < mostViewedArray.length(); i++) {
                            JSONObject playerObject = mostViewedArray.getJSONObject(i);
                            VideoItem item = new VideoItem();
                            item.id = (playerObject.getString("id"));
                            item.cid = (playerObject.getString("cid"));
                            item.title = (playerObject.getString("video_title"));
                            item.videoUrl = (playerObject.getString("video_url"));
                            item.thumbnail = (playerObject.getString("video_thumbnail_b"));
                            playerObject.getString("video_duration");
                            item.totalViews = (playerObject.getString("total_views"));
                            item.categoryName = (playerObject.getString("category_name"));
                            item.categoryImage = (playerObject.getString("category_image"));
                            VideoDataStore.mostViewedVideos.add(item);
                        }
                        Log.e("MOST_VIEW_HOME", "" + VideoDataStore.mostViewedVideos.size());
                        mostViewAdapter.notifyDataSetChanged();

                        VideoDataStore.latestVideos.clear();
                        for (int i = 0; i < latestArray.length(); i++) {
                            JSONObject playerObject = latestArray.getJSONObject(i);
                            VideoItem item = new VideoItem();
                            item.id = (playerObject.getString("id"));
                            item.cid = (playerObject.getString("cid"));
                            item.title = (playerObject.getString("video_title"));
                            item.videoUrl = (playerObject.getString("video_url"));
                            item.thumbnail = (playerObject.getString("video_thumbnail_b"));
                            playerObject.getString("video_duration");
                            item.totalViews = (playerObject.getString("total_views"));
                            item.categoryName = (playerObject.getString("category_name"));
                            item.categoryImage = (playerObject.getString("category_image"));
                            VideoDataStore.latestVideos.add(item);
                        }
                        Log.e("LATEST_VIDEO_HOME", "" + VideoDataStore.latestVideos.size());
                        latestAdapter.notifyDataSetChanged();

                        // Category entries in the home response carry only cid, name and image, so
                        // the other VideoItem fields stay unset for them.
                        VideoDataStore.homeCategories.clear();
                        for (int i = 0; i < homeCategoryArray.length(); i++) {
                            JSONObject playerObject = homeCategoryArray.getJSONObject(i);
                            VideoItem item = new VideoItem();
                            item.cid = (playerObject.getString("cid"));
                            item.categoryName = (playerObject.getString("category_name"));
                            item.categoryImage = (playerObject.getString("category_image"));
                            VideoDataStore.homeCategories.add(item);
                        }

                        Log.e("ALL_VIDEO_HOME", "" + VideoDataStore.homeCategories.size());


                        // The category request is sent only from inside this handler, after the
                        // four home arrays parsed without error. The category row therefore fills
                        // only when the home load succeeds.
                        Log.e("URL", VideoDataStore.categoryListUrl);
                        JSONObjectRequestListener categoryListener = new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Here HD_VIDEO is read as an array, unlike the object under
                                    // the same key in the home response.
                                    JSONArray categoryArray = response.getJSONArray("HD_VIDEO");
                                    // The list is cleared before parsing, so a bad item leaves it
                                    // partly filled; the catch still notifies so the row matches
                                    // what was added.
                                    VideoDataStore.categoryVideos.clear();
                                    for (int i = 0; i < categoryArray.length(); i++) {
                                        JSONObject playerObject = categoryArray.getJSONObject(i);
                                        VideoItem item = new VideoItem();
                                        item.cid = (playerObject.getString("cid"));
                                        item.categoryName = (playerObject.getString("category_name"));
                                        item.categoryImage = (playerObject.getString("category_image"));
                                        VideoDataStore.categoryVideos.add(item);
                                    }
                                    Log.e("CATEGORY_VIDEOS_DATA", "" + VideoDataStore.categoryVideos.size());
                                    categoryAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {

                            }
                        };
                        // The category request has the same shape and priority as the home call,
                        // and its reply is parsed in categoryListener.
                        AndroidNetworking.post(VideoDataStore.categoryListUrl).setPriority(Priority.HIGH).build().getAsJSONObject(categoryListener);

                    } catch (JSONException e) {
                        // Refresh the three video rows so their counts match whatever list was
                        // cleared or partly refilled before the failure.
                        e.printStackTrace();
                        featuredAdapter.notifyDataSetChanged();
                        mostViewAdapter.notifyDataSetChanged();
                        latestAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(ANError anError) {

                }
            };
            // Sent as a POST with high priority, and the JSON reply goes to listener.
            AndroidNetworking.post(VideoDataStore.homeUrl).setPriority(Priority.HIGH).build().getAsJSONObject(listener);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initViews, which looks up every child view from it.
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        // Exceptions here are swallowed, and any view not yet assigned stays null.
        try {
            initViews();
        } catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // This runs after onCreateView, so the adapters built by initViews are in place when
            // the loadVideos callbacks notify them. The try covers only what throws synchronously,
            // not the later network callbacks.
            loadVideos();
        } catch (Exception e) {
        }
    }

    /**
     * Every list follows one pattern: find the list, give it its own horizontal
     * LinearLayoutManager, create its adapter with the fragment's context and attach it. An
     * exception partway through leaves the later lists without adapters.
     */
    public final void initViews() {
        try {
            moreVideoText = rootView.findViewById(R.id.txt_more_video);
            latestMoreVideoText = rootView.findViewById(R.id.txt_latest_more_video);
            moreVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("Click", "fsddfgdsgs");
                    // Reaches the pager through a static field in HomeTabsFragment, which must
                    // already be set; this link moves it to index 2.
                    HomeTabsFragment.viewPager.setCurrentItem(2);
                }
            });

            latestMoreVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("Click", "fsddfgdsgs");
                    // Uses the same static pager and switches it to index 1.
                    HomeTabsFragment.viewPager.setCurrentItem(1);
                }
            });

            featuredList = rootView.findViewById(R.id.reycler_featured_list);
            // Each list gets its own manager, because a RecyclerView rejects a layout manager
            // already attached to another one.
            featuredLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            featuredList.setLayoutManager(featuredLayoutManager);
            featuredAdapter = new FeaturedAdapter(getContext());
            featuredList.setAdapter(featuredAdapter);

            mostViewList = rootView.findViewById(R.id.reycler_Most_View);
            mostViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mostViewList.setLayoutManager(mostViewLayoutManager);
            mostViewAdapter = new MostViewAdapter(getContext());
            mostViewList.setAdapter(mostViewAdapter);

            categoryList = rootView.findViewById(R.id.reycler_category_list);
            categoryLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            categoryList.setLayoutManager(categoryLayoutManager);
            categoryAdapter = new CategoryAdapter(getContext());
            categoryList.setAdapter(categoryAdapter);

            latestList = rootView.findViewById(R.id.reycler_latest_View);
            latestLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            latestList.setLayoutManager(latestLayoutManager);
            latestAdapter = new LatestAdapter(getContext());
            latestList.setAdapter(latestAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Featured row. It shows featuredVideos.
     */
    public class FeaturedAdapter extends RecyclerView.Adapter {
        public Context context;
        // enclosing fragment, used by the click listener
        public final HomeFragment fragment = HomeFragment.this;

        public FeaturedAdapter(Context context) {
            this.context = context;
        }

        public class FeaturedViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbView, watchIcon;

            public FeaturedViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txt_video_name);
                thumbView = itemView.findViewById(R.id.img_video_thumb);
                watchIcon = itemView.findViewById(R.id.img_watch);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // home_song_container is shared by the featured, most-viewed and latest rows, so all
            // three holders look up the same ids.
            View songView = LayoutInflater.from(context).inflate(R.layout.home_song_container, parent, false);
            return new FeaturedViewHolder(songView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FeaturedViewHolder mholder = (FeaturedViewHolder) holder;
            // The title and thumbnail come from the featured item at this position, and Glide
            // shows the thumb drawable until the image loads.
            mholder.titleView.setText(VideoDataStore.featuredVideos.get(position).title);
            Glide.with(context)
                    .load(VideoDataStore.featuredVideos.get(position).thumbnail)
                    .placeholder(R.drawable.thumb)
                    .into(mholder.thumbView);
            // The listener keeps the position from bind time and indexes featuredVideos with it on
            // click. The list must still hold that index when the item is tapped.
            mholder.itemView.setOnClickListener(new FeaturedClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // Counts the shared static list, so the count changes as soon as loadVideos clears the
            // list or adds to it.
            return VideoDataStore.featuredVideos.size();
        }
    }

    /**
     * Most-viewed row. It shows mostViewedVideos, which loadVideos fills from most_viewed.
     */
    public class MostViewAdapter extends RecyclerView.Adapter {
        public Context context;
        public final HomeFragment home = HomeFragment.this;

        public MostViewAdapter(Context context) {
            this.context = context;
        }

        public class MostViewViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbView, watchIcon;

            public MostViewViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txt_video_name);
                thumbView = itemView.findViewById(R.id.img_video_thumb);
                watchIcon = itemView.findViewById(R.id.img_watch);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View songView = LayoutInflater.from(context).inflate(R.layout.home_song_container, parent, false);
            return new MostViewViewHolder(songView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MostViewViewHolder mholder = (MostViewViewHolder) holder;
            mholder.titleView.setText(VideoDataStore.mostViewedVideos.get(position).title);
            Glide.with(context)
                    .load(VideoDataStore.mostViewedVideos.get(position).thumbnail)
                    .placeholder(R.drawable.thumb)
                    .into(mholder.thumbView);
            // Taps go to CategoryVideoClickListener with this adapter and the bind-time position.
            mholder.itemView.setOnClickListener(new CategoryVideoClickListener(this, position));
        }


        @Override
        public int getItemCount() {
            return VideoDataStore.mostViewedVideos.size();
        }
    }

    /**
     * Category row. It shows categoryVideos, filled by the second request in loadVideos, as
     * image-only tiles.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {
        public Context context;
        /**
         * Interstitial for category taps, which CategoryClickListener creates and replaces. It is
         * separate from the fragment's own ad field used by featured taps.
         */
        public InterstitialAd interstitialAd;
        // enclosing fragment, used by the click listener
        public final HomeFragment fragment = HomeFragment.this;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.img_video_thumb);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses category_song_container, whose holder looks up only the thumbnail view.
            View songView = LayoutInflater.from(context).inflate(R.layout.category_song_container, parent, false);
            return new CategoryViewHolder(songView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder mholder = (CategoryViewHolder) holder;

            // Only categoryImage is shown; this row has no title text.
            Glide.with(context)
                    .load(VideoDataStore.categoryVideos.get(position).categoryImage)
                    .placeholder(R.drawable.thumb)
                    .into(mholder.thumbView);
            // The position is fixed at bind time, and CategoryClickListener indexes categoryVideos
            // with it on tap.
            mholder.itemView.setOnClickListener(new CategoryClickListener(this, position));
        }


        @Override
        public int getItemCount() {
            return VideoDataStore.categoryVideos.size();
        }
    }

    /**
     * Latest row. It shows latestVideos, which loadVideos fills from latest_video.
     */
    public class LatestAdapter extends RecyclerView.Adapter {
        public Context context;
        public final HomeFragment home = HomeFragment.this;

        public LatestAdapter(Context context) {
            this.context = context;
        }

        public class LatestViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbView, watchIcon;

            public LatestViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txt_video_name);
                thumbView = itemView.findViewById(R.id.img_video_thumb);
                watchIcon = itemView.findViewById(R.id.img_watch);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View songView = LayoutInflater.from(context).inflate(R.layout.home_song_container, parent, false);
            return new LatestViewHolder(songView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LatestViewHolder mholder = (LatestViewHolder) holder;
            mholder.titleView.setText(VideoDataStore.latestVideos.get(position).title);
            Glide.with(context)
                    .load(VideoDataStore.latestVideos.get(position).thumbnail)
                    .placeholder(R.drawable.thumb)
                    .into(mholder.thumbView);
            // Taps go to FragmentVideoClickListener with this adapter and the bound position.
            mholder.itemView.setOnClickListener(new FragmentVideoClickListener(this, position));
        }


        @Override
        public int getItemCount() {
            // Reads the shared list's size directly, so loadVideos must notify this adapter after
            // refilling latestVideos.
            return VideoDataStore.latestVideos.size();
        }
    }
}
