/*
 * Tracks traffic ahead of the driver on the active route and keeps one current traffic item that
 * flags a route recalculation. Each process call takes its references from the NavigationContext
 * and turns the position into a distance along the route. It then clears the previous alert and
 * evaluates congestion, in-congestion regions and incidents in that order. Each of these may
 * record an alert in the shared SegmentInfo, pass it to RouteOptions3, and offer a TrafficItem
 * through pushTrafficItem. Downloads go through sendTrafficQuery, which allows one request at a
 * time and throttles by a query or retry interval; requestTraffic, a matching SMS or status type 8
 * can start one. onTrafficReply ends the request, counts retries and compares the new travel time
 * with the stored baseline.
 */
package evridor.sdk;

import com.jalnetec.nb.navigation.internal.LocationState;
import com.jalnetec.nb.data.TrafficItem;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.internal.data.TrafficRegion;
import com.jalnetec.nb.internal.data.TrafficReply;
import com.jalnetec.nb.navigation.internal.RouteTrafficFinder;
import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationRoute;
import com.jalnetec.nb.navigation.internal.TrafficNotifyRequest;
import com.jalnetec.nb.navigation.internal.NavigationState;

/**
 * As a ResultFilter it receives SMS messages through accept while registered with SmsDispatcher;
 * the constructor registers it unless traffic is disabled, and status type 8 or destroy
 * unregisters it.
 */
public class TrafficProcessor extends BaseProcessor implements ResultFilter {

    // minimum travel time increase, in percent, that triggers a traffic update announcement
    static final int MIN_DELAY_INCREASE_PERCENTAGE = 50;
    // minimum distance to a congestion for it to be announced
    static final int MIN_TRAFFIC_DISTANCE = 150;
    /**
     * Context captured on each process pass that has KEY_8 set; null before the first such pass
     * and after destroy, which is why handleTrafficSms and sendTrafficQuery check it.
     */
    private NavigationContext navState;
    private TrafficNotifyRequest trafficTask;
    /**
     * Travel time baseline read from getDistance3; set while waiting for initial traffic and after
     * each ready reply, and compared with the value read at the next reply.
     */
    private volatile double lastTravelTime;
    private NavigationRoute route;
    /**
     * Shared alert state: its metadata holds the congestion announced last and its region the
     * incident recorded last, and both persist between passes so the next pass can keep or replace
     * them.
     */
    private SegmentInfo alertTracker;
    private NavigationState tripState;
    private RouteOptions3 announcer;
    /**
     * Level size captured when a query starts, logged next to the size seen when its reply
     * arrives.
     */
    private int trafficRequestId;
    /**
     * Not-ready replies still allowed while retrying; refilled from config when a retry cycle
     * begins and on reset.
     */
    private int retriesLeft;
    /**
     * Receives per-pass results (nearest event or finished) and ready-reply notifications; set
     * through setListener and may be null.
     */
    private DataCallback listener;

    // a flag to indicate a traffic request is in progress
    private boolean queryInProgress = false;
    // a flag to indicate if traffic query at the very beginning of the navigation completed
    boolean queryCompleted = false;

    // To record last time request traffic
    private long lastQueryTime = -1;
    // flag to indicate retrying or not

    private boolean retrying = false;

    /**
     * config is read after the superclass constructor; when traffic is disabled the handler is
     * never registered, so accept is not reached through SmsDispatcher.
     */
    TrafficProcessor(final NavDataProvider navDataProvider) {
        super(navDataProvider);
        if (!config.isTrafficDisabled()) {
            SmsDispatcher.getInstance().addHandler(this);
        }
    }

    /**
     * Replaces the finder's traffic regions with the node array getNodeArrayAlong returns for the
     * given position. process calls it after all three evaluations. onTrafficReply calls it with
     * the trip state's getAccuracy value, or 0 when there is no trip state.
     */
    private void dropTrafficAlertsBefore(final double loc) {
        final TrafficItem[] allBlocks = ((RouteTrafficFinder) navState
                .getTrafficFinder()).getNodeArrayAlong(loc);
        ((RouteTrafficFinder) navState.getTrafficFinder())
                .setTrafficRegions(allBlocks);
    }

    // Section for trafficRegion

    private void processCongestion(final int maneuver, final double loc) {
        // Picks one congestion region of kind 31 to track: either the next one past maneuver and
        // loc, or the one already held in alertTracker metadata. The held region is dropped once
        // the truncated position passes its start plus getBaseSpeed. It is also preempted when the
        // next region starts earlier.
        DebugLog.logMapInfo("Process Congestion");

        final TrafficRegion nextUnannouncedCongestion = ((RouteTrafficFinder) navState
                .getTrafficFinder()).findTrafficAfter(maneuver, loc,
                31, false);

        final TrafficRegion currentCongestionMessage = alertTracker
                .getMetadata();

        if (FeatureFlags.flagOne) {
            DebugLog.logMapInfo("Current Upcoming Congestion: "
                    + currentCongestionMessage);
            DebugLog.logMapInfo("Next Unannounced Congestion: "
                    + nextUnannouncedCongestion);
        }

        TrafficRegion congestionToAnnounce;

        if (currentCongestionMessage == null) {
            congestionToAnnounce = nextUnannouncedCongestion;
        } else if ((int) loc > (int) (currentCongestionMessage
                .getStartFromTrip() + currentCongestionMessage.getBaseSpeed())) {
            // traveled over the Congestion already
            DebugLog.logMapInfo("Current Upcoming Congestion end is crossed");
            // Example: start 2000, getBaseSpeed 300 and loc 2301 give 2301 > 2300, so the held
            // region is replaced and its metadata cleared before the next one may be announced.
            congestionToAnnounce = nextUnannouncedCongestion;
            alertTracker.setMetadata(null);
        } else if (nextUnannouncedCongestion != null
                && (int) nextUnannouncedCongestion.getStartFromTrip() < (int) currentCongestionMessage
                        .getStartFromTrip()) {
            // next unannounced congestion is closer.
            final double distanceToNextCongestion = nextUnannouncedCongestion
                    .getStartFromTrip() - loc;
            DebugLog.logMapInfo("Next Unannounced Congestion is closer"
                + " than the current one.");
            // This path returns before the range check below. The closer region is stored and
            // announced even if it lies nearer than MIN_TRAFFIC_DISTANCE or beyond the announce
            // distance, and no TrafficItem is pushed for it this pass.
            announceCongestion(nextUnannouncedCongestion,
                    distanceToNextCongestion);
            return;
        } else {
            // this is same as currentCongestionMessage and should override
            // the currentUpcoming one after we are done processing.
            DebugLog
                    .logMapInfo("currentUpcomingCongestion is still valid. remaining: "
                            + (currentCongestionMessage.getStartFromTrip() - loc));
            // Keeping the held region means announceCongestion below stores it again with its new,
            // shorter distance.
            congestionToAnnounce = currentCongestionMessage;
        }

        // TTS announcement time.
        if (congestionToAnnounce == null) {
            return;
        }
        final double distanceToNextCongestion = congestionToAnnounce
                .getStartFromTrip() - loc;
        // Announces only in the window above MIN_TRAFFIC_DISTANCE and up to the announce distance.
        // With loc 1000 and an announce distance of 1000, a start at 1800 gives 800 and is
        // announced, while a start at 1100 gives 100 and is only logged.
        if (distanceToNextCongestion > MIN_TRAFFIC_DISTANCE
                && distanceToNextCongestion <= config.getAnnounceDistance()) {
            announceCongestion(congestionToAnnounce, distanceToNextCongestion);
        } else {
            DebugLog
                    .logMapInfo("Next congestion is out of range, ignoring it. distanceToNextCongestion="
                            + distanceToNextCongestion);
        }

        // Update execution path based on where the nextCongestion is.
        if (distanceToNextCongestion < config.getAnnounceDistance()) {
            // The push test is strict and has no lower bound, so the region at distance 100 in the
            // example above is still offered, tied to the primary of its maneuver step's start
            // node.
            pushTrafficItem(new TrafficItem(congestionToAnnounce, route
                    .getStep(congestionToAnnounce.getManeuverNumber()).getStartNode()
                    .getPrimary()));
        }
    }

    /**
     * The offered event becomes the current event and sets recalc pending only when there is no
     * nearest node or the event starts before it; an equal or later start leaves both unchanged.
     */
    private void pushTrafficItem(final TrafficItem event) {
        final TrafficItem closest = navState.getTrafficFinder()
                .getNearestNode();
        if (closest == null
                || (closest != null && event.getStartFromTrip() < closest
                        .getStartFromTrip())) {
            ((RouteTrafficFinder) navState.getTrafficFinder()).setCurrentEvent(event);
            ((NavigationState) navState.getNavigationState()).setRecalcPending(true);
        }
    }

    // section for trafficIncident
    private void recordIncident(final TrafficIncident2 inc,
            final double distance) {
        // Copies the incident into alertTracker: distance, severity as speed, maneuver number as
        // priority, and the incident itself as region, which processIncident reads on the next
        // pass. Hidden incidents are stored but not passed to setRouteSummary, and none are passed
        // when the traffic flag is off.
        final int severity = inc.getSeverity();

        alertTracker.setDistance(distance);
        alertTracker.setSpeed(severity);
        alertTracker.setPriority(inc.getManeuverNumber());
        alertTracker.setRegion(inc);

        if (config.hasTrafficFlag() && !inc.hidden) {
            announcer.setRouteSummary(inc);
        }
    }

    // section for incongestion
    private void announceCongestion(final TrafficRegion congestionToAnnounce,
            final double distanceToNextCongestion) {
        // Storing the region as metadata is what lets processCongestion treat it as the held
        // congestion on the next pass; the length is truncated to int for the priority.
        alertTracker.setMetadata(congestionToAnnounce);
        alertTracker.setDistance(distanceToNextCongestion);
        alertTracker.setCount(congestionToAnnounce.getManeuverNumber());
        alertTracker.setType(congestionToAnnounce.getCongestionLevel());
        alertTracker.setPriority((int) congestionToAnnounce.getLength());

        // Blocked regions and configs without the traffic flag still update alertTracker but never
        // reach setStartPoint.
        if (config.hasTrafficFlag() && !congestionToAnnounce.isBlocked2()
                ) {
            announcer.setStartPoint(congestionToAnnounce);

            if ((FeatureFlags.flagOne)) {
                DebugLog.logMapInfo("Congestion to announce: "
                        + congestionToAnnounce);
            }
        }
    }

    private boolean sendTrafficQuery(final String inputSource, final boolean refresh) {
        // just sent TrafficQuery's interval longer than configuration value
        if (queryInProgress) {
            if (FeatureFlags.flagFour) {
                AnalyticsLogger.logMessage("Another traffic query in progress");
            }
            return false;
        }
        final int queryInterval = config.getQueryInterval();
        // While retrying, the retry delay replaces the query interval. Example: an interval of
        // 60000 ms, a last query at 100000 and now 130000 give 30000 < 60000, so the call is
        // refused. With lastQueryTime at -1 the elapsed time is the whole clock value.
        final long actualQueryInterval = retrying ? config.getRetryDelay()
                : queryInterval;
        final long thisTime = System.currentTimeMillis();
        if (thisTime - lastQueryTime < actualQueryInterval) {
            // not long enough for interval margin
            return false;
        }
        // The timestamp is stored before the settings checks, so a call refused below for missing
        // settings or KEY_8 still starts a new interval.
        lastQueryTime = thisTime;
        if (navState == null || navState.getRouteRequest() == null
                || navState.getRouteRequest().getSettings() == null) {
            return false;
        }
        if (!navState.getRouteRequest().getSettings().contains(SettingsStore.KEY_8)) {
            return false;
        }

        if (FeatureFlags.flagFour) {
            AnalyticsLogger.logMessage(retrying ? "Retry TrafficQuery"
                    : "Send TrafficQuery");
        }

        // Without traffic data nothing is sent, yet the method returns true, since only the checks
        // above return false.
        if (((RouteTrafficFinder) navState.getTrafficFinder()).getTrafficData() != null) {
            // Requesting the traffic data
            trafficRequestId = ((RouteTrafficFinder) navState
                    .getTrafficFinder())
            .getLevelSize(0);
            queryInProgress = true;

            // A refreshing call starts a retry cycle only when none is running, so a later refresh
            // does not refill retriesLeft partway through a cycle.
            if (!retrying && refresh) {
                // when started retrying, no need to set retry flag again
                retrying = true;
                retriesLeft = config.getRetryCount();
            }

            final TaskStatus stats = new TaskStatus(inputSource,
                    getTravelledDistance(), ((RouteTrafficFinder) navState
                            .getTrafficFinder()).getTrafficData().getValue());
            // This processor is handed to the request together with a TaskStatus holding the
            // source tag, the travelled distance and the traffic data value.
            trafficTask = new TrafficNotifyRequest(navState, stats, this);

            // set more InvocationContext parameters
            final InvocationContext2 ctx = new InvocationContext2();
            ctx.setInputSource("");
            ctx.setInvocationMethod("traffic-download");
            ctx.setScreenId("nav-screen");
            ctx.setSourceModule("navigation");
            trafficTask.setParams(ctx);

            trafficTask.start();
        }
        return true;
    }

    private void clearTrafficAlert(final double loc) {
        // Clears the current event and the recalc-pending flag so that only later pushes in the
        // same pass set them again; with no nearest node it returns first and leaves the flag as
        // it was.
        if (navState.getTrafficFinder().getNearestNode() == null) {
            return;
        }

        final RouteTrafficFinder tf = (RouteTrafficFinder) navState.getTrafficFinder();

        tf.setCurrentEvent(null);

        ((NavigationState) navState.getNavigationState())
        .setRecalcPending(false);
    }

    private void processInCongestion(final int maneuver, final double loc) {
        // Looks at the next region of kind 32 past maneuver and loc. It records that region in
        // alertTracker (length as heading, level as type) only when it starts within
        // MIN_TRAFFIC_DISTANCE and its getBaseSpeed length reaches the configured minimum. It then
        // looks up a reroute candidate separately and pushes it when it lies within the announce
        // distance.
        DebugLog.logMapInfo("Process In Congestion");

        final TrafficRegion nextUnannouncedInCongestion = ((RouteTrafficFinder) navState
                .getTrafficFinder()).findTrafficAfter(maneuver, loc,
                32, false);

        if (FeatureFlags.flagOne) {
            DebugLog.logMapInfo("Next Unannounced In Congestion: "
                    + nextUnannouncedInCongestion);
        }

        // With no region ahead the method returns before the reroute lookup, so nothing of this
        // kind is pushed this pass.
        if (nextUnannouncedInCongestion == null) {
            if (FeatureFlags.flagFour) {
                AnalyticsLogger.logMessage("[TA]NextCon = null");
            }
            return;
        }
        final double distanceToNextInCongestion = nextUnannouncedInCongestion
                .getStartFromTrip() - loc;

        double congestionLength = nextUnannouncedInCongestion.getBaseSpeed();

        // Example with loc 5000: a start at 5120 gives 120, inside the 150 limit, and is recorded
        // if its length meets the minimum; a start at 5200 gives 200 and is only logged.
        if (distanceToNextInCongestion <= MIN_TRAFFIC_DISTANCE) {
            if (congestionLength >= config.getMinCongestionLength()) {

                alertTracker.setHeading(congestionLength);
                alertTracker.setType(nextUnannouncedInCongestion
                        .getCongestionLevel());

                if (config.hasTrafficFlag()) {
                    announcer.setEndPoint(nextUnannouncedInCongestion);
                }
            } else {
                DebugLog
                        .logMapInfo("Next In Congestion doesn't have minimum required congestion length, ignoring it. totalCongestionLength="
                                + congestionLength);
            }
        } else {
            DebugLog
                    .logMapInfo("Next In Congestion is beyond minimum traffic distance, ignoring it. distanceToNextInCongestion="
                            + distanceToNextInCongestion);
        }

        // The reroute candidate comes from a separate lookup with both flags set and need not be
        // the region recorded above.
        final TrafficRegion nextRegionToReroute = ((RouteTrafficFinder) navState
                .getTrafficFinder()).findTrafficRegion(maneuver, loc,
                32, true, true);

        if (nextRegionToReroute == null) {
            return;
        }

        final double distanceToAutoRerouteInCongestion = nextRegionToReroute
                .getStartFromTrip() - loc;
        congestionLength = nextRegionToReroute.getBaseSpeed();

        // Update execution path based on where the nextICToAvoid is.
        if (distanceToAutoRerouteInCongestion < config.getAnnounceDistance()) {
            pushTrafficItem(new TrafficItem(nextRegionToReroute, route
                    .getStep(nextRegionToReroute.getManeuverNumber()).getStartNode()
                    .getPrimary()));
        } else {
            final String msg = "[TA]NextICTooFar.d=" + distanceToAutoRerouteInCongestion;
            if (FeatureFlags.flagFour) {
                AnalyticsLogger.logMessage(msg);
            }
        }

    }

    private void processIncident(final int maneuver, final double loc) {
        // Mirrors processCongestion for incidents, with the alertTracker region holding the
        // current one. An incident counts as passed once the truncated loc exceeds its truncated
        // distance from start, with no extent added. There is no minimum distance: anything at or
        // within the announce distance is recorded, and anything strictly within it is pushed.
        TrafficIncident2 incidentToAnnounce;

        final TrafficIncident2 currentIncident = alertTracker
                .getRegion();
        final TrafficIncident2 nextIncident = ((RouteTrafficFinder) navState
                .getTrafficFinder()).findEventAfter(maneuver, loc, true, true);

        if (FeatureFlags.flagOne) {
            DebugLog.logMapInfo("Incident current" + currentIncident);
            DebugLog.logMapInfo("Incident Ahead" + nextIncident);
        }

        if (currentIncident == null) {
            incidentToAnnounce = nextIncident;
        } else if ((int) loc > (int) currentIncident.getDistanceFromStart()) {
            // traveled over the Incident already
            incidentToAnnounce = nextIncident;
            alertTracker
            .setRegion((TrafficIncident2) null);
        } else if (nextIncident != null
                && (int) nextIncident.getDistanceFromStart() < (int) currentIncident
                        .getDistanceFromStart()) {
            // next unannounced Incident is closer.
            recordIncident(nextIncident, nextIncident.getDistanceFromStart() - loc);
            // The closer incident is recorded at once, and the pass ends without a push for it.
            return;
        } else {
            DebugLog
                    .logMapInfo("Else replace because nextIncident is still valid. remaining: "
                            + (currentIncident.getDistanceFromStart() - loc));
            incidentToAnnounce = currentIncident;
        }

        // TTS announcement time.
        if (incidentToAnnounce == null) {
            return;
        }

        final double distanceToIncident = incidentToAnnounce.getDistanceFromStart()
                - loc;

        DebugLog.logMapInfo("Dist to Incident " + distanceToIncident);
        if (distanceToIncident <= config.getAnnounceDistance()) {
            recordIncident(incidentToAnnounce, distanceToIncident);
        }
        // Update execution path based on where the nextCongestion is.
        if (distanceToIncident < config.getAnnounceDistance()) {
            pushTrafficItem(new TrafficItem(incidentToAnnounce));
        }

    }

    @Override
    public void destroy() {
        // Cancels only a request still in flight. It then drops every reference, including the
        // inherited config and provider, and unregisters from SmsDispatcher.
        if (queryInProgress && trafficTask != null) {
            trafficTask.cancel();
        }
        trafficTask = null;
        queryInProgress = false;
        tripState = null;
        announcer = null;
        config = null;
        route = null;
        alertTracker = null;
        navState = null;
        provider = null;

        SmsDispatcher.getInstance().removeHandler(this);
    }

    void handleTrafficSms(final String text) {
        // Acts only after a pass has captured a context with KEY_8 and a traffic finder; the text
        // must equal the value of the finder's current traffic data.
        if (navState == null) {
            return;
        }
        if (!navState.getRouteRequest().getSettings().contains(SettingsStore.KEY_8)) {
            return;
        }
        if (navState.getTrafficFinder() == null) {
            return;
        }

        final TrafficReply rep = ((RouteTrafficFinder) navState.getTrafficFinder())
        .getTrafficData();
        if (rep != null && rep.getValue().equals(text)) {
            // Make sure next traffic query will be sent
            lastQueryTime = -1;
            sendTrafficQuery("in-progress", true);
        } else {
            if (FeatureFlags.flagFour) {
                AnalyticsLogger.logMessage("Traffic SMS not match");
            }
        }
    }

    @Override
    public void process(final GpsLocation location, final NavigationContext state,
            final ItemListener listener) {
        // When traffic is disabled, the DataCallback is still told the pass finished, but the
        // ItemListener is not called.
        super.process(location, state, listener);

        if (config.isTrafficDisabled()) {
            if (this.listener != null) {
                this.listener.onFinished();
            }
            return;
        }
        DebugLog.logMapInfo("TrafficProcessor.process");

        // Without KEY_8 the method returns before capturing the context, so neither listener hears
        // from this pass and references from earlier passes stay in place.
        if (!state.getRouteRequest().getSettings().contains(SettingsStore.KEY_8)) {
            DebugLog.logMapInfo("Traffic Not Enabled ");
            return;
        }
        navState = state;
        route = (NavigationRoute) navState.getRoute();
        alertTracker = navState.getSegmentInfo();
        tripState = (NavigationState) navState.getNavigationState();
        announcer = navState.getRouteOptions();
        // resetRoutes runs on every pass that gets this far, before the evaluations below call
        // setStartPoint, setEndPoint or setRouteSummary.
        announcer.resetRoutes();

        // Until route options report isPreferScenic, each pass only refreshes the travel time
        // baseline and returns; in this class only onTrafficReply sets it to true, after a large
        // enough delay increase.
        if (!navState.getRouteOptions().isPreferScenic()) {
            lastTravelTime = navState.getRoute().getDistance3();
            DebugLog.logMapInfo("Waiting for Initial Traffic. lastDT: "
                    + lastTravelTime);
            return;
        }

        int maneuverNumber = navState.getNavigationState().getCurrentManeuverIndex();
        double currentLoc = 0;

        // Position is the total distance minus the location state's route plus remaining distance:
        // total 10000, route distance 3000 and remaining 2500 give 4500. Without a location state
        // it stays 0, and a negative maneuver index becomes maneuver 0 at position 0.
        if (maneuverNumber >= 0) {
            final LocationState startPoint = tripState.getLocationState();
            if (startPoint != null) {
                currentLoc = route.getTotalDistance()
                        - (startPoint.getRouteDistance() + startPoint
                                .getRemainingDistance());
            }

        } else {
            maneuverNumber = 0;
        }
        DebugLog.logMapInfo("Curr Man=" + maneuverNumber + " Current Loc="
                + currentLoc);

        // Clear current traffic alert
        clearTrafficAlert(currentLoc);

        // The three evaluations run after the alert is cleared and before dropTrafficAlertsBefore
        // replaces the regions, so all three search the same regions and each may offer an item to
        // pushTrafficItem.
        processCongestion(maneuverNumber, currentLoc);

        processInCongestion(maneuverNumber, currentLoc);

        processIncident(maneuverNumber, currentLoc);

        dropTrafficAlertsBefore(currentLoc);

        if (FeatureFlags.flagFour) {
            // Log traffic state
            AnalyticsLogger.logTrafficStateCounts(maneuverNumber, tripState
                    .getTurnRemainingDistance(), (int) route.getStepDuration(maneuverNumber),
                    (int) route.getValueAt(maneuverNumber), route
                            .getDistance3());
        }

        // The ItemListener parameter shadows the field, so viewAlerts is the caller's listener,
        // separate from the DataCallback in this.listener; it is called on every pass that reaches
        // here, even when this.listener is null.
        final ItemListener viewAlerts = listener;
        if (this.listener != null) {
            // The listener gets the nearest event only when a recalculation is pending and such an
            // event exists; otherwise it is told the pass finished.
            if (((NavigationState) state.getNavigationState()).isRecalcPending() &&
                    ((RouteTrafficFinder) state.getTrafficFinder()).getNearestNode() != null) {
                this.listener.onDataReceived(((RouteTrafficFinder) state
                        .getTrafficFinder()).getNearestNode());
            } else {
                this.listener.onFinished();
            }
        }

        viewAlerts.onItemAdded(state);
    }

    /**
     * Replaces the DataCallback; null stops result delivery.
     */
    void setListener(final DataCallback listener) {
        this.listener = listener;
    }

    /**
     * Ends a request started by sendTrafficQuery; a reply that arrives when no query is in
     * progress is only logged.
     */
    public void onTrafficReply(final boolean notReady,
            final boolean noTrafficElements) {
        if (queryInProgress) {
            // Clearing the flag first lets the next sendTrafficQuery proceed even when this reply
            // is not ready.
            queryInProgress = false;

            trafficTask = null;

            final double currentMileMarker = (tripState == null) ? 0
                    : tripState.getAccuracy();
            dropTrafficAlertsBefore(currentMileMarker);

            final double newTravelTime = navState.getRoute().getDistance3();

            if (FeatureFlags.flagFour) {
                AnalyticsLogger.logMessage("tra.reply NotReady " + notReady
                        + " Tra.Elems. " + noTrafficElements);
                AnalyticsLogger.logMessage("Old Delay " + lastTravelTime);
                AnalyticsLogger.logMessage("New Delay " + newTravelTime);
                AnalyticsLogger
                        .logTrafficUpdate(
                                ((RouteTrafficFinder) navState.getTrafficFinder())
                                .getLevelSize(0),
                                trafficRequestId,
                                (int) (newTravelTime - lastTravelTime));
            }

            // A not-ready reply consumes one retry while a cycle runs. With a retry count of 3,
            // the third failure drops retriesLeft to 0, ends retrying and marks the query
            // completed. Outside a cycle queryCompleted is left unchanged, and in both cases the
            // baseline and listener are not touched.
            if (notReady) {
                if (retrying) {
                    AnalyticsLogger
                    .logMessage("TrafficQuery failed, remain retries: "
                                    + (retriesLeft - 1));
                    retriesLeft--;
                    if (retriesLeft <= 0) {
                        retrying = false;
                        queryCompleted = true;
                    }
                }
                return;
            }

            retrying = false;
            queryCompleted = true;

            // Needs an increase and a current step lasting at least the configured minimum.
            // Example: baseline 600 and new 960 give (360 / 600) * 100 = 60, which reaches 50 and
            // sets prefer-scenic when the traffic flag is on; 840 gives 40 and does nothing. With
            // a zero baseline the raw new value is used as the percentage.
            if (newTravelTime > lastTravelTime
                    && route.getStepDuration(navState.getNavigationState()
                            .getCurrentManeuverIndex()) >= config.getMinStepDuration()) {
                double percentage = newTravelTime;
                if (lastTravelTime != 0) {
                    percentage = ((newTravelTime - lastTravelTime) / lastTravelTime) * 100;
                }

                if (percentage >= MIN_DELAY_INCREASE_PERCENTAGE) {
                    DebugLog.logMapInfo("Traffic update announcement");
                    DebugLog.logMapInfo("lastDT:" + lastTravelTime + " newDT:"
                            + newTravelTime + " increasePercentage:"
                            + percentage);
                    if (config.hasTrafficFlag()) {
                        navState.getRouteOptions().setPreferScenic(true);
                    }
                }

            }

            // Only ready replies get here, so only they notify the listener, replace the baseline
            // and trigger computeTotals.
            if (listener != null) {
                listener.onErrorReceived(navState.getTrafficFinder());
            }
            lastTravelTime = newTravelTime;
            route.computeTotals();
        } else {
            DebugLog.logMapDebug("TP trafficReplyReceived when not expecting it!!!!!!! ");
        }
    }

    @Override
    public boolean accept(final SmsMessage message) {
        // Only message type 1 is consumed; returning true reports it as handled even when field 2
        // does not match the traffic data value.
        if (message.getType() == 1) {
            if (FeatureFlags.flagFour) {
                AnalyticsLogger.logMessage("Traffic SMS");
            }
            handleTrafficSms(message.getField(2));
            return true;
        }
        return false;
    }

    @Override
    public void onStatusChanged(final int type) {
        // Only status type 8 with traffic enabled triggers a non-refreshing query tagged
        // completed; the SMS handler is removed afterwards whether or not the query was sent.
        if (config.isTrafficDisabled()) {
            return;
        }
        if (type != 8) {
            return;
        }
        sendTrafficQuery("completed", false);
        SmsDispatcher.getInstance().removeHandler(this);
    }

    @Override
    public void reset() {
        // Afterwards the next query is not throttled, requestTraffic sends with the start tag and
        // refresh, and retries are refilled; retrying and queryInProgress are not changed here.
        super.reset();
        DebugLog.logMapInfo("Traffic Processor reset");
        queryCompleted = false;
        lastQueryTime = -1;
        retriesLeft = config.getRetryCount();
        if (announcer != null) {
            announcer.setAvoidTraffic(false);
        }

    }

    /**
     * request traffic service ASAP
     */
    public void requestTraffic() {
        // Before the first completed query the call is tagged start and may begin a retry cycle;
        // after it, the call is tagged in-progress without refresh. The result of sendTrafficQuery
        // is ignored, so a throttled or concurrent call is dropped silently.
        final String srcMethod;
        final boolean refresh;
        if (queryCompleted) {
            srcMethod = "in-progress";
            refresh = false;
        } else {
            srcMethod = "start";
            refresh = true;
        }

        sendTrafficQuery(srcMethod, refresh);
    }

    public long getTravelledDistance() {
        // Truncates the navigation state's getAccuracy value to a long; navState must be set,
        // which sendTrafficQuery checks before calling it.
        return (long) navState.getNavigationState().getAccuracy();
    }

}
