/*
 * Models the state just before navigation starts. It shows a fixed set of footers, the route
 * details list and the map, with no zooming in non-navigation mode, and can move on only to
 * vehicle or pedestrian navigation.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class StartingNavState extends NavuiStateBase {

	public StartingNavState(NavuiState oldState) {
		super(
				oldState,
				State.StartingNavState,
				new MapSettings(false, false, false, false,
						MapSettings.ZoomingToAllType.ZOOM_NONE,
						NavigationMap.NavAvatarMode.NAM_MAP_MODE,
						NavPolyline.NavigationMode.NON_NAVIGATION, false));
	}

	@Override
	public List<WidgetID> getActiveWidget() {
		return Arrays.asList(WidgetID.NO_GPS,WidgetID.ERROR_HANDLE, WidgetID.NAV_RETRY, WidgetID.ANNOUNCER, 
				WidgetID.ROUTE_SELECT_FOOTER, 
				WidgetID.STARTINGNAV_FOOTER,
				WidgetID.ROUTE_DETAILS_LIST,
				WidgetID.MAP);

	}

	@Override
	public NavuiState doTransition(Transition transitionId) {
		// Only StartNav and StartPedestrianNav are accepted, and each builds its new state with
		// this one as predecessor. Every other transition, BackPressed included, throws
		// IllegalStateException.
		if (transitionId == Transition.StartNav) {
			return new NavigationState(this);
		} else if (transitionId == Transition.StartPedestrianNav) {
			return new PedestrianNavigationState(this);
		} else {
			throw new IllegalStateException(
					"No target state found, current state:" + getState()
							+ "  Transition:" + transitionId);
		}
	}
}
