/*
 * Describes the arrival screen: its map settings, the widgets it shows and the screen id
 * "nav-map-arrival". It does not override doTransition, so whatever transitions leave arrival come
 * from NavuiStateBase.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class ArrivalState extends NavuiStateBase {

    public ArrivalState(NavuiState predecessor) {
        // Map settings are built fresh instead of copied from the predecessor, so arriving from
        // any state resets the camera to zoom to the POI.
        super(predecessor, State.ArrivalState,
                new MapSettings(false, false, false, false,
                        MapSettings.ZoomingToAllType.ZOOM_TO_POI,
                        NavigationMap.NavAvatarMode.NAM_MAP_MODE,
                        NavPolyline.NavigationMode.NAVIGATION,
                        true));
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        // Arrays.asList builds a new fixed-size list on each call, so callers cannot add or remove
        // widgets from it.
        return Arrays.asList(WidgetID.ERROR_HANDLE, WidgetID.NAV_RETRY,
                WidgetID.ANNOUNCER, WidgetID.ARRIVAL_FOOTER, WidgetID.ARRIVAL_HEADER,
                WidgetID.OVERFLOW_MENU, WidgetID.MAP);
    }

    @Override
    public String getScreenId() {
        return "nav-map-arrival";
    }

}
