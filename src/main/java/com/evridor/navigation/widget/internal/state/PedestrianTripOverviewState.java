/*
 * Pedestrian trip overview screen, created by PedestrianNavigationState on TapMiniMap, with map
 * settings that pass ZOOM_TO_FIT_SINGLE_ROUTE. Back returns the former state itself, while
 * TapMiniMap builds a new PedestrianNavigationState on top of this one. RecalcOnCall and
 * EnterLookAhead are not handled here and throw from the base class.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class PedestrianTripOverviewState extends NavuiStateBase {

	public PedestrianTripOverviewState(NavuiState formerState) {
		super(formerState, State.PedestrianTripOverviewState,
				new MapSettings(
						false, false,
						false,false,MapSettings.ZoomingToAllType.ZOOM_TO_FIT_SINGLE_ROUTE, NavigationMap.NavAvatarMode.NAM_MAP_MODE,
						NavPolyline.NavigationMode.PEDESTRIAN, true,								
						PedestrianTripOverviewState.class.getSimpleName(), MapSettings.CameraTransit.NONE));
	}

	@Override
	public NavuiState doTransition(Transition transition) {
		if (transition == Transition.TapMiniMap) {
 
			return new PedestrianNavigationState(this);
		}
		if (transition == Transition.SwipeUpFromList) {
			return new PedestrianNavigationListState(this);
			
		}
		if (transition == Transition.Arrival) {
			return new ArrivalState(this);
		}
        if (transition == Transition.BackPressed) {
            // Null when this state was built without a former state.
            return this.getFormerState();
        }

        if (Transition.SwitchToVehicle == transition) {
            return new NavigationState(this);
        }
        if (Transition.SwitchToPedestrian == transition) {
            return this;
        }
		return super.doTransition(transition);
	}
	@Override
    public List<WidgetID> getActiveWidget() {
		// Compared with the locked guidance screen, STACKED_MANEUVER and MINI_MAP_NAV give way to
		// MINI_MAP_LOCATEME and MINI_MAP_OVERVIEW.
		return Arrays.asList(
			WidgetID.PED_RECALC,
			WidgetID.NO_GPS,
			WidgetID.ERROR_HANDLE,
			WidgetID.NAV_RETRY,
			WidgetID.ANNOUNCER,
			WidgetID.NAV_FOOTER,
			WidgetID.NAV_LOADING_FOOTER,
			WidgetID.MAP,
			WidgetID.OVERFLOW_MENU,
			WidgetID.MINI_MAP_LOCATEME,
			WidgetID.MINI_MAP_OVERVIEW,
            WidgetID.NAVIGATION_LIST,
            WidgetID.RECALC_ON_CALL_TEXT,
            WidgetID.BACKGROUND_HANDLE,
            WidgetID.NEXT_MANEUVER
        );
	}

    @Override
    public MenuKey[] getMenuItems() {
        return new MenuKey[]{ MenuKey.Mute, MenuKey.Recalc };
    }

	}
