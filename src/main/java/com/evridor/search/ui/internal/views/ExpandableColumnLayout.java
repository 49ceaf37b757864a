/*
 * Every setter that changes the layout rebuilds all rows through populate, which discards the old
 * child views and asks the adapter for fresh ones. The adapter is not observed, so data changes
 * show only after a setter call or an expander toggle. setCollapseState resets the expanded flag
 * to collapsed; the expander's click handler flips it and repopulates at once.
 */
package com.evridor.search.ui.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Lays the adapter's items out in rows of a fixed number of columns. While collapsed only the
 * first collapse-count items show, and an expander row below offers to show the rest; once
 * expanded it offers to collapse again.
 */
public class ExpandableColumnLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(ExpandableColumnLayout parent, View view, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Items per row. populate takes the remainder by it, so it must be at least 1.
     */
    private int columnNum = 1;
    /**
     * Applied to both the left and right of every item cell, so neighbouring items sit twice this
     * distance apart.
     */
    private int horizontalMargin;
    /** Items shown while collapsed; 0 shows all. */
    private int collapseCount;
    private boolean expanded;
    /**
     * While zero, no expander row is added even when items are hidden.
     */
    private int expanderLayoutId;
    private int expandId;
    private int collapseId;

    public ExpandableColumnLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        populate();
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
        populate();
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        populate();
    }

    public void setCollapseState(int collapseCount) {
        this.collapseCount = collapseCount;
        this.expanded = false;
        populate();
    }

    /**
     * Only stored. The click handlers built in populate read the field at click time, so a
     * listener set later still applies without a rebuild.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The expander row is inflated from layoutId; its expandId view expands, its collapseId view
     * collapses.
     */
    public void setExpanderLayout(int layoutId, int expandId, int collapseId) {
        this.expanderLayoutId = layoutId;
        this.expandId = expandId;
        this.collapseId = collapseId;
        populate();
    }

    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Items are hidden only when collapsing is on and the adapter has more than collapseCount,
        // e.g. collapseCount 4 with 6 items shows 4 collapsed and 6 expanded, while 4 items show
        // all with no expander.
        boolean hasHidden = collapseCount > 0 && count > collapseCount;
        int shown = (hasHidden && !expanded) ? collapseCount : count;
        LinearLayout row = null;
        for (int i = 0; i < shown; i++) {
            // A new horizontal row starts at each multiple of columnNum, e.g. with 3 columns at
            // items 0, 3 and 6.
            if (i % columnNum == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // No convert view is passed, so the adapter must return a view. One that still sits in
            // an earlier row is detached first, since a view can have only one parent.
            final View item = adapter.getView(i, null, this);
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(ExpandableColumnLayout.this, item, position,
                                adapter.getItemId(position));
                    }
                }
            });
            // Width 0 with weight 1 splits the row's width equally between its cells.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            row.addView(item, lp);
        }
        // The last row keeps its column widths by filling up with empty cells.
        for (int i = shown; row != null && i % columnNum != 0; i++) {
            // E.g. 5 items in 3 columns add one filler. The loop stops once i reaches a multiple
            // of columnNum, and with no rows at all (row still null) it adds none.
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
        if (hasHidden && expanderLayoutId != 0) {
            // Inflated against this layout with attachToRoot false, so it gets this layout's
            // params but is added explicitly below the rows.
            View expander = LayoutInflater.from(getContext()).inflate(expanderLayoutId, this, false);
            View expand = expander.findViewById(expandId);
            View collapse = expander.findViewById(collapseId);
            // Only one control shows: expand while collapsed, collapse while expanded. Both ids
            // must exist in the inflated layout.
            expand.setVisibility(expanded ? GONE : VISIBLE);
            collapse.setVisibility(expanded ? VISIBLE : GONE);
            OnClickListener toggle = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both controls share this toggle. The rebuild recreates the expander with the
                    // other control showing.
                    expanded = !expanded;
                    populate();
                }
            };
            expand.setOnClickListener(toggle);
            collapse.setOnClickListener(toggle);
            addView(expander);
        }
    }
}
