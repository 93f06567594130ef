/*
 * Robolectric tests that drive the main screen, the exit screen, the More tab, the rating and
 * network dialogs, and the stored promotion config. The `server` and `waitFor` members come from
 * StandIn. Before each test, setUp points the static config URL at that server and clears static
 * state that would otherwise leak between tests. Tests that read promotions first wait until the
 * start-up fetch has been stored. They then check the sections it produced through AdSource,
 * AdConfig and the screens built from them.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.Finish_Activity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.MainActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant.MyAppClass;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.kobakei.ratethisapp.RateThisApp;
import com.viapps.applibrery.Activity.AdSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.config.AdConfig;
import app.ads.model.AdItem;
import app.sticker.ui.MoreAppsFragment;
import app.ui.dialog.NetworkDialogs;
import standin.StandInServer;

/** The app shell's jobs: start-up, tabs, exit screen, More tab, dialogs, promotion config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class ShellTest extends StandIn {
    /**
     * Store-listing prefix: the app's own page is PLAY plus its package name, which every rate
     * button is expected to open.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AdSource.configUrl is static, so each test re-points it at this test's server; the last
        // test later overwrites it with its own server's URL.
        AdSource.configUrl = server.baseUrl() + "/promo/config";
        // The resume counter is static, so without this reset, resumes from earlier tests would
        // count toward the fifth-resume rating dialog.
        NetworkDialogs.resumeCount = 0;
        // RateThisApp keeps its dialog in a private static field that survives between tests in
        // one JVM. Setting it to null by reflection starts each test with no dialog remembered.
        Field dialogRef = RateThisApp.class.getDeclaredField("sDialogRef");
        dialogRef.setAccessible(true);
        dialogRef.set(null, null);
    }


    private void waitForStoredConfig() throws InterruptedException {
        // A non-empty interstitial section is taken as the sign that the start-up fetch has been
        // saved, since the stored config holds two interstitial apps.
        waitFor(() -> MyAppClass.adSource.getInterstitialRecords(app).size() > 0);
    }

    /**
     * Maps items to their names in order, so assertions check the order of each section as well as
     * its content.
     */
    private static List<String> names(List<AdItem> items) {
        List<String> names = new ArrayList<>();
        for (AdItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /** The activity started last (Robolectric hands them newest first). */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startUpStoresTheConfigAndTheTabsSwitchPages() throws Exception {
        waitForStoredConfig();
        // Withdrawn apps and this app itself are left out; each section keeps only its own apps.
        assertEquals(List.of("Tamil Stickers", "Kannada Stickers", "GIF Keyboard"), names(MyAppClass.adSource.getSplashRecords(app)));
        assertEquals(List.of("Tamil Stickers", "Kannada Stickers", "Video Status Maker", "GIF Keyboard"), names(AdConfig.exitAds));
        assertEquals(List.of("Tamil Stickers", "GIF Keyboard"), names(AdConfig.interstitialAds));
        assertEquals(4, MyAppClass.adSource.getExitRecords(app).size());
        assertTrue(AdConfig.isExitEnabled(app));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.txt_title);
        assertEquals("S T I C K E R", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_telegu_sticker_selected).getVisibility());
        // The fifth entry clicks the sticker tab again, to check that leaving the More tab clears
        // its highlight.
        int[] tabs = {R.id.rl_sticker, R.id.rl_my_gif, R.id.rl_video_status, R.id.rl_more, R.id.rl_sticker};
        int[] selected = {R.id.img_telegu_sticker_selected, R.id.img_telugu_gif_selected, R.id.img_telugu_video_selected,
                R.id.img_telugu_more_selected, R.id.img_telegu_sticker_selected};
        String[] titles = {"S T I C K E R", "G I F", "V I D E O  S T A T U S", "M O R E", "S T I C K E R"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tab index wraps with i % 4: the fifth click (i = 4) must land on page 0, the
            // same page as the first.
            assertEquals(i % 4, MainActivity.viewPager.getCurrentItem());
            assertEquals(titles[i], title.getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(selected[i]).getVisibility());
        }
        // After returning to stickers, the More indicator is hidden and its label is back to the
        // light colour, so the previous tab's selection was undone.
        assertEquals(View.GONE, activity.findViewById(R.id.img_telugu_more_selected).getVisibility());
        assertEquals(activity.getColor(R.color.colorLightTxt), ((TextView) activity.findViewById(R.id.txt_telugu_more)).getCurrentTextColor());

        activity.findViewById(R.id.img_rate).performClick();
        assertEquals(PLAY + app.getPackageName(), nextStarted().getDataString());

        // The rewarded ad's listener hears of the load, here its failure, since it is set before loadAd.
        final boolean[] heard = {false};
        MyAppClass.loadRewardedVideoAd(activity, new RewardedVideoAdListener() {
            @Override public void onError(Ad ad, AdError adError) { heard[0] = true; }
            @Override public void onAdLoaded(Ad ad) { heard[0] = true; }
            @Override public void onAdClicked(Ad ad) {}
            @Override public void onLoggingImpression(Ad ad) {}
            @Override public void onRewardedVideoCompleted() {}
            @Override public void onRewardedVideoClosed() {}
        });
        // The field is set by the call itself, before either callback can have fired.
        assertNotNull(MyAppClass.rewardedVideoAd);
        // Either callback sets the flag, so this passes whether the load succeeds or fails.
        waitFor(() -> heard[0]);
    }

    @Test
    public void backOpensTheExitScreenWithTheStoredGrid() throws Exception {
        waitForStoredConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back does not just close the main screen: it finishes it and starts Finish_Activity,
        // whose intent is then used to build that screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent exit = nextStarted();
        assertEquals(Finish_Activity.class.getName(), exit.getComponent().getClassName());

        Finish_Activity activity = Robolectric.buildActivity(Finish_Activity.class, exit).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_promotion_apps);
        // The exit grid shows all four stored exit apps, in the order asserted for
        // AdConfig.exitAds.
        assertEquals(4, grid.getAdapter().getItemCount());
        View first = grid.getLayoutManager().findViewByPosition(0);
        assertEquals("Tamil Stickers", ((TextView) first.findViewById(R.id.txt_app_name)).getText().toString());
        assertNotNull(first.getAnimation());
        assertNull(grid.getLayoutManager().findViewByPosition(1).getAnimation());

        // Position 2 is Video Status Maker in the exit order (Tamil, Kannada, Video Status Maker,
        // GIF Keyboard), so its tap opens the listing for com.example.video.status.
        grid.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(PLAY + "com.example.video.status", nextStarted().getDataString());
        activity.findViewById(R.id.txt_rate).performClick();
        assertEquals(PLAY + app.getPackageName(), nextStarted().getDataString());
        activity.findViewById(R.id.txt_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreTabListsTheStoredAppsAndATapOpensItsLink() throws Exception {
        waitForStoredConfig();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rl_more).performClick();
        // Idling three seconds of simulated time lets delayed main-thread work run before the
        // fragments are inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MoreAppsFragment more = null;
        // If no MoreAppsFragment is attached, `more` stays null and the next assertion throws.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreAppsFragment) more = (MoreAppsFragment) f;
        }
        // The More tab lists the splash section's three apps, not the four exit apps.
        assertEquals(List.of("Tamil Stickers", "Kannada Stickers", "GIF Keyboard"), names(more.appsList));
        RecyclerView list = more.recyclerView;
        View item = list.getChildAt(0);
        int position = list.getChildAdapterPosition(item);
        // A real down/up pair, 50 ms apart, at the centre of the first visible child sends the tap
        // through the RecyclerView's touch dispatch. The expected link is looked up by that
        // child's adapter position, so it matches whichever item the child shows.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(more.appsList.get(position).getAppLink(), nextStarted().getDataString());

        more.rl_rate.performClick();
        assertEquals(PLAY + app.getPackageName(), nextStarted().getDataString());
        more.rl_share.performClick();
        // Share starts an intent that carries the actual share intent in EXTRA_INTENT, as a
        // chooser does; its text must contain a store link.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(PLAY));
        more.rl_feedback.performClick();
        // Feedback and contact both open a mailto to the same support address.
        assertEquals("mailto:support@apps.example", nextStarted().getDataString());
        more.rl_contact.performClick();
        assertEquals("mailto:support@apps.example", nextStarted().getDataString());
    }

    @Test
    public void ratingDialogShowsOnTheFifthResumeOnly() throws Exception {
        // setup() counts as the first resume, so the loop makes resumes two to four and the next
        // pause/resume is the fifth.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int resume = 2; resume <= 4; resume++) {
            controller.pause().resume();
        }
        assertTrue(rateDialogs().isEmpty());
        controller.pause().resume();
        AlertDialog dialog = rateDialogs().get(0);
        assertTrue(dialog.isShowing());
        // The positive button opens this app's store listing once the main looper has run the
        // posted work.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PLAY + app.getPackageName(), nextStarted().getDataString());
        controller.pause().resume();
        // A sixth resume adds no dialog: the shown-dialog list still holds only the fifth resume's
        // dialog.
        assertEquals(List.of(dialog), rateDialogs());
    }

    /**
     * Collects every AlertDialog Robolectric recorded as shown, oldest first, so index 0 is the
     * first rating dialog.
     */
    private static List<AlertDialog> rateDialogs() {
        List<AlertDialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) dialogs.add((AlertDialog) dialog);
        }
        return dialogs;
    }

    @Test
    public void noInternetAndPermissionDialogs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shared loading dialog opens in the screen's window: a device refuses one with no token.
        MyAppClass.loadingDialog.show();
        assertNotNull(MyAppClass.loadingDialog.getWindow().getAttributes().token);
        // Offline, try again shows the dialog afresh.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NetworkDialogs.showNoInternetDialog(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        // Try again while still offline dismisses the first dialog and shows a new instance, hence
        // the different object and swapped visibility.
        first.findViewById(R.id.rl_try_again).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing() && !first.isShowing());
        // The settings button opens system settings and dismisses the dialog.
        again.findViewById(R.id.rl_setting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
        assertTrue(!again.isShowing());

        NetworkDialogs.showPermissionDialog(activity);
        AlertDialog permission = (AlertDialog) ShadowDialog.getLatestDialog();
        permission.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStarted();
        // The positive button opens this app's details page, addressed by a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        NetworkDialogs.showPermissionDialog(activity);
        permission = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second permission dialog is dismissed by its negative button; no started activity is
        // checked for this path.
        permission.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!permission.isShowing());
    }

    @Test
    public void aConfigWithAKeyMissingKeepsTheStoredSectionsAndTheNextStartShowsThem() throws Exception {
        waitForStoredConfig();
        StandInServer own = StandInServer.start(0);
        try {
            // The served config has new ad ids but only a splash list of one app; its interstitial
            // and exit keys are absent.
            String item = "{\"id\":\"201\",\"name\":\"New App\",\"icon\":\"i\",\"packageName\":\"com.example.new.app\","
                    + "\"appLink\":\"https://apps.example/new\",\"banner\":\"b\",\"shortDescription\":\"s\",\"animated\":0,\"status\":1}";
            own.route("/promo/config", query -> "{\"ad_splash\":\"s2\",\"ad_interstitial\":\"i2\",\"ad_exit\":\"e2\",\"splash\":[" + item + "]}");
            AdSource.configUrl = own.baseUrl() + "/promo/config";
            ((MyAppClass) app).onCreate();
            // Waits until the splash section drops from three apps to the single new one.
            waitFor(() -> MyAppClass.adSource.getSplashRecords(app).size() == 1);
        } finally {
            // Stopping in finally closes the server even if the wait fails; it also means the
            // later restart finds no server.
            own.stop();
        }
        // The splash ad id is replaced by "s2", while the exit (4) and interstitial (2) sections
        // keep their stored contents because their keys were missing.
        assertEquals("s2", AdConfig.splashAdId);
        assertEquals(4, MyAppClass.adSource.getExitRecords(app).size());
        assertEquals(2, MyAppClass.adSource.getInterstitialRecords(app).size());

        // The next start, with the server gone, shows what was stored.
        ((MyAppClass) app).onCreate();
        // One second of simulated idle time lets the start-up's main-thread work settle before the
        // screens are built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Finish_Activity exit = Robolectric.buildActivity(Finish_Activity.class, nextStarted()).setup().get();
        RecyclerView grid = exit.findViewById(R.id.recycler_promotion_apps);
        assertEquals(4, grid.getAdapter().getItemCount());
        // More apps follows the splash section: it now lists only New App, just as the More tab
        // earlier listed the three splash apps.
        assertEquals(List.of("New App"), names(MyAppClass.adSource.getMoreApps(app)));
    }
}
