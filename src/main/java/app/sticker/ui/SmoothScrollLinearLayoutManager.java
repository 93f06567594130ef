/*
 * Linear layout manager whose smooth scrolls run far slower than the default, used by
 * MoreAppsFragment for its self-scrolling app strip.
 */
package app.sticker.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.MainActivity;

public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller takes its context from MainActivity.instance, not from the context given to
        // the constructor.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(MainActivity.instance) {
            //This returns the milliseconds it takes to
            //scroll one pixel.
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, 80 times the library's default of 25 per inch; at 320
                // dpi this is 6.25 ms, so 160 pixels take one second.
                return 2000f / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public SmoothScrollLinearLayoutManager(MoreAppsFragment moreAppsFragment, Context context) {
        // The fragment argument is unused; the manager starts vertical and not reversed, and
        // MoreAppsFragment switches it to horizontal.
        super(context, VERTICAL, false);
    }
}
