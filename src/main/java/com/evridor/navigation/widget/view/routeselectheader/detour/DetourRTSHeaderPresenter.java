/*
 * Serves the detour variant of the route-selection header. It keeps the base header's behaviour
 * and changes only what happens on a route-option change: it sends a ROUTE_OPTIONS event targeting
 * DETOUR options.
 */
package com.evridor.navigation.widget.view.routeselectheader.detour;

import com.evridor.navigation.widget.NavigationController;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.view.routeselectheader.RouteSelectionHeaderPresenter;

public class DetourRTSHeaderPresenter extends RouteSelectionHeaderPresenter {

    @Override
    protected void changeRouteOption() {
        // send event ROUTE_OPTIONS
        sendEvent(EventID.ROUTE_OPTIONS, new Object[] {NavigationController.SessionListener.ChangeOptionsTarget.DETOUR});
    }

    /**
     * Returns the same widget ID as DetourRTSTableHeaderPresenter in this package.
     */
    @Override
    public WidgetID getWidgetID() {
        return WidgetID.DETOUR_ROUTE_SELECT_HEADER;
    }

}
