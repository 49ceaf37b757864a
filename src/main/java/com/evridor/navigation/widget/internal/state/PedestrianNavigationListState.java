/*
 * Pedestrian list screen that sits on top of the state that opened it. Its map settings and active
 * widgets come from that former state when there is one, with fixed defaults only when it is null.
 * Back or a downward swipe hands the former state back unchanged.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class PedestrianNavigationListState extends NavuiStateBase {
	public PedestrianNavigationListState(NavuiState formerState) {
		super(formerState, State.PedestrianNavigationListState,createMapSettings(formerState));
	}
	/**
	 * Built from the former state's settings and identity, passing CameraTransit.REMAIN; the
	 * ten-argument branch applies only when there is no former state.
	 */
	private static MapSettings createMapSettings(NavuiState formerState) {
        if (formerState != null) {
            return new MapSettings(formerState.getMapSetting(), formerState.getMapSetting()
                .getIdentity(), MapSettings.CameraTransit.REMAIN);
        }
        return new MapSettings(false, false, false, false, MapSettings.ZoomingToAllType.ZOOM_NONE,
            NavigationMap.NavAvatarMode.NAM_NONE, NavPolyline.NavigationMode.PEDESTRIAN, false, null, MapSettings.CameraTransit.REMAIN);
	}

    @Override
    public NavuiState doTransition(Transition transition) {
        if (Transition.BackPressed == transition) {
            // Returns the saved instance rather than a new one, so that state keeps its own former
            // chain; the result is null if this list was built without a former state.
            return this.getFormerState();
        }

        if (Transition.SwipeDownFromList == transition) {
            return this.getFormerState();
        }

        if (Transition.Arrival == transition) {
            return new ArrivalState(this);
        }

        if (Transition.SwitchToVehicle == transition) {
            // The vehicle list gets a fresh NavigationState with no former state beneath it, so
            // the pedestrian chain is dropped.
            return new NavigationListState(new NavigationState(null));
        }

        if (Transition.SwitchToPedestrian == transition) {
            return this;
        }

        return super.doTransition(transition);
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        if (getFormerState() != null) {
            return getFormerState().getActiveWidget();
        }

        return Arrays.asList(
            WidgetID.PED_RECALC,
            WidgetID.ERROR_HANDLE,
            WidgetID.NAV_RETRY,
            WidgetID.ANNOUNCER,
            WidgetID.NAV_FOOTER,
            WidgetID.NAV_LOADING_FOOTER,
            WidgetID.MAP,
            WidgetID.OVERFLOW_MENU,
            WidgetID.NAVIGATION_LIST
        );
    }

    @Override
    public MenuKey[] getMenuItems() {
        return new MenuKey[]{ MenuKey.Mute, MenuKey.Recalc };
    }

}
