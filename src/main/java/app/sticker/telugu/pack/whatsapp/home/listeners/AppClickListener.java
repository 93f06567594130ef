/*
 * Keeps the adapter and the cell position captured when the cell was bound. On a click it looks
 * the app up in adapter.apps at that position and starts an ACTION_VIEW intent for its link with
 * the adapter's context.
 */
package app.sticker.telugu.pack.whatsapp.home.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.Finish_Activity;

/**
 * Opens the link of the promoted app in one cell of the exit screen's grid.
 */
public class AppClickListener implements View.OnClickListener {
    public final Finish_Activity.AppAdapter adapter;
    public final int position;

    public AppClickListener(Finish_Activity.AppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any failure, such as a position past the end of the list, a null link or no app that
        // opens it, is caught and only printed, so the tap does nothing.
        try {
            adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.apps.get(position).getAppLink())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
