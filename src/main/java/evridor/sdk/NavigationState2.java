package evridor.sdk;

import com.jalnetec.nb.data.Maneuver2;
import com.jalnetec.nb.navigation.internal.LocationState;

import java.util.Vector;

/**
 * Mutable navigation state with plain fields and no synchronization; callers coordinate access.
 */
public class NavigationState2 {
	// to see if we are recalculating, or first time route calculation
	private boolean routeSet = false;

	/**
	 * the location state of the current route.
	 */
	private LocationState route;
	private double distance;
	private double duration;
	private boolean complete;

	private boolean reroute;
	private boolean voiceEnabled;
	private boolean trafficEnabled;

	/**
	 * Construct NavigationState Object; the registry is not used.
	 * @param registry
	 */
	public NavigationState2(ServiceRegistry3 registry) {
	}

	/**
	 * @return the Route as a LocationState
	 */
	public LocationState getRoute() {
		return route;
	}

	/**
	 * @param distance the distance to set
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * @param route the route to set
	 */
	public void setRoute(LocationState route) {
		this.route = route;
	}

	/**
	 *
	 * @param routeList the route list, if any
	 */
	public void setRouteFromList(Vector routeList) {
		// only if the list contains any route
		if (routeList != null && routeList.size() > 0) {
			// set routesSet for later decision to see if this first time calculation or a
			// reload
			setRouteSet(true);
			// set the default route to the list's first route
			LocationState ls = new LocationState();
			// A route taken from a list starts at point index 0, with segment and shape indexes at
			// -1. The first list element must be a Maneuver2, or the cast throws
			// ClassCastException.
			ls.setPointIndex(0);
			ls.setSegmentIndex(-1);
			ls.setShapeIndex(-1);
			ls.setRoadRef((Maneuver2)routeList.elementAt(0));
			// A null or empty list skips this block, leaving both the route and routeSet
			// unchanged.
			setRoute(ls);
		}
	}

	/**
	 * @param routeSet the routeSet to set
	 */
	public void setRouteSet(boolean routeSet) {
		// Only cleared by an explicit setRouteSet(false); setRoute does not touch it.
		this.routeSet = routeSet;
	}

	/**
	 * @return the duration
	 */
	public double getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(double duration) {
		this.duration = duration;
	}

	/**
	 * @param voiceEnabled the voiceEnabled to set
	 */
	public void setVoiceEnabled(boolean voiceEnabled) {
		this.voiceEnabled = voiceEnabled;
	}

	/**
	 * @return the routesSet
	 */
	public boolean isRouteSet() {
		return routeSet;
	}

	/**
	 * @param trafficEnabled the trafficEnabled to set
	 */
	public void setTrafficEnabled(boolean trafficEnabled) {
		this.trafficEnabled = trafficEnabled;
	}

	/**
	 * @return the voiceEnabled
	 */
	public boolean isVoiceEnabled() {
		return voiceEnabled;
	}

	/**
	 * @param isReroute the reroute to set
	 */
	public void setReroute(boolean isReroute) {
		this.reroute = isReroute;
	}

	/**
	 * @return the trafficEnabled
	 */
	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	/**
	 * @param isComplete the complete to set
	 */
	public void setComplete(boolean isComplete) {
		this.complete = isComplete;
	}

	/**
	 * @return the reroute
	 */
	public boolean isReroute() {
		return reroute;
	}

	/**
	 * @return the complete
	 */
	public boolean isComplete() {
		return complete;
	}

	public double getDistance() {
		return distance;
	}
}
