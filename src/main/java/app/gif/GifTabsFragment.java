/*
 * Hosts the GIF tabs, with one ViewPager page per label in SearchConfig.searchTagLabels. Each page
 * is a GifDataFragment given its index, and a TabLayout is linked to the pager. When the page
 * changes, the current label and index are written into static SearchConfig fields. All pages are
 * kept alive off screen. setupTabs runs from onCreateView, and any exception it throws is
 * swallowed, which can leave the view only partly set up.
 */
package app.gif;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import app.gif.constants.SearchConfig;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

public class GifTabsFragment extends Fragment {

    public View view;
    public TabLayout tabLayout;
    /**
     * Static, so it is shared by every instance of this class and holds the pager from the most
     * recently built one.
     */
    public static ViewPager viewPager;

    public final void setupTabs() {

        // Lifts all StrictMode checks on the calling (main) thread, so disk or network work there
        // is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);

        for (int i = 0; i < SearchConfig.searchTagLabels.size(); i++) {

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(SearchConfig.searchTagLabels.get(i));
            tabLayout.addTab(tab);
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return SearchConfig.searchTagLabels.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed when
                // notifyDataSetChanged runs, so all pages are recreated.
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {

                // Returns the label at the page index, or an empty string when the index is
                // outside the label list.
                for (int n = 0; n < SearchConfig.searchTagLabels.size(); n++) {
                    if (n == position) {
                        return SearchConfig.searchTagLabels.get(n);
                    }
                }

                return "";
            }

            @Override
            public Fragment getItem(int position) {
                // The page index becomes the searchTags index in GifSearchRunnable, so
                // searchTagLabels and searchTags must list their entries in the same order.
                return GifDataFragment.newInstance(position);
            }
        });

        // Links tabs and pages so that choosing either one moves the other, with tab titles taken
        // from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Both callbacks store, in selectedLabel, the page's label (GIFActivity shows it) and, in
        // selectedPosition, the page index.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (SearchConfig.searchTags != null) {
                    SearchConfig.selectedLabel = SearchConfig.searchTagLabels.get(position);
                    SearchConfig.selectedPosition = position;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                if (SearchConfig.searchTags != null) {
                    SearchConfig.selectedLabel = SearchConfig.searchTagLabels.get(position);
                    SearchConfig.selectedPosition = position;

                }


            }
        });
        // Setting the limit to the page count keeps every page fragment created at once instead of
        // destroying pages away from the current one.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_mygif, container, false);


        try {
            setupTabs();
        } catch (Exception e) {

        }

        return view;
    }
}
