/*
 * Runs the main four-tab screen: a pager holding sticker, GIF, video-status and more-apps
 * fragments, a custom bottom tab bar, a banner ad and a rate image. onCreate inflates the layout,
 * stores the activity in the static instance, runs initViews to find views and configure the
 * pager, then adds and loads the banner. onResume attaches the click listeners, and each tab calls
 * the static selectTab, which updates the tab bar's icons, label colours, pager page and title for
 * one position. viewPager and headerLayout are static, so selectTab reaches them without going
 * through the activity argument.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant.CustomViewPager;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import app.ui.dialog.NetworkDialogs;
import app.ui.listeners.MainPageChangeListener;
import app.sticker.ui.HomeTabsFragment;
import app.sticker.ui.MoreAppsFragment;
import app.sticker.ui.TeluguGifFragment;
import app.sticker.ui.TeluguStickerFragment;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {


    /**
     * Assigned in onCreate and holds the most recently created MainActivity.
     */
    public static MainActivity instance;
    public String TAG = MainActivity.class.getSimpleName();
    public GifImageView rateGifImage;
    /**
     * Static so that selectTab, itself static, can use it directly. Each new activity overwrites
     * it in initViews.
     */
    public static CustomViewPager viewPager;
    public TextView titleText;
    public static RelativeLayout headerLayout;
    public RelativeLayout stickerTab, gifTab, videoTab, moreTab;
    public ImageView stickerIcon, gifIcon, videoIcon, moreIcon, stickerSelectedIcon, gifSelectedIcon, videoSelectedIcon, moreSelectedIcon,
            stickerBgIcon, gifBgIcon, videoBgIcon, moreBgIcon;
    public TextView stickerLabel, gifLabel, videoLabel, moreLabel;
    public MainPagerAdapter pagerAdapter;
    public AdView adView;

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity. The finish screen is then started, and
        // finishAffinity closes this activity together with those below it in the task sharing its
        // affinity. As a result, back always leads to Finish_Activity rather than to an earlier
        // screen.
        super.onBackPressed();
        startActivity(new Intent(MainActivity.this, Finish_Activity.class));
        finishAffinity();
    }

    /**
     * Every lookup assumes activity_main has already been set as the content view.
     */
    public final void initViews() {
        rateGifImage = findViewById(R.id.img_rate);
        viewPager = findViewById(R.id.view_pager);
        titleText = findViewById(R.id.txt_title);
        headerLayout = findViewById(R.id.relative_header);

        stickerTab = findViewById(R.id.rl_sticker);
        gifTab = findViewById(R.id.rl_my_gif);
        videoTab = findViewById(R.id.rl_video_status);
        moreTab = findViewById(R.id.rl_more);

        stickerIcon = findViewById(R.id.img_telegu_sticker);
        gifIcon = findViewById(R.id.img_telugu_gif);
        videoIcon = findViewById(R.id.img_telugu_video);
        moreIcon = findViewById(R.id.img_telugu_more);
        stickerSelectedIcon = findViewById(R.id.img_telegu_sticker_selected);
        gifSelectedIcon = findViewById(R.id.img_telugu_gif_selected);
        videoSelectedIcon = findViewById(R.id.img_telugu_video_selected);
        moreSelectedIcon = findViewById(R.id.img_telugu_more_selected);
        stickerBgIcon = findViewById(R.id.img_sticker_bg);
        gifBgIcon = findViewById(R.id.img_gif_bg);
        videoBgIcon = findViewById(R.id.img_video_bg);
        moreBgIcon = findViewById(R.id.img_more_bg);
        stickerLabel = findViewById(R.id.txt_telegu_sticker);
        gifLabel = findViewById(R.id.txt_telugu_gif);
        videoLabel = findViewById(R.id.txt_telugu_video);
        moreLabel = findViewById(R.id.txt_telugu_more);
        // Pager setup has its own try, so a failure here keeps the lookups above and lets onCreate
        // go on to build the banner.
        try {
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
            // The limit of 6 is larger than the 4 pages, so all four fragments are kept alive at
            // once instead of being destroyed when they are off screen.
            viewPager.setOffscreenPageLimit(6);
            // Tab clicks move the pager through selectTab's setCurrentItem calls.
            viewPager.setPagingEnabled(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These steps share one try. If any step throws, its message is logged and the remaining
        // steps are skipped; for example, if the container is missing, no ad is loaded.
        try {
            instance = MainActivity.this;
            initViews();
            // The placement id comes from a string resource, and the banner is the fixed 50dp-high
            // size.
            adView = new AdView(this, getResources().getString(R.string.Banner_Id_FaceBook), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.lay_adsview_main);
            adContainer.addView(adView);
            adView.loadAd();

        } catch (Exception e) {
            Log.e(TAG, "EXCEPTION : " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set again on every resume. setOnClickListener replaces the previous
        // listener, so they never stack up.
        rateGifImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store page for this app's own package. If nothing can handle the
                    // intent, the exception is caught.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        stickerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The tab index passed here equals the pager position and the getItem case for
                    // that tab.
                    selectTab(MainActivity.this, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        gifTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    selectTab(MainActivity.this, 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    selectTab(MainActivity.this, 2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        moreTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    selectTab(MainActivity.this, 3);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The counter is incremented before showRatingDialog is called, so the dialog code sees a
        // count that includes this resume.
        NetworkDialogs.resumeCount++;
        NetworkDialogs.showRatingDialog(this);
    }

    @Override
    public void onDestroy() {
        // adView is still null if onCreate threw before creating it, hence the check.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at 4. getItem returns a fragment only for positions 0 to 3, and selectTab only
            // handles those four.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page has a title, since the screen uses its own tab bar instead of pager titles.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TeluguStickerFragment();
                case 1:
                    return new TeluguGifFragment();
                case 2:
                    return new HomeTabsFragment();
                case 3:
                    return new MoreAppsFragment();
            }
            // Only reached for positions outside 0 to 3, which getCount keeps the pager from
            // requesting.
            return null;
        }
    }

    /**
     * Each case makes one tab selected, with its selected icon and background shown and a dark
     * label, and sets the other three to the plain icon and a light label. It then moves the pager
     * and sets the title. For example, selectTab(a, 2) highlights the video tab, shows page 2 and
     * titles it "V I D E O  S T A T U S".
     */
    public static void selectTab(MainActivity activity, int position) {
        try {
            switch (position) {
                case 0:
                    activity.stickerIcon.setVisibility(View.GONE);
                    activity.stickerSelectedIcon.setVisibility(View.VISIBLE);
                    activity.stickerBgIcon.setVisibility(View.VISIBLE);
                    activity.stickerLabel.setTextColor(activity.getResources().getColor(R.color.colorDarkTxt));

                    activity.gifIcon.setVisibility(View.VISIBLE);
                    activity.gifSelectedIcon.setVisibility(View.GONE);
                    activity.gifBgIcon.setVisibility(View.GONE);
                    activity.gifLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    activity.videoIcon.setVisibility(View.VISIBLE);
                    activity.videoSelectedIcon.setVisibility(View.GONE);
                    activity.videoBgIcon.setVisibility(View.GONE);
                    activity.videoLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    activity.moreIcon.setVisibility(View.VISIBLE);
                    activity.moreSelectedIcon.setVisibility(View.GONE);
                    activity.moreBgIcon.setVisibility(View.GONE);
                    activity.moreLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    // The header is made visible in every case, so it reappears even if something
                    // else has hidden it.
                    viewPager.setCurrentItem(0);
                    headerLayout.setVisibility(View.VISIBLE);
                    activity.titleText.setText("S T I C K E R");
                    break;
                case 1:
                    activity.stickerIcon.setVisibility(View.VISIBLE);
                    activity.stickerSelectedIcon.setVisibility(View.GONE);
                    activity.stickerBgIcon.setVisibility(View.GONE);
                    activity.stickerLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    activity.gifIcon.setVisibility(View.GONE);
                    activity.gifSelectedIcon.setVisibility(View.VISIBLE);
                    activity.gifBgIcon.setVisibility(View.VISIBLE);
                    activity.gifLabel.setTextColor(activity.getResources().getColor(R.color.colorDarkTxt));

                    activity.videoIcon.setVisibility(View.VISIBLE);
                    activity.videoSelectedIcon.setVisibility(View.GONE);
                    activity.videoBgIcon.setVisibility(View.GONE);
                    activity.videoLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    activity.moreIcon.setVisibility(View.VISIBLE);
                    activity.moreSelectedIcon.setVisibility(View.GONE);
                    activity.moreBgIcon.setVisibility(View.GONE);
                    activity.moreLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    // The pager moves to the GIF fragment, which getItem creates at position 1.
                    viewPager.setCurrentItem(1);
                    headerLayout.setVisibility(View.VISIBLE);
                    activity.titleText.setText("G I F");

                    break;
                case 2:
                    activity.stickerIcon.setVisibility(View.VISIBLE);
                    activity.stickerSelectedIcon.setVisibility(View.GONE);
                    activity.stickerBgIcon.setVisibility(View.GONE);
                    activity.stickerLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    activity.gifIcon.setVisibility(View.VISIBLE);
                    activity.gifSelectedIcon.setVisibility(View.GONE);
                    activity.gifBgIcon.setVisibility(View.GONE);
                    activity.gifLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    activity.videoIcon.setVisibility(View.GONE);
                    activity.videoSelectedIcon.setVisibility(View.VISIBLE);
                    activity.videoBgIcon.setVisibility(View.VISIBLE);
                    activity.videoLabel.setTextColor(activity.getResources().getColor(R.color.colorDarkTxt));

                    activity.moreIcon.setVisibility(View.VISIBLE);
                    activity.moreSelectedIcon.setVisibility(View.GONE);
                    activity.moreBgIcon.setVisibility(View.GONE);
                    activity.moreLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    // Position 2 is the HomeTabsFragment page, which sits under the video status
                    // tab.
                    viewPager.setCurrentItem(2);
                    headerLayout.setVisibility(View.VISIBLE);
                    activity.titleText.setText("V I D E O  S T A T U S") ;
                    break;
                case 3:
                    activity.stickerIcon.setVisibility(View.VISIBLE);
                    activity.stickerSelectedIcon.setVisibility(View.GONE);
                    activity.stickerBgIcon.setVisibility(View.GONE);
                    activity.stickerLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    activity.gifIcon.setVisibility(View.VISIBLE);
                    activity.gifSelectedIcon.setVisibility(View.GONE);
                    activity.gifBgIcon.setVisibility(View.GONE);
                    activity.gifLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    activity.videoIcon.setVisibility(View.VISIBLE);
                    activity.videoSelectedIcon.setVisibility(View.GONE);
                    activity.videoBgIcon.setVisibility(View.GONE);
                    activity.videoLabel.setTextColor(activity.getResources().getColor(R.color.colorLightTxt));

                    activity.moreIcon.setVisibility(View.GONE);
                    activity.moreSelectedIcon.setVisibility(View.VISIBLE);
                    activity.moreBgIcon.setVisibility(View.VISIBLE);
                    activity.moreLabel.setTextColor(activity.getResources().getColor(R.color.colorDarkTxt));
                    // The last position, matching getCount's limit of 4 pages.
                    viewPager.setCurrentItem(3);
                    headerLayout.setVisibility(View.VISIBLE);
                    activity.titleText.setText("M O R E");
                    break;
                // Any other position leaves the tab bar, pager and title unchanged.
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
