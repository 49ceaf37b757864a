/*
 * Serves the detour variant of the table-style route-selection header. On a route-option change it
 * sends a ROUTE_OPTIONS event whose single argument is the DETOUR change-options target.
 */
package com.evridor.navigation.widget.view.routeselectheader.detour;

import com.evridor.navigation.widget.NavigationController;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.view.routeselectheader.RouteSelectionHeaderPresenter;

public class DetourRTSTableHeaderPresenter extends RouteSelectionHeaderPresenter {

    @Override
    protected void changeRouteOption() {
        // send event ROUTE_OPTIONS
        sendEvent(EventID.ROUTE_OPTIONS, new Object[] {NavigationController.SessionListener.ChangeOptionsTarget.DETOUR});
    }

    /**
     * Shares the DETOUR_ROUTE_SELECT_HEADER ID with DetourRTSHeaderPresenter, so both header
     * presenters identify as the same widget.
     */
    @Override
    public WidgetID getWidgetID() {
        return WidgetID.DETOUR_ROUTE_SELECT_HEADER;
    }

}
