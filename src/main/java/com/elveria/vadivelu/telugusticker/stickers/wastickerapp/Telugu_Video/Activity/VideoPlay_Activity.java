/*
 * Plays one video picked elsewhere and lists related videos under the player, reading the chosen
 * video's URL, subtitle, thumbnail and id from the static VideoDataStore. onCreate binds the views
 * and sets the window for the requested orientation. It then calls initViews, which wires the
 * player, seek bar and buttons, and loadRelatedVideos, which fetches the related list. While a
 * video plays, progressRunnable reposts itself on the shared handler every 100 ms to move the seek
 * bar and the elapsed-time text, and pausing, errors and portrait completion remove it. A download
 * goes through a storage permission check, a dialog and a rewarded ad; closing the ad or failing
 * to load it starts downloadVideo, which records the file path the share button uses.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.RewardedVideoAdListener;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant.MyAppClass;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import app.ui.dialog.NetworkDialogs;
import app.video.actions.VideoItemClickListener;
import app.video.model.VideoItem;
import app.video.state.VideoDataStore;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener for the header and player buttons and its own
 * rewarded-ad listener. Because of that, ad results passed to MyAppClass.loadRewardedVideoAd come
 * back to the callbacks at the end of this class.
 */
public class VideoPlay_Activity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {


    @BindView(R.id.img_video_thumb)
    public ImageView img_video_thumb;
    @BindView(R.id.img_full_screen)
    public ImageView img_full_screen;
    @BindView(R.id.img_back)
    public ImageView img_back;
    @BindView(R.id.img_play_pause)
    public ImageView img_play_pause;
    @BindView(R.id.img_download)
    public RelativeLayout img_download;
    @BindView(R.id.img_share)
    public RelativeLayout img_share;
    @BindView(R.id.relative_download_container)
    public RelativeLayout relative_download_container;
    /**
     * Length in milliseconds taken from the prepared player. It is also the seek bar's maximum, so
     * every seek bar progress value is a position in milliseconds.
     */
    public int videoDuration = 0;
    /**
     * System playback controls anchored to the video view. They are made visible in landscape and
     * invisible in portrait, and the touch listeners set by the full-screen button and by back
     * press switch between the two.
     */
    public MediaController mediaController;
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper;
     * progressRunnable's ticks run there and may touch the views.
     */
    public Handler handler = new Handler();
    @BindView(R.id.txt_end_time)
    public TextView txt_end_time;
    @BindView(R.id.txt_start_time)
    public TextView txt_start_time;
    @BindView(R.id.txt_video_title)
    public TextView txt_video_title;
    @BindView(R.id.txt_download_status)
    public TextView txt_download_status;
    @BindView(R.id.progress_loading)
    public ProgressBar progress_loading;
    @BindView(R.id.videoview)
    public VideoView videoView;
    @BindView(R.id.seek_video_duration)
    public SeekBar seek_video_duration;
    public Context context;
    /**
     * Formatted copy of videoDuration set once the player is prepared; for example 125000 ms is
     * stored as 02:05.
     */
    public String durationText;
    /**
     * Pixel size reported by the prepared player, stored as floats.
     */
    public float videoWidth, videoHeight;
    /**
     * Window attributes captured in onCreate. Their flags are edited in place and then written
     * back with setAttributes.
     */
    public WindowManager.LayoutParams layoutParams;
    @BindView(R.id.relative_header)
    public RelativeLayout relative_header;
    public AdView adView;
    /**
     * Blocking Loading... dialog shown while the rewarded ad loads. It is created only by the
     * dialog's watch-ad button, so it is null before that.
     */
    public ProgressDialog progressDialog;

    /**
     * Refresh loop for the seek bar and elapsed time. It reschedules itself only while the video
     * is playing, so the chain ends on the first tick after a pause, an error or the end of the
     * video, even if removeCallbacks was never called.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                int currentPosition = videoView.getCurrentPosition();
                seek_video_duration.setProgress(currentPosition);
                try {
                    // For example, position 65000 shows 01:05.
                    txt_start_time.setText(formatTime(currentPosition) + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.postDelayed(progressRunnable, 100);
            }
        }
    };
    /**
     * Absolute path of the most recently started download. It is set before the request begins and
     * read by the share button to build a content URI.
     */
    public String downloadedPath;
    public RecyclerView relatedRecycler;
    public RelatedVideosAdapter relatedAdapter;
    /**
     * The same list object is handed to relatedAdapter. Changes made here show on screen only
     * after notifyDataSetChanged is called.
     */
    public ArrayList<VideoItem> relatedVideos = new ArrayList<>();
    /**
     * These views are looked up in initViews rather than bound by ButterKnife, so they stay null
     * until initViews runs.
     */
    public TextView noDataText;
    public ProgressBar loadingProgress;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_videoplay);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any failure in binding or setup is only printed, and the activity stays open with
        // whatever had been set up.
        try {
            // Fills the @BindView fields from the layout just set. It has to run after
            // setContentView, or the views would not be found.
            ButterKnife.bind(this);
            context = this;
            mediaController = new MediaController(this);
            layoutParams = getWindow().getAttributes();
            // Landscape is the state the full-screen button requests. This branch rebuilds that
            // layout with the header and thumbnail hidden and the controller visible.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mediaController.setVisibility(View.VISIBLE);
                relative_header.setVisibility(View.GONE);
                img_video_thumb.setVisibility(View.GONE);
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(layoutParams);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // Immersive sticky hides the navigation bar; a swipe shows the bars only for a
                // moment before they hide again.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            } else {
                mediaController.setVisibility(View.INVISIBLE);
                relative_header.setVisibility(View.VISIBLE);
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(layoutParams);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // In portrait only layout-stable is set, so the system bars stay visible.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            }
            // initViews must come first: it finds loadingProgress, noDataText and relatedRecycler
            // and creates relatedAdapter, and loadRelatedVideos uses all of them.
            initViews();
            loadRelatedVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a high-priority POST to VideoDataStore.relatedUrl and fills relatedVideos from the
     * reply. When NetworkDialogs.updateActiveNetwork returns false, no request is made and the
     * list views keep their state from the layout.
     */
    public final void loadRelatedVideos() {
        if (NetworkDialogs.updateActiveNetwork(this)) {
            try {
                // The loader is shown and both the list and the no-data text are hidden until the
                // reply arrives.
                loadingProgress.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                relatedRecycler.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("URL", VideoDataStore.relatedUrl);
            AndroidNetworking.post(VideoDataStore.relatedUrl).setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The expected reply holds an HD_VIDEO array, and the items sit in the
                        // related array of that array's first element.
                        JSONArray jsonArray = response.getJSONArray("HD_VIDEO")
                                .getJSONObject(0).getJSONArray("related");
                        // relatedResults is a shared static store that is emptied before parsing.
                        // If any field is missing, parsing stops with the store holding only the
                        // items read so far, and the no-data state is shown.
                        VideoDataStore.relatedResults.clear();
                        for (int a = 0; a < jsonArray.length(); a++) {
                            JSONObject object = jsonArray.getJSONObject(a);
                            VideoItem item = new VideoItem();
                            item.id = object.getString("rel_vid");
                            item.title = object.getString("video_title");
                            item.url = object.getString("video_url");
                            item.thumbnail = object.getString("video_thumbnail_b");
                            // The duration value is read but not stored, so a missing
                            // video_duration key still ends parsing like the other keys.
                            object.getString("video_duration");
                            item.views = object.getString("total_views");
                            item.category = object.getString("category_name");
                            VideoDataStore.relatedResults.add(item);
                        }
                        relatedVideos.clear();
                        relatedVideos.addAll(VideoDataStore.relatedResults);
                        // Leave the video being played out of the related list
                        for (int a = 0; a < VideoDataStore.relatedResults.size(); a++) {
                            // relatedVideos was just copied from relatedResults in the same order,
                            // so index a points to the same item in both lists. Only the first
                            // item whose id matches is removed, and the loop stops there.
                            if (VideoDataStore.relatedResults.get(a).id.equals(VideoDataStore.selectedVideoId)) {
                                relatedVideos.remove(a);
                                break;
                            }
                        }
                        try {
                            loadingProgress.setVisibility(View.GONE);
                            noDataText.setVisibility(View.GONE);
                            relatedRecycler.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The adapter already holds relatedVideos, so only a refresh is needed
                        // here.
                        relatedAdapter.notifyDataSetChanged();
                        Log.e("RELATIVE_VIDEOS_DATA", VideoDataStore.relatedResults.size() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNoDataState();
                    }
                }

                // Hides the loader and the list and shows the no-data text. It is used both for a
                // malformed reply and for a failed request.
                private void showNoDataState() {
                    try {
                        loadingProgress.setVisibility(View.GONE);
                        relatedRecycler.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError error) {
                    showNoDataState();
                }

            });
        }
    }

    /**
     * Builds the ad banner and the related list, loads the thumbnail and title, and attaches the
     * player listeners. The stream URI comes from VideoDataStore.selectedTitle and the title text
     * from selectedSubtitle.
     */
    public final void initViews() {
        try {
            // The 50dp banner takes its placement id from a string resource and is added to
            // lay_adsview before loading, so it appears there once an ad arrives.
            adView = new AdView(this,
                    getResources().getString(R.string.Banner_Id_FaceBook), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.lay_adsview);
            adContainer.addView(adView);
            adView.loadAd();

            noDataText = findViewById(R.id.txt_data_not);
            loadingProgress = findViewById(R.id.progress_loader);
            relatedRecycler = findViewById(R.id.recycler_related_videos);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            relatedRecycler.setLayoutManager(layoutManager);
            relatedAdapter = new RelatedVideosAdapter(this, relatedVideos);
            relatedRecycler.setAdapter(relatedAdapter);

            txt_video_title.setText(VideoDataStore.selectedSubtitle);
            Glide.with(context).load(VideoDataStore.selectedThumb).into(img_video_thumb);
            img_full_screen.setOnClickListener(this);
            img_back.setOnClickListener(this);
            img_download.setOnClickListener(this);
            img_share.setOnClickListener(this);
            img_play_pause.setOnClickListener(this);
            // The controller needs its anchor set before being attached to the video view, so that
            // it can place itself over the player.
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            Log.e("VideoPlay_URL", VideoDataStore.selectedTitle);
            // selectedTitle holds the video URL here, while selectedSubtitle holds the text shown
            // as the title.
            videoView.setVideoURI(Uri.parse(VideoDataStore.selectedTitle));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Moves 100 ms into the video. The play or pause icon follows the player's
                    // actual state, and the seek bar and elapsed time start at zero.
                    videoView.seekTo(100);
                    img_play_pause.setImageResource(videoView.isPlaying() ?
                            R.drawable.ic_pause : R.drawable.ic_play);
                    seek_video_duration.setProgress(0);
                    txt_start_time.setText("00:00");
                    // The seek bar's maximum is set to the duration, so a drag to the middle of a
                    // 60000 ms video seeks to about 30000 ms.
                    videoDuration = mp.getDuration();
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    seek_video_duration.setMax(videoDuration);
                    // The play button appears and the loader hides only once the video can start.
                    progress_loading.setVisibility(View.GONE);
                    img_play_pause.setVisibility(View.VISIBLE);
                    // Formatting errors are ignored, so the end time may stay blank.
                    try {
                        txt_end_time.setText(formatTime(videoDuration) + "");
                        durationText = formatTime(videoDuration);
                        Log.e("duration=", formatTime(videoDuration));
                    } catch (Exception e) {

                    }
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Stops the progress ticks. Returning true marks the error as handled, so
                    // VideoView shows no error dialog of its own and does not call the completion
                    // listener.
                    handler.removeCallbacks(progressRunnable);
                    return true;
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // In landscape the controller stays up and the icon is set to pause, and
                    // progressRunnable stops itself on its next tick. In portrait the video goes
                    // back to 100 ms, the thumbnail and play icon come back, and the ticks are
                    // removed.
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mediaController.setVisibility(View.VISIBLE);
                        img_video_thumb.setVisibility(View.GONE);
                        img_play_pause.setImageResource(R.drawable.ic_pause);
                    } else {
                        videoView.seekTo(100);
                        img_video_thumb.setVisibility(View.VISIBLE);
                        img_play_pause.setVisibility(View.VISIBLE);
                        img_play_pause.setImageResource(R.drawable.ic_play);
                        seek_video_duration.setProgress(0);
                        txt_start_time.setText("00:00");
                        handler.removeCallbacks(progressRunnable);
                    }
                }
            });

            seek_video_duration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek the video. The setProgress calls from progressRunnable
                    // report fromUser as false, so they cause no seeks.
                    if (fromUser) videoView.seekTo(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Touching the bar pauses playback without removing progressRunnable, which
                    // then ends on its next tick. Nothing restarts playback when the drag ends;
                    // the play button must be tapped.
                    if (videoView != null) {
                        videoView.pause();
                        img_play_pause.setImageResource(R.drawable.ic_play);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(" Exception : ", e.getMessage() + "");
        }

    }

    /**
     * Formats milliseconds as mm:ss. For 125000 ms, the minutes are 2 and the seconds are 125 -
     * 120 = 5, giving 02:05. Minutes do not wrap into hours, so 3725000 ms gives 62:05, and %02d
     * pads values below ten with a zero.
     */
    @SuppressLint("NewApi")
    public static String formatTime(long milliseconds) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds), TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; views without a case here are ignored.
        switch (view.getId()) {
            case R.id.img_full_screen:
                try {
                    relative_header.setVisibility(View.GONE);
                    img_video_thumb.setVisibility(View.GONE);
                    // Requests landscape and hides the header and the thumbnail. The new touch
                    // listener shows the controller, and its false return lets the touch still
                    // reach the video view's own handling.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(layoutParams);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    videoView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            mediaController.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_back:
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_play_pause:
                try {
                    // With no video view, onClick returns without touching the icon or the
                    // handler.
                    if (videoView == null) return;
                    // Pausing removes the pending tick. Starting posts the first tick 100 ms
                    // later, and the thumbnail is hidden so the video can be seen.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        img_play_pause.setImageResource(R.drawable.ic_play);
                        handler.removeCallbacks(progressRunnable);
                    } else {
                        videoView.start();
                        img_play_pause.setImageResource(R.drawable.ic_pause);
                        handler.postDelayed(progressRunnable, 100);
                        img_video_thumb.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_download:
                try {
                    // The dialog opens only when storage access is already granted. Otherwise a
                    // request or a rationale dialog is shown, and the user has to tap download
                    // again afterwards.
                    if (checkStoragePermission()) {
                        showDownloadDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_share:
                try {
                    // FileProvider resolves this authority, the package name plus .fileprovider,
                    // to a provider the app declares. The read-grant flag lets the receiving app
                    // open the content URI built from downloadedPath.
                    String authority = getPackageName() + ".fileprovider";
                    File file = new File(downloadedPath);
                    Uri videoUri = FileProvider.getUriForFile(VideoPlay_Activity.this, authority, file);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("*/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, videoUri);
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Shows the download prompt with the video thumbnail. Cancel just closes it. Watch-ad closes
     * it, checks the network, shows the blocking progress dialog and asks MyAppClass to load a
     * rewarded ad with this activity as the listener.
     */
    public final void showDownloadDialog() {
        final Dialog dialog = new Dialog(VideoPlay_Activity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_download_dialog);
        // The back key closes the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ImageView img_view_icon = (ImageView) dialog.findViewById(R.id.img_try_icon);
        ImageView img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
        ImageView img_watchAd = (ImageView) dialog.findViewById(R.id.img_watch_ad);
        Glide.with(context).load(VideoDataStore.selectedThumb).placeholder(R.drawable.thumb).into(img_view_icon);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        img_watchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Without a network, only the no-internet dialog is shown and no ad or download
                // starts.
                if (!NetworkDialogs.isNetworkAvailable(VideoPlay_Activity.this)) {
                    NetworkDialogs.showNoInternetDialog(VideoPlay_Activity.this);
                } else {
                    progressDialog = new ProgressDialog(VideoPlay_Activity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    MyAppClass.loadRewardedVideoAd(VideoPlay_Activity.this, VideoPlay_Activity.this);
                }
            }
        });

    }

    /**
     * Downloads the video at VideoDataStore.selectedTitle into a folder named after the app's
     * name, in external storage. While it runs, the download and share buttons are hidden and the
     * status text shows the percentage.
     */
    public final void downloadVideo() {
        try {
            String url = VideoDataStore.selectedTitle;
            Log.e("URLL", url + "");
            txt_download_status.setText("Downloading 0 %");
            img_download.setVisibility(View.GONE);
            relative_download_container.setVisibility(View.VISIBLE);
            img_share.setVisibility(View.GONE);
            Calendar.getInstance();
            // Slashes in the subtitle are replaced, so it cannot add folders to the path; for
            // example, subtitle A/B gives VIDA_B.mp4. A null subtitle becomes VIDnull.mp4 through
            // String.valueOf.
            String fileName = "VID" + String.valueOf(VideoDataStore.selectedSubtitle)
                    .replace('/', '_').replace('\\', '_') + ".mp4";
            String rootPath = Environment.getExternalStorageDirectory() + "/" +
                    getResources().getString(R.string.app_name);
            File rootFile = new File(rootPath);
            // Creates the folder and any missing parent folders on the first download.
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }

            // Stored before the request starts, so it points at the file even while the download
            // is still running.
            downloadedPath = rootFile + "/" + fileName;

            ANRequest.DownloadBuilder request =
                    AndroidNetworking.download(url, String.valueOf(rootFile), fileName);

            request.setTag("Video Downloading");
            // Medium priority, below the related-list request.
            request.setPriority(Priority.MEDIUM);
            ANRequest downloadRequest = request.build();
            downloadRequest.setDownloadProgressListener(new DownloadProgressListener() {
                @Override
                public void onProgress(long bytesDownloaded, long totalBytes) {
                    // Percentage of bytes received. For example, 2500000 of 10000000 gives 25. A
                    // total of 0 or less means the server sent no length: the status stays as it is.
                    if (totalBytes <= 0) return;
                    // The float math keeps a fraction before the multiply, and the cast then
                    // truncates, so 2999999 of 10000000 shows 29.
                    Long downloadProgress = (long) (((float) bytesDownloaded / (float) totalBytes) * 100F);
                    txt_download_status.setText("Downloading " + String.valueOf(downloadProgress) + " %");
                }
            });
            downloadRequest.startDownload(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    relative_download_container.setVisibility(View.GONE);
                    img_download.setVisibility(View.VISIBLE);
                    img_share.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(ANError anError) {
                    relative_download_container.setVisibility(View.GONE);
                    img_download.setVisibility(View.VISIBLE);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the video that onPause released; before the first surface exists it does nothing.
        videoView.resume();
        // Counts resumes of this screen in NetworkDialogs, raised on every resume before
        // showRatingDialog is called.
        NetworkDialogs.resumeCount++;
        NetworkDialogs.showRatingDialog(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped and the player released whenever the activity leaves the foreground;
        // onResume opens the video again.
        videoView.stopPlayback();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity, so the ad view is not left holding it.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    /**
     * In landscape, back returns to portrait instead of leaving. The header comes back, the
     * full-screen flags are cleared, the touch listener switches to hiding the controller, and the
     * icon, seek bar and time are resynced to the player. In portrait, back closes the activity.
     */
    @Override
    public void onBackPressed() {
        Log.e("_press", " back _press ");
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mediaController.setVisibility(View.INVISIBLE);
            relative_header.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mediaController.setVisibility(View.INVISIBLE);
                    return false;
                }
            });


            img_play_pause.setImageResource(videoView.isPlaying() ?
                    R.drawable.ic_pause : R.drawable.ic_play);
            int currentPosition = videoView.getCurrentPosition();
            seek_video_duration.setProgress(currentPosition);
            try {
                txt_start_time.setText(formatTime(currentPosition) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Removing before posting keeps a single tick chain running, even if one was already
            // pending.
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, 100);
        } else {
            finish();
        }

    }

    /**
     * Returns true when storage access is granted, or right away on API 22 and below. Otherwise it
     * checks read access first and then write access; for the first one missing, it shows the
     * rationale dialog or requests it with code 1, then returns false.
     */
    public final boolean checkStoragePermission() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (ContextCompat.checkSelfPermission
                        (context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale
                            (this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        NetworkDialogs.showPermissionDialog(context);
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                                , 1);
                    }
                    return false;
                } else if (ContextCompat.checkSelfPermission
                        (context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        NetworkDialogs.showPermissionDialog(context);
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                , 1);
                    }
                    return false;
                }
                return true;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the checks threw; the download then does not start.
        return false;
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Closing the rewarded ad starts the download, whether or not the video was watched to the
     * end.
     */
    @Override
    public void onRewardedVideoClosed() {
        downloadVideo();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The progress dialog exists here because the load started from the watch-ad button. It is
        // closed before the ad is shown.
        if (MyAppClass.rewardedVideoAd != null && MyAppClass.rewardedVideoAd.isAdLoaded()) {
            progressDialog.dismiss();
            MyAppClass.rewardedVideoAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed ad load still downloads the video. The dialog check guards against a null or
        // already-closed progress dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        downloadVideo();
    }

    /**
     * Adapter over the activity's relatedVideos list. As an inner class it holds the activity, and
     * the activity field is that same enclosing instance.
     */
    public class RelatedVideosAdapter extends RecyclerView.Adapter {
        public Context context;
        public final VideoPlay_Activity activity = VideoPlay_Activity.this;
        public ArrayList<VideoItem> videos;

        public RelatedVideosAdapter(Context context, ArrayList<VideoItem> videos) {
            this.context = context;
            this.videos = videos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, because RecyclerView
            // adds the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.subcat_song_container, parent, false);
            return new RelatedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ((RelatedViewHolder) holder).titleText.setText(videos.get(position).title);
            Glide.with(context).load(videos.get(position).thumbnail).placeholder(R.drawable.thumb)
                    .into(((RelatedViewHolder) holder).thumbImage);
            // A new listener is created on each bind and gets this adapter and the bound position.
            holder.itemView.setOnClickListener(
                    new VideoItemClickListener(this, position)
            );
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        /**
         * Holds the row views found once per inflated row, so binding does not look them up again.
         */
        public class RelatedViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public ImageView thumbImage;
            public LinearLayout mainLayout;

            public RelatedViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.txt_video_name);
                thumbImage = itemView.findViewById(R.id.img_video_thumb);
                mainLayout = itemView.findViewById(R.id.lay_main);
            }
        }

    }

}
