/*
 * First screen while a navigation request is pending. The transition chooses what follows:
 * StartingNav for a direct start, InitWithMultipleRoutes for RTSState's route choice, or
 * EnhancedNavStartup, each built with this instance as its former state. Anything else, Back
 * included, throws.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class RequestNavState extends NavuiStateBase {
	
    public RequestNavState(NavuiState formerState) {
        // Uses the eight-argument MapSettings form, which takes no name or camera transit, unlike
        // the route screens that follow.
        super(formerState, State.RequestNavState,
                new MapSettings(false, false, false, false,
                    MapSettings.ZoomingToAllType.ZOOM_NONE,
                    NavigationMap.NavAvatarMode.NAM_MAP_MODE, NavPolyline.NavigationMode.NON_NAVIGATION, false));
    }

	@Override
	public NavuiState doTransition(Transition transition) {
		if (transition == Transition.StartingNav) {
			return new StartingNavState(this);
		}
		if (transition == Transition.InitWithMultipleRoutes) {
			return new RTSState(this);
		}
		if (transition == Transition.EnhancedNavStartup) {
			return new EnhancedNavStartupState(this);
		}
		return super.doTransition(transition);
	}
    
    @Override
    public List<WidgetID> getActiveWidget() {
        // Among these states, NO_GPS_TIME_OUT appears only in the two request screens.
        return Arrays.asList(
            WidgetID.ERROR_HANDLE,
            WidgetID.NAV_RETRY,
            WidgetID.REQUEST_FOOTER,
            WidgetID.ANNOUNCER, 
            WidgetID.MAP,
            WidgetID.PREFETCH,
            WidgetID.NO_GPS_TIME_OUT
        );
    }
}
