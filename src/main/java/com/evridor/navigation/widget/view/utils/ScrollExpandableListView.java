/*
 * An expandable list that reports each scroll change to one optional listener, passing
 * computeHorizontalScrollOffset and computeVerticalScrollOffset instead of the raw l and t values.
 * Setting a new listener replaces the old one, and null turns reporting off.
 */
package com.evridor.navigation.widget.view.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ScrollExpandableListView extends ExpandableListView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y);
    }

    /**
     * super runs first so the view's own scroll handling is done before the listener sees the
     * offsets.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if ( null != scrollListener ) {
            scrollListener.onScrollChanged(computeHorizontalScrollOffset(),
                computeVerticalScrollOffset());
        }
    }

    private OnScrollChangedListener scrollListener;

    public void setOnScrollChangedListener(
            OnScrollChangedListener scrollChangedListener) {
        scrollListener = scrollChangedListener;
    }

    public ScrollExpandableListView(Context context) {
        super(context);
    }

    public ScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

}
