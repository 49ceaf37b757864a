/*
 * Android list view that shows the maneuvers of one route from an array of routes, under a header
 * naming the road the trip starts on or heads toward. The presenter supplies routes and the
 * selected index through loadRoutes and onRouteSelected. The widget reports scrolling back by
 * telling the presenter when the top edge is reached or left. setRouteDetailsListPresenter must be
 * called before routes are loaded, because rendering reads the context through the presenter.
 */
package com.evridor.navigation.widget.view.routedetailslist;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.utils.ManeuverListView2;
import com.evridor.navigation.widget.view.utils.ScrollExpandableListView;

public class RouteDetailsListWidget2 extends ManeuverListView2 implements
        RouteDetailsListPresenter2.RouteDetailsListView {

    // presenters
    private RouteDetailsListPresenter2 presenter;
    // other variables
    private RouteInformation[] routes;
    /**
     * Last reported at-top state; starts false, so a first scroll event at y 0 reports true, while
     * one below the top reports nothing.
     */
    private boolean scrolledToTop;

    public RouteDetailsListWidget2(Context context) {
        super(context);
        initView();
    }

    public RouteDetailsListWidget2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RouteDetailsListWidget2(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    // private methods
    private void initView() {
        // The header defaults to the starting-on text; updateHeader may switch it per route.
        headerText.setText(R.string.com_evridor_navui_starting_on);
        Resources r = getResources();
        int headerPaddingTop = r
                .getDimensionPixelSize(

                        R.dimen.com_evridor_navui_maneuver_list_item_headertext_padding_top_2);

        View headerContent = findViewById(
                R.id.com_evridor_navui_widget_maneuver_list_header_content);
        // Only the top padding is replaced; the other three sides keep their current values.
        headerContent.setPadding(headerContent.getPaddingLeft(),
                headerPaddingTop, headerContent.getPaddingRight(),
                headerContent.getPaddingBottom());
    }

    private void updateHeader(RouteInformation routeInfo) {
        // Stays empty when the route has no maneuver list or no maneuvers, and the header label
        // set for an earlier route stays in place.
        String headerRoad = "";
        if (routeInfo.getManeuverList() != null
                && routeInfo.getManeuverList().getNumberOfManeuvers() > 0) {
            // Without a precise location the header points toward the first major road, falling
            // back to the first maneuver's road when that name is empty; with one, it names the
            // first maneuver's road.
            if (!presenter.getNavuiContext().isPreciseLocation()) {
                headerText
                        .setText(R.string.com_evridor_navui_head_toward);
                headerRoad = routeInfo.getFirstMajorRoadPrimaryName();
                if (headerRoad.isEmpty()) {
                    headerRoad = routeInfo.getManeuverList().getManeuver(0)
                            .getCurrentRoadPrimaryName();
                }
            } else {
                headerText
                        .setText(R.string.com_evridor_navui_starting_on);
                headerRoad = routeInfo.getManeuverList().getManeuver(0)
                        .getCurrentRoadPrimaryName();
            }
        }
        headerRoadText.setText(headerRoad);
    }

    private void showRoute(int routeIndex) {
        // routes must already hold an array from loadRoutes; the index is not range-checked here.
        RouteInformation routeInfo = routes[routeIndex];
        updateManeuvers(
                routeInfo.getUpcomingManeuverList(Integer.MAX_VALUE),
                presenter.getNavuiContext().getDestination());
        updateHeader(routeInfo);
    }

    // overrides
    @Override
    public void setRouteDetailsListPresenter(
            RouteDetailsListPresenter2 presenter) {
        this.presenter = presenter;
        // Also applies the context's preference to the list.
        setPreference(presenter.getNavuiContext().getPreference());
        setOnScrollChangedListener(new ScrollExpandableListView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int x, int y) {

                // Only changes in the at-top state are reported, so continued scrolling below the
                // top sends no events.
                boolean topEdge = y == 0;
                if (scrolledToTop != topEdge) {
                    scrolledToTop = topEdge;
                    if (scrolledToTop) {
                        RouteDetailsListWidget2.this.presenter
                                .notifyScrolledToTopEdge(true);
                    } else {
                        RouteDetailsListWidget2.this.presenter
                                .notifyScrolledToTopEdge(false);
                    }
                }
            }
        });
    }

    @Override
    public void loadRoutes(RouteInformation[] routes, int routeIndex) {
        // Null or empty arrays are ignored and the previously loaded routes stay on screen.
        if (routes != null && routes.length > 0) {
            this.routes = routes;
            showRoute(routeIndex);
        }
    }

    /**
     * Left empty: refresh, visibility, transportation mode and selectability requests from the
     * presenter do not change this widget.
     */
    @Override
    public void refreshRoutes() {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void setTransportationMode(int transportationMode) {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void onRouteSelected(int routeIndex) {
        // Re-renders from the stored routes, so loadRoutes must have run first.
        showRoute(routeIndex);
    }
}
