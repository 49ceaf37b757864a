/*
 * Adapts a list of overflow menu entries to a list view, showing each entry's name in an inflated
 * text row. The whole list is handed in by loadData, which swaps the reference and asks attached
 * views to redraw.
 */
package com.evridor.navigation.widget.view.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evridor.navigation.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private Context                   context;
    /**
     * Starts empty, so getCount is 0 until loadData runs.
     */
    private List<OverflowMenuPresenter.OverflowMenuEntry>   items = new ArrayList<OverflowMenuPresenter.OverflowMenuEntry>();

    public MenuAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        OverflowMenuPresenter.OverflowMenuEntry entry = items.get(position);
        return entry.getName();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so the same id can name a different entry after a reload.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView menuItem;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Recycled rows skip inflation, and the layout's root must be a TextView for the cast
            // below to work.
            view = inflater.inflate(R.layout.com_evridor_navui_widget_menu_item, null);
        }
        String text = getItem(position);

        menuItem = (TextView) view;
        menuItem.setText(text);
        return view;
    }

    public void loadData(List<OverflowMenuPresenter.OverflowMenuEntry> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
