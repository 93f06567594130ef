package app.video.actions;

import app.ui.dialog.NetworkDialogs;

public class ListRefreshTask implements Runnable {

    public final ActivityHolder holder;

    public ListRefreshTask(ActivityHolder holder) {
        this.holder = holder;
    }

    // Drops the trailing list entry, then requests the next page if the network check passes
    @Override
    public void run() {
        // Removes by position, so the last entry is always the one dropped, whatever it holds.
        holder.activity.videoList.remove(holder.activity.videoList.size() - 1);
        // After the removal the size equals the removed entry's old index.
        holder.activity.adapter.notifyItemRemoved(holder.activity.videoList.size());

        if (NetworkDialogs.updateActiveNetwork(holder.activity)) {
            // When the network check fails, the entry stays removed and the page counter stays
            // unchanged.
            holder.activity.isFirstPage = false;
            // Pre-increment moves the page forward before loading, e.g. currentPage 2 loads page
            // 3.
            holder.activity.loadPage(++holder.activity.currentPage);
        }
    }
}
