/*
 * Models vehicle navigation after the map has been unlocked from the avatar. It keeps the
 * navigation overlays but uses the unlocked mini map, and screen id "nav-map-unlocked". It accepts
 * the same transitions as NavigationState except MapUnlocked, which throws here. Tapping the mini
 * map relocks into NavigationState instead of opening the trip overview.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class NavigationUnlockedState extends NavuiStateBase {
    public NavigationUnlockedState(NavuiState predecessor) {
        // These arguments match NavigationState's except the third boolean, the boolean after the
        // polyline mode, and the identity name.
        super(predecessor, State.NavigationUnlockedState, new MapSettings(true, true, false, true,
                MapSettings.ZoomingToAllType.ZOOM_NONE, NavigationMap.NavAvatarMode.NAM_NAV_MODE,
                NavPolyline.NavigationMode.NAVIGATION, true, NavigationUnlockedState.class.getSimpleName(),
                MapSettings.CameraTransit.NONE));
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        // Compared with NavigationState, MINI_MAP_NAV is swapped for MINI_MAP_UNLOCKED, and
        // PREFETCH, CURRENT_SPEED and TBT_TOOLTIPS are dropped.
        return Arrays.asList(WidgetID.NO_GPS, WidgetID.ERROR_HANDLE,
                WidgetID.NAV_RETRY, WidgetID.DETOUR_RETRY, WidgetID.NEXT_MANEUVER,
                WidgetID.SAR, WidgetID.ANNOUNCER, WidgetID.NAV_FOOTER, WidgetID.NAV_LOADING_FOOTER,
                WidgetID.MAP, WidgetID.CURRENTROAD, WidgetID.OVERFLOW_MENU,
                WidgetID.STACKED_MANEUVER, WidgetID.MINI_MAP_UNLOCKED, WidgetID.NAVIGATION_LIST,
                WidgetID.LANE_GUIDANCE, WidgetID.SPEED_LIMITS, WidgetID.RECALC_ON_CALL_TEXT,
                WidgetID.BACKGROUND_HANDLE);
    }

    @Override
    public MenuKey[] getMenuItems() {
        return new MenuKey[]{MenuKey.Mute, MenuKey.Detour};
    }

    @Override
    public NavuiState doTransition(Transition transition) {
        switch (transition) {
            case Arrival:
                return new ArrivalState(this);
            case TapMiniMap:
                // A new NavigationState is built with this state as its predecessor, and its fresh
                // settings restore the locked camera.
                return new NavigationState(this);
            case SwipeUpFromList:
                return new NavigationListState(this);
            case SwitchToPedestrian:
                return new PedestrianNavigationState(this);
            case SwitchToVehicle:
                // The same instance is returned, so the map stays unlocked when a vehicle switch
                // arrives.
                return this;
            case RecalcOnCall:
                return new RecalcOnCallState(this);
            case DetourReceived:
                return new DetourRTSState(this);
            case EnterLookAhead:
                return new LookAheadState(this);
        }
        throw new IllegalStateException("No target state found, current state:" + getState()
                + "  Transition:" + transition);
    }

    @Override
    public String getScreenId() {
        return "nav-map-unlocked";
    }
}
