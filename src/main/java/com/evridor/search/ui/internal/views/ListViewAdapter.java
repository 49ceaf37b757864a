/*
 * Keeps an ordered list of ListItem rows and answers the BaseAdapter queries from it. Each change
 * through add or remove calls notifyDataSetChanged so that attached views rebuild. getView ignores
 * the convert view and returns what the row's own getView gives.
 */
package com.evridor.search.ui.internal.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of ListItem rows; each row supplies its own view. A row added without a
 * layout gets the adapter's layout.
 */
public class ListViewAdapter extends BaseAdapter {

    private final int layoutId;
    private final List<ListItem> items = new ArrayList<ListItem>();

    /**
     * context and textViewId go unused in this constructor; only the content constructors use
     * them.
     */
    public ListViewAdapter(Context context, int layoutId, int textViewId) {
        this.layoutId = layoutId;
    }

    /**
     * Each string becomes one row showing it in textViewId.
     */
    public ListViewAdapter(Context context, int layoutId, int textViewId, String... content) {
        this(context, layoutId, textViewId);
        for (String text : content) {
            // These rows get layoutId up front and go straight into the list, bypassing add and
            // its notification. No observer can be attached yet while the adapter is being
            // constructed.
            ListItem item = new ListItem(context, layoutId);
            item.setText(textViewId, text);
            items.add(item);
        }
    }

    public ListViewAdapter(Context context, int layoutId, int textViewId, List<? extends ListItem> content) {
        this(context, layoutId, textViewId);
        for (ListItem item : content) {
            add(item);
        }
    }

    public void add(ListItem item) {
        // An item that already names a layout keeps it; only one without a content view id gets
        // layoutId.
        if (item.getContentViewId() == null) {
            item.setContentView(layoutId);
        }
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(ListItem item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Removes by index through List.remove(int), so an index out of range throws.
        items.remove(position);
        notifyDataSetChanged();
    }

    public void removeAll() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<ListItem> getAll() {
        // A copy, so changing the returned list leaves the adapter's rows alone.
        return new ArrayList<ListItem>(items);
    }

    public List<View> getAllViews() {
        List<View> views = new ArrayList<View>();
        for (ListItem item : items) {
            views.add(item.getView());
        }
        return views;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).getView();
    }
}
