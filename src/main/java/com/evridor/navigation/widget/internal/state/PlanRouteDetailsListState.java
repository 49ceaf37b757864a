/*
 * Details list opened over the plan-route screen by an upward swipe. Like the pedestrian list, it
 * copies map settings and widgets from its former state when present and falls back to plan-route
 * defaults when that is null. Back and a downward swipe are its only exits, and each returns the
 * former state.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class PlanRouteDetailsListState extends NavuiStateBase {
 
	
	public PlanRouteDetailsListState(NavuiState formerState) {
		super(formerState, State.PlanRouteDetailsListState, createMapSettings(formerState));
	}

	/**
	 * The fallback uses ZOOMING_FOR_MULTIPLE_ROUTES and NON_NAVIGATION, matching PlanRouteState,
	 * but with false as the eighth boolean and REMAIN as the camera transit.
	 */
	private static MapSettings createMapSettings(NavuiState formerState) {
        if (formerState != null) {
            return new MapSettings(formerState.getMapSetting(), formerState.getMapSetting()
                .getIdentity(), MapSettings.CameraTransit.REMAIN);
        }
        return new MapSettings(false, false, false, false,
            MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES, NavigationMap.NavAvatarMode.NAM_MAP_MODE,
            NavPolyline.NavigationMode.NON_NAVIGATION, false, PlanRouteDetailsListState.class.getSimpleName(), MapSettings.CameraTransit.REMAIN);
	}

	
	@Override
	public NavuiState doTransition(Transition transition) {
        if (Transition.BackPressed == transition) {
            return this.getFormerState();
        }
		if (Transition.SwipeDownFromList == transition) {
			return this.getFormerState();
		}

		return super.doTransition(transition);
	}

	

    @Override
    public List<WidgetID> getActiveWidget() {
        // Because of this delegation, a list opened from PlanRouteState shows PlanRouteState's ten
        // widgets rather than the seven below.
        if (getFormerState() != null) {
            return getFormerState().getActiveWidget();
        }

        return Arrays.asList(
            WidgetID.ERROR_HANDLE,
            WidgetID.NAV_RETRY,
            WidgetID.ANNOUNCER,
            WidgetID.PLAN_ROUTE_FOOTER,
            WidgetID.MAP,
            WidgetID.OVERFLOW_MENU,
            WidgetID.PLAN_ROUTE_DETAILS_LIST
        );
    }

}
