/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled. While pagingEnabled is
 * false, both touch handlers return false without reaching ViewPager, so drags neither turn pages
 * nor get taken from child views.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_GIF;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits, so the ViewPager handler is skipped entirely while paging is
        // disabled.
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
