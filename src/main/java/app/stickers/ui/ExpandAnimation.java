/*
 * Sets the view's layout-param height on each frame and asks for a new layout, so the parent
 * measures the view again at its new height.
 */
package app.stickers.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.AlbumActivity;

/**
 * Grows a view's height up to the target height, then sets it to wrap its content.
 */
public class ExpandAnimation extends Animation {

    public final AlbumActivity activity;

    public final View view;

    public final int targetHeight;

    public ExpandAnimation(AlbumActivity activity, View view, int targetHeight) {
        super();
        this.activity = activity;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Before the end the height grows linearly, e.g. targetHeight 300 at time 0.5 gives 150.
        // At exactly 1.0 it becomes WRAP_CONTENT, so the final size follows the content, which can
        // differ from targetHeight.
        int newHeight = !Float.valueOf(interpolatedTime).equals(1.0f)
                ? (int) (targetHeight * interpolatedTime) : ViewGroup.LayoutParams.WRAP_CONTENT;
        //noinspection SuspiciousNameCombination
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
