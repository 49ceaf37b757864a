/*
 * Route-planning screen whose map settings pass ZOOMING_FOR_MULTIPLE_ROUTES. Its only handled
 * transition is an upward swipe to a PlanRouteDetailsListState built on this instance. Every other
 * transition, including Back, throws from the base class.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class PlanRouteState extends NavuiStateBase {
	
	/**
	 * getMenuItems is not overridden, so this screen reports a null menu.
	 */
	public PlanRouteState(NavuiState formerState) {
		super(formerState, State.PlanRouteState, new MapSettings(false, false, false, false,
            MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES, NavigationMap.NavAvatarMode.NAM_MAP_MODE,
            NavPolyline.NavigationMode.NON_NAVIGATION, true, PlanRouteState.class.getSimpleName(), MapSettings.CameraTransit.NONE));
	        }
	
	@Override
	public NavuiState doTransition(Transition transition) {
        if (transition == Transition.SwipeUpFromList) {
			return new PlanRouteDetailsListState(this);
			
		}
		return super.doTransition(transition);
	}

    /**
     * Same shape as RTSState's list, but with PLAN_ROUTE_FOOTER and PLAN_ROUTE_DETAILS_LIST
     * instead of ROUTE_SELECT_FOOTER and ROUTE_DETAILS_LIST, and without PREFETCH, ALERT or
     * RTS_TOOLTIPS.
     */
    @Override
    public List<WidgetID> getActiveWidget() {
        return Arrays.asList(
            WidgetID.ERROR_HANDLE,
            WidgetID.NAV_RETRY,
            WidgetID.PLAN_ROUTE_FOOTER,
            WidgetID.NAV_LOADING_FOOTER,
            WidgetID.ROUTE_SELECT_HEADER,
            WidgetID.ANNOUNCER,
            WidgetID.OVERFLOW_MENU,
            WidgetID.MAP,
            WidgetID.MINI_MAP_RTS,
            WidgetID.PLAN_ROUTE_DETAILS_LIST
        );
    }
}
