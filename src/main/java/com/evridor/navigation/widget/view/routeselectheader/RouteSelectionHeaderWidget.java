/*
 * Route-selection header built on a flipper view that sends user input to a
 * RouteSelectionHeaderPresenter and takes route data back from it. Listeners attached in initView
 * pass button taps, selection changes, taps on the flipper or the whole header, and changes in
 * visible height to the presenter. The presenter pushes routes in through loadRoutes,
 * refreshRoutes and onRouteSelected, and show and hide run enter and exit animators.
 * setRouteSelectionHeaderPresenter must be called before any listener fires or any of those
 * methods runs, because those paths read the field without a null check.
 */
package com.evridor.navigation.widget.view.routeselectheader;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.Widget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public class RouteSelectionHeaderWidget extends RouteSelectionFlipperView
        implements Widget,
        RouteSelectionHeaderPresenter.RouteSelectionHeaderWidget2 {

    /**
     * Set only through setRouteSelectionHeaderPresenter and null until then; only
     * onConfigurationChanged checks for null.
     */
    private RouteSelectionHeaderPresenter presenter;

    public RouteSelectionHeaderWidget(Context context) {
        super(context);
        initView();
    }

    public RouteSelectionHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RouteSelectionHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void hide() {
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_flutter_out);
    }

    /**
     * Called from every constructor after super, while the presenter is still null; the listeners
     * read the presenter only when they fire.
     */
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

        // Taps on the flipper and taps on the header itself both report to the presenter as a
        // minimap tap.
        getFlipper().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMinimapTapped();
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMinimapTapped();
            }
        });

        setOnVisibleHeightChangedListener(new OnViewVisibleHeightChangedListener() {
            @Override
            public void onVisibleHeightChanged(int visibleHeight) {
                // Turns a height into a y coordinate by adding it to the top of the UI visible
                // rect: a top of 40 and a visible height of 200 give 240.
                int visibleTopY = presenter.getNavuiContext().getUiVisibleRect().getTop()
                        + visibleHeight;
                presenter.headerHeightChanged(visibleTopY);
            }

        });
    }

    @Override
    public void loadRoutes(RouteInformation[] routes, int selectedIndex, int activeRouteIndex) {
        // Null or empty route arrays are ignored and nothing is loaded.
        if (routes != null && routes.length > 0) {
            loadRoutes(routes, selectedIndex, activeRouteIndex,
                    presenter.getNavuiContext().getPreference(),
                    presenter.getNavuiContext().getReceivedRoutesTime());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The header height dimension is read again here because it may resolve to a different
        // value under the new configuration.
        flipperContainer.setMinimumHeight(getResources().getDimensionPixelSize(
                R.dimen.com_evridor_navui_rtsheader_height));
        // Routes are reloaded only when a presenter is attached and reports itself active.
        if (presenter != null && presenter.isActived()) {
            reloadRoutes(presenter.getNavuiContext().getPreference());
        }
    }

    @Override
    public void onRouteSelected(int index) {
        // Does nothing when the index is already selected.
        if (index != getSelected()) {
            setSelected(index);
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
    }
}
