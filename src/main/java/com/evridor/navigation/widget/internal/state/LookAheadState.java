/*
 * Models look-ahead during active navigation, entered from NavigationState or
 * NavigationUnlockedState on EnterLookAhead. The map stays in navigation mode with no automatic
 * zoom. Tapping the mini map returns to vehicle or pedestrian navigation depending on the former
 * state. Back, detours, recalculation, arrival and the list swipe are also handled. The menu
 * offers mute and detour.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class LookAheadState extends NavuiStateBase {

    public LookAheadState(NavuiState predecessor) {
        super(predecessor, State.LookAheadState, new MapSettings(true, true, false, true,
                MapSettings.ZoomingToAllType.ZOOM_NONE, NavigationMap.NavAvatarMode.NAM_NAV_MODE,
                NavPolyline.NavigationMode.NAVIGATION, true, LookAheadState.class.getSimpleName(),
                MapSettings.CameraTransit.NONE));
    }

    @Override
    public NavuiState doTransition(Transition transition) {
        switch (transition) {
            case Arrival:
                return new ArrivalState(this);
            // Which navigation state is rebuilt depends on the former state's State value. Locked
            // or unlocked vehicle navigation both return to locked NavigationState, and either
            // pedestrian variant returns to PedestrianNavigationState.
            case TapMiniMap: {
                // return to the navigation mode look-ahead was entered from
                State formerState = getFormerState().getState();
                if (formerState == State.NavigationUnlockedState || formerState == State.NavigationState) {
                    return new NavigationState(this);
                } else if (formerState == State.PedestrianNavigationState
                        || formerState == State.PedestrianNavigationUnlockedState) {
                    return new PedestrianNavigationState(this);
                }
                // A former state that is neither vehicle nor pedestrian navigation leaves the
                // switch and reaches the IllegalStateException below.
                break;
            }
            case RecalcOnCall:
                return new RecalcOnCallState(this);
            case BackPressed:
                // Back returns the former state instance itself, so the state look-ahead was
                // entered from resumes as it was.
                return getFormerState();
            case DetourReceived:
                return new DetourRTSState(this);
            case SwipeUpFromList:
                return new NavigationListState(this);
        }
        throw new IllegalStateException("No target state found, current state:" + getState()
                + "  Transition:" + transition);
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        return Arrays.asList(WidgetID.NO_GPS, WidgetID.ERROR_HANDLE, WidgetID.NAV_RETRY, WidgetID.DETOUR_RETRY,
                WidgetID.NEXT_MANEUVER, WidgetID.ANNOUNCER, WidgetID.NAV_FOOTER,
                WidgetID.NAV_LOADING_FOOTER, WidgetID.MAP, WidgetID.OVERFLOW_MENU,
                WidgetID.MINI_MAP_UNLOCKED, WidgetID.NAVIGATION_LIST, WidgetID.RECALC_ON_CALL_TEXT,
                WidgetID.BACKGROUND_HANDLE);
    }

    @Override
    public MenuKey[] getMenuItems() {
        // Same two menu keys as the navigation states, so the menu does not change when look-ahead
        // starts.
        return new MenuKey[]{MenuKey.Mute, MenuKey.Detour};
    }
}
