/*
 * Drives the detour route-details list. While active, it listens for navigation updates and caches
 * the latest maneuver list, current road names and maneuver remaining distance. It forwards these
 * to the view only while the active route is the chosen one. When another route is chosen, it
 * fills the view from that route's own upcoming maneuvers and its first maneuver's road names.
 * Presenter events lock selection or switch routes, and the view calls back to send selection,
 * route option and scroll events. setWidget must run before activation, because onActivate uses
 * the view.
 */
package com.evridor.navigation.widget.view.routedetailslist.detour;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.widget.NavigationController;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.Widget;

public class DetourDetailsListPresenter extends PresenterBase implements NavigationUpdateListener {
	
    /**
     * Callbacks the presenter drives; DetourDetailsListWidget2 implements them and leaves several
     * as no-ops.
     */
    interface DetourDetailsView extends Widget {
		
		void setDetourDetailsListPresenter(DetourDetailsListPresenter presenter);

		void onRouteSelected(int routeIndex);

		void refreshRoutes();

		/**
		 * startButtonPressed is true when the names come from a chosen route's first maneuver
		 * (refreshView) and false when they come from live currentRoadName updates.
		 */
		void onCurrentRoadNameUpdated(String primaryRoadName, String secondaryRoadName, boolean startButtonPressed);

		void onManeuverListUpdated(ManeuverList maneuverList);

		void onManeuverRemainingDistanceUpdated(double totalDistance);

		void setSelectable(boolean selectable);

		void loadRoutes(RouteInformation[] receivedRoutes, int selectedIndex, int activeIndex);
	}
	
	private DetourDetailsView view;
	/**
	 * Latest live maneuver list, replayed on NEW_ROUTE_SELECTED; cleared on deactivate, unlike
	 * remainingDistance and currentRoadNames, which keep their last values.
	 */
	private ManeuverList maneuverList;
    private double remainingDistance;
	/**
	 * Holds {primary, secondary} from the last currentRoadName callback; null until the first one
	 * arrives.
	 */
	private String[] currentRoadNames;
	
	public DetourDetailsListPresenter(NavuiContext navuiContext) {
		this.navuiContext = navuiContext;
	}

	@Override
	protected void onActivate(NavuiContext navuiContext) {
		// Registered before loading so that updates arriving from here on are cached.
		navuiContext.getNavigation().addNavigationUpdateListener(this);
		view.loadRoutes(navuiContext.getReceivedRoutes(), navuiContext.getChosenRouteIndex(), navuiContext.getActiveRouteIndex());
		// When the active route is chosen, the view waits for live navigation callbacks; otherwise
		// it is filled at once from the chosen route.
		if (!navuiContext.isActiveRouteChosen()) {
			refreshView();
		}
		view.show();
		// With a single received route there is nothing to pick, so selection is turned off.
		view.setSelectable(navuiContext.getReceivedRoutes().length > 1);
	}

    @Override
    protected void onDeactivate() {
    	// Unregistering stops callbacks from reaching the hidden view until the next activation.
    	navuiContext.getNavigation().removeNavigationUpdateListener(this);
    	maneuverList = null;
        view.hide();
    }

    private void refreshView() {
    	view.onManeuverListUpdated(navuiContext.getChosenRoute().getUpcomingManeuverList(Integer.MAX_VALUE));
        // getRoadNames never returns null and always has two entries, so indexes 0 and 1 are
        // always present.
        String[] names = getRoadNames(navuiContext.getChosenRoute());
        view.onCurrentRoadNameUpdated(names[0], names[1], true);
    }
    
    private String[] getRoadNames(RouteInformation route) {
        // Empty strings are the fallback: a route with a null or empty maneuver list yields {"",
        // ""}.
        String[] names = new String[] {"", ""};
        if (route.getManeuverList() != null
                && route.getManeuverList().getNumberOfManeuvers() > 0) {
            // Only the first maneuver supplies the road names shown in the header.
            names[0] = route.getManeuverList().getManeuver(0)
                    .getCurrentRoadPrimaryName();
            names[1] = route.getManeuverList().getManeuver(0)
                    .getCurrntRoadSecondaryName();
        }
        return names;
    }
    
	@Override
	public WidgetID getWidgetID() {
		return WidgetID.DETOUR_ROUTE_DETAILS_LIST;
	}

	@Override
	public void setWidget(Widget widget) {
		// The cast throws ClassCastException for a widget that does not implement
		// DetourDetailsView; the presenter then registers itself with the view.
		this.view = (DetourDetailsView) widget;
		this.view.setDetourDetailsListPresenter(this);
	}

	@Override
	public void notifyEvent(PresenterEvent e) {
		switch (e.getEventID()) {
		// Either start button locks the route choice in the view.
		case START_BUTTON_PRESSED:
		case DETOUR_START_BUTTON_PRESSED:
			view.setSelectable(false);
			break;
		case NEW_ROUTE_SELECTED:
			// The view gets the new index first, then its content is refilled for that route.
			view.onRouteSelected(navuiContext.getChosenRouteIndex());
			if (navuiContext.isActiveRouteChosen()) {
				// The cached values may be null if no update has arrived yet; remainingDistance is
				// 0.0 until the first maneuverRemainingDistance call.
				if (maneuverList != null) {
					view.onManeuverListUpdated(maneuverList);
				}
				if (currentRoadNames != null) {
					view.onCurrentRoadNameUpdated(currentRoadNames[0], currentRoadNames[1], false);
				}
				view.onManeuverRemainingDistanceUpdated(remainingDistance);
			} else {
				refreshView();
			}
			break;
		case LIST_OPENED:
			view.refreshRoutes();
			break;
		default:
			break;
		}
	}
    
	@Override
	public void positionUpdated(Coordinates position, double speed, int bearing) {
		// do nothing
	}

	@Override
	public void updateManeuverList(ManeuverList maneuverList) {
		// Cached even while another route is chosen, so switching back to the active route can
		// replay it.
		this.maneuverList = maneuverList;
		if (navuiContext.isActiveRouteChosen()) {
			view.onManeuverListUpdated(maneuverList);
		}
	}

	@Override
	public void currentRoadName(String primaryName, String secondoryName) {
		// Stored as a pair so NEW_ROUTE_SELECTED can resend both names later.
		currentRoadNames = new String[]{primaryName, secondoryName};
		if (navuiContext.isActiveRouteChosen()) {
			view.onCurrentRoadNameUpdated(primaryName, secondoryName, false);
		}
	}

	@Override
	public void nextRoadName(String primaryName, String secondoryName) {
		// do nothing
	}
    
	@Override
	public void tripRemainingDistance(double meters) {
		// do nothing
	}

	@Override
	public void tripRemainingDelay(int seconds) {
		// do nothing
	}

	@Override
	public void tripRemainingTime(int seconds) {
		// do nothing
	}

	@Override
	public void maneuverRemainingDistance(double meters) {
		// Cached for replay; pushed to the view only for the active route.
		this.remainingDistance = meters;
		if (navuiContext.isActiveRouteChosen()) {
			view.onManeuverRemainingDistanceUpdated(meters);
		}
	}

	@Override
	public void maneuverRemainingDelay(int seconds) {
		// do nothing
	}

	@Override
	public void maneuverRemainingTime(int seconds) {
		// do nothing
	}

	@Override
	public void stackTurnImageTTF(String ttf) {
		// do nothing
	}

	@Override
	public void maneuverType(String maneuverType) {
		// do nothing
	}

	@Override
	public void maneuverPoint(Coordinates Point) {
		// do nothing
	}

	@Override
	public void maneuverImageId(String id) {
		// do nothing
	}

	@Override
	public void maneuverExitNumber(String No) {
		// do nothing
	}
	
	/**
	 * Package-private hook for the view; the chosen index is the event's only payload.
	 */
	void newRouteSelected(int indexChoosed) {
		sendEvent(EventID.NEW_ROUTE_SELECTED, new Object[]{indexChoosed});
	}
	
	void changeRouteOption() {
		// Requests route options with DETOUR as the change target.
		sendEvent(EventID.ROUTE_OPTIONS, new Object[]{NavigationController.SessionListener.ChangeOptionsTarget.DETOUR});
	}
	
	public void notifyScrolledToTopEdge(boolean atTopEdge) {
		sendEvent(EventID.CONTENT_SCROLLED_TO_TOP, new Object[]{atTopEdge});
	}
}
