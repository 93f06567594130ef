/*
 * Worker thread that waits 50 ms and then posts a task to the UI thread. That task points the
 * owning activity's stickerPackList at the list StickerRepository shares.
 */
package app.sticker;

import android.util.Log;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker.StickerPackDetailsActivity;

public class StickerLoaderThread extends Thread {
    public final StickerPackDetailsActivity.DownloadTask owner;

    public StickerLoaderThread(StickerPackDetailsActivity.DownloadTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // wait() requires holding this object's monitor, otherwise it throws
            // IllegalMonitorStateException. The block is what provides that.
            synchronized (this) {
                wait(50);
                owner.activity.runOnUiThread(() -> {
                    // getPacks returns the repository's list itself, so the activity and the
                    // repository share one list object.
                    owner.activity.stickerPackList = StickerRepository.getPacks();
                    Log.e("LLLLL_Size", "  " + owner.activity.stickerPackList.size());
                });
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("StickerPackDetails", "Exception : " + e.getMessage());
        }
    }
}
