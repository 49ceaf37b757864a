/*
 * Models the detour route-selection overview that the navigation states open on DetourReceived. It
 * shows several candidate routes with a temporary camera transit. doTransition sends each event to
 * one of four outcomes: starting the detour, going back to plain navigation, arriving, or opening
 * the route details list. Any other transition throws IllegalStateException.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class DetourRTSState extends NavuiStateBase {
    public DetourRTSState(NavuiState predecessor) {
        super(predecessor, State.DetourRTSState, new MapSettings(true, false, false, false,
                MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES, NavigationMap.NavAvatarMode.NAM_MAP_MODE,
                NavPolyline.NavigationMode.NON_NAVIGATION, true, DetourRTSState.class.getSimpleName(),
                MapSettings.CameraTransit.TEMPORARY));
    }

    @Override
    public NavuiState doTransition(Transition transition) {
        switch (transition) {
            case StartingNav:
                return new DetourStartingState(this);
            // Five transitions, including cancelling the detour and pressing back, drop the detour
            // overview and build a fresh NavigationState with this state as its predecessor.
            case ResumeNav:
            case TapMiniMap:
            case CancelDetourRTS:
            case RouteUpdating:
            case BackPressed:
                return new NavigationState(this);
            case Arrival:
                return new ArrivalState(this);
            // The list state gets this state's former state as its predecessor, not this state,
            // together with this state's map settings and widget list. The list's BackPressed
            // builds DetourRTSState from its own former state, so going back skips the list.
            case SwipeUpFromList:
                return new DetourRouteDetailsListState(getFormerState(), getMapSetting(),
                        getActiveWidget());
        }
        // Reached by any transition not listed above. A null transition never gets here, because
        // switching on a null enum throws NullPointerException.
        throw new IllegalStateException("No target state found, current state:" + getState()
                + "  Transition:" + transition);
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        return Arrays.asList(WidgetID.NO_GPS, WidgetID.ERROR_HANDLE, WidgetID.NAV_RETRY, WidgetID.DETOUR_ROUTE_SELECT_FOOTER,
                WidgetID.DETOUR_ROUTE_SELECT_HEADER, WidgetID.ANNOUNCER, WidgetID.OVERFLOW_MENU,
                WidgetID.MAP, WidgetID.MINI_MAP_LOCATEME, WidgetID.MINI_MAP_RTS,
                WidgetID.DETOUR_ROUTE_DETAILS_LIST, WidgetID.BACKGROUND_HANDLE);
    }

    @Override
    public String getScreenId() {
        return "detour-map-overview";
    }
}
