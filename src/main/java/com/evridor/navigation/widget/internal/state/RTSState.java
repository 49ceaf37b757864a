/*
 * Route-selection screen that RequestNavState creates on InitWithMultipleRoutes. From here
 * navigation can start, a route details list can open, or enhanced startup can begin, each new
 * state built on this one. A repeated InitWithMultipleRoutes keeps this instance.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class RTSState extends NavuiStateBase {
	
	public RTSState(NavuiState formerState) {
        super(formerState, State.RTSState, new MapSettings(false, false, false, false,
            MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES, NavigationMap.NavAvatarMode.NAM_MAP_MODE,
            NavPolyline.NavigationMode.NON_NAVIGATION, true, RTSState.class.getSimpleName(), MapSettings.CameraTransit.NONE));
	}

	@Override
	public NavuiState doTransition(Transition transition) {
		if (transition == Transition.StartingNav) {

			return new StartingNavState(this);
		}
		if (transition == Transition.SwipeUpFromList) {
			// The details view for this flow is RouteDetailsListState, not the plan-route list.
			return new RouteDetailsListState(this);
			
		}
		if (transition == Transition.InitWithMultipleRoutes) {
			// Returning this keeps the current former chain and avoids stacking a second RTSState.
			return this;
		}
		if (transition == Transition.EnhancedNavStartup) {
			return new EnhancedNavStartupState(this);
		}
		return super.doTransition(transition);
}
    
    @Override
    public List<WidgetID> getActiveWidget() {
        // Adds PREFETCH, ALERT and RTS_TOOLTIPS to the route-selection widgets; getMenuItems is
        // not overridden, so the menu is null.
        return Arrays.asList(
            WidgetID.ERROR_HANDLE,
            WidgetID.NAV_RETRY,
            WidgetID.ROUTE_SELECT_FOOTER,
            WidgetID.NAV_LOADING_FOOTER,
            WidgetID.ROUTE_SELECT_HEADER,
            WidgetID.ANNOUNCER,
            WidgetID.OVERFLOW_MENU,
            WidgetID.MAP,
            WidgetID.MINI_MAP_RTS,
            WidgetID.ROUTE_DETAILS_LIST,
            WidgetID.PREFETCH,
            WidgetID.ALERT,
            WidgetID.RTS_TOOLTIPS);
    }
	
}
