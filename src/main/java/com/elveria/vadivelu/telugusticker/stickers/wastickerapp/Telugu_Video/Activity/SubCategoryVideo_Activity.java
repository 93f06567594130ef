/*
 * Shows a paged, vertically scrolling list of videos for the category held in VideoDataStore,
 * fetched as JSON from VideoDataStore.apiUrl, with a banner ad above it. onCreate binds the views
 * and then calls setupContent, which clears the list and requests page 1 through loadPage. Each
 * reply's HD_VIDEO entries are parsed into VideoItem objects, appended to videoList, and published
 * as VideoDataStore.categoryItems, which VideoAdapter reads for both its count and its rows. When
 * the list is scrolled to its last row and the previous reply set hasMore, the adapter's scroll
 * listener appends a null placeholder row and hands the follow-up work to the ActivityHolder
 * helpers. The scroll listener stays blocked until the next reply resets the adapter's isLoading
 * flag.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import app.ui.dialog.NetworkDialogs;
import app.video.actions.ActivityHolder;
import app.video.actions.AdThenPlayClickListener;
import app.video.actions.LastItemRemover;
import app.video.actions.ListRefreshTask;
import app.video.model.VideoItem;
import app.video.state.ActivityHost;
import app.video.state.VideoDataStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryVideo_Activity extends AppCompatActivity {
    public AdView adView;
    public VideoAdapter adapter;
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public TextView noDataText, titleText;
    public ImageView backButton;
    public int totalPages;
    public boolean hasMore = false;
    public boolean isFirstPage = true;
    public int currentPage = 1;
    public int perPage = 10;
    public InterstitialAd interstitialAd;

    /**
     * Builds a new adapter over VideoDataStore.categoryItems, swaps the progress bar for the list,
     * and then sets the load-more listener. The adapter attaches its scroll listener in its
     * constructor only if a LinearLayoutManager is already set on the RecyclerView.
     */
    public static void showVideos(SubCategoryVideo_Activity activity) {
        activity.adapter = activity.new VideoAdapter(activity, activity.recyclerView);
        activity.recyclerView.setAdapter(activity.adapter);

        try {
            activity.progressBar.setVisibility(View.GONE);
            activity.noDataText.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.adapter.loadMoreListener = new ActivityHolder(activity);
    }

    /**
     * Hides both the progress bar and the list and shows the no-data text. It is used for both
     * network errors and malformed JSON.
     */
    public static void showError(SubCategoryVideo_Activity activity) {

        try {
            activity.progressBar.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.GONE);
            activity.noDataText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the screen into its loading state, with the list hidden, before sending the request.
     * The reply then either shows the list again or shows the error text.
     */
    public final void loadPage(final int page) {
        Log.e(" page : ", "" + page);
        try {
            progressBar.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pages are counted from 1, since currentPage starts there. The category id comes from
        // VideoDataStore.selectedCategoryId.
        String url = VideoDataStore.apiUrl + "?page=" + page + "&cat_id=" + VideoDataStore.selectedCategoryId;

        JSONObjectRequestListener jsonObjectListener = new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("Resp", response.toString());
                try {
                    // A missing key in the reply, here or in any item, throws JSONException and
                    // ends in showError. Items parsed before the failure stay in videoList.
                    JSONArray jsonArray = response.getJSONArray("HD_VIDEO");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        VideoItem videoItem = new VideoItem();
                        videoItem.id = jsonObject.getString("id");
                        videoItem.cid = jsonObject.getString("cid");
                        videoItem.title = jsonObject.getString("video_title");
                        videoItem.videoUrl = jsonObject.getString("video_url");
                        videoItem.thumbnail = jsonObject.getString("video_thumbnail_b");
                        jsonObject.getString("video_duration");
                        videoItem.totalViews = jsonObject.getString("total_views");
                        videoItem.categoryName = jsonObject.getString("category_name");
                        videoItem.categoryImage = jsonObject.getString("category_image");
                        // Items are appended and never replace earlier ones, so videoList holds
                        // every page loaded so far.
                        videoList.add(videoItem);
                    }
                    // Assigns the same list object, not a copy, so anything later added to
                    // videoList, such as the load-more null placeholder, also shows up in
                    // categoryItems.
                    VideoDataStore.categoryItems = videoList;
                    Log.e("SUB_CAT_VIDEO_DATA", "" + VideoDataStore.categoryItems.size());

                    // The reply carries no page count: a full page of perPage videos means the
                    // next page may hold more, a shorter one is the last.
                    totalPages = jsonArray.length() < perPage ? page : page + 1;

                    // With perPage 10, a page 2 reply of 10 items gives totalPages 3 and hasMore
                    // true. A reply of 4 items gives totalPages 2 and hasMore false.
                    hasMore = page < totalPages;

                    if (isFirstPage) {
                        showVideos(SubCategoryVideo_Activity.this);
                    } else {
                        // notify the adapter that its data set changed, and show the list that
                        // loadPage hid
                        adapter.notifyDataSetChanged();
                        // Clearing isLoading lets the scroll listener request another page.
                        adapter.isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError(SubCategoryVideo_Activity.this);
                }
            }

            @Override
            public void onError(ANError error) {
                showError(SubCategoryVideo_Activity.this);
            }
        };
        // Sent as a POST, with page and cat_id passed only in the URL query.
        AndroidNetworking.post(url).setPriority(Priority.HIGH).build().getAsJSONObject(jsonObjectListener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategoryvideo);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // bindViews must run first, because setupContent and loadPage use the view fields it
        // fills.
        try {
            bindViews();
            setupContent();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Incremented on every resume, including the first one after onCreate.
        NetworkDialogs.resumeCount++;
        NetworkDialogs.showRatingDialog(this);
    }

    @Override
    public void onDestroy() {
        // Releases the banner ad created in setupContent, if setupContent got that far.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    public final void setupContent() {


        // Starts from an empty list, so page 1 is not appended to items left over from earlier.
        videoList.clear();

        loadPage(currentPage);

        adView = new AdView(this, getResources().getString(R.string.Banner_Id_FaceBook), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.lay_adsview_main)).addView(adView);
        adView.loadAd();
        // Set here, before any reply can arrive, so the adapter built in showVideos finds a
        // LinearLayoutManager and attaches its load-more scroll listener.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        titleText.setText(VideoDataStore.selectedTitle);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public final void bindViews() {
        noDataText = findViewById(R.id.txt_data_not);
        titleText = findViewById(R.id.txt_title);
        backButton = findViewById(R.id.img_back);
        progressBar = findViewById(R.id.progress_category);
        recyclerView = findViewById(R.id.recycler_subcatvideos);
    }


    /**
     * Binds rows from VideoDataStore.categoryItems, not from a list of its own. It also watches
     * scrolling to trigger loading of the next page.
     */
    public class VideoAdapter extends RecyclerView.Adapter {
        public boolean isLoading;
        public Context context;
        public final SubCategoryVideo_Activity activity = SubCategoryVideo_Activity.this;
        public ActivityHost loadMoreListener;
        /**
         * threshold 1 fires load-more once the last row is visible. For example, with 10 items and
         * the last visible position 9, 10 <= 9 + 1 is true.
         */
        public int totalItemCount, lastVisiblePosition, threshold = 1;

        public VideoAdapter(Context context, RecyclerView recyclerView) {
            this.context = context;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // request the next page once the list is scrolled near its end
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        totalItemCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // isLoading blocks repeat triggers while the list keeps scrolling. It is
                        // cleared only in loadPage's reply for a later page.
                        if (!isLoading && totalItemCount <= (lastVisiblePosition + threshold)) {
                            if (loadMoreListener != null) {
                                ActivityHolder activityHolder = (ActivityHolder) loadMoreListener;
                                if (activityHolder.activity.hasMore) {
                                    // The null entry is drawn as a blank row by onBindViewHolder.
                                    activityHolder.activity.videoList.add(null);
                                    activityHolder.activity.recyclerView.post(new LastItemRemover(activityHolder));
                                    // new Handler() here uses the main thread's looper, because
                                    // scroll callbacks run on the main thread. ListRefreshTask
                                    // runs 1200 ms later.
                                    new Handler().postDelayed(new ListRefreshTask(activityHolder), 1200);
                                } else {
                                    // isLoading is still set below, so after this toast the
                                    // listener stays blocked until a reply clears the flag.
                                    Toast.makeText(activityHolder.activity, "No more videos", Toast.LENGTH_LONG).show();
                                }
                            }
                            isLoading = true;
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.subcat_song_container, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // The position indexes the shared store that getItemCount also reads, which keeps count
            // and binding in step. The null entry that load-more appends while the next page is
            // asked for is a blank row.
            viewHolder.itemView.setVisibility(VideoDataStore.categoryItems.get(position) == null ? View.INVISIBLE : View.VISIBLE);
            // Returns before touching any field of the null placeholder.
            if (VideoDataStore.categoryItems.get(position) == null) return;
            viewHolder.titleView.setText(VideoDataStore.categoryItems.get(position).title);
            Glide.with(context).load(VideoDataStore.categoryItems.get(position).thumbnail).placeholder(R.drawable.thumb).into(viewHolder.thumbView);

            // Each bind attaches a fresh listener carrying this row's position.
            viewHolder.watchButton.setOnClickListener(new AdThenPlayClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // Counts the shared store, which includes any null placeholder that is present.
            return VideoDataStore.categoryItems.size();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbView, watchButton;

            public VideoViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txt_video_name);
                thumbView = itemView.findViewById(R.id.img_video_thumb);
                watchButton = itemView.findViewById(R.id.img_watch);
            }
        }
    }
}
