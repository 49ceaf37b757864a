/*
 * Presenter for the route details list. It pushes the received routes, the chosen route index and
 * the transportation mode from the context into the view, and decides whether the user may pick
 * among routes. The view calls back through the package-private methods, which turn scrolling,
 * route picks and option changes into presenter events. Incoming events refresh or lock the view,
 * and setWidget must run before activation since onActivate and notifyEvent use the view.
 */
package com.evridor.navigation.widget.view.routedetailslist;

import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.widget.NavigationController;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class RouteDetailsListPresenter2 extends PresenterBase {
    private RouteDetailsListView view;

    interface RouteDetailsListView extends Widget {
        public void setRouteDetailsListPresenter(RouteDetailsListPresenter2 presenter);

        public void loadRoutes(RouteInformation[] routes, int routeIndex);

        public void refreshRoutes();

        public void setTransportationMode(int transportationMode);

        public void setSelectable(boolean selectable);
        
        public void onRouteSelected(int routeIndex);
    }

    /**
     * Stores the context at construction rather than on activation.
     */
    public RouteDetailsListPresenter2(NavuiContext navuiContext) {
        this.navuiContext = navuiContext;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evridor.navigation.widget.presenters.PresenterBase#setWidget
     * (com.evridor.navigation.widget.view.Widget)
     */
    @Override
    public void setWidget(Widget widget) {
        // Hands this presenter to the view, which the widget needs before routes are loaded.
        view = (RouteDetailsListView) widget;
        view.setRouteDetailsListPresenter(this);
    }

    @Override
    protected void onActivate(NavuiContext navuiContext) {
        view.setTransportationMode(navuiContext.getRouteOptions()
                .getTransportationMode());
        view.loadRoutes(navuiContext.getReceivedRoutes(),
                navuiContext.getChosenRouteIndex());
        view.show();
        // Selection is enabled only when more than one route was received: three routes make the
        // list selectable, one does not.
        if (navuiContext.getReceivedRoutes().length > 1) {
            view.setSelectable(true);
        } else {
            view.setSelectable(false);
        }
    }

    @Override
    protected void onDeactivate() {
        view.hide();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evridor.navigation.widget.presenters.PresenterBase#
     * getWidgetID()
     */
    @Override
    public WidgetID getWidgetID() {
        return WidgetID.ROUTE_DETAILS_LIST;
    }

    /**
     * Asks for the route options screen, naming route selection as the target.
     */
    void changeRouteOption() {
        sendEvent(EventID.ROUTE_OPTIONS,
                NavigationController.SessionListener.ChangeOptionsTarget.ROUTE_SELECTION);
    }
    
    /**
     * Called by the widget only when the at-top state changes.
     */
    void notifyScrolledToTopEdge(boolean scrolledToTop) {
        sendEvent(EventID.CONTENT_SCROLLED_TO_TOP, scrolledToTop);
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        // Events are ignored while inactive; the next activation reloads everything from the
        // context.
        if (!isActived) {
            return;
        }
        switch (event.getEventID()) {
        // Repeats the loading done in onActivate except for show, for routes received while the
        // list is already active.
        case ROUTE_RECEIVED:
            view.setTransportationMode(navuiContext.getRouteOptions()
                    .getTransportationMode());
            view.loadRoutes(navuiContext.getReceivedRoutes(),
                    navuiContext.getChosenRouteIndex());
            if (navuiContext.getReceivedRoutes().length > 1) {
                view.setSelectable(true);
            } else {
                view.setSelectable(false);
            }
            break;
        case LIST_OPENED:
            view.refreshRoutes();
            break;
        // Once navigation is started, the routes can no longer be selected.
        case DETOUR_START_BUTTON_PRESSED:
        case START_BUTTON_PRESSED:
            view.setSelectable(false);
            break;
        case NEW_ROUTE_SELECTED:
            // Redraws the list for the index now stored in the context.
            view.onRouteSelected(navuiContext.getChosenRouteIndex());
            break;
        default:
            break;
        }
    }
    
    void newRouteSelected(int routeIndex) {
        // Sends the picked index as an event; this presenter redraws the view only in the
        // NEW_ROUTE_SELECTED case of notifyEvent, using the context's chosen index.
        sendEvent(EventID.NEW_ROUTE_SELECTED, routeIndex);
    }
}
