/*
 * Shows the detour route details list on top of the detour overview. It either copies another
 * state's map settings with camera transit REMAIN, so the camera stays where it was, or falls back
 * to fixed defaults when no predecessor exists. Back and swipe-down rebuild the detour overview.
 * Starting, resuming or route updates go to the starting or navigation states.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class DetourRouteDetailsListState extends NavuiStateBase {
    /**
     * Widget list passed in by the caller, returned unchanged by getActiveWidget. It stays null
     * when the one-argument constructor is used.
     */
    private List<WidgetID> activeWidgets;

    public DetourRouteDetailsListState(NavuiState predecessor) {
        super(predecessor, State.DetourRouteDetailsListState, buildMapSettings(predecessor));
    }

    /**
     * Used by DetourRTSState so the list keeps the overview's settings and widgets. The map
     * settings are copied with their identity kept, so the identity stays "DetourRTSState".
     */
    public DetourRouteDetailsListState(NavuiState predecessor, MapSettings mapSettings,
            List<WidgetID> activeWidgets) {
        // A null mapSettings falls back to the predecessor's settings. If the predecessor is also
        // null, the fixed defaults are used.
        super(predecessor, State.DetourRouteDetailsListState, mapSettings != null
                ? new MapSettings(mapSettings, mapSettings.getIdentity(), MapSettings.CameraTransit.REMAIN)
                : buildMapSettings(predecessor));
        this.activeWidgets = activeWidgets;
    }

    private static MapSettings buildMapSettings(NavuiState predecessor) {
        // With a predecessor, its settings and identity are copied and only the camera transit
        // changes to REMAIN. A predecessor whose getMapSetting() returns null would throw here.
        if (predecessor != null) {
            return new MapSettings(predecessor.getMapSetting(),
                    predecessor.getMapSetting().getIdentity(),
                    MapSettings.CameraTransit.REMAIN);
        } else {
            return new MapSettings(false, false, false, false,
                    MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES,
                    NavigationMap.NavAvatarMode.NAM_MAP_MODE,
                    NavPolyline.NavigationMode.NON_NAVIGATION, false,
                    DetourRouteDetailsListState.class.getSimpleName(),
                    MapSettings.CameraTransit.REMAIN);
        }
    }

    @Override
    public NavuiState doTransition(Transition transition) {
        switch (transition) {
            case SwipeDownFromList:
            case BackPressed:
                // The rebuilt overview gets this state's former state, not this list, so the list
                // drops out of the chain.
                return new DetourRTSState(getFormerState());
            case StartingNav:
                return new DetourStartingState(this);
            case ResumeNav:
            case RouteUpdating:
                return new NavigationState(this);
            case Arrival:
                return new ArrivalState(this);
        }
        throw new IllegalStateException("No target state found, current state:" + getState()
                + "  Transition:" + transition);
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        // The caller's list is returned as is, not copied, so changes to it by the caller show up
        // here.
        if (activeWidgets != null) {
            return activeWidgets;
        }
        return Arrays.asList(WidgetID.ERROR_HANDLE, WidgetID.NAV_RETRY,
                WidgetID.ANNOUNCER, WidgetID.DETOUR_ROUTE_SELECT_FOOTER,
                WidgetID.MAP, WidgetID.OVERFLOW_MENU, WidgetID.DETOUR_ROUTE_DETAILS_LIST,
                WidgetID.BACKGROUND_HANDLE);
    }

    @Override
    public String getScreenId() {
        return "detour-list";
    }
}
