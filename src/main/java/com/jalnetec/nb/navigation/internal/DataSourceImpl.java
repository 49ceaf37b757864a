/*
 * Answers queries from the voice guidance layer about the current route: command keys for
 * maneuvers, pronunciation keys for roads and places, distances, compass directions, traffic
 * labels, and whether lane or natural guidance can be spoken. Its data comes from the
 * NavigationContext given at construction (route, navigation state, route request, route options,
 * speed camera state), plus a RoutingConfig for thresholds. Most per-maneuver lookups branch on
 * isRouteActive. When it is true, a step is read straight from the route by index, usually
 * rejecting indexes at or past the segment count. Otherwise the index is resolved to a maneuver
 * block through getManeuver. Several settings are stored as a value plus a set flag, so a setting
 * restricts behaviour only after its setter has run, and startGuidance, stopGuidance, resetState,
 * refresh and clearCache each clear one such flag.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.GpsFix;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.RoadName;
import com.jalnetec.nb.data.SpokenName;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.internal.data.TrafficRegion;

import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.FeatureFlags;
import evridor.sdk.StringUtil2;
import evridor.sdk.GeoMath;
import evridor.sdk.GpsLocation;
import evridor.sdk.GuidancePoint;
import evridor.sdk.Log2;
import evridor.sdk.Logger2;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RouteInfo4;
import evridor.sdk.RouteOptions2;
import evridor.sdk.RoutingConfig;

public class DataSourceImpl implements NavigationSession {

    /**
     * Values accepted by select for guidanceMode. In getLabel, CONST_ROUTE reports the incident
     * held in audioSet, while CONST_ACTIVE and CONST_TRACK report congestion from the route
     * options.
     */
    public static final int CONST_ROUTE = 1;

    public static final int CONST_ACTIVE = 2;

    public static final int CONST_TRACK = 3;

    /**
     * Source of route, navigation state, route request, route options and speed camera state. It
     * is null after the no-argument constructor or destroy, and no method here sets it later.
     */
    private NavigationContext navState;

    /**
     * Taken from navState.getDataStore() at construction and replaceable through setListener. It
     * supplies the turn warning angle, look-ahead distance, range and the simulation flag, so
     * after setListener it can differ from the data store that some trip totals still read
     * directly.
     */
    private RoutingConfig routeContext;

    /**
     * Written by setStartPoint and read by getDestination, which throws while it is still null.
     */
    private Place2 destination;

    /**
     * overrideValue is only returned by getPosition while overrideSet is true. setStackPosition sets both
     * fields, and resetStacking() clears both.
     */
    private int overrideValue;

    private boolean overrideSet;

    /**
     * Set only by select. It starts at 0, which matches no CONST_ value, so getLabel returns an
     * empty string and congestionRegion returns null until select is called.
     */
    private int guidanceMode;

    /**
     * The incident set by setRouteData. In CONST_ROUTE mode its severity chooses the getLabel key,
     * and its road is the key getTrafficIncidentPronun may return.
     */
    private TrafficIncident2 audioSet;

    /**
     * Written with strictRouteSet by setFlag. Once set to false, hasLaneGuidance reports no lane
     * guidance unless reroute is true. startGuidance clears only the set flag, so the stored value
     * is ignored until setFlag runs again.
     */
    private boolean strictRoute;

    private boolean strictRouteSet;

    /**
     * Written with lanesAllowedSet by setShowLanes. A set false value blocks hasLaneGuidance, and
     * stopGuidance clears the set flag.
     */
    private boolean lanesAllowed;

    private boolean lanesAllowedSet;

    /**
     * Written with signsAllowedSet by setShowSignage. A set false value blocks hasNaturalGuidance,
     * and resetState clears the set flag.
     */
    private boolean signsAllowed;

    private boolean signsAllowedSet;

    private RouteOptions2 pronunSource;

    /**
     * Written by setAvoidHighways and read by isDestinationPronunAvailable only while promptSet is
     * true and reroute is false.
     */
    private boolean promptOnStart;

    /**
     * promptSet is shared by setAvoidHighways and setShowLabels. Setting one marks both as
     * meaningful, and the other keeps its old value, false if never set. So after only
     * setAvoidHighways(true), isDestinationPronunAvailable returns false whenever reroute is true.
     */
    private boolean promptOnRoute;

    private boolean promptSet;

    /**
     * Written with stackSet by setStackEnabled. A set false value makes getGroupAt throw before
     * any other check, and clearCache clears stackSet.
     */
    private boolean stackEnabled;

    private boolean stackSet;

    private boolean highlights;

    private boolean autoZoom;

    /**
     * Receives trace lines only when FeatureFlags.debugEnabled is on.
     */
    private Logger2 debug = Log2.createEntry(1024L);

    private boolean arrived = false;

    /**
     * Also switched on by getAddressAt and getZipAt whenever reroute is false, so fetching those
     * keys marks guidance as started until setRepeat clears it.
     */
    private boolean started = false;

    /**
     * Optional table whose keys hasPronun accepts before asking the route; null means only the
     * route is consulted.
     */
    private Hashtable options = null;

    /**
     * Written by setVoiceEnabled and returned by isUpdated. It decides which prompt flag
     * isDestinationPronunAvailable reads, lifts the strictRoute restriction in hasLaneGuidance,
     * and stops getAddressAt and getZipAt from setting started.
     */
    private boolean reroute = false;

    private boolean showtraffic = false;

    private boolean followEnabled = false;

    private boolean followLocked = false;

    /**
     * navState must not be null here, since getDataStore is called on it to seed routeContext.
     * resetStacking clears any stack override.
     */
    public DataSourceImpl(NavigationContext navState) {
        this.navState = navState;
        this.routeContext = navState.getDataStore();
        this.resetStacking();
    }

    /**
     * Leaves navState and routeContext null. Only methods that check navState for null, such as
     * getElapsedTime, getCount, isRerouting, isValid and isSupported, return their defaults on
     * such an instance.
     */
    public DataSourceImpl() {
        this.resetStacking();
    }

    /**
     * headerIndex 4 picks the prepare guidance point, and any other value picks the turn guidance
     * point. Either may be null, and a maneuver with no end point throws through getBaseManeuver.
     */
    private GuidancePoint selectPronun(int maneuverIndex, int headerIndex) {
        RouteInfo2 step = this.getBaseManeuver(maneuverIndex);

        if (headerIndex == 4) {
            return step.getPrepareGuidancePoint();
        } else {
            return step.getTurnGuidancePoint();
        }
    }

    /**
     * Returns "left" or "right" when the bearing change at the middle point exceeds the configured angle.
     */
    private String turnDirection(GpsLocation fromWaypoint, GpsLocation atWaypoint,
            GpsLocation destWaypoint) {
        // One-element arrays act as out-parameters that receive the bearing of each leg. The
        // distances that calculateDistance returns are ignored.
        double fromBearing[] = new double[] { 0.0 };
        double destBearing[] = new double[] { 0.0 };
        double bearingDiff;

        GeoMath.calculateDistance(fromWaypoint.getLatitude(), fromWaypoint.getLongitude(), atWaypoint.getLatitude(),
                atWaypoint.getLongitude(), fromBearing);
        GeoMath.calculateDistance(atWaypoint.getLatitude(), atWaypoint.getLongitude(), destWaypoint.getLatitude(),
                destWaypoint.getLongitude(), destBearing);
        // Folds the difference into the range -180 to 180, so for example an incoming bearing of
        // 350 and an outgoing bearing of 10 give 340, then -20, which reads as a 20 degree change
        // to the right.
        bearingDiff = fromBearing[0] - destBearing[0];
        if (bearingDiff > 180.0) {
            bearingDiff -= 360.0;
        }
        if (bearingDiff < -180.0) {
            bearingDiff += 360.0;
        }
        // getWarningDistance is used as an angle threshold in degrees. A change equal to it gives
        // an empty string. Heading east (90) and then north (0) gives +90, which is "left" when
        // the threshold is below 90.
        double warningAngle = routeContext.getWarningDistance();
        if ((bearingDiff >= 0.0) && (Math.abs(bearingDiff) > warningAngle)) {
            return "left";
        } else if ((bearingDiff < 0.0) && (Math.abs(bearingDiff) > warningAngle)) {
            return "right";
        } else {
            return "";
        }
    }

    /**
     * Running mean, where averageCount is how many bearings are already folded into
     * averageBearing. When the two are more than 180 apart, the smaller one is lifted by 360 so
     * the mean is taken across north. For example, 350 averaged once with 10 gives (350 + 10 +
     * 360) / 2 = 360, which wraps to 0.
     */
    private double averageBearing(int averageCount, double averageBearing, double newBearing) {
        // Absolute gap between the two bearings, so the straddle test does not depend on their
        // order.
        double difference = ((averageBearing > newBearing) ? averageBearing - newBearing : newBearing - averageBearing);
        if (difference <= 180.0) {
            averageBearing = (averageBearing * averageCount + newBearing) / (averageCount + 1);
        } else {
            // bearings straddle north
            if (newBearing < averageBearing) {
                averageBearing = (averageBearing * averageCount + newBearing + 360.0) / (averageCount + 1);
            } else {
                averageBearing = ((averageBearing + 360.0) * averageCount + newBearing) / (averageCount + 1);
            }
            if (averageBearing >= 360.0) {
                averageBearing = averageBearing - 360.0;
            }
        }
        return averageBearing;
    }

    /**
     * Checks in order: a null key is never available, then a key present in options, then a locale
     * the route supports. The options table is consulted even when navState is null.
     */
    private boolean hasPronun(String prefPronun) {
        if (prefPronun == null) {
            return false;
        } else if (options != null && options.containsKey(prefPronun)) {
            return true;
        } else {
            RouteInfo4 route = null;
            if (navState != null && (route = navState.getRoute()) != null && route.isSupportedLocale(prefPronun)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Indexes -6, -1, -4 and -5 map to fixed command keys, and -3 takes the route's voice prefix.
     * Other indexes use the end point command of the maneuver block when the route is not active,
     * or the step command when it is. When the route is active, an index at or past the segment
     * count throws.
     */
    private String commandFor(int maneuverIndex, boolean flag) {
        String keyword;

        if (maneuverIndex == -6) {
            keyword = "M1.";
        } else if (maneuverIndex == -3) {
            keyword = ((NavigationRoute) navState.getRoute()).getVoicePrefix();
        } else if (maneuverIndex == -1) {
            keyword = "TS.";
        } else if (maneuverIndex == -4) {
            keyword = "SC.";
        } else if (maneuverIndex == -5) {
            keyword = "SC.S";
        } else if (!navState.isRouteActive()) {
            RouteSegment routeSegment = this.getManeuver(maneuverIndex);
            if (routeSegment.getEndPoint() == null) {
                throw new DataSourceException("null maneuver");
            }
            keyword = routeSegment.getEndPoint().getCommand();
        } else if (maneuverIndex >= navState.getRoute().getSegmentCount()) {
            throw new DataSourceException("invalid maneuver");
        } else {
            keyword = navState.getRoute().getStep(maneuverIndex).getCommand();
        }

        return keyword;
    }

    /**
     * When no maneuver is current (index -1 or -3), sums the full lengths of steps 0 up to and
     * including the target. Otherwise, a target behind the current maneuver gives 0. Any other
     * target gives the distance left on the current turn plus the lengths of the following steps
     * up to the target. Example: current 2 with 150 left, steps 3 and 4 of 200 and 300, target 4
     * gives 650.
     */
    private double distanceToManeuver(int maneuverIndex) {
        double distanceValue = 0;
        RouteInfo4 route = navState.getRoute();
        RouteInfo2 selectionLeg = route.getStep(maneuverIndex);
        int stepCount = route.getSegmentCount();
        int currentStep = navState.getNavigationState().getCurrentManeuverIndex();

        if ((currentStep == -1 || navState.getNavigationState().getCurrentManeuverIndex() == -3)) {
            for (int step = 0; step <= maneuverIndex; step++) {
                selectionLeg = route.getStep(step);
                distanceValue += selectionLeg.getDistance();
            }
        } else {
            if (maneuverIndex < navState.getNavigationState().getCurrentManeuverIndex()) {
                return 0;
            }
            distanceValue = navState.getNavigationState().getTurnRemainingDistance();
            // The loop also stops at the segment count, so a target past the last step adds only
            // the steps that exist.
            for (int step = navState.getNavigationState().getCurrentManeuverIndex() + 1; step <= maneuverIndex && step < stepCount; step++) {
                selectionLeg = route.getStep(step);
                distanceValue += selectionLeg.getDistance();
            }
        }
        return distanceValue;
    }

    /**
     * Resolves an index into a maneuver block through the route's computeManeuverBlock. A block
     * without an end point throws, except for -1 and -3, whose blocks may come back with a null
     * end point that callers must check.
     */
    private RouteSegment getManeuver(int index) {
        RouteSegment routeSegment = ((NavigationRoute) navState.getRoute()).computeManeuverBlock(index, true);
        if (routeSegment.getEndPoint() == null && index != -1 && index != -3) {
            throw new DataSourceException("invalid maneuver");
        }
        return routeSegment;
    }

    /**
     * Unlike getManeuver, it never returns a missing end point, so -1 and -3 also throw here when
     * their block has no end point.
     */
    private RouteInfo2 getBaseManeuver(int index) {
        RouteSegment lookup = this.getManeuver(index);
        if (lookup.getEndPoint() == null) {
            throw new DataSourceException("null base maneuver");
        } else {
            return lookup.getEndPoint();
        }
    }

    @Override
    public boolean isEnabled() {
        // Poor GPS: the position is in a tunnel.
        return navState.getNavigationState().isEnabled();
    }

    @Override
    public double getDistance2() {
        // Raw remaining distance. getRemainingDistance returns the same value minus a four-second
        // speed lead.
        return navState.getNavigationState().getRemainingDistance();
    }

    @Override
    public long getElapsedTime() {
        // With the route active it reads the route value at index 0, otherwise at the current
        // maneuver index. getEndTime makes the same choice, and isGuidanceOn tests this result for
        // a positive value.
        if (navState != null) {
            return navState.getRoute().getLongAt(navState.isRouteActive() ? 0 : navState.getNavigationState().getCurrentManeuverIndex());
        } else {
            return 0;
        }
    }

    /**
     * Natural guidance is offered only when signage has not been turned off and lane guidance is
     * not already available for the same maneuver and header, so the two never both report true.
     * It also needs the step's lane guidance to carry prep and main keys that both pass hasPronun.
     */
    @Override
    public boolean hasNaturalGuidance(int maneuverIndex, int headerIndex) {
        if (this.signsAllowedSet && !this.signsAllowed) {
            return false;
        } else if (this.hasLaneGuidance(maneuverIndex, headerIndex)) {
            return false;
        } else {
            RouteInfo2 step = this.getBaseManeuver(maneuverIndex);
            if ((step.getLaneGuidance() != null)) {
                String drivePrefPronun = step.getLaneGuidance().getPrepPronunciation();
                String drivePronun = step.getLaneGuidance().getPronunciation();
                if (drivePrefPronun == null || drivePronun == null) {
                    return false;
                } else if (this.hasPronun(drivePrefPronun) && this.hasPronun(drivePronun)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lanes switched off always win. A strictRoute set to false blocks only while reroute is
     * false. The guidance point chosen by headerIndex passes if both its keys are known on their
     * own, or if the joined key prep+pronunciation is known, since && binds tighter than || in
     * this test.
     */
    @Override
    public boolean hasLaneGuidance(int maneuverIndex, int headerIndex) {
        if (this.lanesAllowedSet && !this.lanesAllowed) {
            return false;
        } else if (!this.reroute && this.strictRouteSet && !this.strictRoute) {
            return false;
        } else {
            GuidancePoint step = this.selectPronun(maneuverIndex, headerIndex);
            if (step != null) {
                String drivePrefPronun = step.getPrepPronunciation();
                String drivePronun = step.getPronunciation();

                if (this.hasPronun(drivePrefPronun) && this.hasPronun(drivePronun) ||
                      this.hasPronun(drivePrefPronun + "+" + drivePronun)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isReady() {
        return this.followEnabled;
    }

    @Override
    public boolean isPaused() {
        return this.followLocked;
    }

    @Override
    public int getCurrentManeuverIndex() {
        return navState.getNavigationState().getCurrentManeuverIndex();
    }

    @Override
    public double getLatitude2() {
        return navState.getNavigationState().getLatitude();
    }

    @Override
    public double getLongitude2() {
        return navState.getNavigationState().getLongitude();
    }

    @Override
    public int getSpeed2() {
        // The cast drops the fractional part of the speed.
        return (int) navState.getNavigationState().getSpeed();
    }

    @Override
    public double getHeading() {
        return navState.getNavigationState().getHeading();
    }

    @Override
    public int getCount() {
        if (navState != null) {
            // With the route active it uses the route distance at index 0, otherwise getDistance3.
            // The cast drops fractions, and there is no navState the result is 0.
            return (int) (navState.isRouteActive() ? navState.getRoute().getDistanceAt(0) : navState.getRoute().getDistance3());
        } else {
            return 0;
        }
    }

    @Override
    public int getGuidanceMode() {
        return guidanceMode;
    }

    @Override
    public boolean isInCongestion() {
        // True only in CONST_TRACK mode; CONST_ROUTE, CONST_ACTIVE and unset modes all give false.
        if (this.guidanceMode != CONST_ROUTE && this.guidanceMode == CONST_TRACK) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isGuidanceOn() {
        if (this.getElapsedTime() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isFerryOnRoute() {
        // The route must be a NavigationRoute for the ferry count, as the cast requires.
        if (((NavigationRoute) navState.getRoute()).getFerryCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getFerryCount() {
        return ((NavigationRoute) navState.getRoute()).getFerryCount();
    }

    @Override
    public boolean isOffRoute() {
        // The navigation state's off-route flag is reported only while the route is not active; an
        // active route always reads as on route.
        if (!navState.isRouteActive()) {
            return navState.getNavigationState().isOffRouteFlag();
        } else {
            return false;
        }
    }

    /**
     * Shortens the remaining distance by four times the current speed so announcements lead the
     * vehicle. Example: 500 left at speed 10 gives 460. At speeds of 0.25 or less, or when the
     * lead exceeds the distance (30 left at speed 10), the raw value is returned unchanged rather
     * than clamped to zero.
     */
    @Override
    public double getRemainingDistance() {
        double distanceValue = 0;

        if (navState.getNavigationState() != null) {
            distanceValue = navState.getNavigationState().getRemainingDistance();
            double speedValue = navState.getNavigationState().getSpeed();
            // subtract the distance covered in four seconds at the current speed
            double limitValue = 4 * speedValue;
            if (speedValue > 0.25f) {
                if (!((distanceValue - limitValue) < 0.0f)) {
                    if (!((distanceValue - limitValue) > distanceValue)) {
                        return (distanceValue - limitValue);
                    } else {
                        return distanceValue;
                    }
                } else {
                    return distanceValue;
                }
            } else {
                return distanceValue;
            }
        } else {
            return 0;
        }
    }

    @Override
    public boolean hasArrived() {
        return this.arrived;
    }

    @Override
    public TrafficIncident2 getRouteData() {
        return this.audioSet;
    }

    @Override
    public boolean isRerouting() {
        if (navState != null) {
            // Reports the navigation state's guidance-enabled flag, which needs the
            // NavigationState cast. Without navState the answer is true.
            return ((((NavigationState) navState.getNavigationState()).isGuidanceEnabled()));
        } else {
            return true;
        }
    }

    @Override
    public boolean isStarted() {
        return this.started;
    }

    @Override
    public void startGuidance() {
        // Only the set flag is cleared, so a stored strictRoute value stops restricting
        // hasLaneGuidance until setFlag is called again.
        this.strictRouteSet = false;
    }

    @Override
    public void stopGuidance() {
        // Clears the lanes set flag, leaving lanesAllowed in place but ignored by hasLaneGuidance
        // until setShowLanes runs.
        this.lanesAllowedSet = false;
    }

    @Override
    public Hashtable getOptions() {
        return this.options;
    }

    /**
     * False without navState or a route. When the route locale has a pronunciation, that key is
     * accepted if it begins with NIM or isSupported finds it. Otherwise the test falls back to the
     * origin pronunciation of maneuver 0.
     */
    @Override
    public boolean isValid() {
        if (navState == null) {
            return false;
        } else if (navState.getRoute() == null) {
            return false;
        } else if (navState.getRoute().getLocale() == null) {
            return this.isOriginPronunAvailable(0);
        } else {
            String voiceLocale = navState.getRoute().getLocale().getPronunciation();

            if (voiceLocale != null) {
                return voiceLocale.startsWith("NIM") || this.isSupported(voiceLocale);
            } else {
                return this.isOriginPronunAvailable(0);
            }
        }
    }

    @Override
    public boolean hasSpeedCamera() {
        // A speed camera is shown while the speed camera state holds one.
        return navState.getSpeedCameraState().getRoute() != null;
    }

    @Override
    public boolean isUpdated() {
        return this.reroute;
    }

    @Override
    public boolean isVisible() {
        return this.showtraffic;
    }

    @Override
    public void resetState() {
        // Clears the signage set flag, so hasNaturalGuidance ignores signsAllowed until
        // setShowSignage runs.
        this.signsAllowedSet = false;
    }

    @Override
    public void refresh() {
        // Clears the flag shared by the two prompt settings, so isDestinationPronunAvailable stops
        // gating on either of them.
        this.promptSet = false;
    }

    @Override
    public void clearCache() {
        // Clears the stack set flag, so getGroupAt no longer throws for a disabled stack until
        // setStackEnabled runs.
        this.stackSet = false;
    }

    @Override
    public boolean canRecalculate() {
        return this.highlights;
    }

    @Override
    public boolean canNavigate() {
        return this.autoZoom;
    }

    /**
     * Averages the bearings of the first three shape points of step 0 and names the 45 degree
     * sector they fall in, each sector centred on a compass point. Example: 30 gives northeast,
     * and 350 gives north because north spans from 337.5 up to 22.5.
     */
    @Override
    public String getFirstManeuverHeading() {
        double[] bearing = new double[] { 0.0 };
        double averageBearing;

        // average the bearing over the first shape points of the first step
        {
            RouteInfo4 route = navState.getRoute();
            RouteInfo2 currentStep = route.getStep(0);
            currentStep.getPolyline().getPoint(0, null, null, null, bearing);
            averageBearing = bearing[0];
            for (int i = 1; i < 3; i++) {
                currentStep.getPolyline().getPoint(i, null, null, null, bearing);
                // A bearing of -999 marks a point without a bearing, and it ends the averaging
                // early with the bearings gathered so far.
                if (bearing[0] != -999) {
                    // i is the number of bearings already folded into the mean, as averageBearing
                    // expects.
                    averageBearing = this.averageBearing(i, averageBearing, bearing[0]);
                } else {
                    break;
                }
            }

        }
        if ((averageBearing >= 337.5) || (averageBearing < 22.5)) {
            return "north";
        } else if ((averageBearing >= 22.5) && (averageBearing < 67.5)) {
            return "northeast";
        } else if ((averageBearing >= 67.5) && (averageBearing < 112.5)) {
            return "east";
        } else if ((averageBearing >= 112.5) && (averageBearing < 157.5)) {
            return "southeast";
        } else if ((averageBearing >= 157.5) && (averageBearing < 202.5)) {
            return "south";
        } else if ((averageBearing >= 202.5) && (averageBearing < 247.5)) {
            return "southwest";
        } else if ((averageBearing >= 247.5) && (averageBearing < 292.5)) {
            return "west";
        } else {
            return "northwest";
        }
    }

    /**
     * Decides from step 0 whether a cross street or a change of road name gives something to
     * announce.
     */
    @Override
    public boolean hasWarning() {
        RouteInfo4 route = navState.getRoute();
        RouteInfo2 currentStep = route.getStep(0);
        Vector wayPoints = currentStep.getCrossStreets();

        // check for waypoints
        if (wayPoints != null && !wayPoints.isEmpty()) {
            // With the route active, any cross street on step 0 is enough.
            if (navState.isRouteActive()) {
                return true;
            } else {
                int waypointCount = wayPoints.size();
                for (int i = 0; i < waypointCount; i++) {
                    SpokenName waymark = (SpokenName) wayPoints.elementAt(i);
                    // A cross street lies ahead when the distance left on the turn exceeds step
                    // length minus its progress. Example: step 1000, cross street at 600, 500 left
                    // means the vehicle is at 500, and 500 > 400, so it is ahead. Only the first
                    // street ahead decides the result.
                    double climbMeters = currentStep.getDistance() - waymark.getProgress();
                    if (navState.getNavigationState().getTurnRemainingDistance() > climbMeters) {
                        String spokenName = waymark.getPronunciation().trim();
                        if (spokenName.startsWith("NIM")) {
                            return true;
                        } else {
                            return this.isSupported(spokenName);
                        }
                    }
                }
            }
        }

        // Without a usable cross street, the end road name of maneuver 0 is compared with its
        // start road name. A blank end name gives false, and differing names give true.
        String prope = this.getSubtitleAt(0);
        String popre = null;

        if (prope != null) {
            if (prope.trim().equals("")) {
                return false;
            }
            popre = this.getTypeAt(0);

            if (!navState.isRouteActive()) {
                // When the route is not active, the end name must also pass isDestinationPronunAvailable(0).
                return (!prope.trim().equals(popre.trim()) && this.isDestinationPronunAvailable(0));
            } else {
                return (!prope.trim().equals(popre.trim()));
            }
        } else {
            return false;
        }
    }

    @Override
    public void resetStacking() {
        this.overrideValue = 0;
        this.overrideSet = false;
    }

    @Override
    public boolean hasStackPosition() {
        return this.overrideSet;
    }

    @Override
    public int getStackPosition() {
        return this.overrideValue;
    }

    /**
     * Remaining trip distance from NavigationUtils. When the route is not active, it counts from
     * the current maneuver using routeContext. When the route is active, it counts from index -1
     * using the context's data store.
     */
    @Override
    public double getAccuracy() {
        double[] distance = new double[1];
        if (!navState.isRouteActive()) {
            NavigationUtils.getRemainingTrip(this.routeContext, this.navState, this.navState.getNavigationState().getCurrentManeuverIndex(), distance, null);
        } else {
            NavigationUtils.getRemainingTrip(this.navState.getDataStore(), this.navState, -1, distance, null);
        }
        return distance[0];
    }

    @Override
    public long getTimestamp() {
        // The utility fills two time parts, and the result is their sum. The route choice is the
        // same as in getAccuracy.
        long[] time = new long[2];

        if (!navState.isRouteActive()) {
            NavigationUtils.getRemainingTrip(this.routeContext, this.navState, this.navState.getNavigationState().getCurrentManeuverIndex(), null, time);
        } else {
            NavigationUtils.getRemainingTrip(this.navState.getDataStore(), this.navState, -1, null, time);
        }
        return time[0] + time[1];
    }

    @Override
    public Place2 getStart() {
        // Only navState is checked; the route and its start point are read without checks.
        if (navState == null) {
            throw new DataSourceException("null trip");
        }

        return navState.getRoute().getStartPoint();
    }

    @Override
    public Place2 getDestination() {
        if (this.destination == null) {
            throw new DataSourceException("null destination");
        }

        return this.destination;
    }

    @Override
    public int getMode() {
        return navState.getNavigationState().getFlags();
    }

    @Override
    public String getLabel() {
        // CONST_ROUTE maps incident severity 0 or 1 to TI.S and 2 or 3 to TI.. Any other value,
        // including TrafficIncident2.NO_INCIDENT used when audioSet is null, gives NO.
        // CONST_ACTIVE and CONST_TRACK map congestion level 1 to TC. and 2 to TC.S, and anything
        // else, including no region, to NO. Any other mode gives an empty string.
        switch (this.guidanceMode) {
            case CONST_ROUTE: {
                // The incident's severity: severe and major are read as severe.
                switch (this.audioSet != null ? this.audioSet.getSeverity() : TrafficIncident2.NO_INCIDENT) {
                    case 0:
                    case 1:
                        return "TI.S";
                    case 2:
                    case 3:
                        return "TI.";
                    default: {
                        return "NO";
                    }
                }
            }
            case CONST_ACTIVE:
            case CONST_TRACK: {
                // The congestion level: 1 yellow, 2 red.
                TrafficRegion region = this.congestionRegion();
                switch (region != null ? region.getCongestionLevel() : 0) {
                    case 1:
                        return "TC.";
                    case 2:
                        return "TC.S";
                    default:
                        return "NO";
                }
            }
            default: {
                return "";
            }
        }
    }

    /**
     * The congestion being announced: the one ahead in CONST_ACTIVE mode, the one the route is in
     * in CONST_TRACK mode, otherwise none.
     */
    private TrafficRegion congestionRegion() {
        if (this.guidanceMode == CONST_ACTIVE) {
            return navState.getRouteOptions().getStartPoint();
        } else if (this.guidanceMode == CONST_TRACK) {
            return navState.getRouteOptions().getEndPoint();
        }
        return null;
    }

    /**
     * The maneuver index of the congestion being announced, or -1 when there is none.
     */
    @Override
    public int getCongestionIndex() {
        TrafficRegion region = this.congestionRegion();
        return (region != null) ? region.getManeuverNumber() : -1;
    }

    /**
     * The road of the incident being announced when its pronunciation is known, otherwise null.
     */
    @Override
    public String getTrafficIncidentPronun() {
        // isSupported needs navState, so without it this also returns null.
        if (this.audioSet == null || !this.isSupported(this.audioSet.getRoad())) {
            return null;
        }
        return this.audioSet.getRoad();
    }

    @Override
    public boolean isPreparePlayed() {
        return navState.getRouteOptions().isPrepareAnnounced();
    }

    @Override
    public boolean isContinuePlayed() {
        return navState.getRouteOptions().isContinueAnnounced();
    }

    @Override
    public double getMaxDistance() {
        return routeContext.getRangeMeters();
    }

    @Override
    public RouteOptions2 getPosition() {
        return this.pronunSource;
    }

    @Override
    public boolean isSuccess() {
        // True exactly when the route is not active; it holds no other state.
        return !navState.isRouteActive();
    }

    @Override
    public double getTripRemainingDistance() {
        // A stored distance of exactly zero counts as unknown, so it is then recomputed from index
        // -1 with the data store, as in getAccuracy's active branch.
        if (navState.getNavigationState().getTripRemainingDistance() != 0.0) {
            return (navState.getNavigationState().getTripRemainingDistance());
        }
        double[] distance = new double[1];
        NavigationUtils.getRemainingTrip(navState.getDataStore(), navState, -1, distance, null);
        return distance[0];
    }

    @Override
    public long getTripRemainingTime() {
        // Zero duration is treated as unset, as in getTripRemainingDistance.
        if (navState.getNavigationState().getTripRemainingTime() != 0) {
            return (navState.getNavigationState().getTripRemainingTime());
        }
        long ttime[] = new long[2];
        NavigationUtils.getRemainingTrip(navState.getDataStore(), navState, -1, null, ttime);
        return ttime[0] + ttime[1];
    }

    @Override
    public long getEndTime() {
        if (navState != null) {
            // Same index choice as getElapsedTime, written with the condition inverted.
            return navState.getRoute().getLongAt(!navState.isRouteActive() ? navState.getNavigationState().getCurrentManeuverIndex()
                    : 0);
        } else {
            return 0;
        }
    }

    /**
     * Bearing from the vehicle to the route's start point, bucketed into the same eight sectors as
     * getFirstManeuverHeading. With the route active the position is the route request's current
     * fix, otherwise the navigation state's original location.
     */
    @Override
    public String getHeadingToRouteStart() {
        double[] heading = new double[]{0.0};
        double routeLongitude = navState.getRoute().getStartPoint().getLocation().getLongitude();
        double routeLatitude = navState.getRoute().getStartPoint().getLocation().getLatitude();
        double currentLongitude;
        double currentLatitude;

        if (navState.isRouteActive()) {
            currentLongitude = navState.getRouteRequest().getCurrentFix().getLocation().getLongitude();
            currentLatitude = navState.getRouteRequest().getCurrentFix().getLocation().getLatitude();
        } else {
            currentLongitude = navState.getNavigationState().getOriginalLocation().getLongitude();
            currentLatitude = navState.getNavigationState().getOriginalLocation().getLatitude();
        }

        GeoMath.calculateDistance(currentLatitude, currentLongitude, routeLatitude, routeLongitude, heading);
        if ((heading[0] >= 337.5) || (heading[0] < 22.5)) {
            return "north";
        } else if ((heading[0] >= 22.5) && (heading[0] < 67.5)) {
            return "northeast";
        } else if ((heading[0] >= 67.5) && (heading[0] < 112.5)) {
            return "east";
        } else if ((heading[0] >= 112.5) && (heading[0] < 157.5)) {
            return "southeast";
        } else if ((heading[0] >= 157.5) && (heading[0] < 202.5)) {
            return "south";
        } else if ((heading[0] >= 202.5) && (heading[0] < 247.5)) {
            return "southwest";
        } else if ((heading[0] >= 247.5) && (heading[0] < 292.5)) {
            return "west";
        } else {
            return "northwest";
        }

    }

    @Override
    public boolean isComplete() {
        // Reports the config's simulation flag, so it reads routeContext, which may have been
        // replaced by setListener.
        return routeContext.isSimulating();
    }

    @Override
    public boolean isCancelled() {
        // True whenever getDescription names a turn, that is "left" or "right".
        return this.getDescription().trim().length() > 0;
    }

    /**
     * Returns an empty string when the fix, its location, the route or any step is missing.
     * Otherwise it asks turnDirection whether going from the current position onto the start of
     * step 0 and along to its last shape point bends past the warning angle.
     */
    @Override
    public String getDescription() {
        if ((navState == null) || (navState.getRouteRequest().getCurrentFix() == null) || (navState.getRouteRequest().getCurrentFix().getLocation() == null) || (navState.getRoute() == null) || navState.getRoute().getSegmentCount() == 0)
        {
            return "";
        }

        RouteInfo2 currentStep = ((NavigationRoute) navState.getRoute()).getStep(0);
        if ((currentStep == null) || (currentStep.getPolyline() == null)
                || currentStep.getPolyline().getPointCount() == 0) {
            return "";
        }

        // compare the current position with the first and last shape points of the first step
        {
            GpsLocation fromPos = new GpsFix();

            fromPos.setLatitude(navState.getRouteRequest().getCurrentFix().getLocation().getLatitude());
            fromPos.setLongitude(navState.getRouteRequest().getCurrentFix().getLocation().getLongitude());

            GpsLocation centerPos = new GpsFix();
            centerPos.setLatitude(currentStep.getPolyline().getLatitude(0));
            centerPos.setLongitude(currentStep.getPolyline().getLongitude(0));

            GpsLocation atPos = new GpsFix();
            // The last shape point sits at count minus one, and the guard above makes the count at
            // least one.
            int endIndex = currentStep.getPolyline().getPointCount();
            atPos.setLatitude(currentStep.getPolyline().getLatitude(endIndex - 1));
            atPos.setLongitude(currentStep.getPolyline().getLongitude(endIndex - 1));
            return this.turnDirection(fromPos, centerPos, atPos);
        }
    }

    /**
     * Appends the route locale pronunciation when there is one. Otherwise it appends the origin
     * pronunciation of maneuver 0, which needs navState and a route.
     */
    @Override
    public void setSegments(Vector destList) {
        String cpron = null;
        if (navState != null && navState.getRoute() != null && navState.getRoute().getLocale() != null) {
            cpron = navState.getRoute().getLocale().getPronunciation();
        }
        if (cpron != null) {
            destList.addElement(cpron);
        }
        // add the current location pronunciation
        else {
            this.insertItems(0, destList);
        }
    }

    /**
     * Appends one key for the next waypoint, falling back to the destination.
     */
    @Override
    public void setWaypoints(Vector destList) {
        int matchOffset;
        RouteInfo4 route = navState.getRoute();
        RouteInfo2 currentStep = route.getStep(0);
        Vector waypoints = currentStep.getCrossStreets();
        String prope = null;
        boolean matched = false;

        if (waypoints != null && !waypoints.isEmpty()) {
            if (!navState.isRouteActive()) {
                int waypointCount = waypoints.size();
                // When the route is not active, the first cross street whose progress exceeds the
                // navigation state's getAccuracy value is chosen, and its pronunciation is
                // appended even if that is null.
                for (matchOffset = 0; matchOffset < waypointCount; matchOffset++) {
                    SpokenName waypointEntry = (SpokenName) waypoints.elementAt(matchOffset);
                    if (navState.getNavigationState().getAccuracy() < waypointEntry.getProgress()) {
                        prope = waypointEntry.getPronunciation();
                        matched = true;
                        break;
                    }
                }
            } else
            // get the waypoint name
            {
                // With the route active, the first cross street's display name is used rather than
                // its pronunciation.
                prope = ((SpokenName) waypoints.elementAt(0)).getName();
                matched = true;
            }
            if (matched) {
                destList.addElement(prope);
                return;
            }
        }

        // no waypoint ahead: fall back to the destination
        if (!navState.isRouteActive()) {
            this.removeItems(0, destList);
        } else {
            prope = this.getSubtitleAt(0);
            // A blank or missing end road name falls back to the fixed key your-dest.
            destList.addElement(prope == null || prope.trim().equals("") ? "your-dest" : prope);
        }
    }

    /**
     * Compares the type of the guidance point picked by prefIndex with driveMode, and invert
     * negates the answer. Example: type 2, mode 2 and invert true give false. A missing guidance
     * point gives false in both modes.
     */
    @Override
    public boolean update(int driveIndex, int prefIndex, int driveMode,
            boolean invert) {
        GuidancePoint specSeg = selectPronun(driveIndex, prefIndex);
        if (specSeg == null) {
            return false;
        } else {
            if (invert) {
                if (specSeg.getType() == driveMode) {
                    return false;
                } else {
                    return true;
                }
            } else {
                if (specSeg.getType() == driveMode) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public void setPosition(RouteOptions2 pronunSource) {
        this.pronunSource = pronunSource;
    }

    @Override
    public void setListener(RoutingConfig routeContext) {
        this.routeContext = routeContext;
    }

    @Override
    public void setShowLanes(boolean lanesAllowed) {
        // Storing the set flag alongside the value is what lets false actually block lane
        // guidance.
        this.lanesAllowed = lanesAllowed;
        this.lanesAllowedSet = true;
    }

    @Override
    public void setVoiceEnabled(boolean reroute) {
        this.reroute = reroute;
    }

    @Override
    public void setTrafficAware(boolean showtraffic) {
        this.showtraffic = showtraffic;
    }

    @Override
    public void setShowSignage(boolean signsAllowed) {
        this.signsAllowed = signsAllowed;
        this.signsAllowedSet = true;
    }

    @Override
    public void setAvoidHighways(boolean promptOnStart) {
        // Sets promptSet, which the sibling setShowLabels shares.
        this.promptOnStart = promptOnStart;
        this.promptSet = true;
    }

    @Override
    public void setShowLabels(boolean promptOnRoute) {
        this.promptOnRoute = promptOnRoute;
        this.promptSet = true;
    }

    @Override
    public void setStackEnabled(boolean stackEnabled) {
        this.stackEnabled = stackEnabled;
        this.stackSet = true;
    }

    @Override
    public void setDebug(boolean highlights) {
        this.highlights = highlights;
    }

    @Override
    public void setRecordEnabled(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    @Override
    public void setActive(boolean followEnabled) {
        this.followEnabled = followEnabled;
    }

    @Override
    public void setSilent(boolean followLocked) {
        this.followLocked = followLocked;
    }

    @Override
    public void setLocked(boolean arrived) {
        this.arrived = arrived;
    }

    @Override
    public void setRepeat(boolean started) {
        this.started = started;
    }

    @Override
    public void setFlag(boolean strictRoute) {
        // The set flag makes a false value block hasLaneGuidance while reroute is false.
        this.strictRoute = strictRoute;
        this.strictRouteSet = true;
    }

    /**
     * Appends the start node pronunciation of the block's start point. -3 and -6 are first mapped
     * to maneuver 0, a missing start point throws, and a null key adds nothing.
     */
    @Override
    public void insertItems(int driveIndex, Vector dpron) {

        String cpron;
        if (driveIndex == -3 || driveIndex == -6) {
            driveIndex = 0;
        }
        RouteSegment routeSegment = this.getManeuver(driveIndex);
        if (routeSegment.getStartPoint() == null) {
            throw new DataSourceException("null base maneuver");
        } else {
            cpron = routeSegment.getStartPoint().getStartNode().getPronunciation();
            if (FeatureFlags.debugEnabled) {
                debug.logInfo("DataSourceImpl.getOriginPronunDataSource().getOriginPronunDataSource: " + cpron);
                // Only logged; a NIM key is still appended.
                if (cpron != null && cpron.startsWith("NIM")) {
                    debug.logWarning("WARNING: A NAMED PRONUN SHOULD NEVER BE A RESERVED NAME (NIMx)");
                }
            }
            if (cpron != null) {
                dpron.addElement(cpron);
            }
        }
    }

    /**
     * After this call only methods that check navState for null keep working, and getDestination
     * throws.
     */
    public void destroy() {
        this.navState = null;
        this.routeContext = null;
        this.destination = null;
        this.pronunSource = null;
    }

    /**
     * Like insertItems, except that -3 and -6 are passed to getManeuver unchanged and the key is
     * added only when isSupported accepts it.
     */
    @Override
    public void replaceItems(int driveIndex, Vector dpron) {
        RouteSegment routeSegment = this.getManeuver(driveIndex);
        if (routeSegment.getStartPoint() == null) {
            throw new DataSourceException("null base maneuver");
        } else {
            String cpron = routeSegment.getStartPoint().getStartNode().getPronunciation();
            if (cpron != null && this.isSupported(cpron)) {
                dpron.addElement(cpron);
            }
        }
    }

    /**
     * Appends the end node pronunciation of the block's end point. -3 instead yields the origin
     * key of maneuver 0 through insertItems, and -6 is read as maneuver 0.
     */
    @Override
    public void removeItems(int driveIndex, Vector dpron) {
        String dpron2;

        if (driveIndex == -3) {
            this.insertItems(0, dpron);
            return;
        }
        if (driveIndex == -6) {
            driveIndex = 0;
        }
        RouteSegment projSeg = this.getManeuver(driveIndex);
        if (projSeg.getEndPoint() == null) {
            throw new DataSourceException("null maneuver");
        } else {
            dpron2 = projSeg.getEndPoint().getEndNode().getPronunciation();
            if (FeatureFlags.debugEnabled) {
                debug.logInfo("DataSourceImpl.getDestinationPronunDataSource().getDestinationPronunDataSource: " + dpron2);
                if (dpron2 != null && dpron2.startsWith("NIM")) {
                    debug.logWarning("WARNING: A NAMED PRONUN SHOULD NEVER BE A RESERVED NAME (NIMx)");
                }
            }
            if (dpron2 != null) {
                dpron.addElement(dpron2);
            }
        }
    }

    /**
     * Returns the index of the second step at or after the given one that the route marks, or -1.
     */
    @Override
    public int findNextSignificant(int goalIndex) {
        RouteInfo4 route = navState.getRoute();

        // Example: with marked steps 3, 5 and 6 and a start of 3, step 3 counts once, and step 5
        // brings the count to zero, so 5 is returned.
        for (int index = goalIndex, count = 2; index < route.getSegmentCount(); index++) {
            if (route.hasIndex(index)) {
                count -= 1;
                if (count == 0) {
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isSupported(String str) {
        // A key counts as supported when the route has a voice file for it or lists it as a
        // supported locale. Without navState it never does.
        if (navState != null && ((navState.getRoute().getVoiceFile(str) != null) || (navState.getRoute()
                .isSupportedLocale(str)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as removeItems, except that -6 is also answered with the origin key of maneuver 0.
     */
    @Override
    public void appendItems(int driveIndex, Vector dpron) {
        String dpron2;
        if (driveIndex == -3 || driveIndex == -6) {
            this.insertItems(0, dpron);
            return;
        }
        RouteSegment projSeg = this.getManeuver(driveIndex);
        if (projSeg.getEndPoint() == null) {
            throw new DataSourceException("null maneuver");
        } else {
            dpron2 = projSeg.getEndPoint().getEndNode().getPronunciation();

            if (FeatureFlags.debugEnabled) {
                debug.logInfo("DataSourceImpl.getDestinationPronunBaseDataSource().getDestinationPronunBaseDataSource: " + dpron2);
                if (dpron2 != null && dpron2.startsWith("NIM")) {
                    debug.logWarning("WARNING: A NAMED PRONUN SHOULD NEVER BE A RESERVED NAME (NIMx)");
                }
            }
            if (dpron2 != null) {
                dpron.addElement(dpron2);
            }
        }
    }

    @Override
    public void setStartPoint(Place2 dest) {
        this.destination = dest;
    }

    @Override
    public void setRouteData(TrafficIncident2 routeData) {
        this.audioSet = routeData;
    }

    @Override
    public void setOptions(Hashtable options) {
        this.options = options;
    }

    /**
     * The two counts come from computeStepCounts: this returns slot 0, and getTotalSteps returns
     * slot 1. With the route active, this gives driveIndex + 1 and getTotalSteps gives the segment
     * count.
     */
    @Override
    public int getStep(int driveIndex) {
        if (!navState.isRouteActive()) {
            // -3 is read as maneuver 0 before the block is resolved, and NavigationUtils fills
            // both counts from the block's start index; a false result throws.
            RouteSegment stepSeg = this.getManeuver(driveIndex == -3 ? 0 : driveIndex);
            int[] cext = new int[2];

            if (NavigationUtils.getManeuverPosition(navState, stepSeg.getStartIndex(), cext)) {
                return cext[0];
            } else {
                throw new DataSourceException("invalid maneuver");
            }
        } else {
            return driveIndex + 1;
        }
    }

    @Override
    public int getTotalSteps(int driveIndex) {
        // -3 is remapped in both modes, but only the inactive branch reads the index.
        if (driveIndex == -3)
        {
            driveIndex = 0;
        }
        if (!navState.isRouteActive()) {
            RouteSegment stepSeg = this.getManeuver(driveIndex);
            int[] cext = new int[2];

            if (NavigationUtils.getManeuverPosition(navState, stepSeg.getStartIndex(), cext)) {
                return cext[1];
            } else {
                throw new DataSourceException("invalid maneuver");
            }
        } else {
            return navState.getRoute().getSegmentCount();
        }
    }

    @Override
    public double getDistanceAt(int destIndex) {
        // The block's start index, not the given index, is passed to distanceToManeuver, so the
        // distance runs to the step where the block starts.
        return distanceToManeuver(this.getManeuver(destIndex).getStartIndex());
    }

    @Override
    public double getTimeAt(int destIndex) {
        // Returns the navigation state's turn distance whatever index is passed.
        return navState.getNavigationState().getTurnDistance();
    }

    @Override
    public void select(int guidanceMode) {
        this.guidanceMode = guidanceMode;
    }

    /**
     * With a navigation state, the current maneuver uses the distance left on its turn. Any other
     * maneuver uses its start point's distance plus the block distance, less three times the speed
     * under the same rules as getRemainingDistance. Example: 120 at speed 20 gives 60. Without a
     * navigation state, the plain step length is returned, and an index past the last step throws.
     */
    @Override
    public double getWeightAt(int driveIndex) {
        if (navState.getNavigationState() != null) {
            RouteSegment projSeg = this.getManeuver(driveIndex);
            if (projSeg.getEndPoint() == null) {
                throw new DataSourceException("invalid maneuver");
            } else {
                double computeProgress = 0;

                if (driveIndex == navState.getNavigationState().getCurrentManeuverIndex()) {
                    computeProgress = navState.getNavigationState().getTurnRemainingDistance();
                } else {
                    computeProgress = projSeg.getStartPoint().getDistance() + projSeg.getDistance();
                }

                // subtract the distance covered in three seconds at the current speed
                double estspeed = navState.getNavigationState().getSpeed();
                double deltatime = 3 * estspeed;

                if (estspeed > 0.25f) {
                    if (!((computeProgress - deltatime) < 0.0f)) {
                        if (!((computeProgress - deltatime) > computeProgress)) {
                            computeProgress = (computeProgress - deltatime);
                        }
                    }
                }
                return computeProgress;
            }
        } else
        {
            if (driveIndex < navState.getRoute().getSegmentCount()) {
               return (navState.getRoute().getStep(driveIndex).getDistance());
            } else {
               throw new DataSourceException("invalid maneuver");
            }
        }
    }

    /**
     * Distance from distanceToManeuver less four times the speed, skipped at speeds of 0.25 or
     * less or when it would go negative. Example: 650 at speed 15 gives 590. Without a navigation
     * state it throws.
     */
    @Override
    public double getCostAt(int driveIndex) {
        if (navState.getNavigationState() == null) {
            throw new DataSourceException("not supported");
        }

        RouteSegment projSeg = this.getManeuver(driveIndex);
        double computeProgress = this.distanceToManeuver(projSeg.getStartIndex());
        double maxspeed = navState.getNavigationState().getSpeed();
        // subtract the distance covered in four seconds at the current speed
        double degree = 4 * maxspeed;

        if (maxspeed > 0.25f) {
            if (!((computeProgress - degree) < 0.0f)) {
                if (!((computeProgress - degree) > computeProgress)) {
                    computeProgress = (computeProgress - degree);
                }
            }
        }
        return computeProgress;
    }

    /**
     * Starts from the distance left on the current turn and adds the lengths of the steps after
     * driveIndex, up to and including the second marked step found by findNextSignificant.
     * Example: driveIndex 2 and a result of 4 add steps 3 and 4. With no such step only the turn
     * distance is returned, and -1 gives 0.
     */
    @Override
    public double getRateAt(int driveIndex) {
        if (driveIndex != -1) {
            double computeRate = navState.getNavigationState().getTurnRemainingDistance();
            int lumHighIndex = this.findNextSignificant(driveIndex);

            if (lumHighIndex != -1) {
                RouteInfo2 stretchSeg = null;
                while (++driveIndex <= lumHighIndex) {
                    stretchSeg = navState.getRoute().getStep(driveIndex);
                    computeRate += stretchSeg.getDistance();
                }
            }
            return computeRate;
        } else
        {
            return 0;
        }
    }

    @Override
    public String getNameAt(int driveIndex) {
        return navState.getRoute().getStep(driveIndex).getCountryCode();
    }

    @Override
    public boolean isFlaggedAt(int index) {
        // True only when the end node's exit pronunciation exists and passes hasPronun.
        RouteInfo2 step = this.getBaseManeuver(index);
        String phrase = step.getEndNode().getExitPronunciation();

        if (phrase != null && this.hasPronun(phrase)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isBlockedAt(int index) {
        RouteInfo2 step = this.getBaseManeuver(index);
        if (step == null) {
            return false;
        } else {
            // The maneuver counts as blocked when NavigationUtils classifies its command as type
            // 2.
            int stepType = NavigationUtils.getCommandType(step.getCommand());
            return (2 == stepType);
        }
    }

    @Override
    public boolean isOpenAt(int index) {
        RouteInfo2 step = this.getBaseManeuver(index);
        if (step == null) {
            return false;
        } else
        // search for "FX" commands
        {
            return step.getCommand().startsWith("FX.");
        }
    }

    /**
     * Returns the same lane guidance prep key that hasNaturalGuidance tests, or throws when the
     * step has no lane guidance; getLabelAt returns its main key.
     */
    @Override
    public String getTextAt(int index) {
        RouteInfo2 step = this.getBaseManeuver(index);
        if ((step.getLaneGuidance() != null)) {
            return step.getLaneGuidance().getPrepPronunciation();
        } else {
            throw new DataSourceException("Lane PreProunKey not exist.");
        }
    }

    @Override
    public String getLabelAt(int index) {
        RouteInfo2 step = this.getBaseManeuver(index);
        if ((step.getLaneGuidance() != null)) {
            return step.getLaneGuidance().getPronunciation();
        } else {
            throw new DataSourceException("Lane ProunKey not exist.");
        }
    }

    /**
     * Returns the exit pronunciation key that isFlaggedAt checks, or throws when there is none.
     */
    @Override
    public String getIconAt(int index) {
        RouteInfo2 step = this.getBaseManeuver(index);
        if (step.getEndNode().getExitPronunciation() != null) {
            return step.getEndNode().getExitPronunciation();
        } else {
            throw new DataSourceException("ExitNumber not exist.");
        }
    }

    /**
     * Prefers the end node's exit number and falls back to its secondary name; if both are missing
     * it throws.
     */
    @Override
    public String getUrlAt(int index) {
        RouteInfo2 step = this.getBaseManeuver(index);
        if (step.getEndNode().getExitNumber() != null) {
            return step.getEndNode().getExitNumber();
        }
        else if (step.getEndNode().getSecondary() != null) {
            return step.getEndNode().getSecondary();
        } else {
            throw new DataSourceException("ExitNumber not exist.");
        }
    }

    /**
     * The four prepare and turn getters below each return one key of the guidance points that
     * selectPronun chooses between, and throw when that point is missing.
     */
    @Override
    public String getPhoneAt(int index) {
        RouteInfo2 step = this.getBaseManeuver(index);
        if (step != null && step.getPrepareGuidancePoint() != null) {
            return step.getPrepareGuidancePoint().getPrepPronunciation();
        } else {
            throw new DataSourceException("PGppreppronun not exist.");
        }
    }

    @Override
    public String getAddressAt(int index) {
        // Fetching the prepare key outside a reroute marks guidance as started, as getZipAt does
        // for the turn key.
        if (!this.reroute) {
            this.started = true;
        }

        RouteInfo2 step = this.getBaseManeuver(index);
        if (step.getPrepareGuidancePoint() != null) {
            return step.getPrepareGuidancePoint().getPronunciation();
        } else {
            throw new DataSourceException("PGppronu not exist.");
        }
    }

    @Override
    public String getCityAt(int index) {
        RouteInfo2 step = this.getBaseManeuver(index);
        if (step.getTurnGuidancePoint() != null) {
            return step.getTurnGuidancePoint().getPrepPronunciation();
        } else {
            throw new DataSourceException("TGppreppronun not exist.");
        }
    }

    @Override
    public String getZipAt(int index) {
        if (!this.reroute) {
            this.started = true;
        }

        RouteInfo2 step = this.getBaseManeuver(index);
        if ((step != null) && (step.getTurnGuidancePoint() != null)) {
            return step.getTurnGuidancePoint().getPronunciation();
        } else {
            throw new DataSourceException("TGppronun not exist.");
        }
    }

    /**
     * When promptSet is on, the flag for the current mode must be true: promptOnStart while
     * reroute is false, promptOnRoute while it is true. Then the unnamed end road pronunciation is
     * taken, or else the end node key from appendItems. Only the first collected key is tested.
     */
    @Override
    public boolean isDestinationPronunAvailable(int index) {
        if (this.promptSet) {
            if (!this.reroute && !this.promptOnStart) {
                return false;
            } else if (this.reroute && !this.promptOnRoute) {
                return false;
            }
        }

        Vector dpron = new Vector();

        {
            // For -3 and -6 with the route not active, getTitleAt gives null, and appendItems then
            // falls back to the origin key of maneuver 0.
            String pointRoad = this.getTitleAt(index);
            if (pointRoad != null) {
                if (FeatureFlags.debugEnabled) {
                    debug.logInfo("AudioInstructionState.append(dpronun-base, unnamed): " + pointRoad);
                }
                dpron.addElement(pointRoad);
            } else
            // add the step destination pronunciation
            {
                this.appendItems(index, dpron);
            }
        }

        if (dpron.isEmpty()) {
            return false;
        } else {
            String expectPron = (String) dpron.elementAt(0);
            return expectPron.startsWith("NIM") || this.isSupported(expectPron);
        }
    }

    /**
     * Same test as isDestinationPronunAvailable, using the unnamed start road pronunciation with the origin
     * pronunciation as fallback.
     */
    @Override
    public boolean isOriginPronunAvailable(int index) {
        // Not gated by any prompt setting. getValueAt returns null for -3 and -6, and insertItems
        // then reads maneuver 0.
        Vector dpron = new Vector();

        {
            String pointRoad = this.getValueAt(index);
            if (pointRoad != null) {
                dpron.addElement(pointRoad);
            } else
            // add the step origin pronunciation
            {
                this.insertItems(index, dpron);
            }
        }

        if (dpron.isEmpty()) {
            return false;
        } else {
            String expectPron = (String) dpron.elementAt(0);
            return expectPron.startsWith("NIM") || this.isSupported(expectPron);
        }
    }

    /**
     * A maneuver is visible when its distance reaches the config's current maximum look-ahead.
     * When the route is not active, the distance is the start point distance plus the block
     * distance; when it is active, it is the step length. Negative or out-of-range indexes and
     * missing start points give false rather than throwing.
     */
    @Override
    public boolean isVisibleAt(int destIndex) {
        if (!navState.isRouteActive()) {
            if (destIndex < 0) {
                return false;
            } else {
                RouteSegment projSeg = this.getManeuver(destIndex);
                if (projSeg.getStartPoint() == null) {
                    return false;
                } else {
                    double computeProgress = projSeg.getStartPoint().getDistance() + projSeg.getDistance();
                    return computeProgress >= this.routeContext.getCurrentMaxLookahead();
                }
            }
        } else
        {
            if (destIndex >= navState.getRoute().getSegmentCount()) {
                return false;
            } else { return navState.getRoute().getStep(destIndex)
                    .getDistance() >= this.routeContext.getCurrentMaxLookahead(); }
        }
    }

    @Override
    public void setStackPosition(int goalIndex0) {
        // Stays in effect for getPosition until resetStacking().
        this.overrideValue = goalIndex0;
        this.overrideSet = true;
    }

    /**
     * With the route not active, the current maneuver reports the distance left on its turn. Any
     * other maneuver reports start point distance plus block distance, plus the turn distance when
     * canNavigate is true. Example: 200, 50 and 80 give 330 with it and 250 without. With the
     * route active, the result is the step length.
     */
    @Override
    public double getScaleAt(int targetIndex) {
        if (!navState.isRouteActive()) {
            RouteSegment projSeg = this.getManeuver(targetIndex);
            if (projSeg.getEndPoint() == null) {
                throw new DataSourceException("invalid maneuver");
            }

            double computeDistance = 0;
            if (targetIndex == navState.getNavigationState().getCurrentManeuverIndex()) {
                computeDistance = navState.getNavigationState().getTurnRemainingDistance();
            } else {
                computeDistance = (this.canNavigate() ? navState.getNavigationState().getTurnRemainingDistance() + projSeg.getStartPoint().getDistance()
                        : projSeg.getStartPoint().getDistance())
                        + projSeg.getDistance();
            }

            return computeDistance;
        } else
        {
            if (targetIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            }

            return (navState.getRoute().getStep(targetIndex).getDistance());
        }
    }

    /**
     * Same sum as getScaleAt for a non-current maneuver without the turn distance, but it applies
     * to the current maneuver as well.
     */
    @Override
    public double getRatioAt(int targetIndex) {
        if (!navState.isRouteActive()) {
            RouteSegment projSeg = this.getManeuver(targetIndex);
            if (projSeg.getEndPoint() == null) {
                throw new DataSourceException("invalid maneuver");
            }

            return (projSeg.getStartPoint().getDistance() + projSeg.getDistance());
        } else
        {
            if (targetIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            }

            return (navState.getRoute().getStep(targetIndex).getDistance());
        }
    }

    /**
     * Names the compass direction of the step's current heading through
     * StringUtil2.compassDirection. When the route is not active, the heading comes from the
     * block's start point, while the null check is made on the end point.
     */
    @Override
    public String getNoteAt(int routeIndex) {
        RouteInfo2 step;

        if (!navState.isRouteActive()) {
            RouteSegment projSeg = this.getManeuver(routeIndex);
            if (projSeg.getEndPoint() == null) {
                throw new DataSourceException("invalid maneuver");
            } else {
                step = projSeg.getStartPoint();
            }
        } else
        {
            if (routeIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            }

            step = navState.getRoute().getStep(routeIndex);
        }

        return StringUtil2.compassDirection(((Maneuver2) step).getCurrentHeading());
    }

    @Override
    public String getCodeAt(int routeIndex) {
        // The special indexes -3 and -6 never have this key in either mode.
        if (routeIndex == -3) {
            return null;
        } else if (routeIndex == -6) {
            return null;
        } else if (!navState.isRouteActive()) {
            RouteInfo2 currentStep = navState.getRoute().getStep(routeIndex);

            // Only steps whose command isNonManeuverCommand accepts return their end pronunciation, and
            // only while the route is not active.
            if (!NavigationUtils.isNonManeuverCommand(currentStep.getCommand())) {
                return null;
            } else {
                return currentStep.getEndNode().getPronunciation();
            }
        } else
        {
            return null;
        }
    }

    @Override
    public boolean isEnabledAt(int targetIndex) {
        RouteSegment projSeg = this.getManeuver(targetIndex);
        if (projSeg.getStartPoint() == null) {
            return false;
        } else
        {
            return this.isSupported(projSeg.getStartPoint().getStartNode().getPronunciation());
        }
    }

    /**
     * Gives the end road's pronunciation only when that road is unnamed, otherwise null. When the
     * route is not active, -3 and -6 give null, and the road is the end node of the block's end
     * point. With the route active, it is the end node of the step.
     */
    @Override
    public String getTitleAt(int targetIndex) {
        RoadName segCross;

        if (!navState.isRouteActive()) {
            if (targetIndex == -3) {
                return null;
            } else if (targetIndex == -6) {
                return null;
            } else
            {
                RouteSegment projSeg = this.getManeuver(targetIndex);
                if (projSeg.getEndPoint() == null) {
                    throw new DataSourceException("invalid maneuver");
                } else {
                    segCross = projSeg.getEndPoint().getEndNode();
                }
            }
        } else
        {
            if (targetIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            }

            RouteInfo2 currentStep = navState.getRoute().getStep(targetIndex);

            segCross = currentStep.getEndNode();
        }

        if (segCross.isUnnamed()) {
            return segCross.getPronunciation();
        } else
        {
            return null;
        }
    }

    /**
     * Reports whether the road is unnamed. When the route is not active, that road is the end node
     * of the block's start point, and -3 gives false. With the route active, it is the step's
     * intersection road.
     */
    @Override
    public boolean isRequiredAt(int speedIndex) {
        RoadName segCross;

        if (!navState.isRouteActive()) {
            if (speedIndex == -3) {
                return false;
            } else
            {
                RouteSegment projSeg = this.getManeuver(speedIndex);
                if (projSeg.getStartPoint() == null) {
                    throw new DataSourceException("invalid maneuver");
                } else {
                    segCross = projSeg.getStartPoint().getEndNode();
                }
            }
        } else
        {
            if (speedIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            }

            Maneuver2 currentStep = (Maneuver2) navState.getRoute().getStep(speedIndex);

            segCross = currentStep.getIntersectionRoad();
        }

        return (segCross.isUnnamed());
    }

    /**
     * Pronunciation of the start road when that road is unnamed, otherwise null. -3 and -6 give
     * null in both modes, unlike getTitleAt.
     */
    @Override
    public String getValueAt(int speedIndex) {
        RoadName segCross = null;

        if (speedIndex == -3 || speedIndex == -6) {
            return null;
        }

        if (!navState.isRouteActive()) {
            RouteSegment projSeg = this.getManeuver(speedIndex);
            if (projSeg.getStartPoint() == null) {
                throw new DataSourceException("invalid maneuver");
            } else {
                segCross = projSeg.getStartPoint().getStartNode();
            }
        } else
        {
            if (speedIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            }

            RouteInfo2 currentStep = navState.getRoute().getStep(speedIndex);

            segCross = currentStep.getStartNode();
        }

        if ((segCross.isUnnamed())) {
            return segCross.getPronunciation();
        } else
        {
            return null;
        }
    }

    /**
     * Pronunciation of the intersection road when that road is unnamed, otherwise null. When the
     * route is not active, -3 gives null.
     */
    @Override
    public String getKindAt(int speedIndex) {
        RoadName segCross = null;

        if (!navState.isRouteActive()) {
            if (speedIndex == -3) {
                return null;
            } else
            {
                RouteSegment projSeg = this.getManeuver(speedIndex);
                if (projSeg.getStartPoint() == null) {
                    throw new DataSourceException("invalid maneuver");
                } else {
                    segCross = ((Maneuver2) projSeg.getStartPoint()).getIntersectionRoad();
                }
            }
        } else
        {
            if (speedIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            }

            Maneuver2 currentStep = (Maneuver2) navState.getRoute().getStep(speedIndex);

            segCross = currentStep.getIntersectionRoad();
        }

        if ((segCross.isUnnamed())) {
            return segCross.getPronunciation();
        } else
        {
            return null;
        }
    }

    /**
     * Primary name of the start node, taken from the block's start point when the route is not
     * active. hasWarning compares it with getSubtitleAt.
     */
    @Override
    public String getTypeAt(int fuelIndex) {
        RouteInfo2 route;

        if (!navState.isRouteActive()) {
            RouteSegment segData = this.getManeuver(fuelIndex);
            if (segData.getStartPoint() == null) {
                throw new DataSourceException("null base maneuver");
            } else {
                route = segData.getStartPoint();
            }
        } else
        {
            if (fuelIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            }

            route = navState.getRoute().getStep(fuelIndex);
        }

        return route.getStartNode().getPrimary();
    }

    /**
     * Primary name of the end node of the block's end point, or of the step.
     */
    @Override
    public String getSubtitleAt(int spanIndex) {
        RouteInfo2 route;

        if (!navState.isRouteActive()) {
            RouteSegment currSeg = this.getManeuver(spanIndex);
            if (currSeg.getEndPoint() == null) {
                throw new DataSourceException("null maneuver");
            } else {
                route = currSeg.getEndPoint();
            }
        } else
        {
            if (spanIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            } else
            {
                // -6 and -3 pass the bounds check above because they are negative, and they are
                // then read as step 0.
                if (spanIndex == -6 || spanIndex == -3) {
                    route = navState.getRoute().getStep(0);
                } else {
                    route = navState.getRoute().getStep(spanIndex);
                }
            }
        }

        return route.getEndNode().getPrimary();
    }

    /**
     * Primary name of the end node of the block's start point, or of the step.
     */
    @Override
    public String getPrefixAt(int riterIndex) {
        RouteInfo2 route;

        if (!navState.isRouteActive()) {
            RouteSegment currSeg = this.getManeuver(riterIndex);
            if (currSeg.getStartPoint() == null) {
                throw new DataSourceException("null base maneuver");
            } else
            {
                route = currSeg.getStartPoint();
            }
        } else
        {
            if (riterIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            } else
            {
                route = navState.getRoute().getStep(riterIndex);
            }
        }

        return (route.getEndNode().getPrimary());
    }

    /**
     * Secondary name of the end node of the block's end point, or of the step; getFormatAt uses
     * the start point instead.
     */
    @Override
    public String getSuffixAt(int spanIndex) {
        RouteInfo2 route;

        if (!navState.isRouteActive()) {
            RouteSegment currSeg = this.getManeuver(spanIndex);
            if (currSeg.getEndPoint() == null) {
                throw new DataSourceException("null maneuver");
            } else
            {
                route = currSeg.getEndPoint();
            }
        } else
        {
            if (spanIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            } else
            {
                route = navState.getRoute().getStep(spanIndex);
            }
        }

        return (route.getEndNode().getSecondary());
    }

    @Override
    public String getFormatAt(int spanIndex) {
        RouteInfo2 route;

        if (!navState.isRouteActive()) {
            RouteSegment currSeg = this.getManeuver(spanIndex);
            if (currSeg.getStartPoint() == null) {
                throw new DataSourceException("null maneuver");
            } else
            {
                route = currSeg.getStartPoint();
            }
        } else
        {
            if (spanIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            } else
            {
                route = navState.getRoute().getStep(spanIndex);
            }
        }

        return (route.getEndNode().getSecondary());
    }

    /**
     * -3, -4 and -5 always give 5, and -6 gives 2 or 4 depending on whether the state is below 4.
     * For other indexes, an override from setStackPosition wins over the navigation state, and with the
     * route active the result is 5.
     */
    @Override
    public int getPosition(int spanIndex) {
        // -3 and -4 skip the whole chain and reach the final return. Example: an index of 7 with
        // no override and the route not active returns the navigation state flags, say 3.
        if ((spanIndex != -3) && (spanIndex != -4)) {
            if (spanIndex == -5) {
                return 5;
            } else if (spanIndex == -6) {
                if (((NavigationState) navState.getNavigationState()).getFlags() < 4) {
                    return 2;
                } else {
                    return 4;
                }
            } else if (overrideSet) {
                return overrideValue;
            } else if (!navState.isRouteActive()) {
                return ((NavigationState) navState.getNavigationState()).getFlags();
            }
        }
        return 5;
    }

    /**
     * Both this and getStackCode get their command key for an index through commandFor.
     */
    @Override
    public String getTurnCode(int spanIndex) {
        return commandFor(spanIndex, false);
    }

    @Override
    public String getStackCode(int spanIndex) {
        return commandFor(spanIndex, true);
    }

    /**
     * Returns the maneuver id after the next one, or -1 when there is none. -6 always gives 0, and
     * with the route active the result is simply navIndex + 1 while that is a step.
     */
    @Override
    public int getNextIndex(int navIndex) {
        if (navIndex == -6) {
            return 0;
        }

        // When the route is not active, takes the maneuver id at the end of this block, adds one,
        // resolves the block for that id and returns the id at that block's end. An id at or past
        // the segment count gives -1.
        if (!navState.isRouteActive()) {
            RouteSegment projSeg = this.getManeuver(navIndex);
            if (projSeg.getEndPoint() == null) {
                return -1;
            } else
            {
                int accumulateIndex = ((Maneuver2) projSeg.getEndPoint()).getManeuverId() + 1;
                if (accumulateIndex >= navState.getRoute().getSegmentCount()) {
                    return -1;
                } else
                {
                    // segment of the next maneuver
                    RouteSegment tileSeg = this.getManeuver(accumulateIndex);
                    if (tileSeg.getEndPoint() == null) {
                        return -1;
                    } else
                    {
                        return (((Maneuver2) tileSeg.getEndPoint()).getManeuverId());
                    }
                }
            }
        } else
        {
            if (navIndex + 1 >= navState.getRoute().getSegmentCount()) {
                return -1;
            } else
            {
                return navIndex + 1;
            }
        }
    }

    /**
     * Returns a command key for the stack. A stack switched off throws first. Then -4, -5 and -3
     * give an empty string, a missing navigation state throws, and state flags 7, 8 or 9 throw. -6
     * returns the end point command of maneuver 0. Other indexes need an end point that advises
     * stacking and a separate point, whose command is returned.
     */
    @Override
    public String getGroupAt(int annoIndex) {
        if (this.stackSet && !this.stackEnabled) {
            throw new DataSourceException("no stack");
        }

        if (annoIndex == -4) {
            return "";
        }

        if (annoIndex == -5) {
            return "";
        }

        if (annoIndex == -3) {
            return "";
        }

        if (navState.getNavigationState() == null) {
            throw new DataSourceException("not supported");
        }

        short pmode = (((NavigationState) navState.getNavigationState()).getFlags());
        if (pmode == 7 || pmode == 8 || pmode == 9) {
            throw new DataSourceException("Invalid State");
        }

        RouteSegment ptreg = this.getManeuver((annoIndex != -6) ? annoIndex : 0);
        if (ptreg.getEndPoint() == null || ((!ptreg.getEndPoint().getStackAdvise() || ptreg.getPoint() == null)
                && annoIndex != -6)) {
            throw new DataSourceException("no stack");
        }

        return ((annoIndex != -6) ? ptreg.getPoint() : ptreg.getEndPoint()).getCommand();
    }

    /**
     * Reports whether the end node is unnamed, taken from the block's start point when the route
     * is not active and from the step when it is. -3 gives false only when the route is not
     * active.
     */
    @Override
    public boolean isHiddenAt(int annoIndex) {
        RouteInfo2 route;

        if (!navState.isRouteActive()) {
            if (annoIndex == -3) {
                return false;
            } else
            {
                RouteSegment sceneanchor = this.getManeuver(annoIndex);
                if (sceneanchor.getStartPoint() == null) {
                    throw new DataSourceException("invalid maneuver");
                } else
                {
                    route = sceneanchor.getStartPoint();
                }
            }
        } else
        {
            if (annoIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            } else { return navState.getRoute().getStep(annoIndex)
                    .getEndNode().isUnnamed(); }
        }
        return (route.getEndNode().isUnnamed());
    }

    /**
     * Same lookup as isHiddenAt, but reports the end node's isToward flag.
     */
    @Override
    public boolean isLockedAt(int annoIndex) {
        RouteInfo2 route;

        if (!navState.isRouteActive()) {
            if (annoIndex == -3) {
                return false;
            } else
            {
                RouteSegment viewSegment = this.getManeuver(annoIndex);
                if (viewSegment.getStartPoint() == null) {
                    throw new DataSourceException("invalid maneuver");
                } else
                {
                    route = viewSegment.getStartPoint();
                }
            }
        } else
        {
            if (annoIndex >= navState.getRoute().getSegmentCount()) {
                throw new DataSourceException("invalid maneuver");
            } else
            {
                return navState.getRoute().getStep(annoIndex).getEndNode().isToward();
            }
        }
        return (route.getEndNode().isToward());
    }

    @Override
    public boolean isDeletedAt(int routeIndex) {
        // Reads the step's highway flag directly, with no bounds check and no route-active branch.
        return navState.getRoute().getStep(routeIndex).isHighway();
    }

    /**
     * Appends the intersection road pronunciation of the block's start point, which must be a
     * Maneuver2. A missing start point throws, and a null key adds nothing.
     */
    @Override
    public void mergeItems(int driveIndex, Vector dpron) {
        RouteSegment projSeg = this.getManeuver(driveIndex);
        if (projSeg.getStartPoint() == null) {
            throw new DataSourceException("null base maneuver");
        } else
        // cross street pronunciation
        {
            String dpron2 = ((Maneuver2) projSeg.getStartPoint()).getIntersectionRoad().getPronunciation();
            if (FeatureFlags.debugEnabled) {
                debug.logInfo("DataSourceImpl.getIntersectionPronunDataSource().getIntersectionPronunDataSource: " + dpron2);
                if (dpron2 != null && dpron2.startsWith("NIM")) {
                    debug.logWarning("WARNING: A NAMED PRONUN SHOULD NEVER BE A RESERVED NAME (NIMx)");
                }
            }
            if (dpron2 != null) {
                dpron.addElement(dpron2);
            }
        }
    }
}
