/*
 * A ViewPager that ignores swipes unless setPagingEnabled(true) is called. While paging is off,
 * both touch hooks return false, so it neither intercepts nor consumes touches, and they go to its
 * children and parents.
 */
package com.evridor.search.ui.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SUKViewPager extends ViewPager {
    /**
     * Starts off, so a new pager ignores swipes.
     */
    private boolean pagingEnabled = false;

    public SUKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
                return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
                return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setPagingEnabled(boolean enable) {
        pagingEnabled = enable;
    }
}
