/*
 * Models locked turn-by-turn vehicle navigation, with the map following the avatar in navigation
 * mode. Its widget list is the fullest of these states, adding lane guidance, speed limits,
 * current speed, prefetch and turn-by-turn tooltips. doTransition leads to arrival, trip overview,
 * unlocked map, the instruction list, pedestrian mode, recalculation, detours or look-ahead, and
 * throws on anything else.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class NavigationState extends NavuiStateBase {
    public NavigationState(NavuiState predecessor) {
        // Settings are built fresh on every entry, so coming back from unlocked, look-ahead or
        // detour states always restores the locked navigation camera.
        super(predecessor, State.NavigationState, new MapSettings(true, true, true, true,
                MapSettings.ZoomingToAllType.ZOOM_NONE, NavigationMap.NavAvatarMode.NAM_NAV_MODE,
                NavPolyline.NavigationMode.NAVIGATION, false, NavigationState.class.getSimpleName(),
                MapSettings.CameraTransit.NONE));
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        return Arrays.asList(WidgetID.NO_GPS, WidgetID.ERROR_HANDLE, WidgetID.NAV_RETRY, WidgetID.DETOUR_RETRY,
                WidgetID.NEXT_MANEUVER, WidgetID.SAR, WidgetID.ANNOUNCER, WidgetID.NAV_FOOTER,
                WidgetID.NAV_LOADING_FOOTER, WidgetID.MAP, WidgetID.CURRENTROAD,
                WidgetID.OVERFLOW_MENU, WidgetID.STACKED_MANEUVER,
                WidgetID.MINI_MAP_NAV, WidgetID.NAVIGATION_LIST, WidgetID.LANE_GUIDANCE,
                WidgetID.SPEED_LIMITS, WidgetID.RECALC_ON_CALL_TEXT, WidgetID.PREFETCH,
                WidgetID.BACKGROUND_HANDLE, WidgetID.CURRENT_SPEED,WidgetID.TBT_TOOLTIPS);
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
            // In this locked state, tapping the mini map opens the trip overview.
            // NavigationUnlockedState instead uses the same tap to come back here.
            case TapMiniMap:
                return new TripOverviewState(this);
            case MapUnlocked:
                return new NavigationUnlockedState(this);
            case SwipeUpFromList:
                return new NavigationListState(this);
            case SwitchToPedestrian:
                return new PedestrianNavigationState(this);
            case SwitchToVehicle:
                // The same instance is returned, so a vehicle switch while already driving keeps
                // the current state.
                return this;
            case RecalcOnCall:
                return new RecalcOnCallState(this);
            case DetourReceived:
                return new DetourRTSState(this);
            // Look-ahead keeps this state as its predecessor. Its TapMiniMap then checks that
            // predecessor's State to return to vehicle navigation.
            case EnterLookAhead:
                return new LookAheadState(this);
        }
        throw new IllegalStateException("No target state found, current state:" + getState()
                + "  Transition:" + transition);
    }
}
