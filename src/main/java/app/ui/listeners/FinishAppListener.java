/*
 * Click listener that calls finishAffinity on the held Finish_Activity, closing it and the
 * activities below it in its task that share its affinity.
 */
package app.ui.listeners;

import android.view.View;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.Finish_Activity;

public class FinishAppListener implements View.OnClickListener {
    public final Finish_Activity activity;

    public FinishAppListener(Finish_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAffinity();
    }
}
