package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker.Tamil_UI;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom Class extend from normal RecyclerView. Prevent top fading edge.
 */
public class BottomFadeddRecyclerView extends RecyclerView {
    public BottomFadeddRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning zero turns off the top fading edge, so the list only fades at the bottom.
     */
    @Override
    public float getTopFadingEdgeStrength() {
        return 0f;
    }
}
