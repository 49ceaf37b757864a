/*
 * Pedestrian guidance screen after the map has been unlocked. It handles the same transitions as
 * PedestrianNavigationState except MapUnlocked, which throws here. TapMiniMap leads back to a new
 * locked PedestrianNavigationState instead of the trip overview, and every target is built on top
 * of this instance.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class PedestrianNavigationUnlockedState extends NavuiStateBase {

    public PedestrianNavigationUnlockedState(NavuiState formerState) {
        // Matches PedestrianNavigationState's settings except for false as the third boolean and
        // true as the eighth.
        super(formerState, State.PedestrianNavigationUnlockedState, new MapSettings(
                false, true,
                false, true, MapSettings.ZoomingToAllType.ZOOM_NONE,
                NavigationMap.NavAvatarMode.NAM_NAV_MODE, NavPolyline.NavigationMode.PEDESTRIAN, true,
                PedestrianNavigationUnlockedState.class.getSimpleName(), MapSettings.CameraTransit.NONE));
    }

    @Override
    public NavuiState doTransition(Transition transition) {
        if (transition == Transition.TapMiniMap) {

            // A new locked state is stacked on this one instead of returning the former state, so
            // each lock-and-unlock round adds two links to the chain.
            return new PedestrianNavigationState(this);
        }
        if (Transition.SwipeUpFromList == transition) {
            return new PedestrianNavigationListState(this);
            
        }

        if (Transition.Arrival == transition) {
            return new ArrivalState(this);
        }

        if (Transition.SwitchToVehicle == transition) {
            return new NavigationState(this);
        }
        
        if (Transition.SwitchToPedestrian == transition) {
            // Already pedestrian, so the same instance is kept and its settings and chain are
            // untouched.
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
        // Same fifteen widgets as the locked state, with MINI_MAP_UNLOCKED in place of
        // MINI_MAP_NAV.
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
            WidgetID.MINI_MAP_UNLOCKED,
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
