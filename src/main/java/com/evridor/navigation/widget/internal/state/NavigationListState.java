/*
 * Shows the navigation instruction list over the current navigation screen. It copies the
 * predecessor's map settings with camera transit REMAIN and reuses the predecessor's widgets, so
 * the map underneath does not move. Swipe-down or back returns the former state instance. The
 * state can also switch between driving and walking, arrive, or open the detour overview.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class NavigationListState extends NavuiStateBase {

    public NavigationListState(NavuiState predecessor) {
        super(predecessor, State.NavigationListState, buildMapSettings(predecessor));
    }

    /**
     * With a predecessor, its settings and identity are copied and only the camera transit becomes
     * REMAIN. Without one, neutral defaults with a null identity are used.
     */
    private static MapSettings buildMapSettings(NavuiState predecessor) {
        if (predecessor != null) {
            return new MapSettings(predecessor.getMapSetting(),
                    predecessor.getMapSetting().getIdentity(),
                    MapSettings.CameraTransit.REMAIN);
        } else {
            return new MapSettings(false, false, false, false,
                    MapSettings.ZoomingToAllType.ZOOM_NONE,
                    NavigationMap.NavAvatarMode.NAM_NONE,
                    NavPolyline.NavigationMode.NON_NAVIGATION,
                    false, null,
                    MapSettings.CameraTransit.REMAIN);
        }
    }

    @Override
    public NavuiState doTransition(Transition transition) {
        switch (transition) {
            case SwipeDownFromList:
            case BackPressed:
                // The former state instance is returned as is, not rebuilt, so the screen the list
                // was opened from resumes as it was.
                return getFormerState();
            case Arrival:
                return new ArrivalState(this);
            // A new PedestrianNavigationState with a null predecessor is wrapped in a pedestrian
            // list state. The new list therefore has no link back to this vehicle list or its
            // former state.
            case SwitchToPedestrian:
                // switch from driving to walking
                return new PedestrianNavigationListState(new PedestrianNavigationState(null));
            case SwitchToVehicle:
                // switch from walking back to driving
                return this; // go back to driving modes
            case DetourReceived:
                return new DetourRTSState(this);
        }
        throw new IllegalStateException("No target state found, current state:" + getState()
                + "  Transition:" + transition);
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        // With a former state, its widget list is shown unchanged. The fixed list is used only
        // when this list was built without a predecessor.
        if (getFormerState() != null) {
            return getFormerState().getActiveWidget();
        } else {
            return Arrays.asList(WidgetID.ERROR_HANDLE, WidgetID.NAV_RETRY,
                    WidgetID.DETOUR_RETRY,
                    WidgetID.ANNOUNCER, WidgetID.NAV_FOOTER, WidgetID.NAV_LOADING_FOOTER,
                    WidgetID.MAP, WidgetID.OVERFLOW_MENU, WidgetID.NAVIGATION_LIST,
                    WidgetID.BACKGROUND_HANDLE, WidgetID.RTS_TOOLTIPS);
        }
    }

    @Override
    public MenuKey[] getMenuItems() {
        // Matches the menu of the navigation states this list is opened from.
        return new MenuKey[]{MenuKey.Mute, MenuKey.Detour};
    }

    @Override
    public String getScreenId() {
        return "nav-list";
    }
}
