/*
 * Shows the screen while a chosen detour is being started, with the route-select and
 * detour-starting footers and no automatic zoom. The map settings are built fresh and do not
 * depend on the predecessor. StartNav is the only transition it accepts, leading to
 * NavigationState.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class DetourStartingState extends NavuiStateBase {
    public DetourStartingState(NavuiState predecessor) {
        // This uses the shorter MapSettings constructor with no identity or camera-transit
        // argument.
        super(predecessor, State.DetourStartingState, new MapSettings(false, false, false, false,
                MapSettings.ZoomingToAllType.ZOOM_NONE, NavigationMap.NavAvatarMode.NAM_MAP_MODE,
                NavPolyline.NavigationMode.NON_NAVIGATION, false));
    }

    @Override
    public NavuiState doTransition(Transition transition) {
        switch (transition) {
            case StartNav:
                return new NavigationState(this);
        }
        // Every transition except StartNav, including BackPressed, ends here with
        // IllegalStateException.
        throw new IllegalStateException("No target state found, current state:" + getState()
                + "  Transition:" + transition);
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        return Arrays.asList(WidgetID.ANNOUNCER, WidgetID.NO_GPS, WidgetID.ERROR_HANDLE,
                WidgetID.NAV_RETRY, WidgetID.DETOUR_ROUTE_SELECT_FOOTER,
                WidgetID.DETOUR_STARTING_FOOTER, WidgetID.DETOUR_ROUTE_SELECT_HEADER,
                WidgetID.OVERFLOW_MENU, WidgetID.MAP, WidgetID.DETOUR_ROUTE_DETAILS_LIST,
                WidgetID.BACKGROUND_HANDLE);
    }
}
