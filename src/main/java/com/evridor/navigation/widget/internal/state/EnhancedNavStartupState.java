/*
 * Shows the start-up screen before navigation begins. Its zoom mode and widget set depend on
 * whether it was entered from RequestPlanRouteState. Several routes are framed together after a
 * plan request, and a single route otherwise. From here it starts vehicle or pedestrian
 * navigation, returns to the former state, opens the route details list, or moves to plan-route
 * when several routes arrive.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class EnhancedNavStartupState extends NavuiStateBase {
    public EnhancedNavStartupState(NavuiState predecessor) {
        // The predecessor is compared by class simple name against the enum constant's name. A
        // null predecessor throws NullPointerException here. For example, a RequestPlanRouteState
        // predecessor selects ZOOMING_FOR_MULTIPLE_ROUTES, and any other class selects
        // ZOOM_TO_FIT_SINGLE_ROUTE.
        super(predecessor, State.EnhancedNavStartupState, new MapSettings(false, false, false,
                false, predecessor.getClass().getSimpleName()
                        .equals(State.RequestPlanRouteState.name())
                ? MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES
                : MapSettings.ZoomingToAllType.ZOOM_TO_FIT_SINGLE_ROUTE,
                NavigationMap.NavAvatarMode.NAM_MAP_MODE,
                NavPolyline.NavigationMode.NON_NAVIGATION, true,
                EnhancedNavStartupState.class.getSimpleName(),
                MapSettings.CameraTransit.NONE));
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        // Either check passing selects the plan-route widget set, with plan footers, the details
        // list and the RTS mini map. Otherwise the navigation-style set is used, with the
        // announcer, alerts, nav footer and overview mini map.
        return getFormerState().equals(State.RequestPlanRouteState) ||
               getFormerState().getClass().getSimpleName().equals(State.RequestPlanRouteState.name()) ?
                Arrays.asList(WidgetID.NO_GPS, WidgetID.ERROR_HANDLE, WidgetID.NAV_RETRY, WidgetID.PLAN_ROUTE_FOOTER,
                        WidgetID.NAV_LOADING_FOOTER, WidgetID.ROUTE_SELECT_HEADER, WidgetID.OVERFLOW_MENU, WidgetID.MAP,
                        WidgetID.UNCERTAINMAP_HEADER, WidgetID.MINI_MAP_RTS, WidgetID.PLAN_ROUTE_DETAILS_LIST) :
                Arrays.asList(WidgetID.NO_GPS, WidgetID.ERROR_HANDLE, WidgetID.NAV_RETRY, WidgetID.ANNOUNCER,
                        WidgetID.MAP, WidgetID.UNCERTAINMAP_HEADER, WidgetID.ALERT, WidgetID.NAV_FOOTER,
                        WidgetID.NAVIGATION_LIST, WidgetID.OVERFLOW_MENU, WidgetID.MINI_MAP_OVERVIEW);
    }

    @Override
    public NavuiState doTransition(Transition transition) {
        if (transition == Transition.StartNav) {
            return new NavigationState(this);
        } else if (transition == Transition.StartPedestrianNav) {
            return new PedestrianNavigationState(this);
        } else if (transition == Transition.BackPressed) {
            // Back hands out the former state instance itself instead of building a new one, so
            // that state's settings and widgets come back unchanged.
            return getFormerState();
        } else if (transition == Transition.SwipeUpFromList) {
            return new RouteDetailsListState(this);
        } else if (transition == Transition.InitWithMultipleRoutes) {
            // InitWithMultipleRoutes moves on to PlanRouteState, with this state as its
            // predecessor.
            return new PlanRouteState(this);
        }
        throw new IllegalStateException("No target state found, current state:" + getState()
                + "  Transition:" + transition);
    }
}
