/*
 * Scans one file path through the activity's mediaScanner once the connection is up, then
 * disconnects when the scan reports completion, logging each step.
 */
package app.stickers.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.FreeCropActivity;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    public final FreeCropActivity activity;
    public final String filePath;

    public MediaScanClient(FreeCropActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type makes the scanner infer the type from the file extension.
        activity.mediaScanner.scanFile(this.filePath, null);
        Log.i("msClient obj", "connection established");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.mediaScanner.disconnect();
        Log.i("msClient obj", "scan completed");
    }
}
