/*
 * Forwards each page the ViewPager settles on to HomeTabsFragment.selectTab, so the tab highlight
 * follows the page; scroll progress and scroll state changes are ignored.
 */
package app.sticker.ui;

import androidx.viewpager.widget.ViewPager;

public class TabPageListener implements ViewPager.OnPageChangeListener {

    public final HomeTabsFragment fragment;

    public TabPageListener(HomeTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        HomeTabsFragment.selectTab(fragment, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
