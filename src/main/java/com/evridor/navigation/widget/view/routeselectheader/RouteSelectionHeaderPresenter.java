/*
 * Connects navigation events to a route selection header widget. setWidget casts the widget to the
 * inner interface and registers this presenter with it; this must happen before activation or
 * events, since the widget is used without a null check. Activation and the ROUTE_RECEIVED event
 * load routes from the NavuiContext, and selection is allowed only when there are two or more
 * routes. Widget callbacks such as cancel, minimap tap, option change and height change are
 * forwarded as events through sendEvent.
 */
package com.evridor.navigation.widget.view.routeselectheader;

import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.widget.NavigationController;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class RouteSelectionHeaderPresenter extends PresenterBase {

    /**
     * setWidget casts to this type, so a widget that does not implement it fails there with a
     * ClassCastException.
     */
    interface RouteSelectionHeaderWidget2 extends Widget {
        public void loadRoutes(RouteInformation[] routes, int selected, int activeRouteIndex);

        public void setTransportationMode(int transportationMode);

        public void setSelectable(boolean b);

        public void refreshRoutes();

        public void onRouteSelected(int routeIndex);

        public void setRouteSelectionHeaderPresenter(RouteSelectionHeaderPresenter p);
    }

    private RouteSelectionHeaderWidget2 widget;

    void cancelRouteSelection() {
        sendEvent(EventID.CANCEL_RTS, null);
    }

    void onMinimapTapped() {
        sendEvent(EventID.TAP_RTS_MINIMAP, null);
    }

    protected void changeRouteOption() {
        sendEvent(EventID.ROUTE_OPTIONS, new Object[]{
                NavigationController.SessionListener.ChangeOptionsTarget.ROUTE_SELECTION});
    }

    /**
     * The flag check makes repeated calls no-ops; onDeactivate runs before the flag is cleared.
     */
    @Override
    public void deactivate() {
        if (!this.isActived) {
            return;
        }
        this.onDeactivate();
        this.isActived = false;
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.ROUTE_SELECT_HEADER;
    }

    /**
     * The height is boxed as the single event argument.
     */
    protected void headerHeightChanged(int height) {
        sendEvent(EventID.HEADER_HEIGHT_CHANGED, new Object[]{height});

    }

    public void headerSizeChanged() {
        sendEvent(EventID.UIVISIBLERANGE_CHANGED, null);
    }

    void newRouteSelected(int index) {
        sendEvent(EventID.NEW_ROUTE_SELECTED, new Object[]{index});
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {
        // Same loading as onActivate but without show, so it updates a header that is already
        // visible.
        case ROUTE_RECEIVED:
            widget.setTransportationMode(this.navuiContext.getRouteOptions()
                    .getTransportationMode());
            this.widget.loadRoutes(navuiContext.getReceivedRoutes(),
                    navuiContext.getChosenRouteIndex(),
                    navuiContext.getActiveRouteIndex());
            if (navuiContext.getReceivedRoutes().length > 1) {
                widget.setSelectable(true);
            } else {
                widget.setSelectable(false);
            }
            break;
        // Both start events lock swiping and hide the header without deactivating the presenter.
        case DETOUR_START_BUTTON_PRESSED:
        case START_BUTTON_PRESSED:
            this.widget.setSelectable(false);
            this.widget.hide();
            break;
        case LIST_OPENED:
            widget.refreshRoutes();
            break;
        case NEW_ROUTE_SELECTED:
            // Syncs the widget to the index stored in the context after a selection.
            widget.onRouteSelected(navuiContext.getChosenRouteIndex());
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivate(NavuiContext ctx) {
        this.widget.setTransportationMode(ctx.getRouteOptions()
                .getTransportationMode());
        this.widget.loadRoutes(ctx.getReceivedRoutes(),
                ctx.getChosenRouteIndex(), ctx.getActiveRouteIndex());
        this.widget.show();
        RouteInformation[] routeInfos = ctx.getReceivedRoutes();
        if (routeInfos.length > 1) {
            widget.setSelectable(true);
        } else {
            widget.setSelectable(false);
        }
        sendEvent(EventID.RTS_HEADER_SHOWN, null);
    }

    @Override
    protected void onDeactivate() {
        this.widget.hide();
        // Reports height 0 so listeners stop reserving space for the hidden header.
        headerHeightChanged(0);
        sendEvent(EventID.RTS_HEADER_HIDDEN, null);
    }

    @Override
    public void setWidget(Widget widget) {
        this.widget = (RouteSelectionHeaderWidget2) widget;
        this.widget.setRouteSelectionHeaderPresenter(this);
    }

}
