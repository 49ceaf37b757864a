/*
 * Table-style route-selection header. Like the flipper version, it sends button taps, selection
 * changes, destination taps and visible-height changes to a RouteSelectionHeaderPresenter, and it
 * also computes the map's visible rectangle after layout. show sets shown, and hide clears both
 * shown and layoutDone, so the first layout after each show computes the rectangle again. onLayout
 * posts that computation, writes the result into the NavuiContext's map visible rect and then
 * calls headerSizeChanged. On a configuration change it handles the orientation, attaches its
 * listeners again and reloads routes with the index that was selected before.
 */
package com.evridor.navigation.widget.view.routeselectheader;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.view.Widget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class RouteSelectionTableHeaderWidget extends RouteSelectionTableView
        implements Widget,
        RouteSelectionHeaderPresenter.RouteSelectionHeaderWidget2 {

    private RouteSelectionHeaderPresenter presenter;
    /**
     * True between show and hide; the posted layout work applies the map rect only while this is
     * set.
     */
    private boolean shown = false;
    /**
     * Set once the map rect has been computed since the last show; hide resets it so the next
     * layout computes the rect again.
     */
    private volatile boolean layoutDone = false;

    public RouteSelectionTableHeaderWidget(Context context) {
        super(context);
        initView();
    }

    public RouteSelectionTableHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RouteSelectionTableHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_flutter_out);
        shown = false;
        layoutDone = false;
    }

    protected void initView() {
        getRouteOptionsButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.changeRouteOption();
            }
        });

        getCancelButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelRouteSelection();
            }
        });

        setOnSelectChangeListener(new OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int position) {
                presenter.newRouteSelected(position);
            }
        });

        // destination may be null, and then no minimap tap listener is attached.
        if (destination != null) {
            destination.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onMinimapTapped();
                }
            });
        }

        setOnVisibleHeightChangedListener(new OnViewVisibleHeightChangedListener() {
            @Override
            public void onVisibleHeightChanged(int visibleHeight) {
                int visibleTopY = presenter.getNavuiContext().getUiVisibleRect().getTop()
                        + visibleHeight;
                presenter.headerHeightChanged(visibleTopY);
            }

        });
    }

    @Override
    public void loadRoutes(RouteInformation[] routes, int selectedIndex, int activeRouteIndex) {
        if (routes != null && routes.length > 0) {
            loadRoutes(routes, selectedIndex, activeRouteIndex,
                    presenter.getNavuiContext().getPreference(),
                    presenter.getNavuiContext().getReceivedRoutesTime());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Keep selected index
        int selectedIndex = getSelected();

        super.onConfigurationChanged(newConfig);

        // After orientationChanged, initView runs again so the listeners are set on the views
        // present after the orientation change.
        orientationChanged();

        // Re-init view
        initView();

        // Routes are reloaded only with an attached, active presenter, and the kept selection is
        // passed along.
        if (presenter != null && presenter.isActived()) {
            reloadRoutes(presenter.getNavuiContext().getPreference(), selectedIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // changed is copied into a final local so the anonymous runnable can read it.
        final boolean c = changed;
        // Posting defers the work until the current layout pass has returned, so the child bounds
        // read below come from this layout.
        this.post(new Runnable() {
            @Override
            public void run() {
                // Runs only while shown and visible, and only if the layout changed or no rect has
                // been computed since the last show.
                if (shown && getVisibility() == View.VISIBLE && (c || !layoutDone)) {
                    layoutDone = true;
                    int top, right;

                    // In landscape the map sits right of the table and starts below additionalInfo
                    // when it is visible, otherwise at the table top; in portrait it starts at the
                    // left edge below the table.
                    if (presenter.getNavuiContext().getContext().getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE) {
                        top = (additionalInfo != null && additionalInfo.getVisibility() == VISIBLE)
                                ? additionalInfo.getBottom() : table.getTop();
                        right = table.getRight();
                    } else {
                        top = table.getBottom();
                        right = 0;
                    }

                    // The bottom edge sits one footer bar height above the bottom of the widget
                    // container.
                    int bottom = presenter.getNavuiContext().getContext().getResources().getDimensionPixelSize(
                            R.dimen.com_evridor_navui_footer_bar_height1);
                    NavuiContext navuiContext = presenter.getNavuiContext();
                    bottom = navuiContext.getWidgetContainer().getHeight() - bottom;
                    // For example, in portrait with a 600 by 1000 container, a footer of 80 and a
                    // table bottom of 300, the rect becomes left 0, top 300, right 600, bottom
                    // 920.
                    int width = navuiContext.getWidgetContainer().getWidth();

                    // The map is visible beside (landscape) or below (portrait) the header, above the footer bar
                    presenter.getNavuiContext().getMapVisibleRect().set(right, top, width, bottom);
                    presenter.headerSizeChanged();
                }
            }
        });

    }

    @Override
    public void onRouteSelected(int index) {
        if (index != getSelected()) {
            // Does nothing when the index is already selected.
            setSelected(index, true, false);
        }
    }

    @Override
    public void refreshRoutes() {
        refreshRoutes(presenter.getNavuiContext().getPreference());
    }

    @Override
    public void setRouteSelectionHeaderPresenter(RouteSelectionHeaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_flutter_in);
        // Once this is set, the next posted layout work applies the map rect.
        shown = true;
    }
}
