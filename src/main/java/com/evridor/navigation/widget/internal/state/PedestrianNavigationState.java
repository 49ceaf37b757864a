/*
 * Main pedestrian guidance screen with fixed map settings, fifteen active widgets and a
 * Mute/Recalc menu. Each handled transition builds a new target state with this instance as its
 * former state, so a target that handles Back can return here. SwitchToPedestrian keeps this very
 * instance, and unhandled transitions throw from the base class.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class PedestrianNavigationState extends NavuiStateBase {
	
    public PedestrianNavigationState(NavuiState formerState) {
        // Compared with the unlocked state, this passes true as the third boolean and false as the
        // eighth; the name argument is this class's simple name.
        super(formerState, State.PedestrianNavigationState, new MapSettings(
                false, true,
                true, true, MapSettings.ZoomingToAllType.ZOOM_NONE, NavigationMap.NavAvatarMode.NAM_NAV_MODE,
                NavPolyline.NavigationMode.PEDESTRIAN, false,
                PedestrianNavigationState.class.getSimpleName(), MapSettings.CameraTransit.NONE));
    }

    @SuppressWarnings("null")
    @Override
    public NavuiState doTransition(Transition transition) {
        if (Transition.TapMiniMap == transition) {

            return new PedestrianTripOverviewState(this);
        }

        // Map unlock goes to the unlocked variant; tapping the mini map there builds a new
        // PedestrianNavigationState rather than returning this one, so the chain grows: Nav,
        // Unlocked, Nav.
        if (Transition.MapUnlocked == transition) {
            return new PedestrianNavigationUnlockedState(this);
        }

        if (transition == Transition.Arrival) {
            return new ArrivalState(this);
        }

        if (Transition.SwipeUpFromList == transition) {
            return new PedestrianNavigationListState(this);
        }
        if (Transition.SwitchToVehicle == transition) {
            // Vehicle navigation is created on top of this state, unlike the list state, which
            // starts the vehicle chain from null.
            return new NavigationState(this);
        }
        if (Transition.SwitchToPedestrian == transition) {
            return this;
        }
        
        if (Transition.RecalcOnCall == transition) {
            return new RecalcOnCallState(this);
        }
        
        if (Transition.EnterLookAhead == transition) {
            return new LookAheadState(this);
        }

        return super.doTransition(transition);
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        return Arrays.asList(
            WidgetID.PED_RECALC,
            WidgetID.NO_GPS,
            WidgetID.ERROR_HANDLE,
            WidgetID.NAV_RETRY,
            WidgetID.NEXT_MANEUVER,
            WidgetID.ANNOUNCER,
            WidgetID.NAV_FOOTER,
            WidgetID.NAV_LOADING_FOOTER,
            WidgetID.MAP,
            WidgetID.OVERFLOW_MENU,
            WidgetID.STACKED_MANEUVER,
            WidgetID.MINI_MAP_NAV,
            WidgetID.NAVIGATION_LIST,
            WidgetID.RECALC_ON_CALL_TEXT,
            WidgetID.BACKGROUND_HANDLE
        );
    }

    @Override
    public MenuKey[] getMenuItems() {
        return new MenuKey[]{ MenuKey.Mute, MenuKey.Recalc };
    }
}
