/*
 * ViewPager whose swipe paging can be switched off through setPagingEnabled or the public
 * pagingEnabled flag.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant;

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
        // With paging off, false is returned before the superclass runs, so no drag starts and
        // touches pass on to child views.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }


    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
