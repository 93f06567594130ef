/*
 * Drives the height through the view's layout params on each frame, and requestLayout makes the
 * parent measure again so the new height shows. The caller supplies the start height, usually the
 * view's current measured height.
 */
package app.stickers.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.AlbumActivity;

/**
 * Shrinks a view's height from the start height, then hides the view.
 */
public class CollapseAnimation extends Animation {

    public final AlbumActivity activity;

    public final View view;

    public final int startHeight;

    public CollapseAnimation(AlbumActivity activity, View view, int startHeight) {
        super();
        this.activity = activity;
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Only the exact final time 1.0 hides the view, and the height stays at its last frame's
        // value. Earlier frames scale down linearly, e.g. startHeight 200 at time 0.25 gives 200 -
        // (int) 50.0 = 150.
        if (Float.valueOf(interpolatedTime).equals(1.0f)) {
            view.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            //noinspection SuspiciousNameCombination
            layoutParams.height = startHeight - (int) (startHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the animation framework that this animation changes the view's bounds and not just
        // how it is drawn.
        return true;
    }
}
