/*
 * Screen that either pedestrian guidance state opens on RecalcOnCall. TapMiniMap and
 * SwipeUpFromList lead to the vehicle NavigationState and NavigationListState, whatever the former
 * state was. Back returns the former state, SwitchToPedestrian builds a new pedestrian guidance
 * state, and DetourReceived opens DetourRTSState.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class RecalcOnCallState extends NavuiStateBase {
    
    public RecalcOnCallState(NavuiState previousState) {
        // Uses NON_NAVIGATION and ZOOM_TO_FIT_SINGLE_ROUTE, unlike the PEDESTRIAN mode of the
        // states that enter it.
        super(previousState, State.RecalcOnCallState,
                new MapSettings(false, false, false, false,
                    MapSettings.ZoomingToAllType.ZOOM_TO_FIT_SINGLE_ROUTE, NavigationMap.NavAvatarMode.NAM_MAP_MODE,
                    NavPolyline.NavigationMode.NON_NAVIGATION, true, RecalcOnCallState.class.getSimpleName(), MapSettings.CameraTransit.NONE));
    }
    
    @Override
    public NavuiState doTransition(Transition transition) {
        // A switch on the enum throws NullPointerException for a null transition, whereas the
        // if-chains in the other states pass null on to the base class's IllegalStateException.
        switch (transition) {
        case TapMiniMap:
            return new NavigationState(this);
        case SwipeUpFromList:
            return new NavigationListState(this);
        case Arrival:
            return new ArrivalState(this);
            case BackPressed:
                return getFormerState();
            case SwitchToPedestrian:
                return new PedestrianNavigationState(this);
            case SwitchToVehicle:
                // Already in vehicle mode here, so the instance is kept as it is.
                return this;
            case DetourReceived:
                return new DetourRTSState(this);
        default:
            return super.doTransition(transition);
        }
    }
    
    @SuppressWarnings("boxing")
    @Override
    public MenuKey[] getMenuItems() {
        // Detour takes the place of the pedestrian screens' Recalc entry.
        return new MenuKey[]{ MenuKey.Mute,
                              MenuKey.Detour,
                             };
    }
    
    @Override
    public List<WidgetID> getActiveWidget() {
        return Arrays.asList(
            WidgetID.NO_GPS,
            WidgetID.ANNOUNCER,
            WidgetID.NAV_FOOTER,
            WidgetID.NAV_LOADING_FOOTER,
            WidgetID.MAP,
            WidgetID.OVERFLOW_MENU,
            WidgetID.MINI_MAP_LOCATEME,
            WidgetID.TRIP_OVERVIEW_HEADER,
            WidgetID.NAVIGATION_LIST,
            WidgetID.RECALC_ON_CALL_TEXT,
            WidgetID.DETOUR_RETRY,
            WidgetID.BACKGROUND_HANDLE);
    }
    
}
