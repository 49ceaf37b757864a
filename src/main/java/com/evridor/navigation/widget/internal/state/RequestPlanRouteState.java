/*
 * Pending-request screen for route planning, the counterpart of RequestNavState. It has no
 * StartingNav path: multiple routes lead to PlanRouteState, EnhancedNavStartup leads to
 * EnhancedNavStartupState, and every other transition throws.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.MapSettings;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.map.NavPolyline;

import java.util.Arrays;
import java.util.List;

public class RequestPlanRouteState extends NavuiStateBase {

    public RequestPlanRouteState(NavuiState formerState) {
        // Same eight-argument settings as RequestNavState, with NAM_MAP_MODE and NON_NAVIGATION.
        super(formerState, State.RequestPlanRouteState, new MapSettings(
                false, false,
                false, false, MapSettings.ZoomingToAllType.ZOOM_NONE,
                NavigationMap.NavAvatarMode.NAM_MAP_MODE, NavPolyline.NavigationMode.NON_NAVIGATION, false));
    }

    @Override
    public NavuiState doTransition(Transition transition) {
        if (transition == Transition.InitWithMultipleRoutes) {
            return new PlanRouteState(this);
        }
        if (transition == Transition.EnhancedNavStartup) {
            return new EnhancedNavStartupState(this);
        }
        return super.doTransition(transition);
    }

    @Override
    public List<WidgetID> getActiveWidget() {
        // RequestNavState's widgets minus PREFETCH; there is no menu override, so the menu is
        // null.
        return Arrays.asList(
            WidgetID.ERROR_HANDLE,
            WidgetID.NAV_RETRY,
            WidgetID.REQUEST_FOOTER,
            WidgetID.ANNOUNCER,
            WidgetID.MAP,
            WidgetID.NO_GPS_TIME_OUT
        );
    }
}
