/*
 * Represents the route overview during navigation. The map zooms to fit a single route in
 * non-navigation mode with camera transit NONE, a broad set of navigation widgets is shown, and
 * the menu offers Mute and Detour. doTransition turns taps, swipes, arrival, mode switches and
 * detours into new states, each created with this state as predecessor.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class TripOverviewState extends NavuiStateBase {

	public TripOverviewState(NavuiState oldState) {
		super(oldState, State.TripOverviewState, new MapSettings(true, false,
				false, false, MapSettings.ZoomingToAllType.ZOOM_TO_FIT_SINGLE_ROUTE,
				NavigationMap.NavAvatarMode.NAM_MAP_MODE,
				NavPolyline.NavigationMode.NON_NAVIGATION, true, TripOverviewState.class.getSimpleName(),
				MapSettings.CameraTransit.NONE));
	}

	@Override
	public List<WidgetID> getActiveWidget() {
		return Arrays.asList(WidgetID.NO_GPS,WidgetID.ERROR_HANDLE, 
		        WidgetID.NAV_RETRY, WidgetID.DETOUR_RETRY,WidgetID.ANNOUNCER, 
		        WidgetID.NAV_FOOTER, WidgetID.NAV_LOADING_FOOTER,
				WidgetID.MAP, WidgetID.OVERFLOW_MENU,
				WidgetID.MINI_MAP_LOCATEME, WidgetID.MINI_MAP_OVERVIEW,
				WidgetID.NAVIGATION_LIST, WidgetID.RECALC_ON_CALL_TEXT,
				WidgetID.BACKGROUND_HANDLE, WidgetID.NEXT_MANEUVER);
	}

	@Override
	public NavuiState doTransition(Transition transitionId) {
		// BackPressed returns the former state object, and SwitchToVehicle returns this same
		// instance, so the overview stays unchanged. Any other transition throws
		// IllegalStateException, including StartNav and TouchList.
		switch (transitionId) {
		case TapMiniMap:
			return new NavigationState(this);
		case SwipeUpFromList:
			return new NavigationListState(this);
		case Arrival:
			return new ArrivalState(this);
		case BackPressed:
			return getFormerState();
		case SwitchToPedestrian:
			return new PedestrianNavigationState(this);
		case SwitchToVehicle:
		    return this;
		case DetourReceived:
		    return new DetourRTSState(this);
		default:
			throw new IllegalStateException(
					"No target state found, current state:" + getState()
							+ "  Transition:" + transitionId);
		}
	}

	@Override
	public MenuKey[] getMenuItems() {
		return new MenuKey[] { MenuKey.Mute, MenuKey.Detour };
	}

	@Override
    public String getScreenId() {
        // A fixed identifier for this screen, identical for every instance.
        return "nav-map-overview";
    }
}
