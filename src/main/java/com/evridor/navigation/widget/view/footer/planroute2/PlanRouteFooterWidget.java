/*
 * Reuses the route selection footer view for the plan route page, changing only that its content
 * area starts hidden once the parent has built the view.
 */
package com.evridor.navigation.widget.view.footer.planroute2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evridor.navigation.widget.view.footer.rts2.RouteSelectionFooterWidget;

/**
 *
 * PlanRoute Footer Widget, extends by RouteSelectionFooterWidget.
 *
 */
public class PlanRouteFooterWidget extends RouteSelectionFooterWidget {

	public PlanRouteFooterWidget(Context context) {
		super(context);
	}
	
	public PlanRouteFooterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlanRouteFooterWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		super.initView();
		// This runs after the parent's initView so the content view already exists; hiding it
		// earlier would be overwritten or fail.
		footerContent.setVisibility(View.GONE);
	}
	


}
