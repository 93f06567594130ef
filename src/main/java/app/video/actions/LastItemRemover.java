package app.video.actions;

/**
 * Wraps the shared activity holder so this runnable can be posted and run later.
 */
public class LastItemRemover implements Runnable {

    public final ActivityHolder holder;

    public LastItemRemover(ActivityHolder holder) {
        this.holder = holder;
    }

    // Notifies the adapter's observable about the single item at the end of the list
    @Override
    public void run() {
        // The index is size minus one, so an empty list passes -1.
        this.holder.activity.adapter.notifyItemInserted(holder.activity.videoList.size() - 1);
    }
}
