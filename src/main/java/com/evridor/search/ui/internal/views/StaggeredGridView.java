/*
 * Each setAdapter call or adapter change notification rebuilds the children from the adapter.
 * onMeasure and onLayout then run the same shortest-column placement over the children in order,
 * so measure settles each column's height and layout puts each child in the same column. Children
 * are measured at exactly one column width with unbounded height, and the view's height is the
 * tallest column plus padding.
 */
package com.evridor.search.ui.internal.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Grid of equal-width columns in which each item goes below the currently shortest column, so
 * items of different heights pack without gaps.
 */
public class StaggeredGridView extends ViewGroup {

    private ListAdapter adapter;
    /**
     * Must be at least 1, since measure and layout divide the width by it.
     */
    private int columnCount = 2;
    /**
     * Registered only on the current adapter. setAdapter unregisters it from the previous adapter,
     * so an old adapter no longer triggers rebuilds.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rePopulateView();
        }
    };

    public StaggeredGridView(Context context) {
        super(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rePopulateView();
    }

    /**
     * Takes the views from the adapter again and lays them out anew, e.g. after an item's height
     * changed.
     */
    public void rePopulateView() {
        // The in-layout add and remove calls skip the per-change layout requests; the single
        // requestLayout at the end covers the whole rebuild.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                // A view the adapter returns still attached to another parent is taken from it
                // first, as a view can have only one parent.
                if (child.getParent() != null && child.getParent() != this) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                addViewInLayout(child, i, generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder, e.g. 1001 px of content over 2 columns gives 500
        // px each and leaves 1 px unused at the right.
        int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / columnCount;
        int[] heights = new int[columnCount];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Each child adds to the currently shortest column, e.g. heights 100, 80 and 120 in
            // two columns: 100 to column 0, 80 to column 1, then 120 to column 1 (80 < 100),
            // ending at 100 and 200.
            heights[shortest(heights)] += child.getMeasuredHeight();
        }
        int tallest = 0;
        for (int h : heights) {
            tallest = Math.max(tallest, h);
        }
        // resolveSize fits the tallest column plus vertical padding to the parent's height
        // constraint.
        setMeasuredDimension(width, resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputes the column width from the final bounds and replays the placement. The
        // children must keep the order they had during measure for the columns to match.
        int columnWidth = (r - l - getPaddingLeft() - getPaddingRight()) / columnCount;
        int[] heights = new int[columnCount];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = shortest(heights);
            int left = getPaddingLeft() + column * columnWidth;
            int top = getPaddingTop() + heights[column];
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            heights[column] += child.getMeasuredHeight();
        }
    }

    /**
     * Ties go to the lowest index, because only a strictly smaller height replaces the choice.
     * With all columns empty the first child goes to column 0.
     */
    private static int shortest(int[] heights) {
        int column = 0;
        for (int i = 1; i < heights.length; i++) {
            if (heights[i] < heights[column]) {
                column = i;
            }
        }
        return column;
    }
}
