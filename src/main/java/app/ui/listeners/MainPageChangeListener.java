/*
 * Pager listener that forwards only page selections to the static MainActivity.selectTab, with the
 * held activity and the new page index; scroll progress and scroll-state changes are ignored.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.MainActivity;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {
        MainActivity.selectTab(activity, position);
    }
}
