/*
 * Maneuver-list view for detour details, built on ManeuverListView2. Most DetourDetailsView
 * methods are no-ops here, so it only shows the maneuver list, the remaining distance and the
 * current-road header sent by the presenter. It also reports changes at the top scroll edge back
 * to the presenter. setDetourDetailsListPresenter must run before any maneuver update, because
 * onManeuverListUpdated reads the presenter's context.
 */
package com.evridor.navigation.widget.view.routedetailslist.detour;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.evridor.common.data.ManeuverList;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.utils.ManeuverListView2;
import com.evridor.navigation.widget.view.utils.ScrollExpandableListView;

public class DetourDetailsListWidget2 extends ManeuverListView2 implements DetourDetailsListPresenter.DetourDetailsView {
	
    private DetourDetailsListPresenter presenter;
	/**
	 * Starts false, so the first scroll event with t == 0 sends true.
	 */
	private boolean atTopEdge;

	public DetourDetailsListWidget2(Context context) {
		super(context);
		initView();
	}

	public DetourDetailsListWidget2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public DetourDetailsListWidget2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Runs after the super constructor in every constructor; the header view is used without a
	 * null check, so the base layout must already contain it.
	 */
	private void initView() {
		int headerPaddingTop = getResources().getDimensionPixelSize(
				R.dimen.com_evridor_navui_maneuver_list_item_headertext_padding_top_2);
		View headerContent = findViewById(R.id.com_evridor_navui_widget_maneuver_list_header_content);
		headerContent.setPadding(headerContent.getPaddingLeft(), headerPaddingTop,
				headerContent.getPaddingRight(), headerContent.getPaddingBottom());
	}
	
	/**
	 * Does not call super, so configuration changes skip the base view's handling.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// do nothing
	}

	@Override
	public void show() {
		// do nothing
	}

	@Override
	public void hide() {
		// do nothing
	}

	@Override
	public void setSelectable(boolean selectable) {
		// do nothing
	}

	@Override
	public void loadRoutes(RouteInformation[] receivedRoutes,
			int selectedIndex, int activeIndex) {
		// do nothing
	}

	@Override
	public void setDetourDetailsListPresenter(DetourDetailsListPresenter presenter) {
		this.presenter = presenter;
		setPreference(presenter.getNavuiContext().getPreference());
        setOnScrollChangedListener(new ScrollExpandableListView.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(int l, int t) {
				// Only a vertical offset of exactly 0 counts as the top: t = 0 gives true, t = 5
				// gives false.
				boolean atTop = false;
				if (t == 0) {
					atTop = true;
				}
				// Sends only on transitions: scrolling 0, 5, 12 sends false once, and returning to
				// 0 sends true once.
				if (atTopEdge != atTop) {
					atTopEdge = atTop;
					if (atTopEdge) {
						DetourDetailsListWidget2.this.presenter.notifyScrolledToTopEdge(true);
					} else {
						DetourDetailsListWidget2.this.presenter.notifyScrolledToTopEdge(false);
					}
				}
			}
		});
	}

	@Override
	public void onRouteSelected(int routeIndex) {
		// do nothing
	}

	@Override
	public void refreshRoutes() {
		// do nothing
	}

	@Override
	public void onCurrentRoadNameUpdated(String primaryRoadName, String secondaryRoadName,
                                         boolean startButtonPressed) {
		// The secondary road name is not displayed.
		headerRoadText.setText(primaryRoadName);
		// The label reads "starting on" for names taken from a chosen route and "driving on" for
		// live updates.
		if (startButtonPressed) {
			headerText.setText(R.string.com_evridor_navui_starting_on);
		} else {
			headerText.setText(R.string.com_evridor_navui_driving_on);
		}
	}

	@Override
	public void onManeuverListUpdated(ManeuverList maneuverList) {
		// The destination from the shared context is passed with the list for the base view's
		// rendering.
		updateManeuvers(maneuverList, presenter.getNavuiContext().getDestination());
	}

	@Override
	public void onManeuverRemainingDistanceUpdated(double totalDistance) {
		updateDistance(totalDistance);
	}
}
