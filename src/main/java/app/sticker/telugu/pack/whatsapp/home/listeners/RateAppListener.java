/*
 * Builds the store page URL from the activity's package name at click time, so the link always
 * names the installed package.
 */
package app.sticker.telugu.pack.whatsapp.home.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.Finish_Activity;

/**
 * Opens this app's Play page from the exit screen.
 */
public class RateAppListener implements View.OnClickListener {
    public final Finish_Activity activity;

    public RateAppListener(Finish_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // If no app can open the link, the exception is caught below and only printed, so the
            // tap does nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
