/*
 * Stores route preferences as toll, highway, ferry, unpaved, auto-route, traffic and scenic flags,
 * together with a travel mode and a timestamp. It also keeps per-maneuver announcement flags and
 * the current route's endpoints, zone filters and traffic summary. Values change only through the
 * setters, copyFrom and resetRoutes, and nothing here validates them.
 */
package evridor.sdk;

import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.data.ZoneProvider;
import com.jalnetec.nb.internal.data.TrafficRegion;

public class RouteOptions3 {

	private boolean isTollFree;
	private boolean isHighwayFree;
    private boolean isFerryFree;
	private boolean isUnpaved;
	private boolean isAutoRoute;
	private boolean isAvoidTraffic;
	private boolean isPreferScenic;
	/** Which phases of the current maneuver's guidance have been announced. */
	private boolean laneAnnounced;
	private boolean continueAnnounced;
	private boolean prepareAnnounced;
	private boolean turnAnnounced;
	private boolean destinationAnnounced;
	
	private AnnouncementInfo travelMode;
	
	private TrafficIncident2 routeSummary;

	private TrafficRegion startPoint;
	private TrafficRegion endPoint;
	private ZoneProvider startFilter;
	private ZoneProvider endFilter;
	
	private long timestamp;
	/**
	 * The constructor sets nothing, so every flag starts false, every reference null and the
	 * timestamp 0.
	 */
	public RouteOptions3(ServiceRegistry3 sr) {}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * Filters are held by reference, and resetRoutes keeps them.
	 */
	public void setStartFilter(ZoneProvider f) {
		this.startFilter = f;
	}
	public void setRouteSummary(TrafficIncident2 summary) {
		this.routeSummary = summary;
	}
	public void setStartPoint(TrafficRegion v) {
		startPoint = v;		
	}
	/**
	 * Copies the avoid-traffic, highway, ferry, unpaved, auto-route and scenic flags, the travel
	 * mode and the timestamp. The announcement flags, endpoints, filters and summary of this
	 * object stay as they were. The travel mode reference is shared, not cloned.
	 */
	public void copyFrom(RouteOptions3 options) {
		this.isAvoidTraffic = options.isAvoidTraffic;
		this.isHighwayFree = options.isHighwayFree;
		this.isFerryFree = options.isFerryFree;
		this.isUnpaved = options.isUnpaved;
		this.isAutoRoute = options.isAutoRoute;
		this.isPreferScenic = options.isPreferScenic;
		this.travelMode = options.travelMode;
		this.timestamp = options.timestamp;
	}
	public void setTravelMode(AnnouncementInfo ai) {
		this.travelMode = ai;		
	}
	public void setFerryFree(boolean isFerryFree) {
		this.isFerryFree = isFerryFree;		
	}
	public void setEndFilter(ZoneProvider f) {
		endFilter = f;
	}
	public void setEndPoint(TrafficRegion v) {
		endPoint = v;
	}
	public void setTollFree(boolean isTollFree) {
		this.isTollFree = isTollFree;
	}
	public boolean isFerryFree() {
		return isFerryFree;
	}
	public void setHighwayFree(boolean isHighwayFree) {
		this.isHighwayFree = isHighwayFree;
	}
	public boolean isTollFree() {
		return isTollFree;
	}
	public void setUnpaved(boolean isUnpaved) {
		this.isUnpaved = isUnpaved;		
	}
	public boolean isHighwayFree() {
		return isHighwayFree;
	}
	public void setAutoRoute(boolean autoRoute) {
		this.isAutoRoute = autoRoute;
	}
	public boolean isUnpaved() {
		return isUnpaved;
	}
	public void setAvoidTraffic(boolean avoidTraffic) {
		this.isAvoidTraffic = avoidTraffic;		
	}
	public boolean isAutoRoute() {
		return isAutoRoute;
	}
	public void setPreferScenic(boolean preferScenic) {
		this.isPreferScenic = preferScenic;
	}
	public boolean isAvoidTraffic() {
		return isAvoidTraffic;
	}
	public boolean isPreferScenic() {
		return isPreferScenic;
	}
	/**
	 * Each announcement flag has only its own getter and setter; no method in this class clears
	 * them together, so each one changes only through its setter.
	 */
	public boolean isLaneAnnounced() {
		return laneAnnounced;
	}
	public void setLaneAnnounced(boolean announced) {
		this.laneAnnounced = announced;
	}
	public boolean isContinueAnnounced() {
		return continueAnnounced;
	}
	public void setContinueAnnounced(boolean announced) {
		this.continueAnnounced = announced;
	}
	public boolean isPrepareAnnounced() {
		return prepareAnnounced;
	}
	public void setPrepareAnnounced(boolean announced) {
		this.prepareAnnounced = announced;
	}
	public boolean isTurnAnnounced() {
		return turnAnnounced;
	}
	public void setTurnAnnounced(boolean announced) {
		this.turnAnnounced = announced;
	}
	public boolean isDestinationAnnounced() {
		return destinationAnnounced;
	}
	public void setDestinationAnnounced(boolean announced) {
		this.destinationAnnounced = announced;
	}
	public TrafficIncident2 getRouteSummary() {
		return routeSummary;
	}
	public TrafficRegion getStartPoint() {
		return startPoint;
	}
	public TrafficRegion getEndPoint() {
		return endPoint;
	}
	public ZoneProvider getStartFilter() {
		return startFilter;
	}
	public ZoneProvider getEndFilter() {
		return endFilter;
	}
	public AnnouncementInfo getTravelMode() {
		return travelMode;
	}
	
	/**
	 * Clears the start and end points and the route summary, and leaves the preferences, filters,
	 * announcement flags and timestamp untouched.
	 */
	public void resetRoutes() {
		startPoint = null;
		endPoint = null;
		routeSummary = null;
	}
}
