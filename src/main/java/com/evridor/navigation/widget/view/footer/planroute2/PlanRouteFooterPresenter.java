/*
 * Identifies the route selection footer under the plan route widget ID, inheriting all selection
 * behavior from its parent presenter.
 */
package com.evridor.navigation.widget.view.footer.planroute2;

import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.view.footer.rts2.RouteSelectionFooterPresenter;

/**
 *
 * Route select footer for plan route page
 *
 */
public class PlanRouteFooterPresenter extends RouteSelectionFooterPresenter {

	@Override
	public WidgetID getWidgetID() {
		// This ID is what ties the inherited presenter logic to the plan route footer slot.
		return WidgetID.PLAN_ROUTE_FOOTER;
	}
}
