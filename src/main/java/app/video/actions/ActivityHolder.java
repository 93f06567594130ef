/*
 * Wraps a SubCategoryVideo_Activity so that ListRefreshTask and LastItemRemover can reach its
 * list, adapter and paging fields.
 */
package app.video.actions;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity.SubCategoryVideo_Activity;

import app.video.state.ActivityHost;

public class ActivityHolder implements ActivityHost {

    public final SubCategoryVideo_Activity activity;

    public ActivityHolder(SubCategoryVideo_Activity activity) {
        this.activity = activity;
    }
}
