/*
 * Hosts two GIF pages, a GifTabsFragment and a FavoriteFragment, in a view pager with a custom tab
 * row of home and favorites buttons. onCreateView inflates the layout and calls setupTabs.
 * setupTabs looks up the tab views, attaches click handlers that switch the pager page and the
 * tabs' selected look, and sets a GifPagerAdapter backed by the child fragment manager. The tab
 * look changes only on clicks; swiping pages leaves the icons and colours as they were.
 */
package app.sticker.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.gif.FavoriteFragment;
import app.gif.GifTabsFragment;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant.CustomViewPager;

public class TeluguGifFragment extends Fragment {

    public CustomViewPager viewPager;
    public View rootView;
    public GifPagerAdapter pagerAdapter;

    public RelativeLayout homeTab;
    public RelativeLayout favoritesTab;
    public RelativeLayout popularTab;

    public ImageView homeIcon;
    public ImageView popularIcon;
    public ImageView favoritesIcon;

    public ImageView homeSelectedIcon;
    public ImageView favoritesSelectedIcon;
    public ImageView popularSelectedIcon;

    public TextView homeText;
    public TextView favoritesText;
    public TextView popularText;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * rootView must be set before setupTabs runs. If setupTabs throws, its later steps are skipped
     * and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_telugu_gif,
                container, false);

        try{
                setupTabs();
        }
        catch(Exception e){

        }
        return rootView;
    }

    /**
     * The views must be found before any click arrives, since the handlers read these fields. Each
     * tab's selected state is two stacked icons, one shown and the other GONE, while its text
     * switches between colorWhite and colorBtn.
     */
    public final void setupTabs() {
        viewPager = rootView.findViewById(R.id.gif_view_pager);
        homeTab = rootView.findViewById(R.id.rl_home);
        favoritesTab = rootView.findViewById(R.id.rl_latest);
        popularTab = rootView.findViewById(R.id.rl_popular);
        homeIcon = rootView.findViewById(R.id.img_home);
        popularIcon = rootView.findViewById(R.id.img_popular);
        favoritesIcon = rootView.findViewById(R.id.img_latest);
        homeSelectedIcon = rootView.findViewById(R.id.img_home_selected);
        popularSelectedIcon = rootView.findViewById(R.id.img_popular_selected);
        favoritesSelectedIcon = rootView.findViewById(R.id.img_latest_selected);
        homeText = rootView.findViewById(R.id.txt_home);
        favoritesText = rootView.findViewById(R.id.txt_latest);
        popularText = rootView.findViewById(R.id.txt_popular);

        // Home and favorites each swap their icon pair and text colour, then move to page 0 or 1. Any
        // exception is printed rather than thrown.
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    homeIcon.setVisibility(View.GONE);
                    homeSelectedIcon.setVisibility(View.VISIBLE);
                    favoritesIcon.setVisibility(View.VISIBLE);
                    favoritesSelectedIcon.setVisibility(View.GONE);
                    homeText.setTextColor(getResources().getColor(R.color.colorWhite));
                    favoritesText.setTextColor(getResources().getColor(R.color.colorBtn));
                    viewPager.setCurrentItem(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        favoritesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    homeIcon.setVisibility(View.VISIBLE);
                    homeSelectedIcon.setVisibility(View.GONE);
                    favoritesIcon.setVisibility(View.GONE);
                    favoritesSelectedIcon.setVisibility(View.VISIBLE);
                    homeText.setTextColor(getResources().getColor(R.color.colorBtn));
                    favoritesText.setTextColor(getResources().getColor(R.color.colorWhite));
                    viewPager.setCurrentItem(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {
            // The child fragment manager keeps the pages owned by this fragment, so they follow
            // its lifecycle rather than the activity's.
            pagerAdapter = new GifPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // All three callbacks are empty, so page changes made by swiping do not update the tab
            // row.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                }
            });
            // A limit of 1 keeps one page on each side of the current one, so with two pages both
            // stay created.
            viewPager.setOffscreenPageLimit(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Page 0 is GifTabsFragment and page 1 is FavoriteFragment. getItem builds a new instance on every
     * call.
     */
    public class  GifPagerAdapter extends FragmentPagerAdapter {
        public GifPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Every page has an empty title; the visible labels are the TextViews in the tab row.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        /**
         * FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
         * position, so a new page instance is made only then.
         */
        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 yield null; getCount reports 2, so only those two pages exist.
            switch (position) {
                case 0:
                    return new GifTabsFragment();
                case 1:
                    return new FavoriteFragment();
                case 2:
                    return null;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
