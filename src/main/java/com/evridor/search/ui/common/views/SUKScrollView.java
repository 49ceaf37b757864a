/*
 * A ScrollView that can ignore drag gestures and reports each scroll position change to every
 * registered listener. setScrollingEnabled(false) blocks move events at dispatch. Listeners added
 * with addOnScrollListener are called after the framework has handled the change.
 */
package com.evridor.search.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.Set;

/**
 * A customized scroll view whose scrolling can be disabled and which notifies several
 * scroll listeners.
 */
public class SUKScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * A HashSet, so adding the same listener twice registers it once, and listeners are called in
     * no fixed order.
     */
    private Set<OnScrollListener> scrollListeners = new HashSet<OnScrollListener>();

    private boolean scrollingEnabled = true;

    public SUKScrollView(Context context) {
        super(context);
    }

    public SUKScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SUKScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void clearOnScrollListener(OnScrollListener listener) {
        // Empties the whole set, whichever listener is passed.
        scrollListeners.clear();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only move events are dropped, and they are returned as handled, so children never see
        // the drag. Down and up events still pass, so taps keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !scrollingEnabled) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        for (OnScrollListener listener : scrollListeners) {
            if (listener != null) {
                listener.onScroll(l, t, oldl, oldt);
            }
        }
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
