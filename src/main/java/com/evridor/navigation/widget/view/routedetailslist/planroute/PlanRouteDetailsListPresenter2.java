/*
 * Plan-route variant of the shared route-details presenter; it inherits all behavior and only
 * reports PLAN_ROUTE_DETAILS_LIST as its widget ID.
 */
package com.evridor.navigation.widget.view.routedetailslist.planroute;

import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.view.routedetailslist.RouteDetailsListPresenter2;

public class PlanRouteDetailsListPresenter2 extends RouteDetailsListPresenter2 {
	public PlanRouteDetailsListPresenter2(NavuiContext context) {
		super(context);
	}

	@Override
    public WidgetID getWidgetID() {
        return WidgetID.PLAN_ROUTE_DETAILS_LIST;
    }
}
