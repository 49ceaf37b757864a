/*
 * Renders the grid menu as a view holding two grids, one for app entries and one for navigation
 * entries, and slides it in and out with animations. Each presenter load is copied into a
 * widget-owned list that backs that grid's adapter. Taps on a cell go to the presenter, back key
 * presses are offered to the presenter first, and a tap on the top view dismisses the menu.
 */
package com.evridor.navigation.widget.view.menu2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

import java.util.ArrayList;
import java.util.List;

public class GridMenuWidget extends BaseWidget implements GridMenuPresenter.GridMenuView {
    private GridMenuPresenter              presenter;

    /**
     * Owned by this widget and filled by copying, so the adapters never hold the presenter's
     * lists.
     */
    private List<GridMenuPresenter.GridMenuEntry>            appData;
    private List<GridMenuPresenter.GridMenuEntry>            navData;

    private GridView                       appGrid;
    private GridView                       navGrid;

    private MenuAdapter                    appAdapter;
    private MenuAdapter                    navAdapter;
    public GridMenuWidget(Context context) {
        super(context);
    }

    public GridMenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridMenuWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_down);
    }

    @Override
    public void hide(boolean animation) {
        // The animated path goes through hide(), which slides the view down; the plain path sets
        // GONE at once.
        if (animation){
            hide();
        }
        else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.com_evridor_navui_widget_gridmenu, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The grids and top view below are looked up inside this inflated layout, so it has to be
        // added first.
        addView(view, params);

        setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back closes an open menu and is consumed; while the menu is closed the key
                    // passes through.
                    return presenter.onBackPressed();

                }
                return false;
            }
        });

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both grids share this listener; the entry comes from whichever grid was tapped,
                // so the position needs no offset.
                GridMenuPresenter.GridMenuEntry entry = (GridMenuPresenter.GridMenuEntry) parent.getItemAtPosition(position); 
                presenter.selectEntry(entry);
                // The tapped cell is redrawn after selection so that a state-dependent label and
                // icon, such as Mute's, show the state that follows it.
                TextView text = (TextView) view;
                text.setText(entry.getName());
                text.setCompoundDrawablesWithIntrinsicBounds(0, entry.getImageId(), 0, 0);
            }
        };
        appGrid = (GridView) findViewById(R.id.com_evridor_navui_widget_app_menu);
        appData = new ArrayList<GridMenuPresenter.GridMenuEntry>();
        appAdapter = new MenuAdapter(appData);
        appGrid.setAdapter(appAdapter);
        appGrid.setOnItemClickListener(listener);

        
        navGrid = (GridView) findViewById(R.id.com_evridor_navui_widget_nav_menu);
        navData = new ArrayList<GridMenuPresenter.GridMenuEntry>();
        navAdapter = new MenuAdapter(navData);
        navGrid.setAdapter(navAdapter);
        navGrid.setOnItemClickListener(listener);
        
        View topView = findViewById(R.id.com_evridor_navui_widget_menu_top_view);
        topView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Going through the presenter closes the menu with animation and also resets its
                // showing flag.
                presenter.dismissMenu();
            }
        });
    }

    @Override
    public void loadAppData(List<GridMenuPresenter.GridMenuEntry> entries) {
        // A null list is ignored and the current entries stay.
        if (entries != null) {
            appData.clear();
            appData.addAll(entries);
            appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadNavData(List<GridMenuPresenter.GridMenuEntry> entries) {
        if (entries != null) {
            navData.clear();
            navData.addAll(entries);
            navAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setGridMenuPresenter(GridMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        AnimatorHelper.show(this, R.anim.com_evridor_navui_widget_lineguidence_bottom_slide_up);
    }

    @Override
    public void show(boolean animation) {
        if (animation){
            show();
        }
        else {
            setVisibility(VISIBLE);
        }
    }
    public class MenuAdapter extends BaseAdapter {
        private List<GridMenuPresenter.GridMenuEntry>       entries;
        public MenuAdapter(List<GridMenuPresenter.GridMenuEntry> entries) {
            super();
            this.entries = entries;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; clicks go by position through getItemAtPosition instead.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView menuItem;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Recycled cells skip inflation, and the layout root must be a TextView for the
                // cast below.
                view = inflater.inflate(R.layout.com_evridor_navui_widget_menu_item_1,
                        null);
            }
            GridMenuPresenter.GridMenuEntry entry = entries.get(position);
            String text = entry.getName();

            menuItem = (TextView) view;
            menuItem.setText(text);
            // The icon is drawn above the text.
            menuItem.setCompoundDrawablesWithIntrinsicBounds(0, entry.getImageId(), 0, 0);
            return view;
        }

    }

    
}
