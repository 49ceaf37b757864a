/*
 * Models the screen state that lists route details. The constructor derives map settings from the
 * previous state when one is given. getActiveWidget reuses that state's widgets when a former
 * state exists. doTransition maps each accepted transition to the next state, passing this state
 * as the predecessor of any new state.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class RouteDetailsListState extends NavuiStateBase {
	public RouteDetailsListState(NavuiState oldState) {
		super(oldState, State.RouteDetailsListState, createMapSettings(oldState));
	}

    /**
     * With a previous state, its map settings are copied under the same identity with camera
     * transit REMAIN. With null, the fallback uses multi-route zooming in non-navigation mode,
     * identified by this class's simple name.
     */
    private static MapSettings createMapSettings(NavuiState oldState) {
        if (oldState != null) {
            MapSettings oldMapSettings = oldState.getMapSetting();
            return new MapSettings(oldMapSettings, oldMapSettings.getIdentity(), MapSettings.CameraTransit.REMAIN);
        }
        return new MapSettings(false, false, false, false, MapSettings.ZoomingToAllType.ZOOMING_FOR_MULTIPLE_ROUTES,
                NavigationMap.NavAvatarMode.NAM_MAP_MODE, NavPolyline.NavigationMode.NON_NAVIGATION,
                false, RouteDetailsListState.class.getSimpleName(), MapSettings.CameraTransit.REMAIN);
    }

	@Override
	public List<WidgetID> getActiveWidget() {
		// When a former state exists, its widget list is returned as is; the fixed list below
		// applies only without one.
		if (getFormerState() != null) {
			return getFormerState().getActiveWidget();
		}
		return Arrays.asList(WidgetID.ERROR_HANDLE, WidgetID.NAV_RETRY,
				WidgetID.ANNOUNCER, WidgetID.ROUTE_SELECT_FOOTER, WidgetID.NAV_LOADING_FOOTER, WidgetID.MAP, WidgetID.OVERFLOW_MENU,
				WidgetID.ROUTE_DETAILS_LIST);
	}

	@Override
	public NavuiState doTransition(Transition transitionId) {
		// BackPressed and SwipeDownFromList both return the former state object itself rather than
		// building a new one. Any transition not listed throws IllegalStateException naming the
		// current state and the transition.
		if (Transition.BackPressed == transitionId) {
			return getFormerState();
		} else if (Transition.SwipeDownFromList == transitionId) {
			return getFormerState();
		}else if (Transition.StartingNav == transitionId) {
			return new StartingNavState(this);
		}else if (transitionId == Transition.EnhancedNavStartup){
			return new EnhancedNavStartupState(this);
		} 
		throw new IllegalStateException("No target state found, current state:" + getState() + "  Transition:" + transitionId);
	}

}
