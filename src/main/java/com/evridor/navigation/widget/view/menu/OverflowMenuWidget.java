/*
 * Shows the overflow entries in a modal popup list anchored to a view passed in by the presenter.
 * showMenu records the anchor and registers a layout listener on its view tree. That listener
 * repositions the popup on layout changes and dismisses it once the anchor is gone. The dismiss
 * listener unregisters it and clears the anchor. A tap forwards the chosen entry to the presenter
 * and then closes the popup.
 */
package com.evridor.navigation.widget.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.Widget;

import java.util.ArrayList;
import java.util.List;

public class OverflowMenuWidget extends ListPopupWindow implements Widget,
        OverflowMenuPresenter.OverflowMenuView {
    private MenuAdapter                                    adapter;
    /**
     * Holds the presenter's own list after loadData, so positions here match the adapter's rows.
     */
    private List<OverflowMenuPresenter.OverflowMenuEntry>  entries  = new ArrayList<OverflowMenuPresenter.OverflowMenuEntry>();
    private OverflowMenuPresenter                          presenter;
    private View                                           anchor;
    private ViewTreeObserver.OnGlobalLayoutListener        layoutListener;

    public OverflowMenuWidget(Context context) {
        // Only the two shorter constructors apply the menu style; the third passes the caller's
        // defStyle instead.
        super(context, null, 0, R.style.com_evridor_navui_menu_style);
        initView(context);
    }

    public OverflowMenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.com_evridor_navui_menu_style);
        initView(context);
    }

    public OverflowMenuWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void selectItem(int position) {
        // Looked up by position in the same list the adapter shows, and the popup closes only
        // after the presenter has acted.
        OverflowMenuPresenter.OverflowMenuEntry entry = entries.get(position);
        presenter.selectEntry(entry);
        dismiss();
    }

    /**
     * Ensures that this widget is hidden when called
     */
    @Override
    public void hide() {
        this.dismiss();
    }

    /**
     * Sets up the popup list, its item click, layout and dismiss listeners
     */
    protected void initView(Context context) {
        adapter = new MenuAdapter(context);
        setAdapter(adapter);
        // Modal, so the popup takes focus while open, which lets the menu-key listener set in
        // showMenu receive key events.
        setModal(true);
        setListSelector(context.getResources().getDrawable(
                R.drawable.com_evridor_navui_list_selector_background));
        setContentWidth(context.getResources().getDimensionPixelSize(
                R.dimen.com_evridor_navui_menu_width));
        setHeight(ListPopupWindow.WRAP_CONTENT);

        setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isShowing()) {
                    return;
                }

                View anchor = getAnchorView();
                // Dismissing when the anchor is detached or hidden stops the popup from staying at
                // a stale position; otherwise showing again updates its placement.
                if (anchor == null || !anchor.isShown()) {
                    dismiss();
                } else if (isShowing()) {
                    // Re-show the popup anchored to the new location
                    show();
                }
            }
        };
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onDismiss() {
                // Undoes the registration made in showMenu and clears the anchor, so show throws
                // until showMenu sets a new one.
                anchor.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);

                anchor = null;
            }
        });
    }

    @Override
    public void loadData(List<OverflowMenuPresenter.OverflowMenuEntry> entries) {
        this.entries = entries;
        this.adapter.loadData(entries);
    }

    @Override
    public void setOverflowMenuPresenter(OverflowMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        if (anchor == null) {
            throw new IllegalStateException("OverflowMenuWidget cannot be used without an anchor");
        }
        super.show();
    }

    @Override
    public void showMenu(Object anchorView) {
        // Ignored while already open, which keeps a second layout listener from being registered
        // on the anchor.
        if (anchorView == null || !(anchorView instanceof View) || isShowing()) {
            return;
        }
        anchor = (View) anchorView;
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        setAnchorView(anchor);
        show();
        // Set after show because the popup's list view is created when it is shown.
        getListView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Releasing the menu key while the popup is open closes it and consumes the key.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_MENU && isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
