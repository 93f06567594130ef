/*
 * Shows a three-page ViewPager under a custom tab bar of home, latest and popular entries.
 * onCreateView inflates the layout and calls setupViews, which finds the tab views and attaches a
 * TabsAdapter and a TabPageListener to the pager; onResume then wires each tab's click to
 * selectTab. selectTab swaps each tab between its plain and selected icon, recolors the labels and
 * moves the pager. Because the pager's page-change listener calls selectTab too, the highlight
 * also follows page changes made by other means. setupViews must have run before onResume, and
 * viewPager is static, so selectTab always acts on the pager from the most recently built view.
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant.CustomViewPager;

import app.ads.click.HomeFragment;
import app.ads.click.LatestFragment;
import app.ads.click.PopularFragment;

public class HomeTabsFragment extends Fragment {

    /**
     * Clickable containers for the three tabs, filled by setupViews and given click listeners in
     * onResume.
     */
    public RelativeLayout homeTab, latestTab, popularTab;
    /**
     * Plain icons, visible while their tab is not selected.
     */
    public ImageView homeIcon, popularIcon, latestIcon;
    /**
     * Selected-state icons, visible only for the chosen tab; exactly one of each plain/selected
     * pair is shown after selectTab.
     */
    public ImageView homeSelectedIcon, latestSelectedIcon, popularSelectedIcon;
    public TextView homeLabel, latestLabel, popularLabel;

    public View rootView;

    /**
     * Static, so it is shared by every instance and holds whichever pager setupViews found last.
     */
    public static CustomViewPager viewPager;

    /**
     * Supplies the three pages; kept so the pager and the fragment share one adapter.
     */
    public TabsAdapter adapter;

    /**
     * Inflates without attaching, since the caller adds the returned view; setupViews must run
     * here so the tab fields are set before onResume uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        this.rootView = inflater.inflate(
                R.layout.fragment_telugu_video, container, false);

        try {

            setupViews();

        } catch (Exception e) {

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tab indexes 0, 1 and 2 must match the page order in TabsAdapter.getItem.
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    selectTab(HomeTabsFragment.this, 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        latestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    selectTab(HomeTabsFragment.this, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        popularTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    selectTab(HomeTabsFragment.this, 2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public final void setupViews() {

        // Each lookup returns null if the layout lacks that id; the three tab containers are used
        // without null checks in onResume.
        viewPager = rootView.findViewById(R.id.view_pager);

        homeTab = rootView.findViewById(R.id.rl_home);
        latestTab = rootView.findViewById(R.id.rl_latest);
        popularTab = rootView.findViewById(R.id.rl_popular);

        homeIcon = rootView.findViewById(R.id.img_home);
        popularIcon = rootView.findViewById(R.id.img_popular);
        latestIcon = rootView.findViewById(R.id.img_latest);

        homeSelectedIcon = rootView.findViewById(R.id.img_home_selected);
        popularSelectedIcon = rootView.findViewById(R.id.img_popular_selected);
        latestSelectedIcon = rootView.findViewById(R.id.img_latest_selected);

        homeLabel = rootView.findViewById(R.id.txt_home);
        latestLabel = rootView.findViewById(R.id.txt_latest);
        popularLabel = rootView.findViewById(R.id.txt_popular);

        try {
            // The child fragment manager makes the pages belong to this fragment, so they follow
            // its lifecycle.
            adapter = new TabsAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);

            // Keeps the tab bar in step with the page whenever the shown page changes.
            viewPager.addOnPageChangeListener(new TabPageListener(HomeTabsFragment.this));
            viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
            // This later call replaces the limit of 3 set just above; with 4 and only three pages,
            // every page stays created once loaded.
            viewPager.setOffscreenPageLimit(4);
            viewPager.setPagingEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void selectTab(HomeTabsFragment fragment, int position) {
        try {
            // Positions other than 0, 1 or 2 match no branch and change nothing. Each branch shows
            // the chosen tab's selected icon and white label, gives the other two their plain icon
            // and colorBtn label, then moves the pager.
            if (position == 0) {

                fragment.homeIcon.setVisibility(View.GONE);
                fragment.homeSelectedIcon.setVisibility(View.VISIBLE);
                fragment.latestIcon.setVisibility(View.VISIBLE);
                fragment.latestSelectedIcon.setVisibility(View.GONE);
                fragment.popularIcon.setVisibility(View.VISIBLE);
                fragment.popularSelectedIcon.setVisibility(View.GONE);

                // If the fragment is detached, getResources throws; the catch below prints it,
                // leaving the icon changes already made.
                fragment.homeLabel.setTextColor(fragment.getResources().getColor(R.color.colorWhite));
                fragment.latestLabel.setTextColor(fragment.getResources().getColor(R.color.colorBtn));
                fragment.popularLabel.setTextColor(fragment.getResources().getColor(R.color.colorBtn));

                // On a tab click the pager calls onPageSelected, which runs selectTab a second
                // time; that call asks for the page already shown, so ViewPager sends no further
                // callback.
                viewPager.setCurrentItem(0);

            } else if (position == 1) {

                fragment.homeIcon.setVisibility(View.VISIBLE);
                fragment.homeSelectedIcon.setVisibility(View.GONE);
                fragment.latestIcon.setVisibility(View.GONE);
                fragment.latestSelectedIcon.setVisibility(View.VISIBLE);
                fragment.popularIcon.setVisibility(View.VISIBLE);
                fragment.popularSelectedIcon.setVisibility(View.GONE);

                fragment.homeLabel.setTextColor(fragment.getResources().getColor(R.color.colorBtn));
                fragment.latestLabel.setTextColor(fragment.getResources().getColor(R.color.colorWhite));
                fragment.popularLabel.setTextColor(fragment.getResources().getColor(R.color.colorBtn));

                viewPager.setCurrentItem(1);

            } else if (position == 2) {

                fragment.homeIcon.setVisibility(View.VISIBLE);
                fragment.homeSelectedIcon.setVisibility(View.GONE);
                fragment.latestIcon.setVisibility(View.VISIBLE);
                fragment.latestSelectedIcon.setVisibility(View.GONE);
                fragment.popularIcon.setVisibility(View.GONE);
                fragment.popularSelectedIcon.setVisibility(View.VISIBLE);

                fragment.homeLabel.setTextColor(fragment.getResources().getColor(R.color.colorBtn));
                fragment.latestLabel.setTextColor(fragment.getResources().getColor(R.color.colorBtn));
                fragment.popularLabel.setTextColor(fragment.getResources().getColor(R.color.colorWhite));

                viewPager.setCurrentItem(2);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the three tab pages. The count of 3 bounds the indexes that getItem is asked for.
     */
    public class TabsAdapter extends FragmentPagerAdapter {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter asks for a page only when the fragment manager has no fragment for
         * that position yet; after that the existing fragment is reused.
         */
        @Override
        public Fragment getItem(int index) {
            switch (index) {

                case 0:
                    return new HomeFragment();

                case 1:
                    return new LatestFragment();

                case 2:
                    return new PopularFragment();

            }
            // Only reached for an index outside 0–2, which getCount never allows.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
