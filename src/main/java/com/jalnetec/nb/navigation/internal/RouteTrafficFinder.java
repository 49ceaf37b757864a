/*
 * Answers traffic queries for a navigation route, over the route taken from a NavigationContext at
 * construction. Steps are cast to Maneuver2 to read their flow regions, and their incidents are
 * read as TrafficIncident2; queries either index one step or scan forward for the first item past
 * a trip position. markContinuousTraffic stores each region's remaining run length in its base
 * speed, which collectTrafficRegions and getSegmentsAlong add to the region's start, so it should
 * run before them. mergeEvents interleaves incidents with merged regions by position.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.data.TrafficInfo;
import com.jalnetec.nb.data.TrafficItem;
import com.jalnetec.nb.internal.data.TrafficRegion;
import com.jalnetec.nb.internal.data.TrafficReply;

import java.util.Vector;

import evridor.sdk.DebugLog;
import evridor.sdk.FeatureFlags;
import evridor.sdk.MapDataProvider;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RouteInfo4;

public class RouteTrafficFinder implements MapDataProvider {

	/**
	 * Supplies the travelled distance and route; destroy sets it to null, which findUpcomingEvent
	 * and findTrafficOrEvent check.
	 */
	private NavigationContext	navigator;

	private TrafficReply		trafficData;
	/**
	 * Reset and then set by markContinuousTraffic when any non-green type 1 region lies from the
	 * current maneuver on.
	 */
	private boolean				trafficPresent	= false;
	/**
	 * Read once in the constructor, so later route changes in the navigator are not seen here and
	 * destroy leaves it in place.
	 */
	private RouteInfo4			route;
	/**
	 * Only stored and returned through setters and getters; no method here fills these itself.
	 */
	private TrafficItem[]		trafficRegions;
	private TrafficItem			currentEvent;

	public RouteTrafficFinder(NavigationContext navigator) {
		this.navigator = navigator;

		route = navigator.getRoute();

		currentEvent = null;
	}

	/**
	 * Merges two lists that must each be sorted ascending, events by getDistanceFromStart and
	 * items by getStartFromTrip, into one array of both lengths. Example: events at 5 and 9 with
	 * an item at 7 give event 5, item 7, event 9.
	 */
	private TrafficItem[] mergeEvents(Vector events, Vector traffic) {
		int lenEv = events.size();
		TrafficIncident2[] event = new TrafficIncident2[lenEv];
		events.copyInto(event);

		int lenTr = traffic.size();
		TrafficItem[] trafficItem = new TrafficItem[lenTr];
		traffic.copyInto(trafficItem);

		TrafficItem[] output = new TrafficItem[lenEv + lenTr];
		int posEv = 0, posTr = 0, posOut = 0;

		while (posEv < lenEv && posTr < lenTr) {
			// On equal positions the event goes first.
			if (event[posEv].getDistanceFromStart() <= trafficItem[posTr].getStartFromTrip()) {
				output[posOut] = new TrafficItem(event[posEv]);
				// Each wrapped event gets the current travelled distance as its start, not its own
				// position, both here and in the tail loop.
				output[posOut].setStartFromTrip(navigator.getNavigationState().getTravelledDistance());
				posOut++;
				posEv++;
			} else {
				output[posOut++] = trafficItem[posTr++];
			}
		}
		// Once one input is used up only the other can still hold entries, so just one tail loop
		// runs.
		if (posEv < lenEv) {
			// Append the remaining events
			while (posEv < lenEv) {
				output[posOut] = new TrafficItem(event[posEv]);
				output[posOut].setStartFromTrip(navigator.getNavigationState().getTravelledDistance());
				posEv++;
				posOut++;
			}
		} else {
			// Append the remaining traffic items
			while (posTr < lenTr) {
				output[posOut] = trafficItem[posTr];
				posTr++;
				posOut++;
			}
		}
		return output;
	}

	/**
	 * Returns the first event in the step whose getDistanceFromStart is strictly past the trip position.
	 * This relies on the step's segments being in route order. Returns null after destroy.
	 */
	private TrafficIncident2 findUpcomingEvent(int man) {
		if (navigator == null) {
			return null;
		}

		// A negative distance counts as 0; an incident at exactly 0 still fails the strict test
		// below.
		double km = navigator.getNavigationState().getTravelledDistance();
		if (km < 0) {
			km = 0;
		}

		Vector events = navigator.getRoute().getStep(man).getTrafficIncidents();
		if (events != null) {
			int count = events.size();
			for (int i = 0; i < count; i++) {
				TrafficIncident2 ev = (TrafficIncident2) events.elementAt(i);
				if (ev.getDistanceFromStart() > km) {
					return ev;
				}
			}
		}
		return null;
	}

	/**
	 * Picks whichever comes first in step i: the first merged warning region past the trip
	 * position or the first upcoming incident. Regions are wrapped with the step's start node
	 * primary, and the result's start is set to the travelled distance.
	 */
	private TrafficItem findTrafficOrEvent(int i) {
		if (navigator == null) {
			return null;
		}

		double km = navigator.getNavigationState().getTravelledDistance();
		if (km < 0)
			km = 0;

		Vector traffic = collectTrafficRegions(i, km);
		traffic = NavigationUtils.mergeTrafficItems(navigator, traffic);

		TrafficRegion trafficRegion = null;
		if (traffic != null && traffic.size() > 0) {
			TrafficItem item = (TrafficItem) traffic.elementAt(0);
			trafficRegion = (TrafficRegion) item.getItem();
		}

		TrafficIncident2 event = findUpcomingEvent(i);
		TrafficItem tie = null;

		if ((trafficRegion != null) && (event != null)) {
			// Strictly less, so a region and incident at the same position yield the incident.
			if (trafficRegion.getStartFromTrip() < event.getDistanceFromStart()) {
				tie = new TrafficItem(trafficRegion, route.getStep(i).getStartNode().getPrimary());
			} else {
				tie = new TrafficItem(event);
			}
		} else if (trafficRegion != null) {
			tie = new TrafficItem(trafficRegion, route.getStep(i).getStartNode().getPrimary());
		} else if (event != null) {
			tie = new TrafficItem(event);
		}
		if (tie != null) {
			tie.setStartFromTrip(navigator.getNavigationState().getTravelledDistance());
		}

		return tie;
	}

	@Override
	public TrafficInfo getSegmentAt(int man, int level) {
		RouteInfo2 step = route.getStep(man);
		if (step != null) {
			return ((Maneuver2) step).getTrafficFlow(level);
		}
		return null;
	}

	@Override
	public TrafficIncident2 getFeatureAt(int man, int level) {
		RouteInfo2 step = route.getStep(man);
		// Only the upper bound of level is tested against the incident count.
		if (step != null && step.getTrafficIncidents() != null && level < step.getTrafficIncidents().size()) {
			return (TrafficIncident2) step.getTrafficIncidents().elementAt(level);
		}
		return null;
	}

	@Override
	public TrafficItem getNodeAt(int from, int to) {
		TrafficItem item = null;
		// The range is inclusive; item is null when the loop ends, so from greater than to, or no
		// match, gives null.
		for (int i = from; i <= to; i++) {
			item = getLevelNode(i);
			if (item != null) {
				return item;
			}
		}
		return item;
	}

	/**
	 * Find the first TrafficItem ahead of the current trip position for the given inclusive
	 * maneuver range
	 */
	@Override
	public TrafficItem getNodeNear(int from, int to) {
		TrafficItem item = null;
		// Same scan as getNodeAt but uses findTrafficOrEvent, which respects the trip position.
		for (int i = from; i <= to; i++) {
			item = findTrafficOrEvent(i);
			if (item != null) {
				return item;
			}
		}
		return item;
	}

	public boolean isTrafficPresent() {
		return trafficPresent;
	}

	@Override
	public TrafficItem[] getAllNodes() {
		return trafficRegions;
	}

	@Override
	public TrafficItem getNearestNode() {
		return currentEvent;
	}

	public TrafficReply getTrafficData() {
		return trafficData;
	}
	
	public void clearTrafficCaches() {
		// Calls clearAlerts on every non-null step of the route.
		int count = route.getSegmentCount();
		for (int i = 0; i < count; i++) {
			RouteInfo2 maneuver = route.getStep(i);
			if(maneuver==null)
				continue;
			((Maneuver2)maneuver).clearAlerts();
		}
	}

	/**
	 * Marking the continuous traffic regions
	 */
	public void markContinuousTraffic() {
		// Walks maneuvers from last down to the current one and each step's flows from last to
		// first, so each region sees the run that follows it. A negative current index counts as
		// 0.
		int maneuverCount = route.getSegmentCount();
		int currentManeuver = navigator.getNavigationState().getCurrentManeuverIndex();
		if (currentManeuver < 0)
			currentManeuver = 0;
		String conColor = "";
		double conFrom = -1;
		double totalLen = 0;
		trafficPresent = false;

		// For each maneuver
		for (int m = maneuverCount - 1; m >= currentManeuver; m--) {
			Maneuver2 man = (Maneuver2) route.getStep(m);
			// For each traffic segment
			int count = man.getTrafficFlowCount();
			for (int i = count - 1; i >= 0; i--) {
				TrafficRegion region = man.getTrafficFlow(i);
				// Only non-green regions of type 1 take part; any other region breaks the run.
				if (!region.getColor().equalsIgnoreCase("G")
						&& region.getType() == 1) {

					// Check if its continuous across maneuvers
					if ((conFrom != -1)
							&& (conColor.equals(region.getColor()))
							&& (((long) (region.getStartFromTrip() + region.getLength()) >= (long) conFrom))) {
						// Extends the run when colors match and this region's end, truncated,
						// reaches the later region's start. Example: B starts 12 length 3 gets 3;
						// A starts 10 length 2 ends at 12, so it gets 5 and 10 + 5 reaches B's end
						// at 15.
						totalLen += region.getLength();
					} else {
						totalLen = region.getLength();
					}

					// The base speed now holds the distance from this region's start to the run's
					// end.
					region.setBaseSpeed(totalLen);
					conFrom = region.getStartFromTrip();
					conColor = region.getColor();
					trafficPresent = true;
				} else {
					conFrom = -1;
					conColor = "";
					totalLen = 0;
				}
			}
		}
	}

	/**
	 * Finds traffic event after km on route
	 * 
	 * @param routeStep
	 *            First maneuver to search; negative values start at 0
	 * @param km
	 *            Trip position; negative values are treated as 0
	 * @param allRoute
	 *            Search all following maneuvers instead of only routeStep
	 * @param ignoreHidden
	 *            Only visible events are considered
	 */
	public TrafficIncident2 findEventAfter(int routeStep, double km, boolean allRoute,
			boolean ignoreHidden) {

		if (routeStep < 0) {
			routeStep = 0;
		}
		// With allRoute false only routeStep is searched; a negative routeStep searches step 0.
		int end = allRoute ? route.getSegmentCount() : routeStep + 1;

		if (km < 0) {
			km = 0;
		}

		for (int m = routeStep; m < end; m++) {
			Vector events = route.getStep(m).getTrafficIncidents();
			if (events != null) {
				int count = events.size();
				for (int i = 0; i < count; i++) {
					TrafficIncident2 ev = (TrafficIncident2) events.elementAt(i);
					// The first matching incident in step order is returned, so the steps' lists
					// must be in route order for it to be the nearest.
					if (ev.getDistanceFromStart() > km && (!ignoreHidden || !ev.hidden)) {
						return ev;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Finds traffic region located after km on route<br>
	 * 
	 * @param level
	 *            Level of traffic: 31 or 32
	 * @param allRoute
	 *            If false, incident (level 32) or blocked (level 31) regions are skipped
	 */
	public TrafficRegion findTrafficAfter(int routeManeuver, double km, int level,
			boolean allRoute) {
		// Delegates with exact false, which is passed on to mergeTrafficItems.
		return findTrafficRegion(routeManeuver, km, level, allRoute, false);
	}

	/**
	 * Finds traffic region located after km on route<br>
	 * 
	 * @param level
	 *            Level of traffic: 31 or 32
	 * @param allRoute
	 *            If false, incident (level 32) or blocked (level 31) regions are skipped
	 */
	public TrafficRegion findTrafficRegion(int routeManeuver, double km, int level, boolean allRoute,
			boolean exact) {

		// Unlike findEventAfter, the scan always runs to the route's last step; allRoute only
		// relaxes the blocked or incident filter.
		if (routeManeuver < 0) {
			routeManeuver = 0;
		}
		if (km < 0) {
			km = 0;
		}

		int end = route.getSegmentCount();

		TrafficRegion region = null;
		for (int m = routeManeuver; m < end; m++) {
			Maneuver2 nm = (Maneuver2) route.getStep(m);
			Vector regions;

			regions = nm.getFlowsEndingAfter(km);
			regions = NavigationUtils.mergeTrafficItems(navigator, regions, exact);

			if (regions != null) {
				int len = regions.size();
				for (int i = 0; i < len; i++) {
					region = (TrafficRegion) ((TrafficItem) regions.elementAt(i)).getItem();
					// Level 31 needs a region that starts after km; level 32 accepts any region
					// the step reports as ending after km, so one already under way qualifies.
					if (level == 31) {
						if ((region.getStartFromTrip() > km)
								&& (allRoute || !region.isBlocked2())) {
							return region;
						}
					} else if (level == 32) {
						if (allRoute || !region.isIncident()) {
							return region;
						}
					}
				}
			}

		}

		// Any level other than 31 or 32 never matches and yields null.
		return null;
	}

	public void setTrafficData(TrafficReply trafficData) {
		this.trafficData = trafficData;
	}

	@Override
	public Vector getSegmentsAlong(double km) {
		// Collects raw TrafficRegion objects from every step in route order, keeping warning
		// regions that start after km or whose start plus run length in base speed still passes
		// km.
		Vector traffic = new Vector();
		Maneuver2 man;
		int count = route.getSegmentCount();
		for (int m = 0; m < count; m++) {
			man = (Maneuver2) route.getStep(m);
			int flowCount = man.getTrafficFlowCount();
			for (int i = 0; i < flowCount; i++) {
				TrafficRegion region = man.getTrafficFlow(i);
				if (((region.getStartFromTrip() > km) || (region.getStartFromTrip() + region
						.getBaseSpeed() > km))
						&& (region.isWarning())) {
					traffic.addElement(region);
				}
			}
		}
		return traffic;
	}

	@Override
	public TrafficIncident2 getFeatureAlong(double km) {
		// Searches the whole route from step 0, hidden incidents included.
		return findEventAfter(0, km, true, false);
	}

	@Override
	public Vector getNodesAlong(double km) {
		Vector events = new Vector();
		if (route == null) {
			return null;
		}
		int maneuverCount = route.getSegmentCount();
		for (int m = 0; m < maneuverCount; m++) {
			RouteInfo2 man = route.getStep(m);

			// Steps whose end, start plus distance, lies before km are skipped.
			if (man == null || (man.getDistanceFromStart() + man.getDistance() < km)) {
				continue;
			}

			Vector events2 = man.getTrafficIncidents();
			int count = events2 != null ? events2.size() : 0;

			for (int i = 0; i < count; i++) {
				TrafficIncident2 event = (TrafficIncident2) events2.elementAt(i);
				if ((event != null) && (event.getDistanceFromStart() > km)) {
					// contains uses equals, so an incident listed under several steps is added
					// once.
					if (!events.contains(event)) {
						events.addElement(event);
					}
				}
			}
		}
		return events;
	}

	@Override
	public TrafficItem[] getNodeArrayAlong(double km) {
		// Combines incidents and merged warning regions past km into one array ordered by position
		// through mergeEvents.
		Vector events = getNodesAlong(km);
		if (events == null) {
			events = new Vector();
		}
		Vector traffic = getSegmentsAlong(km);
		traffic = NavigationUtils.mergeTrafficItems(navigator, traffic);

		return mergeEvents(events, traffic);
	}

	@Override
	public TrafficItem[] getNodeArrayNear(double km) {
		Vector events = getNodesAlong(km);
		if (events == null) {
			events = new Vector();
		}
		Vector traffic = getSegmentsAlong(km);
		// Same as getNodeArrayAlong except mergeTrafficItems is called with its exact flag set.
		traffic = NavigationUtils.mergeTrafficItems(navigator, traffic, true);

		return mergeEvents(events, traffic);
	}

	@Override
	public TrafficInfo getSegmentNear(double km) {
		// Returns the first region from the first step that reports any flow ending after km, in
		// step order.
		int count = route.getSegmentCount();
		for (int m = 0; m < count; m++) {
			Maneuver2 man = (Maneuver2) route.getStep(m);
			Vector regions = man.getFlowsEndingAfter(km);
			if (regions != null && regions.size() > 0) {
				return (TrafficRegion) regions.elementAt(0);
			}
		}
		return null;
	}

	public void setTrafficRegions(TrafficItem[] trafficRegions) {
		this.trafficRegions = trafficRegions;
	}

	@Override
	public TrafficInfo getSegmentAtIndex(int currentSegmentIndex, double milesLeftInInstruction) {
		int count = route.getSegmentCount();
		// beyond current segment
		for (int m = currentSegmentIndex; m < count; m++) {
			Maneuver2 man = (Maneuver2) route.getStep(m);
			RouteInfo2 seg = route.getStep(currentSegmentIndex);
			// The search position is the current step's getAverageSpeed plus milesLeftInInstruction.
			// The same position is used for each step from currentSegmentIndex on.
			double routePosition = milesLeftInInstruction + seg.getDistanceFromStart();
			// The position is milesLeftInInstruction plus the current step's getDistanceFromStart,
			// computed the same for every step scanned. Example: a step starting at 12.0 with 1.5
			// left searches from 13.5.
			Vector regions = man.getFlowsEndingAfter(routePosition);
			if (regions != null && regions.size() > 0) {
				return (TrafficRegion) regions.elementAt(0);
			}
		}
		return null;
	}

	public void setCurrentEvent(TrafficItem item) {
		currentEvent = item;
	}

	@Override
	public TrafficIncident2 getFeatureAtIndex(int currentSegmentIndex, double milesLeftInInstruction) {
		RouteInfo2 curSeg = route.getStep(currentSegmentIndex);
		// Converts the offset into a trip position as in getSegmentAtIndex and then searches the
		// whole route from step 0.
		double routePos = milesLeftInInstruction + curSeg.getDistanceFromStart();
		return findEventAfter(0, routePos, true, false);
	}

	/**
	 * Free resources
	 */
	public void destroy() {
		// route is kept, so queries that read only route keep working after this.
		trafficData = null;
		navigator = null;
	}

	/**
	 * Returns the given region followed by later warning regions of the same step that join it end
	 * to start; a null region gives an empty list.
	 */
	public Vector mergeContinuousRegions(TrafficRegion region) {
		if (region == null) {
			return new Vector();
		}
		DebugLog.logMapInfo("Continuous traffic regions: " + region);
		Vector regionList = new Vector();
		regionList.addElement(region);
		Maneuver2 man = (Maneuver2) route.getStep(region.getManeuverNumber());
		if (FeatureFlags.flagThree) {
			DebugLog.logMapInfo("Maneuver being checked for continous traffic regions: " + man);
		}
		int count = man.getTrafficFlowCount();
		if (count < 2) {
			DebugLog
					.logMapInfo("Region size is less than 2, so ignoring the merging of regions");
			return regionList;
		}
		TrafficRegion tempRegion;
		int i = 0;
		// Get to the region
		for (; i < count; i++) {
			tempRegion = man.getTrafficFlow(i);
			// Found by identity; if the region is not in this step, i reaches count and only the
			// region itself is returned.
			if (tempRegion == region) {
				// get to the next region
				++i;
				break;
			} else {
				DebugLog.logMapInfo("Out of range:" + tempRegion);
			}
		}
		for (; i < count; i++) {
			tempRegion = man.getTrafficFlow(i);
			if (tempRegion != null && tempRegion.isWarning()) {

				if ((region != null)
						&& ((int) region.getEndFromTrip() >= (int) tempRegion.getStartFromTrip())) {
					DebugLog.logMapInfo("Adding to continuous regions:" + tempRegion);
					regionList.addElement(tempRegion);
					region = tempRegion;
				} else {
					DebugLog.logMapInfo("Breaking out, not a continuous region:" + tempRegion);
					break;
				}

			} else {
				DebugLog.logMapInfo("Breaking out, no real traffic in this:" + tempRegion);
				break;
			}
		}
		return regionList;
	}

	@Override
	public int getLevelCount(int from) {
		// from is a step index; returns its flow region count, or 0 for a null step.
		RouteInfo2 maneuver = route.getStep(from);
		if (maneuver != null) {
			return ((Maneuver2) maneuver).getTrafficFlowCount();
		}
		return 0;
	}

	@Override
	public int getLevelSize(int level) {
		// level is a step index here; returns that step's incident count, or 0 when the step or
		// its list is null.
		RouteInfo2 maneuver = route.getStep(level);
		return maneuver != null && maneuver.getTrafficIncidents() != null ? maneuver.getTrafficIncidents().size()
				: 0;
	}

	@Override
	public TrafficItem getLevelNode(int level) {
		TrafficRegion trafficRegion = null;
		double km = 0;
		Vector traffic = collectTrafficRegions(level, km);
		traffic = NavigationUtils.mergeTrafficItems(navigator, traffic);

		if (traffic != null && traffic.size() > 0) {
			TrafficItem item = (TrafficItem) traffic.elementAt(0);
			trafficRegion = (TrafficRegion) item.getItem();
		}

		TrafficIncident2 event = getFeatureAt(level, 0);
		TrafficItem tie = null;

		if ((trafficRegion != null) && (event != null)) {

			if (trafficRegion.getStartFromTrip() < event.getDistanceFromStart()) {
				tie = new TrafficItem(trafficRegion, route.getStep(level).getStartNode().getPrimary());
			} else {
				tie = new TrafficItem(event);
			}
		} else if (trafficRegion != null) {
			tie = new TrafficItem(trafficRegion, route.getStep(level).getStartNode().getPrimary());
		} else if (event != null) {
			tie = new TrafficItem(event);
		}
		if (tie != null) {
			tie.setStartFromTrip(navigator.getNavigationState().getTravelledDistance());
		}

		return tie;
	}

	/**
	 * Collect the traffic regions from the given maneuver number and the given start location
	 */
	public Vector collectTrafficRegions(int currentSegmentIndex, double milesLeftInInstruction) {
		// The second argument is compared as a trip position against region starts; a null step
		// gives an empty list.
		Vector trafficRegionsList = new Vector();
		Maneuver2 manvr = (Maneuver2) route.getStep(currentSegmentIndex);

		if (manvr != null) {
			for (int index = 0, count = manvr.getTrafficFlowCount(); index < count; index++) {
				TrafficRegion trRegion = manvr.getTrafficFlow(index);
				if (((trRegion.getStartFromTrip() > milesLeftInInstruction) || (trRegion
						.getStartFromTrip()
						+ trRegion.getBaseSpeed() > milesLeftInInstruction))
						&& (trRegion.isWarning())) {
					trafficRegionsList.addElement(trRegion);
				}
			}
		}
		return trafficRegionsList;
	}
}
