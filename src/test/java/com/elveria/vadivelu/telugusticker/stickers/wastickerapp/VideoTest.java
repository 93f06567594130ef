/*
 * Drives the video tab through MainActivity against the shared server's video API. It covers the
 * home feed rows, the tab bar and pager, the Latest and Popular pages, row taps that open the
 * player or a category screen, paging within a category, playback controls, and download with
 * share. setUp reapplies the VideoDataStore URLs and empties its static lists and selection, so
 * every test starts with a fresh load. A tap reaches the next screen only after 500 ms of looper
 * time, so helpers pump the main looper and then take the started intent. Replies with a missing
 * key are checked to stop each list at the entry before the bad one.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.MainActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity.SubCategoryVideo_Activity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity.VideoPlay_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.ads.click.HomeFragment;
import app.ads.click.LatestFragment;
import app.ads.click.PopularFragment;
import app.sticker.ui.HomeTabsFragment;
import app.ui.dialog.NetworkDialogs;
import app.video.model.VideoItem;
import app.video.state.VideoDataStore;
import standin.StandInServer;
import standin.VideoApi;

/** The video-status tab's jobs, driven from MainActivity's video tab through the stand-in video API. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif", qualifiers = "w411dp-h891dp")
public class VideoTest extends StandIn {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reset for every test because some tests point these static fields at broken routes, and
        // that change would otherwise carry into the next test.
        String api = server.baseUrl() + VideoApi.PATH;
        VideoDataStore.homeUrl = api + "?home";
        VideoDataStore.latestUrl = api + "?latest";
        VideoDataStore.mostViewedUrl = api + "?most_viewed";
        VideoDataStore.categoryListUrl = api + "?cat_list";
        VideoDataStore.apiUrl = api;
        // These static lists are shared by every fragment, so they are cleared so that waitFor
        // counts see only this test's replies.
        for (java.util.List<VideoItem> list : java.util.Arrays.asList(VideoDataStore.featuredVideos, VideoDataStore.mostViewedVideos,
                VideoDataStore.latestVideos, VideoDataStore.categoryVideos, VideoDataStore.latestFeed, VideoDataStore.popularVideos)) {
            list.clear();
        }
        VideoDataStore.selectedVideoId = "";
        NetworkDialogs.resumeCount = 1;
    }


    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Fails the test at once when the pager has not created that page.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Starts the app, opens the video tab and waits until the home feed and the category row are filled. */
    private HomeTabsFragment openVideoTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the activities started during launch, so later getNextStartedActivity calls see
        // only taps made by the test.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // Tapping rl_video_status is what puts a HomeTabsFragment into MainActivity's fragment
        // manager.
        main.findViewById(R.id.rl_video_status).performClick();
        HomeTabsFragment tabs = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabsFragment) tabs = (HomeTabsFragment) f;
        }
        assertNotNull(tabs);
        HomeFragment home = child(tabs, HomeFragment.class);
        // Waits on both the three categories and laid-out children, because rows exist only after
        // the RecyclerView lays out.
        waitFor(() -> home.categoryList.getAdapter().getItemCount() == 3 && home.categoryList.getChildCount() > 0);
        return tabs;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // idle runs pending layout passes so that the holder for the position exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view and runs the paused main looper's clock to the interstitial's onError (500 ms after loadAd), which opens the next screen. */
    private Intent tapAndWaitForScreen(View view, Class<?> screen) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Video n ("Clip n") as the API sends it. */
    private static String item(int n) {
        // Carries every key a video entry needs; tests remove one key with replace to make a bad
        // entry.
        return "{\"id\":\"" + n + "\",\"cid\":\"1\",\"video_title\":\"Clip " + n + "\",\"video_url\":\"v\",\"video_thumbnail_b\":\"t\","
                + "\"video_duration\":\"00:30\",\"total_views\":\"1\",\"category_name\":\"Love\",\"category_image\":\"c\"}";
    }

    private static void assertSelected(VideoItem item, String url) {
        // The selection keeps the video URL in selectedTitle and the item's title in
        // selectedSubtitle.
        assertEquals(url, VideoDataStore.selectedTitle);
        assertEquals(item.title, VideoDataStore.selectedSubtitle);
        assertEquals(item.thumbnail, VideoDataStore.selectedThumb);
    }

    @Test
    public void tabBarSwitchesPagesAndHomeFeedFillsItsRows() throws Exception {
        HomeTabsFragment tabs = openVideoTab();
        HomeFragment home = child(tabs, HomeFragment.class);
        View bar = tabs.getView();
        // Featured videos, then the five most viewed and the five newest, then the categories.
        assertEquals(3, home.featuredList.getAdapter().getItemCount());
        assertEquals("Prema Status", text(row(home.featuredList, 0), R.id.txt_video_name));
        assertEquals("Vadivelu Comedy", text(row(home.mostViewList, 0), R.id.txt_video_name));
        assertEquals("Ganesha Status", text(row(home.latestList, 0), R.id.txt_video_name));
        // The latest row holds five videos.
        assertEquals(5, home.latestList.getAdapter().getItemCount());
        assertEquals("Love", VideoDataStore.categoryVideos.get(0).categoryName);

        // The selected tab's label turns colorWhite, and the others keep colorBtn.
        int white = app.getResources().getColor(R.color.colorWhite);
        int plain = app.getResources().getColor(R.color.colorBtn);
        bar.findViewById(R.id.rl_latest).performClick();
        // viewPager is static on HomeTabsFragment. Page 0 is Home, 1 is Latest and 2 is Popular.
        assertEquals(1, HomeTabsFragment.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.img_latest_selected).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.img_latest).getVisibility());
        // Home's plain icon stays visible while Latest is selected.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.img_home).getVisibility());
        assertEquals(white, ((TextView) bar.findViewById(R.id.txt_latest)).getCurrentTextColor());
        assertEquals(plain, ((TextView) bar.findViewById(R.id.txt_home)).getCurrentTextColor());
        bar.findViewById(R.id.rl_home).performClick();
        assertEquals(0, HomeTabsFragment.viewPager.getCurrentItem());

        // The "more" links switch to Popular and Latest, and the tab bar follows the pager.
        home.moreVideoText.performClick();
        // moreVideoText moves the pager to page 2, Popular; latestMoreVideoText below moves it to
        // page 1, Latest.
        assertEquals(2, HomeTabsFragment.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.img_popular_selected).getVisibility());
        assertEquals(white, ((TextView) bar.findViewById(R.id.txt_popular)).getCurrentTextColor());
        home.latestMoreVideoText.performClick();
        assertEquals(1, HomeTabsFragment.viewPager.getCurrentItem());
        // Popular's selected icon goes away even though the change came from a link rather than a
        // bar tap.
        assertEquals(View.GONE, bar.findViewById(R.id.img_popular_selected).getVisibility());
    }

    @Test
    public void aCategoryOrHomeReplyWithAnEntryMissingAFieldLeavesEachRowInStepWithItsList() throws Exception {
        HomeFragment home = child(openVideoTab(), HomeFragment.class);
        // The second category lacks its image: the category row shows the one entry read before it.
        server.route("/bad/cat_list", q -> "{\"HD_VIDEO\":[{\"cid\":\"1\",\"category_name\":\"Love\",\"category_image\":\"c\"},"
                + "{\"cid\":\"2\",\"category_name\":\"Comedy\"}]}");
        // The route is added to the shared server under a path no other test uses.
        VideoDataStore.categoryListUrl = server.baseUrl() + "/bad/cat_list";
        // loadVideos fetches again from the rewritten URLs, and the waits below poll the static
        // lists it fills.
        home.loadVideos();
        waitFor(() -> VideoDataStore.categoryVideos.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // One laid-out child for one parsed entry, so the adapter was told about exactly what the
        // list holds.
        assertEquals(1, home.categoryList.getChildCount());

        // The second newest video lacks its duration: the latest row shows the one video read before it.
        server.route("/bad/home", q -> "{\"HD_VIDEO\":{\"featured_videos\":[],\"most_viewed\":[],\"latest_video\":[" + item(1) + ","
                + item(2).replace("\"video_duration\":\"00:30\",", "") + "],\"all_video_cat\":[]}}");
        // Only the latest list has entries; the home reply's other lists are empty.
        VideoDataStore.homeUrl = server.baseUrl() + "/bad/home";
        home.loadVideos();
        waitFor(() -> VideoDataStore.latestVideos.size() == 1);
        assertEquals("Clip 1", text(row(home.latestList, 0), R.id.txt_video_name));
        // Only Clip 1 is bound, because Clip 2 never reached the list.
        assertEquals(1, home.latestList.getChildCount());
    }

    @Test
    public void latestAndPopularLoadWhenShownAndShowTheEmptyStateOnBadReplies() throws Exception {
        HomeTabsFragment tabs = openVideoTab();
        LatestFragment latest = child(tabs, LatestFragment.class);
        PopularFragment popular = child(tabs, PopularFragment.class);
        // Zero before the Latest tab is tapped, although the pager already holds the page.
        assertEquals(0, latest.adapter.getItemCount());

        tabs.getView().findViewById(R.id.rl_latest).performClick();
        // Nine videos come from the latest reply.
        waitFor(() -> latest.adapter.getItemCount() == 9);
        assertEquals("Ganesha Status", text(row(latest.recyclerView, 0), R.id.txt_video_name));
        assertEquals(View.VISIBLE, latest.recyclerView.getVisibility());
        assertEquals(View.GONE, latest.progressBar.getVisibility());
        tabs.getView().findViewById(R.id.rl_popular).performClick();
        waitFor(() -> popular.adapter.getItemCount() == 9);
        assertEquals("Vadivelu Comedy", text(row(popular.recyclerView, 0), R.id.txt_video_name));
        // Popular keeps the reply's order, so the ninth entry is Brahmi Dialogue.
        assertEquals("Brahmi Dialogue", VideoDataStore.popularVideos.get(8).title);

        // A reply whose items lack the video keys, and a failed request, both end in the empty state.
        VideoDataStore.latestUrl = server.baseUrl() + VideoApi.PATH + "?cat_list";
        // The server has no list by this name.
        VideoDataStore.mostViewedUrl = server.baseUrl() + VideoApi.PATH + "?no_such_list";
        // The new URL is used only if showing the tab again starts a fresh load.
        tabs.getView().findViewById(R.id.rl_latest).performClick();
        waitFor(() -> latest.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, latest.recyclerView.getVisibility());
        assertEquals(View.GONE, latest.progressBar.getVisibility());
        tabs.getView().findViewById(R.id.rl_popular).performClick();
        waitFor(() -> popular.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, popular.recyclerView.getVisibility());
    }

    @Test
    public void everyRowTapOpensItsScreenWithTheTappedVideoAfterTheAd() throws Exception {
        HomeTabsFragment tabs = openVideoTab();
        HomeFragment home = child(tabs, HomeFragment.class);
        tapAndWaitForScreen(row(home.featuredList, 1), VideoPlay_Activity.class);
        // For home rows the selected URL comes from the item's videoUrl, while Latest and Popular
        // items below use url.
        assertSelected(VideoDataStore.featuredVideos.get(1), VideoDataStore.featuredVideos.get(1).videoUrl);
        tapAndWaitForScreen(row(home.mostViewList, 1), VideoPlay_Activity.class);
        assertSelected(VideoDataStore.mostViewedVideos.get(1), VideoDataStore.mostViewedVideos.get(1).videoUrl);
        tapAndWaitForScreen(row(home.latestList, 1), VideoPlay_Activity.class);
        assertSelected(VideoDataStore.latestVideos.get(1), VideoDataStore.latestVideos.get(1).videoUrl);
        // startsWith, because the URL can carry a query after the file path, such as ?v=1 later in
        // this class.
        assertTrue(VideoDataStore.selectedTitle.startsWith(server.fileUrl("video/clip.mp4")));
        tapAndWaitForScreen(row(home.categoryList, 1), SubCategoryVideo_Activity.class);
        // Row 1 is the Comedy category, whose cid "2" is stored as the number 2.
        assertEquals(2, VideoDataStore.selectedCategoryId);
        assertEquals("Comedy", VideoDataStore.selectedTitle);

        LatestFragment latest = child(tabs, LatestFragment.class);
        tabs.getView().findViewById(R.id.rl_latest).performClick();
        waitFor(() -> latest.adapter.getItemCount() == 9);
        tapAndWaitForScreen(row(latest.recyclerView, 1), VideoPlay_Activity.class);
        assertSelected(VideoDataStore.latestFeed.get(1), VideoDataStore.latestFeed.get(1).url);
        PopularFragment popular = child(tabs, PopularFragment.class);
        tabs.getView().findViewById(R.id.rl_popular).performClick();
        waitFor(() -> popular.adapter.getItemCount() == 9);
        tapAndWaitForScreen(row(popular.recyclerView, 1), VideoPlay_Activity.class);
        assertSelected(VideoDataStore.popularVideos.get(1), VideoDataStore.popularVideos.get(1).url);
        // Popular's second video is Navvulu Comedy.
        assertEquals("Navvulu Comedy", VideoDataStore.selectedSubtitle);
    }

    @Test
    public void offlineATapShowsTheNoInternetDialogAndOpensNothing() throws Exception {
        HomeTabsFragment tabs = openVideoTab();
        HomeFragment home = child(tabs, HomeFragment.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // A video row and a category row are both tapped while offline.
        row(home.featuredList, 0).performClick();
        row(home.categoryList, 0).performClick();
        // Two seconds is well past the 500 ms ad delay, so a delayed start would have appeared by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.rl_try_again));
    }

    /** The category row opens the sub-category screen; its watch icon opens the player (returned, not yet created). */
    private Intent openSubCategoryAndWatchFirst() throws Exception {
        HomeTabsFragment tabs = openVideoTab();
        HomeFragment home = child(tabs, HomeFragment.class);
        Intent intent = tapAndWaitForScreen(row(home.categoryList, 0), SubCategoryVideo_Activity.class);
        // The category screen is built from the captured intent, and its adapter stays null until
        // its request returns.
        SubCategoryVideo_Activity sub = Robolectric.buildActivity(SubCategoryVideo_Activity.class, intent).setup().get();
        waitFor(() -> sub.adapter != null);
        assertEquals("Love", sub.titleText.getText().toString());
        // The Love category has four videos.
        assertEquals(4, sub.adapter.getItemCount());
        assertEquals(View.VISIBLE, sub.recyclerView.getVisibility());
        View first = row(sub.recyclerView, 0);
        assertEquals("Friendship Song", text(first, R.id.txt_video_name));
        Intent player = tapAndWaitForScreen(first.findViewById(R.id.img_watch), VideoPlay_Activity.class);
        // A watch tap on this screen selects from categoryItems.
        assertSelected(VideoDataStore.categoryItems.get(0), VideoDataStore.categoryItems.get(0).videoUrl);
        sub.findViewById(R.id.img_back).performClick();
        assertTrue(sub.isFinishing());
        return player;
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void aFullPageOfACategoryLoadsTheNextPageAtTheEndOfTheList() throws Exception {
        // Twelve videos in the category, ten a page. This tablet shows all ten rows of page 1, so the list's end, and the
        // loading row below it, are in sight at once.
        server.route("/paged/api.php", q -> {
            // Page p returns items 10p-9 through min(10p, 12), so page 1 gives 1 to 10 and page 2
            // gives 11 and 12.
            int page = Integer.parseInt(q.get("page"));
            java.util.StringJoiner items = new java.util.StringJoiner(",", "{\"HD_VIDEO\":[", "]}");
            for (int n = page * 10 - 9; n <= Math.min(page * 10, 12); n++) {
                items.add(item(n));
            }
            return items.toString();
        });
        VideoDataStore.apiUrl = server.baseUrl() + "/paged/api.php";
        // Built with no intent, so only the request to apiUrl feeds the list.
        SubCategoryVideo_Activity sub = Robolectric.buildActivity(SubCategoryVideo_Activity.class).setup().get();
        waitFor(() -> sub.adapter != null && sub.adapter.getItemCount() == 12);
        // currentPage is 2 once both pages have loaded.
        assertEquals(2, sub.currentPage);
        assertEquals(View.VISIBLE, sub.recyclerView.getVisibility());
        // Scrolls so that the twelfth row is laid out and has a holder.
        sub.recyclerView.scrollToPosition(11);
        assertEquals("Clip 12", text(row(sub.recyclerView, 11), R.id.txt_video_name));
    }

    @Test
    public void subCategoryAndPlayerPlaySeekFullScreenAndRelatedRestart() throws Exception {
        Intent intent = openSubCategoryAndWatchFirst();
        String url = VideoDataStore.selectedTitle;
        ActivityController<VideoPlay_Activity> controller = Robolectric.buildActivity(VideoPlay_Activity.class, intent).setup();
        VideoPlay_Activity player = controller.get();
        VideoView video = player.videoView;
        // The player loads the same URL that the watch tap selected.
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals("Friendship Song", player.txt_video_title.getText().toString());

        MediaPlayer mp = new MediaPlayer();
        // Registers a 2000 ms clip with no preparation delay, so prepare succeeds for this URL and
        // getDuration reports 2000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        mp.setDataSource(url);
        mp.prepare();
        // The test calls the player's listener directly with this prepared MediaPlayer.
        shadowOf(video).getOnPreparedListener().onPrepared(mp);
        // 2000 ms is shown as 00:02 and becomes the seek bar's maximum, so progress is counted in
        // milliseconds.
        assertEquals("00:02", player.txt_end_time.getText().toString());
        assertEquals(2000, player.seek_video_duration.getMax());

        player.img_play_pause.performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, player.img_video_thumb.getVisibility());
        SeekBar.OnSeekBarChangeListener seek = shadowOf(player.seek_video_duration).getOnSeekBarChangeListener();
        // Starting a touch on the bar pauses playback.
        seek.onStartTrackingTouch(player.seek_video_duration);
        assertFalse(video.isPlaying());
        // With fromUser true, the change seeks the video to 1500 ms.
        seek.onProgressChanged(player.seek_video_duration, 1500, true);
        assertEquals(1500, video.getCurrentPosition());
        player.img_play_pause.performClick();
        // 150 ms of looper time lets the progress updater tick. 1500 ms is shown as 00:01 because
        // part seconds are dropped, not rounded up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("00:01", player.txt_start_time.getText().toString());
        assertEquals(1500, player.seek_video_duration.getProgress());
        player.img_play_pause.performClick();
        assertFalse(video.isPlaying());
        // Another screen on top (the rewarded ad, the share chooser) stops the player; back, it opens the video again.
        controller.pause();
        // Pausing the activity stops the VideoView, and resuming it puts the view back in the
        // RESUME state.
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.RESUME, shadowOf(video).getCurrentVideoState());

        player.img_full_screen.performClick();
        // Full screen requests landscape and hides the header.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, player.relative_header.getVisibility());
        // In full screen, back returns to portrait and keeps the activity open.
        player.img_back.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.relative_header.getVisibility());
        assertFalse(player.isFinishing());

        // The related list (video 8's category) lists every video while none was picked from it.
        waitFor(() -> player.relatedAdapter.getItemCount() == 4);
        View related = row(player.relatedRecycler, 0);
        assertEquals("Prema Status", text(related, R.id.txt_video_name));
        // Tapping a related video finishes this player and starts a new one for the tapped video.
        related.performClick();
        assertTrue(player.isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlay_Activity.class.getName(), again.getComponent().getClassName());
        VideoPlay_Activity next = Robolectric.buildActivity(VideoPlay_Activity.class, again).setup().get();
        assertEquals("Prema Status", next.txt_video_title.getText().toString());
        // The new player's URL carries ?v=1 after the clip path.
        assertEquals(server.fileUrl("video/clip.mp4") + "?v=1", shadowOf(next.videoView).getVideoURIString());
        // The playing video is left out of its own related list.
        waitFor(() -> next.relatedAdapter.getItemCount() == 3);
        // None of the three has id 1, the id of the video now playing.
        for (VideoItem item : next.relatedAdapter.videos) {
            assertFalse("1".equals(item.id));
        }
        next.img_back.performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void downloadAfterTheRewardedAdThenShareThroughTheFileProvider() throws Exception {
        Intent intent = openSubCategoryAndWatchFirst();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlay_Activity player = Robolectric.buildActivity(VideoPlay_Activity.class, intent).setup().get();
        // Saved in a folder named after app_name, with VID put in front of the title.
        File saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/VIDFriendship Song.mp4");
        // Deleted first so that a file left by an earlier run cannot pass the length check.
        saved.delete();

        player.img_download.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Watching the ad closes the dialog at once, before the ad reports back.
        dialog.findViewById(R.id.img_watch_ad).performClick();
        assertFalse(dialog.isShowing());
        // The rewarded ad's onError comes 500 ms after loadAd on the paused main looper's clock; it starts the download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No progress dialog is up once the download has begun.
        assertFalse(player.progressDialog.isShowing());
        // Share is hidden when the download starts and shows again once it is complete.
        waitFor(() -> "Downloading 100 %".equals(player.txt_download_status.getText().toString())
                && player.img_share.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.relative_download_container.getVisibility());
        assertEquals(View.VISIBLE, player.img_download.getVisibility());
        // The size is compared with the file the server serves from its catalogue, so the whole
        // clip must have been written.
        byte[] clip = Files.readAllBytes(new File(StandInServer.catalogue, "files/video/clip.mp4").toPath());
        assertEquals(clip.length, saved.length());

        player.img_share.performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent grants read access on the content URI so the receiving app can open it.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name followed by .fileprovider.
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        // Reading through the resolver checks that the provider maps the URI back to the saved
        // file.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(clip.length, in.readAllBytes().length);
        }
    }
}
