package app.sticker.ui;

import android.os.Handler;

import java.util.ArrayList;

public class AutoScrollRunnable implements Runnable {
    public final MoreAppsFragment fragment;
    public final Handler handler;

    public AutoScrollRunnable(MoreAppsFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }


    @Override
    public void run() {
        // Scrolls to the current position, then advances it by one for the next run.
        fragment.recyclerView.smoothScrollToPosition(fragment.scrollPosition++);

        // Near the end, append the list to itself so scrolling never runs out
        if (fragment.scrollPosition == fragment.appsAdapter.getItemCount() - 4) {
            ArrayList list = fragment.appsList;
            // ArrayList.addAll copies its argument first, so appending a list to itself is well
            // defined: 10 items become 20.
            list.addAll(list);
            fragment.appsAdapter.notifyDataSetChanged();
        }

        // Re-posts itself every 2 s, about as long as the slow smooth scroll takes to pass one
        // item, so the list moves on one item at a time while its handler runs.
        handler.postDelayed(this, 2000);
    }
}
