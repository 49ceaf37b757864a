/*
 * Turns each GPS fix into route guidance. process() stores the context, route and listener,
 * filters the fix in filterFix and, if canProcessFix allows, passes it to processFix. processFix
 * matches the fix to route segments, updates the off-route and wrong-way counters, then fills
 * NavigationState through updateOnRoute, updateBeforeRoute or updateBasicState. On route,
 * announcement play times from AnnounceSettings are multiplied by speed into the distance windows
 * of GuidanceThresholds, which adjustAnnouncementTimings trims when an announcement cannot fit.
 * The pooled segmentMatches, announce settings, thresholds, firstUpdate and averageSpeed persist
 * between fixes; the static one-element arrays are out-parameters shared by every instance.
 */
package evridor.sdk;

import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.navigation.internal.LocationState;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.Polyline;
import com.jalnetec.nb.data.SpokenName;
import com.jalnetec.nb.navigation.internal.DataSourceException;
import com.jalnetec.nb.navigation.internal.Maneuver2;
import com.jalnetec.nb.navigation.internal.Maneuver3;
import com.jalnetec.nb.navigation.internal.NavAnnouncementSelector;
import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.NavStatusManager;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationRoute;
import com.jalnetec.nb.navigation.internal.NavigationSession;
import com.jalnetec.nb.navigation.internal.NavigationState;
import com.jalnetec.nb.navigation.internal.NavigationUtils;
import com.jalnetec.nb.navigation.internal.PortraitInfo;
import com.jalnetec.nb.navigation.internal.PositionFix;
import com.jalnetec.nb.navigation.internal.RouteSegment;
import com.jalnetec.nb.navigation.internal.SegmentMatch;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Fields such as context, route, listener and statusManager are assigned only in process, so the
 * private methods rely on process having run for the current fix.
 */
public class PositionProcessor extends BaseProcessor {

    /**
     * Size of the segmentMatches pool. findSegmentMatches writes a normal match only while the
     * count is below 16 and a corner match only while it is below 15, so the highest index written
     * is 15 and the returned count never exceeds 16.
     */
    private static final int MAX_SEGMENT_MATCHES = 16;
    /**
     * One-element arrays used as out-parameters for Polyline.getPoint: latitude, longitude, an
     * auxiliary value and a heading for the start and the end of the segment being tested. Being
     * static, they are shared by all instances and overwritten on every call.
     */
    private static final double [] SEG_START_LAT = new double[1];
    private static final double [] SEG_START_LON = new double[1];
    private static final double [] SEG_END_LAT = new double[1];
    private static final double [] SEG_END_LON = new double[1];
    private static final double [] SEG_START_AUX = new double[1];
    private static final double [] SEG_START_HEADING = new double[1];
    private static final double [] SEG_END_AUX = new double[1];
    private static final double [] SEG_END_HEADING = new double[1];
    /**
     * Out-parameters of Vector3D.closestSegmentPoint: the projected point of the fix on the
     * segment and its distance from the fix. isWithinTolerance reads PROJ_DIST directly, so its
     * result is only meaningful right after that call.
     */
    private static final double [] PROJ_LAT = new double[1];
    private static final double [] PROJ_LON = new double[1];
    private static final double [] PROJ_DIST = new double[1];
    /**
     * Remaining trip distance written by NavigationUtils.getRemainingTrip.
     */
    private static final double [] REMAINING_DIST = new double[1];
    /**
     * Out flag of compareMatches, set true when the candidate replaces the current best.
     */
    private static final boolean [] REPLACED = new boolean[1];
    /**
     * Two time parts written by getRemainingTrip; callers use their sum as the total time.
     */
    private static final long [] REMAINING_TIMES = new long[2];
    /**
     * Announcement settings for stack positions 2 (continue), 4 (prepare) and 5 (turn), rebuilt by
     * resetGuidanceAnnounce. Their offset is a play time that computeThresholds multiplies by
     * speed to get a distance.
     */
    AnnounceSettings continueSettings;
    AnnounceSettings prepareSettings;
    AnnounceSettings turnSettings;
    /**
     * startSettings is built with index -6 only while firstUpdate is true and is null afterwards;
     * originSettings is built with -3 in computeOriginThresholds and set to null there otherwise.
     */
    AnnounceSettings startSettings;
    AnnounceSettings originSettings;
    /**
     * Replaced by a new object on every computeThresholds or computeOriginThresholds call and
     * published through setMapView.
     */
    GuidanceThresholds thresholds;
    private NavigationContext context;
    private NavStatusManager statusManager;
    private NavigationRoute route;
    private ItemListener listener;
    /**
     * Fix after filterFix, smoothed when isSimpleNames is set; the later steps of a cycle read
     * this one rather than the raw fix.
     */
    private GpsLocation currentFix;
    /**
     * True until the first updateOnRoute run that finds its step; it decides whether startSettings
     * is built and allows the one-time jump to maneuver index -6.
     */
    private boolean firstUpdate = true;
    /**
     * Blended speed: seeded in process while still 0, restarted in onManeuverChanged, and weighted
     * one fifth against the location speed in adjustAnnouncementTimings.
     */
    private double averageSpeed = 0.0;
    /**
     * Increases on each fix whose uncertainty exceeds getWarningSpeed and returns to 0 on any
     * other fix.
     */
    private int goodFixCount;
    /**
     * stackSoundPending copies turnSettings.enableStackSound in computeThresholds. When the
     * maneuver changes while it is set, onManeuverChanged stores the new maneuver index in
     * stackManeuverIndex, which computeThresholds copies into thresholds.maneuverIndex; -1 means
     * none.
     */
    private boolean stackSoundPending;
    private int stackManeuverIndex;
    /**
     * Pool of reusable match objects filled in place by findSegmentMatches; only the first entries
     * up to the count it returns belong to the current fix.
     */
    private PositionFix [] segmentMatches;
    /**
     * Created only when config.isSimpleNames() is true at construction, and used only under the
     * same check in filterFix.
     */
    private HeadingSmoother smoother;
    private NavAnnouncementSelector announcementSelector;
    /**
     * Audio table handed to concatenateAudio and getTotalPlayTime whenever announce settings are
     * built.
     */
    private Hashtable audioTable;

    /**
     * this.config is declared in the base class and read below for the smoother, so it must be set
     * once super returns. The pool is filled with SegmentMatch objects once here and reused for
     * every fix.
     */
    PositionProcessor(NavDataProvider navDataProvider, NavAnnouncementSelector navAnnouncementSelector, Hashtable table) {
        super(navDataProvider);
        int i = 0;
        goodFixCount = 0;
        stackSoundPending = false;
        stackManeuverIndex = -1;
        segmentMatches = new PositionFix[MAX_SEGMENT_MATCHES];
        int length = segmentMatches.length;
        for (; i < length; i++) {
            segmentMatches[i] = new SegmentMatch();
        }
        if (this.config.isSimpleNames()) {
            smoother = new HeadingSmoother(this.config.getDecayFactor(), this.config.getResolution(), this.config.getSpeedLimitTolerance(), this.config.getPrecision(), this.config.isCompactOutput());
        }
        announcementSelector = navAnnouncementSelector;
        audioTable = table;
    }

    /**
     * Picks the distance from the maneuver at which a street-count announcement may start. It
     * starts from d2, the maneuver distance, and for each entry after index 0 computes d2 minus
     * its progress, keeping the smallest such value that lies at least 75 beyond the guidance
     * offset d. Example: d 100, d2 500 and progresses 300 and 350 give 200 and 150; 150 is only 50
     * past d, so 200 is returned. Any exception is logged and the value reached so far is
     * returned.
     */
    private double findStreetCountOffset(double d, Float f, Vector vector, double d2) {
        double d3 = d2;
        try {
            if (vector != null && !vector.isEmpty()) {
                for(int i = 1; i < vector.size(); i++) {
                    double d5 = d2 - ((SpokenName) vector.elementAt(i)).getProgress();
                    if (d5 > d && d5 < d3 && d5 - d >= 75.0) {
                        d3 = d5;
                    }
                }
            }
            // Callers pass getMaxTurnDistance here; when it is present it replaces whatever the
            // loop chose, even a smaller value.
            if (f != null) {
                d3 = f.doubleValue();
            }
        } catch (Exception e) {
            DebugLog.logRouteError(e);
        }
        if (DebugLog.enabled) {
            DebugLog.logRouteInfo("Find StreetCountGP SoundEnableOffset:" + d3);
        }
        return d3;
    }

    /**
     * Returns 1 when the fix has coordinates and its arrival time is no more than maxFixAge seconds old in
     * GPS time, and 0 otherwise. -999 marks a missing coordinate, and the arrival time is the
     * later of lastGpsTime and the fix time. Example: a current GPS time of 1000, an arrival of 990 and a maxFixAge
     * of 15 give an age of 10, so the result is 1.
     */
    private int isFixRecent(long maxFixAge, GpsLocation gpsLocation, long lastGpsTime) {
        long arrivalTime = Math.max(lastGpsTime, gpsLocation.getTime());
        // 315964800 s separates the Unix epoch from the GPS epoch
        if (gpsLocation.getLatitude() != -999.0 && gpsLocation.getLongitude() != -999.0 && (System.currentTimeMillis() / 1000L) - 315964800L - arrivalTime <= maxFixAge) {
            return 1;
        }
        return 0;
    }

    /**
     * Collects candidate positions of the fix on the route into segmentMatches and returns how
     * many were written. Scanning starts at the navigation state's route maneuver count, and
     * inside that maneuver at the current segment, so earlier maneuvers and earlier segments of
     * the current one are never tested. Steps whose polyline does not contain the fix within
     * getSmoothing are skipped without segment tests. With at least two matches and a usable
     * previous location, each match then gets a travel speed that compareMatches uses first.
     */
    private int findSegmentMatches(GpsLocation gpsLocation, double d, LocationState locationState, NavigationState navigationState) {
        PositionFix positionFix;
        DebugLog.logUiInfo("Finding segment matches: heading=" + d);
        int maneuverCount = this.route.getSegmentCount();
        int routeManeuverCount = ((NavigationState) this.context.getNavigationState()).getRouteManeuverCount();
        int i2 = 0;
        // The outer loop also stops once 15 matches exist, even when later steps remain.
        for (; routeManeuverCount < maneuverCount && i2 < 15; routeManeuverCount++) {
            RouteInfo2 step = this.route.getStep(routeManeuverCount);
            if (step != null) {
                RouteInfo2 step2 = this.route.getStep(routeManeuverCount + 1);
                // Steps with fewer than two points have no segment and are skipped.
                int pointCount = step.getPolyline().getPointCount();
                if (pointCount >= 2 && step.getPolyline().containsPoint(gpsLocation.getLatitude(), gpsLocation.getLongitude(), this.config.getSmoothing())) {
                    // Only the first step scanned starts at getCurrentSegment(); every later step
                    // starts at segment 0.
                    for (int i3 = routeManeuverCount == ((NavigationState) this.context.getNavigationState()).getRouteManeuverCount() ? navigationState.getCurrentSegment() : 0; i3 < pointCount - 1 && i2 < MAX_SEGMENT_MATCHES; i3++) {
                        Polyline trafficEvents = step.getPolyline();
                        if (trafficEvents.isNearPoint(i3, gpsLocation.getLatitude(), gpsLocation.getLongitude(), this.config.getSmoothing())) {
                            trafficEvents.getPoint(i3, SEG_START_LAT, SEG_START_LON, SEG_START_AUX, SEG_START_HEADING);
                            trafficEvents.getPoint(i3 + 1, SEG_END_LAT, SEG_END_LON, SEG_END_AUX, SEG_END_HEADING);
                            // A -999 heading at the segment end is replaced by the heading of the
                            // next step's first point, provided that step has more than one point;
                            // the end heading feeds the isHeadingBetween test for corner matches.
                            if (SEG_END_HEADING[0] == -999.0 && step2 != null && step2.getPolyline().getPointCount() > 1) {
                                step2.getPolyline().getPoint(0, null, null, SEG_END_AUX, SEG_END_HEADING);
                            }
                            // Segments whose two ends coincide are skipped, so no projection is
                            // made onto a single point.
                            if (SEG_START_LAT[0] != SEG_END_LAT[0] || SEG_START_LON[0] != SEG_END_LON[0]) {
                                // The sign of the return value later selects the match type: 0
                                // gives type 1, negative gives type 3 and positive gives type 4.
                                int closestSegmentPoint = Vector3D.closestSegmentPoint(gpsLocation.getLatitude(), gpsLocation.getLongitude(), SEG_START_LAT[0], SEG_START_LON[0], SEG_END_LAT[0], SEG_END_LON[0], PROJ_LAT, PROJ_LON, PROJ_DIST);
                                double accuracy;
                                // The error radius is either the fix's error in the direction of
                                // the projected point or its overall uncertainty, chosen by
                                // isUseCache.
                                if (this.config.isUseCache()) {
                                    accuracy = NavigationUtils.getErrorInDirection(gpsLocation, PROJ_LAT[0], PROJ_LON[0]);
                                } else {
                                    accuracy = gpsLocation.getUncertaintyMagnitude();
                                }
                                RoutingConfig.OffRouteThreshold offRouteThreshold = this.config.getOffRouteThreshold();
                                DebugLog.logUiInfo(offRouteThreshold);
                                // Clamps the radius into the threshold's range. Example: with a
                                // range of 10 to 50, an uncertainty of 5 becomes 10 and one of 80
                                // becomes 50.
                                if (accuracy < offRouteThreshold.getMinErrorRadius()) {
                                    accuracy = offRouteThreshold.getMinErrorRadius();
                                }
                                if (accuracy > offRouteThreshold.getMaxErrorRadius()) {
                                    accuracy = offRouteThreshold.getMaxErrorRadius();
                                }
                                int matchCount;
                                boolean isValid;
                                // No normal match is made only when all three tests fail: the
                                // projection lies beyond the error radius, no distance threshold
                                // accepts the heading, and it is not the case that simulation is
                                // on with the projection inside the search radius.
                                if (!(PROJ_DIST[0] <= accuracy) && !isWithinTolerance(d, SEG_START_HEADING, offRouteThreshold) && (!this.config.isSimulating() || !(PROJ_DIST[0] < this.config.getSearchRadius()))) {
                                    matchCount = i2;
                                    isValid = false;
                                } else {
                                    // Fills the next pooled object. Travel speed stays -1 unless
                                    // the pass after the scan computes it.
                                    positionFix = segmentMatches[i2];
                                    matchCount = i2 + 1;
                                    positionFix.setTime(gpsLocation.getTime());
                                    positionFix.setTravelSpeed(-1.0);
                                    positionFix.setManeuverIndex(routeManeuverCount);
                                    positionFix.setSegmentIndex(i3);
                                    // Distance left from the projected point to the segment's end.
                                    positionFix.setSegmentRemaining(GeoMath.calculateDistance(SEG_END_LAT[0], SEG_END_LON[0], PROJ_LAT[0], PROJ_LON[0], null));
                                    positionFix.setDistance(PROJ_DIST[0]);
                                    positionFix.setProjectedLatitude(PROJ_LAT[0]);
                                    positionFix.setProjectedLongitude(PROJ_LON[0]);
                                    positionFix.setHeading(SEG_START_HEADING[0]);
                                    positionFix.setHeadingMatch(NavigationUtils.isHeadingWithin(d, SEG_START_HEADING[0], this.config.getHeadingTolerance(), null));
                                    positionFix.setMatchType(closestSegmentPoint == 0 ? (short) 1 : closestSegmentPoint < 0 ? (short) 3 : (short) 4);
                                    // isValid is true only for a heading-matched normal match, so
                                    // a corner match is considered when there is no normal match
                                    // or its heading disagrees.
                                    isValid = positionFix.isHeadingMatch();
                                }
                                // Adds a type 2 match near a guidance corner: the step needs an
                                // index entry and guidance at this segment, the pool must have
                                // room, the end heading must be known, both the projection
                                // distance and the fix's distance to the segment end must be below
                                // getMaxSpeedMargin, and the fix heading must lie between the
                                // start and end headings within getMergeDistance. Such a match is
                                // always recorded as heading-matched.
                                if (this.route.hasIndex(routeManeuverCount) && trafficEvents.hasGuidanceAt(i3) && (matchCount < 15 && !isValid && SEG_END_HEADING[0] != -999.0 && PROJ_DIST[0] < this.config.getMaxSpeedMargin() && GeoMath.calculateDistance(gpsLocation.getLatitude(), gpsLocation.getLongitude(), SEG_END_LAT[0], SEG_END_LON[0], null) < this.config.getMaxSpeedMargin()) && NavigationUtils.isHeadingBetween(SEG_START_HEADING[0], SEG_END_HEADING[0], d, this.config.getMergeDistance())) {
                                    positionFix = segmentMatches[matchCount];
                                    i2 = matchCount + 1;
                                    positionFix.setTime(gpsLocation.getTime());
                                    positionFix.setTravelSpeed(-1.0);
                                    positionFix.setManeuverIndex(routeManeuverCount);
                                    positionFix.setSegmentIndex(i3);
                                    positionFix.setSegmentRemaining(GeoMath.calculateDistance(SEG_END_LAT[0], SEG_END_LON[0], PROJ_LAT[0], PROJ_LON[0], null));
                                    positionFix.setDistance(PROJ_DIST[0]);
                                    positionFix.setProjectedLatitude(PROJ_LAT[0]);
                                    positionFix.setProjectedLongitude(PROJ_LON[0]);
                                    positionFix.setHeading(SEG_START_HEADING[0]);
                                    positionFix.setHeadingMatch(true);
                                    positionFix.setMatchType((short) 2);
                                    // continue skips the assignment below, because i2 already
                                    // counts both matches.
                                    continue;
                                }
                                // Keeps the count at matchCount whether or not a normal match was
                                // added.
                                i2 = matchCount;
                            }
                        }
                    }
                }
            }
        }
        // Travel speeds need at least two matches, a committed location with a nonzero state code
        // and known maneuver and segment, and a committed time not later than the fix time.
        if (i2 > 1 && locationState.getStateCode() != 0 && locationState.getManeuverIndex() != -1 && locationState.getSegmentIndex() != -1 && locationState.getTime() <= gpsLocation.getTime()) {
            for(int i3 = 0; i3 < i2; i3++) {
                PositionFix positionFix2 = segmentMatches[i3];
                // Remaining route distance from this match: what is left of its maneuver plus the
                // trip beyond it.
                double remainingDistance = NavigationUtils.remainingDistance(positionFix2.getManeuverIndex(), positionFix2.getSegmentIndex(), positionFix2.getSegmentRemaining(), this.route);
                NavigationUtils.getRemainingTrip(this.config, this.context, positionFix2.getManeuverIndex(), REMAINING_DIST, null);
                double d2 = remainingDistance + REMAINING_DIST[0];
                long time = positionFix2.getTime() - locationState.getTime();
                // A zero time difference is raised to 1 so the division below is defined.
                if (time == 0L) {
                    time = 1L;
                }
                // The committed location's route distance plus remaining distance is the same
                // measure taken at the previous fix, so the difference over elapsed time is the
                // speed along the route. Example: 1000 before, 970 now and a time difference of 2
                // give 15. A match much farther along the route gets a high speed.
                positionFix2.setTravelSpeed((locationState.getRouteDistance() + locationState.getRemainingDistance() - d2) / time);
            }
        }
        return i2;
    }

    /**
     * Returns the index of the best of the first i matches, or -1 when there are none. It folds
     * compareMatches over the list with entry 0 as the first best and moves the index whenever
     * REPLACED comes back true, so on a tie the earlier entry stays. Example: three matches where
     * only entry 2 beats entry 0 give 2.
     */
    private int selectBestMatch(PositionFix[] iArr, int i) {
        int i3;
        if (i > 0) {
            PositionFix positionFix2 = iArr[0];
            i3 = 0;
            for (int i4 = 1; i4 < i; i4++) {
                REPLACED[0] = false;
                positionFix2 = compareMatches(iArr[i4], positionFix2, true, REPLACED);
                if (REPLACED[0]) {
                    i3 = i4;
                }
            }
        } else {
            i3 = -1;
        }
        return i3;
    }

    /**
     * Builds the display data for maneuver i, or returns null when the step is missing or the
     * forward walk runs off the route. For an ordinary maneuver it walks forward through steps
     * whose end node isToward, keeping the last non-empty end-node name and using the last step's
     * origin and heading; for a command of type 3 or the origin step it uses the route
     * destination. Bits in i2 decide which texts are produced.
     */
    private Maneuver3 buildManeuverInfo(int i, int i2) {
        NavigationSession session = this.context.getSession();
        RouteInfo2 step = this.route.getStep(i);
        Place2 currentPlace = this.context.getRouteRequest().getDestination();
        String str = null;
        if (step != null) {
            ItemReference itemReference;
            RouteInfo2 routeInfo2;
            double x;
            double y;
            double x2;
            if (NavigationUtils.getCommandType(step.getCommand()) != 3 && !step.isOrigin()) {
                itemReference = null;
                int i4 = i;
                while (true) {
                    int i5 = i4 + 1;
                    routeInfo2 = this.route.getStep(i4);
                    if (routeInfo2 != null && routeInfo2.getEndNode().getPrimary().length() > 0) {
                        itemReference = new ItemReference(routeInfo2.getEndNode().getPrimary(), routeInfo2.getEndNode().getSecondary());
                    }
                    // Stops at the first step that is missing or whose end node is not toward; a
                    // missing step then makes the whole method return null.
                    if (routeInfo2 == null || !routeInfo2.getEndNode().isToward()) {
                        break;
                    }
                    i4 = i5;
                }
                if (routeInfo2 == null) {
                    return null;
                }
                x = routeInfo2.getOrigin().latitude;
                y = routeInfo2.getOrigin().longitude;
                x2 = ((Maneuver2) routeInfo2).getCurrentHeading();
            } else {
                itemReference = new ItemReference(this.context.getRouteRequest().getDestination());
                x = currentPlace.getLocation().getLatitude();
                y = currentPlace.getLocation().getLongitude();
                x2 = ((Maneuver2) step).getCurrentHeading();
            }
            int i6;
            // walk back over the preceding non-command maneuvers
            for (i6 = i; i6 != -1 && i6 > 0 && !isCommandManeuver(i6 - 1); i6--) {
            }
            // The scale is looked up at the first maneuver of that run; if the session throws, 0
            // is used. The walk stops at 0, and a negative i such as -3 skips it.
            double d = 0.0;
            try {
                d = session.getScaleAt(i6);
            } catch (DataSourceException e) {
            }
            String str1;
            String str2;
            String str3;
            // 196608 is 65536 plus 131072; when neither bit is set all three texts are null. Bit 2
            // makes the stack position come from session.getPosition(i), with 5 as the default
            // when the bit is clear or the call throws, and 2 raised to 3 when voice is enabled.
            if ((196608 & i2) != 0) {
                int count;
                if ((i2 & 2) != 0) {
                    count = 5;
                    try {
                        count = session.getPosition(i);
                    } catch (DataSourceException e2) {
                    }
                    if(this.config.isVoiceEnabled() && count == 2) {
                        count = 3;
                    }
                } else {
                    count = 5;
                }
                if ((i2 & 65536) != 0) {
                    str2 = getAnnouncementText(i, count, false);
                } else {
                    str2 = null;
                }
                // str is never assigned, so without bit 131072 this text is null.
                if ((i2 & 131072) != 0) {
                    str3 = getAnnouncementText(i, count, true);
                } else {
                    str3 = str;
                }
                // The street text uses the same stack position whenever either text bit is set.
                str1 = getStreetText(i, count);
            } else {
                str2 = null;
                str3 = null;
                str1 = null;
            }
            return new Maneuver3(itemReference, d, str2, str3, str1, x, y, x2);
        }
        return null;
    }

    /**
     * Decides whether candidate positionFix replaces the current best positionFix2, setting
     * zArr[0] to match; the first rule that applies wins. With z set, travel speed comes first: a
     * best at or below 55 is kept against a candidate at or above 55, and a best above 55 loses to
     * a candidate at or below 55. Then a heading-matched type 1 or 2 beats type 3 or 4, a
     * heading-matched type 2 beats an unmatched type 1, a heading-matched type 1 beats any type 2,
     * and a heading-matched type 1 beats an unmatched type 1.
     */
    private PositionFix compareMatches(PositionFix positionFix, PositionFix positionFix2, boolean z, boolean[] zArr) {
        // An uncomputed speed of -1 never meets the at-least-55 test or the above-55 test, so when
        // one side has no computed speed the speed rules do not fire and the type rules decide.
        if (z && positionFix2.getTravelSpeed() <= 55.0 && positionFix.getTravelSpeed() >= 55.0) {
            zArr[0] = false;
            return positionFix2;
        } else if (z && positionFix2.getTravelSpeed() > 55.0 && positionFix.getTravelSpeed() <= 55.0) {
            zArr[0] = true;
            return positionFix;
        } else if ((positionFix2.getMatchType() == 3 || positionFix2.getMatchType() == 4) && positionFix.getMatchType() == 1 && positionFix.isHeadingMatch()) {
            zArr[0] = true;
            return positionFix;
        } else if ((positionFix2.getMatchType() == 3 || positionFix2.getMatchType() == 4) && positionFix.getMatchType() == 2 && positionFix.isHeadingMatch()) {
            zArr[0] = true;
            return positionFix;
        } else if (positionFix2.getMatchType() == 1 && !positionFix2.isHeadingMatch() && positionFix.getMatchType() == 2 && positionFix.isHeadingMatch()) {
            zArr[0] = true;
            return positionFix;
        } else if (positionFix2.getMatchType() == 2 && positionFix.getMatchType() == 1 && positionFix.isHeadingMatch()) {
            zArr[0] = true;
            return positionFix;
        } else if (positionFix2.getMatchType() == 1 && !positionFix2.isHeadingMatch() && positionFix.getMatchType() == 1 && positionFix.isHeadingMatch()) {
            zArr[0] = true;
            return positionFix;
        } else if (positionFix2.getMatchType() == 1 && positionFix2.isHeadingMatch() && positionFix.getMatchType() == 1 && positionFix.isHeadingMatch() && positionFix.getDistance() < positionFix2.getDistance()) {
            zArr[0] = true;
            return positionFix;
        } else if (positionFix2.getMatchType() != 0 && !positionFix2.isHeadingMatch() && positionFix.getMatchType() == 1 && !positionFix.isHeadingMatch() && positionFix.getDistance() < positionFix2.getDistance()) {
            zArr[0] = true;
            return positionFix;
        } else {
            // Every other pair, including exact ties, keeps the current best.
            zArr[0] = false;
            return positionFix2;
        }
    }

    /**
     * Returns the image id text for maneuver i at stack position i2, passing z through to
     * getImageId. The maneuver image source is chosen with i clamped to at least 0, but the lookup
     * itself gets i unchanged; a null result falls back to the HOV mapping source. Stacking is
     * reset afterwards, so later session calls start without this stack position.
     */
    private String getAnnouncementText(int i, int i2, boolean z) {
        String str;
        this.context.getSession().setStackPosition(i2);
        String announcementText = this.provider.getPreferences().getManeuverImageSource(i < 0 ? 0 : i, this.context).getImageId(i, z, this.context.getSession());
        if (announcementText == null) {
            str = this.provider.getPreferences().getHovMappingSource().getImageId(i, z, this.context.getSession());
        } else {
            str = announcementText;
        }
        this.context.getSession().resetStacking();
        return str;
    }

    /**
     * Builds announcement settings for stack position s: it configures the session, asks the
     * selector for the announcements of the session's current maneuver and times their audio. The
     * finally block restores the session even when getAnnouncements throws, and the exception then
     * propagates. z goes only to setFlag; z2, z3, z4 and z6 are applied to the session and also
     * copied into the result, while z5 only reaches setStackEnabled.
     */
    private AnnounceSettings buildAnnounceSettings(short s, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6) {
        NavigationSession qt = this.context.getSession();
        qt.setStackPosition(s);
        // The session is locked only when config.mode is 1, and unlocked again in finally.
        qt.setLocked(this.config.mode == 1);
        qt.setRepeat(false);
        qt.setDebug(false);
        qt.setFlag(z);
        qt.setShowLanes(z2);
        qt.setShowSignage(z3);
        qt.setAvoidHighways(z4);
        qt.setStackEnabled(z5);
        qt.setShowLabels(z6);
        Vector recent;
        try {
            recent = this.announcementSelector.getAnnouncements(qt.getCurrentManeuverIndex(), this.config.mode, false, false, qt);
        } finally {
            qt.setLocked(false);
            qt.resetStacking();
            qt.startGuidance();
            qt.stopGuidance();
            qt.resetState();
            qt.refresh();
            qt.clearCache();
        }
        AnnounceSettings announceSettings = new AnnounceSettings();
        // offset is the total play time of the joined audio; computeThresholds multiplies it by
        // speed to get a distance.
        announceSettings.segments = NavigationUtils.concatenateAudio(recent, this.audioTable);
        announceSettings.offset = NavigationUtils.getTotalPlayTime(announceSettings.segments, this.audioTable, this.context.getRoute());
        // enablePrepare and enableStackSound are read from the session after the finally block has
        // run its reset calls.
        announceSettings.enablePrepare = qt.isStarted();
        announceSettings.enableTurn = z2;
        announceSettings.enableLane = z3;
        announceSettings.enableDestination = z4;
        announceSettings.enableStackSound = qt.canRecalculate();
        announceSettings.enableStack = z6;
        if (FeatureFlags.flagFour) {
            AnalyticsLogger.logGuidanceRetrievedList(announceSettings.offset, announceSettings.segments);
        }
        return announceSettings;
    }

    /**
     * Checks whether the planned announcements still fit before the maneuver and disables or moves
     * them when not. d is the speed used for distances, d2 the location speed and s the route type
     * passed on to computeThresholds. The first two branches handle a prepare announcement that
     * cannot fit; otherwise a series of checks turns off guidance points and turn features step by
     * step, each time rebuilding settings and thresholds, so every later check sees the thresholds
     * the earlier one produced.
     */
    private void adjustAnnouncementTimings(double d, double d2, NavigationState navigationState, short s) {
        double maneuverDistance = navigationState.getTurnRemainingDistance();
        RouteSegment segment = this.route.computeManeuverBlock(navigationState.getCurrentManeuverIndex(), true);
        RouteInfo2 endPoint = segment.getEndPoint();
        // Speed weighted four to one toward the current location speed. Example: d2 20 and
        // averageSpeed 10 give 18.
        double d3 = (4.0 * d2 + this.averageSpeed) / 5.0;
        // This is a distance: the continue play time plus getMinimumSpeed, times the blended
        // speed. Example: offset 4, minimum 2 and speed 18 give 108.
        double minimumSpeed = (this.continueSettings.offset + this.config.getMinimumSpeed()) * d3;
        if (this.startSettings != null) {
            // pendingSkip is true when the maneuver block, less the distance covered while the
            // start announcement plays plus 3 more seconds, still extends beyond playEndDist;
            // updateOnRoute uses it for the jump to -6.
            double distance = segment.getStartPoint().getDistance() + segment.getDistance() - d * (this.startSettings.offset + 3.0);
            this.thresholds.pendingSkip = distance > this.thresholds.playEndDist;
        }
        // Room between the block's start and the prepare end point, compared with minimumSpeed
        // below.
        double distance2 = segment.getStartPoint().getDistance() + segment.getDistance() - this.thresholds.prepareEndDist;
        // Already inside the continue window but above the prepare point, with neither prepare nor
        // turn announced: prepare is disabled and its end moved out to continueEndDist.
        if (maneuverDistance < this.thresholds.continueEndDist && maneuverDistance >= this.thresholds.prepareEndDist && !this.context.getRouteOptions().isPrepareAnnounced() && !this.context.getRouteOptions().isTurnAnnounced()) {
            this.prepareSettings.enablePrepare = false;
            this.thresholds.prepareActive = false;
            this.thresholds.prepareEndDist = this.thresholds.continueEndDist;
            DebugLog.logRouteInfo("No time to announce continue message, disable natural guidance and move prepare message to maneuver start");
        } else if ((distance2 < minimumSpeed) && maneuverDistance >= this.thresholds.prepareEndDist && !this.context.getRouteOptions().isPrepareAnnounced() && !this.context.getRouteOptions().isTurnAnnounced()) {
            this.prepareSettings.enablePrepare = false;
            this.thresholds.prepareActive = false;
            this.thresholds.prepareEndDist = maneuverDistance + 1.0;
            DebugLog.logRouteInfo("The interval between prepare and continue announcements is too short, disable natural guidance and move prepare message to maneuver start");
        } else {
            // Inside the prepare window, if the distance left after the prepare play offset is
            // less than the prepare guidance point's offset, settings are rebuilt with that
            // guidance point disabled and thresholds recomputed.
            if (maneuverDistance >= this.thresholds.prepareStartDist && maneuverDistance <= this.thresholds.prepareEndDist && !this.context.getRouteOptions().isTurnAnnounced() && this.thresholds.prepareActive && endPoint.getPrepareGuidancePoint() != null && maneuverDistance - this.thresholds.prepareOffset < endPoint.getPrepareGuidancePoint().getManeuverPointOffset()) {
                resetGuidanceAnnounce(false, true, true, true, true, true, true);
                computeThresholds(navigationState, s, d, d2);
                DebugLog.logRouteInfo("No time to announce prepare guidance point, disable it");
            }
            // Same test for the turn guidance point, with instBaseDist as the distance covered
            // while the turn announcement plays.
            if (maneuverDistance >= this.thresholds.playStartDist && maneuverDistance <= this.thresholds.playEndDist && !this.context.getRouteOptions().isLaneAnnounced() && this.thresholds.laneActive && endPoint.getTurnGuidancePoint() != null) {
                double pointOffset = endPoint.getTurnGuidancePoint().getManeuverPointOffset();
                if (maneuverDistance - this.thresholds.instBaseDist < pointOffset) {
                    resetGuidanceAnnounce(false, false, true, true, true, true, true);
                    computeThresholds(navigationState, s, d, d2);
                    DebugLog.logRouteInfo("No time to announce turn guidance point, disable it");
                }
            }
            // Each check from here runs only inside the play window, and isInPlayWindow is false
            // once the lane announcement has been made.
            if (isInPlayWindow(maneuverDistance, this.thresholds) && this.thresholds.turnActive) {
                // Each rebuild keeps the features as they now stand in thresholds and turns off
                // one more group of turn features.
                resetGuidanceAnnounce(this.thresholds.prepareActive, false, false, true, true, true, true);
                computeThresholds(navigationState, s, d, d2);
                DebugLog.logRouteInfo("No time to announce turn, disable guidance point.");
            }
            if (isInPlayWindow(maneuverDistance, this.thresholds) && this.thresholds.laneGuidanceActive) {
                resetGuidanceAnnounce(this.thresholds.prepareActive, this.thresholds.laneActive, false, false, true, true, true);
                computeThresholds(navigationState, s, d, d2);
                DebugLog.logRouteInfo("No time to announce turn, disable lane guidance.");
            }
            if (isInPlayWindow(maneuverDistance, this.thresholds) && this.thresholds.stackDestActive) {
                resetGuidanceAnnounce(this.thresholds.prepareActive, this.thresholds.laneActive, false, false, true, true, false);
                computeThresholds(navigationState, s, d, d2);
                DebugLog.logRouteInfo("No time to announce turn, disable stack destination.");
            }
            if (isInPlayWindow(maneuverDistance, this.thresholds) && this.thresholds.stackDestActive) {
                resetGuidanceAnnounce(this.thresholds.prepareActive, this.thresholds.laneActive, false, false, true, true, false);
                computeThresholds(navigationState, s, d, d2);
                DebugLog.logRouteInfo("No time to announce turn, disable stack destination.");
            }
            if (isInPlayWindow(maneuverDistance, this.thresholds) && this.thresholds.stackSoundActive) {
                resetGuidanceAnnounce(this.thresholds.prepareActive, false, false, false, true, false, false);
                computeThresholds(navigationState, s, d, d2);
                DebugLog.logRouteInfo("No time to announce turn, disable stack sound.");
            }
            if (isInPlayWindow(maneuverDistance, this.thresholds) && this.thresholds.destinationActive) {
                resetGuidanceAnnounce(this.thresholds.prepareActive, false, false, false, false, false, false);
                computeThresholds(navigationState, s, d, d2);
                DebugLog.logRouteInfo("No time to announce turn, disable destination.");
            }
        }
    }

    /**
     * Resets announcement state when the matched maneuver changes; i is the maneuver index from
     * before this fix. Nothing happens when the turn code's command type is 3 and the lane
     * announcement has been made. Before the initial route match all announcement flags are set to
     * true, marking them as already made; afterwards they are cleared for a new maneuver unless
     * the old step is a non-maneuver command. Setting suppressed makes updateOnRoute rebuild the
     * announce settings.
     */
    private void onManeuverChanged(int i, NavigationState navigationState) {
        if (NavigationUtils.getCommandType(navigationState.getTurnCode()) != 3 || !this.context.getRouteOptions().isLaneAnnounced()) {
            DebugLog.logUiInfo("Maneuver changed: oldManeuver=" + i);
            RouteInfo2 oldManeuver = this.route.getStep(i);
            boolean z = false;
            if (navigationState.isValid()) {
                if (oldManeuver == null || !oldManeuver.getStackAdvise() || !NavigationUtils.isNonManeuverCommand(oldManeuver.getCommand())) {
                    navigationState.setArrived(false);
                    if (oldManeuver == null || !NavigationUtils.isNonManeuverCommand(oldManeuver.getCommand())) {
                        DebugLog.logUiInfo("Setting all announcement flags to false");
                        this.context.getRouteOptions().setLaneAnnounced(false);
                        this.context.getRouteOptions().setTurnAnnounced(false);
                        this.context.getRouteOptions().setDestinationAnnounced(false);
                        this.context.getRouteOptions().setTravelMode((AnnouncementInfo) null);
                        navigationState.setSuppressed(true);
                        // z carries a pending stack sound from the old maneuver over to the new
                        // one, while stackSoundPending itself is cleared.
                        z = oldManeuver != null && this.stackSoundPending;
                        this.stackSoundPending = false;
                    }
                }
            } else {
                DebugLog.logUiInfo("Initial route match not done, setting all announcement flags to true");
                navigationState.setArrived(false);
                this.context.getRouteOptions().setLaneAnnounced(true);
                this.context.getRouteOptions().setTurnAnnounced(true);
                this.context.getRouteOptions().setDestinationAnnounced(true);
            }
            LocationState locationState = navigationState.getLocationState();
            // With a known maneuver, trip state restarts from the new step's speed and the route
            // maneuver count moves there, so the next segment search starts at this maneuver.
            if (locationState.getManeuverIndex() != -1) {
                int maneuverIndex = locationState.getManeuverIndex();
                navigationState.getTripState().reset(this.route.getStep(maneuverIndex).getSpeed());
                navigationState.setRouteManeuverCount(maneuverIndex);
                if (!this.config.isShowMilestones()) {
                    this.provider.getRouteInfo().setPending(true);
                }
                navigationState.setHasGuidance(true);
                // averageSpeed restarts from the lateral offset, which updateOnRoute sets to the
                // larger of GPS and location speed, floored here at getHeadingAccuracy.
                this.averageSpeed = Math.max(navigationState.getLateralOffset(), this.config.getHeadingAccuracy());
                if (z) {
                    this.stackManeuverIndex = maneuverIndex;
                } else {
                    this.stackManeuverIndex = -1;
                }
            }
        }
    }

    /**
     * Fills the derived fields of a freshly matched location from its step: speed, distance left
     * in the maneuver (latitudeOffset holds the segment remainder written by matchToRoute),
     * maximum instruction distance, remaining trip distance and summed trip time. Nothing changes
     * when the maneuver or segment index is -1 or the step is missing.
     */
    private void updateLocationState(LocationState locationState, NavigationState navigationState) {
        if (locationState.getSegmentIndex() != -1 && locationState.getManeuverIndex() != -1) {
            RouteInfo2 step = this.route.getStep(locationState.getManeuverIndex());
            if (step != null) {
                locationState.setSpeed(step.getSpeed());
                locationState.setRemainingDistance(NavigationUtils.remainingDistance(locationState.getManeuverIndex(), locationState.getSegmentIndex(), locationState.getLatitudeOffset(), this.route));
                locationState.setMaxInstructionDistance(((Maneuver2) step).getMaxInstructionDistance());
                NavigationUtils.getRemainingTrip(this.config, this.context, locationState.getManeuverIndex(), REMAINING_DIST, REMAINING_TIMES);
                locationState.setRouteDistance(REMAINING_DIST[0]);
                locationState.setTotalTime(REMAINING_TIMES[0] + REMAINING_TIMES[1]);
                // On the same maneuver as the previous fix the remaining distance may not grow.
                // Example: 120 before and 125 now gives 120.
                if (locationState.getRemainingDistance() > navigationState.getRemainingDistance() && locationState.getManeuverIndex() == navigationState.getPreviousManeuverIndex()) {
                    locationState.setRemainingDistance(navigationState.getRemainingDistance());
                }
            }
        }
    }

    /**
     * Updates the wrong-way and off-route counters and decides whether a recalculation is needed.
     * On route with the right heading, all counters are reset and recalc stays false. Wrong-way
     * requests recalc once the initial match is done and wrongWayCount reaches getRoutingMode().
     * Off route, it requests recalc once recalcCount reaches getOffRouteIgnoreCount() or a
     * recalculation has just happened. Route status 8 never triggers one.
     */
    private void updateOffRouteState(NavigationContext navigationContext) {
        RouteInfo4 routeInfo = navigationContext.getRoute();
        NavigationState navigationState = (NavigationState) navigationContext.getNavigationState();
        int routeIndex = navigationState.getRouteIndex();
        // The recalc counter is kept in currentSegmentIndex and the wrong-way counter in
        // segmentCount of the navigation state.
        int recalcCount = navigationState.getCurrentSegmentIndex();
        boolean isInitialRouteMatch = navigationState.isValid();
        int wrongWayCount = navigationState.getSegmentCount();
        LocationState pendingSegment = navigationState.getPendingSegment();
        LocationState locationState = navigationState.getLocationState();
        boolean justDidRecalc = navigationState.isEnabled2();
        // A simulated state that has just recalculated switches the config to standard mode; an
        // on-route fix without wrong way switches it to advanced unless a recalc has just
        // happened.
        if (navigationState.isSimulated() && justDidRecalc) {
            this.config.setModeStandard();
        }
        boolean isOnRoute = navigationState.isAvailable();
        boolean recalc = true;
        int updateCount;
        if (isOnRoute) {
            // routeIndex goes to 0 once the initial match is done, or steps down by one when a
            // wrong-way condition has just ended.
            if (isInitialRouteMatch) {
                routeIndex = 0;
            } else if (!pendingSegment.isWrongWay() && pendingSegment.wasWrongWay()) {
                routeIndex--;
            }
            // Reaching 0 or a fresh recalc marks the initial match as done, which is what later
            // allows a recalc to be requested.
            if (routeIndex <= 0 || justDidRecalc) {
                navigationState.setSimulated(true);
                isInitialRouteMatch = true;
            }
            if (pendingSegment.isWrongWay()) {
                wrongWayCount++;
                if (!isInitialRouteMatch || wrongWayCount < this.config.getRoutingMode()) {
                    recalc = false;
                }
                // updateCount is 5 only while wrong way; every other path sets 0.
                updateCount = 5;
            } else {
                if (!justDidRecalc) {
                    this.config.setModeAdvanced();
                }
                updateCount = 0;
                recalcCount = 0;
                wrongWayCount = 0;
                recalc = false;
            }
        } else if (navigationContext.getNavigationState().getFlags() != 8) {
            DebugLog.logUiInfo("Off route: initialRouteMatch=" + isInitialRouteMatch + ",recalcCount=" + recalcCount + ",justDidRecalc=" + navigationState.isEnabled2());
            if (isInitialRouteMatch) {
                recalcCount++;
                // Example: with getOffRouteIgnoreCount 3, the first two off-route fixes are
                // ignored and the third requests a recalc, unless a recalc has just happened,
                // which requests one at once.
                if (recalcCount < this.config.getOffRouteIgnoreCount() && !navigationState.isEnabled2()) {
                    recalc = false;
                }
            } else {
                recalc = false;
            }
            updateCount = 0;
        } else {
            updateCount = 0;
            recalc = false;
        }
        // The pending match becomes the committed location only here: on route, with both counters
        // at zero, the initial match done and no recalc.
        if (!recalc) {
            if (navigationState.isAvailable() && recalcCount == 0 && wrongWayCount == 0 && isInitialRouteMatch) {
                locationState.copyFrom(pendingSegment);
            }
        } else if (justDidRecalc && locationState.getStateCode() == 0) {
            locationState.clear();
            navigationState.setArrivedAtDestination(false);
            ((NavigationRoute) routeInfo).setRouteError((short) 3008);
        }
        navigationState.setRouteIndex(routeIndex);
        navigationState.setCurrentSegmentIndex(recalcCount);
        navigationState.setSegmentCount(wrongWayCount);
        navigationState.setNewRoute(isInitialRouteMatch);
        navigationState.setStale(recalc);
        navigationState.setUpdateCount(updateCount);
        navigationState.setEnabled(false);
        String str;
        if (recalc) {
            str = "RECALC";
        } else if (justDidRecalc) {
            str = "NEW";
        } else {
            str = "NONE";
        }
        if (recalcCount != 0 || wrongWayCount != 0 || recalc || justDidRecalc) {
            DebugLog.logUiInfo("Offroute:" + str + ",recalcCount=" + recalcCount + ",wrongWayCount=" + wrongWayCount);
            if (FeatureFlags.flagFour) {
                ConfigLogger.logOffRoute((byte) recalcCount, (byte) wrongWayCount, str);
            }
        }
        if (FeatureFlags.flagFour) {
            // The counts are narrowed to byte for logging, so values above 127 wrap.
            ConfigLogger.logLocationState(locationState, (short) ((byte) recalcCount), (short) ((byte) wrongWayCount), str);
        }
    }

    /**
     * Applies per-fix bookkeeping before matching. When the state is not open the raw fix becomes
     * the snapped location and arrival at destination is flagged. gpsTime is kept at the later of
     * its old value and the fix time. A heading is stored in snapDistance only from fixes accurate
     * enough, and matchToRoute falls back to that value as the last good heading. The pending
     * segment and sign visibility are cleared so nothing from the previous fix carries into this
     * one's match or sign.
     */
    private void updateFixState(NavigationState navigationState) {
        if (!navigationState.isOpen()) {
            navigationState.setSnappedLocation(this.currentFix);
            navigationState.setArrivedAtDestination(true);
        }
        navigationState.setGpsTime(Math.max(navigationState.getGpsTime(), this.currentFix.getTime()));
        if (NavigationUtils.isAccurateEnough(this.config, this.currentFix)) {
            DebugLog.logUiInfo("Valid heading received");
            navigationState.setSnapDistance(this.currentFix.getHeading());
            navigationState.setLastUpdateTime(this.currentFix.getTime());
        }
        navigationState.getPendingSegment().clear();
        navigationState.setSignVisible(false);
    }

    /**
     * When the turn state becomes 4 on a destination step, or 5 on a stack-advise step followed by
     * the destination, sets the route's extentMaxY to the distance from the latest fix to the
     * route info location, capped at getBufferWidth. Example: a distance of 300 with a buffer of
     * 200 gives 200.
     */
    private void updateDestinationExtent(NavigationState navigationState, int i, int i2, RouteInfo2 routeInfo2) {
        int next = i + 1;
        if ((routeInfo2.isDestination() && i2 == 4) || (routeInfo2.getStackAdvise() && next < this.route.getSegmentCount() && this.route.getStep(next).isDestination() && i2 == 5)) {
            GpsLocation lastFix = navigationState.getOriginalLocation();
            Location2 location = this.route.getRouteInfo().getLocation();
            double calculateDistance = GeoMath.calculateDistance(lastFix.getLatitude(), lastFix.getLongitude(), location.getLatitude(), location.getLongitude(), null);
            double bufferWidth = this.config.getBufferWidth();
            ((NavigationRoute) this.context.getRoute()).setExtentMaxY(!(calculateDistance > bufferWidth) ? calculateDistance : bufferWidth);
            if (FeatureFlags.flagFour) {
                ConfigLogger.logSignPosition(location.getLatitude(), location.getLongitude(), calculateDistance, calculateDistance);
            }
        }
    }

    /**
     * Decides whether the step's realistic sign can be shown. A missing sign clears any shown one,
     * an empty record id only logs and leaves state as it is, and an inactive sign is cleared with
     * reason false. For an active sign, bytes the sign already holds are reused; otherwise they
     * are loaded from tile storage and an analytics event is sent when the preview loads. The sign
     * is shown only when the preview and, if a portrait id exists, the portrait bytes are present;
     * without tile storage it is only logged.
     */
    private void updateOverheadSignInfo(NavigationState navigationState, RouteInfo2 routeInfo2) {
        DebugLog.logUiInfo("PP updateOverheadSignInfo");
        MapTileStorage tileStorage = this.provider.getSettings();
        CustomDataHolder summary = routeInfo2.getRealisticSign();
        if (summary == null) {
            resetOverheadSignInfo(navigationState, true);
        } else if (StringUtil2.isEmpty(summary.getRecordId())) {
            DebugLog.logUiDebug("PP OverheadSign available but the name is emtpy");
        } else {
            if (StringUtil2.isEmpty(summary.getPortraitId())) {
                DebugLog.logUiDebug("PP OverheadSignPortrait available but the name is emtpy");
            }
            PortraitInfo portraitInfo = (PortraitInfo) summary;
            if (portraitInfo.isActive()) {
                String str = "PP OverheadSign available but no datamanager set.";
                if (tileStorage != null) {
                    DebugLog.logUiInfo("PP Show OverheadSign");
                    byte[] rawBody = portraitInfo.getPreviewData();
                    byte[] payload = portraitInfo.getImageData();
                    if (rawBody == null || payload == null) {
                        // Both byte arrays are loaded again even if one was already present, since
                        // this path runs when either is null.
                        rawBody = tileStorage.loadTile(DataItemIdentifier.createWithDataitem((byte) 4, portraitInfo.getDatasetId(), portraitInfo.getRecordId()), false);
                        if (!StringUtil2.isEmpty(summary.getPortraitId())) {
                            payload = tileStorage.loadTile(DataItemIdentifier.createWithDataitem((byte) 4, portraitInfo.getDatasetId(), portraitInfo.getPortraitId()), false);
                        }
                        if (rawBody != null) {
                            if (FeatureFlags.flagFour) {
                                ConfigLogger.logOverheadSign(portraitInfo.getRecordId(), (byte) 1, navigationState.getLatitude(), navigationState.getLongitude());
                            }
                            Analytics2.sendListEvent("realistic signs", portraitInfo.getDatasetId(), portraitInfo.getVersion(), new String[]{portraitInfo.getRecordId()}, routeInfo2.getCountryCode());
                        }
                    } else {
                        DebugLog.logUiInfo("PP OverheadSign already fetched");
                    }
                    // A missing portrait is acceptable only when the sign has no portrait id.
                    if (rawBody == null || (!StringUtil2.isEmpty(portraitInfo.getPortraitId()) && payload == null)) {
                        DebugLog.logUiDebug("PP OverheadSign not present in DataManager cache");
                        return;
                    }
                    portraitInfo.setPreviewData(rawBody);
                    if (payload != null) {
                        portraitInfo.setImageData(payload);
                    }
                    navigationState.setSignVisible(true);
                    navigationState.setSignInfo(summary);
                    str = "PP OverheadSign ready to show";
                }
                DebugLog.logUiInfo(str);
            } else {
                resetOverheadSignInfo(navigationState, false);
            }
        }
    }

    /**
     * Rebuilds the announcement distance windows for the current maneuver from the play times in
     * the announce settings. d converts time to distance and d2 is the location speed used by
     * scaleValue. Example: a turn play time of 5 and d of 20 give instBaseDist 100 and
     * playStartDist 120; playEndDist is 100 plus the scaled value, capped at a positive
     * getMaxInstructionDistance. The prepare window is placed above the turn window and the
     * continue end above that. The active flags and the stack index are copied from the current
     * settings.
     */
    private void computeThresholds(NavigationState navigationState, short s, double d, double d2) {
        double estimateTime = NavigationUtils.scaleValue(this.config, d2, s, (short) 6);
        double estimateTime2 = NavigationUtils.scaleValue(this.config, d2, s, (short) 4);
        this.thresholds = new GuidanceThresholds();
        this.thresholds.instBaseDist = this.turnSettings.offset * d;
        this.thresholds.playStartDist = this.thresholds.instBaseDist + 1.0 * d;
        this.thresholds.playEndDist = this.thresholds.instBaseDist + estimateTime;
        Maneuver2 maneuver2 = (Maneuver2) navigationState.getGeometry();
        double maxInstructionDistance = maneuver2.getMaxInstructionDistance();
        if (maxInstructionDistance > 0.0 && this.thresholds.playEndDist > maxInstructionDistance) {
            DebugLog.logRouteInfo("Overriding playInstDist:" + estimateTime + " with MaxInstDist:" + maxInstructionDistance);
            this.thresholds.playEndDist = maxInstructionDistance;
        }
        double d3 = -1.0;
        double d4;
        double d5;
        GuidancePoint traffic;
        // For a street-count guidance point (type 5), playEndDist follows the street offset when
        // it is not past the normal end; otherwise the guidance offset plus the distance of the
        // turn play time and 3 more seconds replaces the normal end only when it lies between the
        // normal end and the street offset. Example: offset 100, play time 5 and d 20 give 260;
        // with a normal end of 200 and street offset 400 the end becomes 260, with a normal end of
        // 300 it stays 300.
        if (this.turnSettings.enablePrepare && (traffic = maneuver2.getTurnGuidancePoint()) != null && traffic.getType() == 5) {
            d4 = traffic.getManeuverPointOffset();
            d5 = findStreetCountOffset(d4, maneuver2.getMaxTurnDistance(), maneuver2.getCrossStreets(), maneuver2.getDistance());
            double d6 = this.thresholds.instBaseDist + estimateTime;
            if (d5 <= d6) {
                this.thresholds.playEndDist = d5;
            } else {
                d3 = d4 + (this.turnSettings.offset + 3.0) * d;
                if (d3 < d5 && !(d6 > d3)) {
                    d6 = d3;
                }
                this.thresholds.playEndDist = d6;
            }
            DebugLog.logRouteInfo("Overriding playInstDist:" + estimateTime + " with Street count special value:" + this.thresholds.playEndDist);
        } else {
            d5 = -1.0;
            d4 = -1.0;
            d3 = -1.0;
        }
        this.thresholds.prepareOffset = this.prepareSettings.offset * d;
        // prepareStartDist is the turn end plus the prepare play distance plus two seconds of
        // travel, but no more than prepareEndDist. Example: playEnd 300, prepareOffset 80 and d 20
        // give 420, which a prepareEndDist of 400 lowers to 400.
        this.thresholds.prepareStartDist = this.thresholds.playEndDist + this.thresholds.prepareOffset + d * 2.0;
        this.thresholds.prepareEndDist = estimateTime2 + this.thresholds.prepareOffset;
        this.thresholds.prepareStartDist = this.thresholds.prepareEndDist < this.thresholds.prepareStartDist ? this.thresholds.prepareEndDist : this.thresholds.prepareStartDist;
        // continueEndDist lies above prepareEndDist by the continue play time plus 2 seconds of
        // travel.
        this.thresholds.continueEndDist = this.thresholds.prepareEndDist + d * (this.continueSettings.offset + 2.0);
        this.thresholds.prepareActive = this.prepareSettings.enablePrepare;
        // laneActive is taken from the turn settings' enablePrepare.
        this.thresholds.laneActive = this.turnSettings.enablePrepare;
        this.thresholds.turnActive = this.turnSettings.enableTurn;
        this.thresholds.laneGuidanceActive = this.turnSettings.enableLane;
        this.thresholds.destinationActive = this.turnSettings.enableDestination;
        this.thresholds.stackSoundActive = this.turnSettings.enableStackSound;
        this.thresholds.stackDestActive = this.turnSettings.enableStack;
        this.thresholds.maneuverIndex = this.stackManeuverIndex;
        // Setting stackSoundPending here lets onManeuverChanged pass it to the next maneuver.
        this.stackSoundPending = this.turnSettings.enableStackSound;
        if (FeatureFlags.flagFour) {
            AnalyticsLogger.logTrafficState(navigationState.getTurnRemainingDistance(), this.thresholds.playStartDist, this.thresholds.playEndDist, this.thresholds.prepareStartDist, this.thresholds.prepareEndDist, this.thresholds.continueEndDist, this.thresholds.instBaseDist, this.thresholds.prepareOffset, this.thresholds.prepareActive, this.thresholds.laneActive, d, d2, maxInstructionDistance, estimateTime, estimateTime2, d5, d4, d3);
        }
    }

    /**
     * Clears the shown sign, if any, and logs reason 2 when z is true and 3 otherwise; with no
     * sign set it does nothing.
     */
    private void resetOverheadSignInfo(NavigationState navigationState, boolean z) {
        CustomDataHolder signInfo = navigationState.getSignInfo();
        if (signInfo != null) {
            DebugLog.logUiInfo("PP Reset Overhead Sign info");
            navigationState.setSignInfo(null);
            navigationState.setSignVisible(false);
            if (FeatureFlags.flagFour) {
                ConfigLogger.logOverheadSign(signInfo.getRecordId(), z ? (byte) 2 : (byte) 3, navigationState.getLatitude(), navigationState.getLongitude());
            }
        }
    }

    /**
     * Smooths the fix when configured, publishes it, and counts consecutive fixes whose accuracy
     * is worse than getWarningSpeed(). A single better fix resets the count. Guidance is disabled
     * while the count is at or above getMaxAlerts().
     */
    private void filterFix(GpsLocation gpsLocation) {
        if (this.config.isSimpleNames()) {
            this.currentFix = this.smoother.smooth(gpsLocation);
            if (FeatureFlags.flagFour) {
                ConfigLogger.logFix(this.currentFix);
            }
        } else {
            this.currentFix = gpsLocation;
        }
        if (NavCore.getInstance().getSettings().isEnabled(15)) {
            Analytics2.sendLocationEvent(this.currentFix);
        }
        if (this.currentFix.getUncertaintyMagnitude() > this.config.getWarningSpeed()) {
            this.goodFixCount++;
        } else {
            this.goodFixCount = 0;
        }
        if (this.goodFixCount >= this.config.getMaxAlerts()) {
            ((NavigationState) this.context.getNavigationState()).setGuidanceEnabled(false);
        } else {
            ((NavigationState) this.context.getNavigationState()).setGuidanceEnabled(true);
        }
        // Each fix that gets this far is also stored in the route request's origin fix cache when
        // one exists, even if processing stops afterwards.
        DualSlotCache dataCache = this.context.getRouteRequest().getOriginFixes();
        if (dataCache != null) {
            dataCache.store(this.currentFix);
        }
    }

    /**
     * Drops a fix with out-of-range error only when the state is open; otherwise processing
     * continues. updateFixState must run before matchToRoute because it clears the pending segment
     * and refreshes the last good heading that matching falls back to. The listener is notified
     * after the state is fully updated.
     */
    private void processFix(GpsLocation gpsLocation, NavigationState navigationState) {
        boolean acceptable = isFixErrorAcceptable(this.config, gpsLocation);
        if (navigationState.isOpen() && !acceptable) {
            DebugLog.logUiDebug("Bad fix received, aborting position processing" + gpsLocation);
            return;
        }
        updateFixState(navigationState);
        updateNavigationState(gpsLocation, navigationState, matchToRoute(gpsLocation, navigationState));
        this.listener.onItemRemoved(this.context);
    }

    /**
     * Commits the result of matching and picks how the rest of the state is filled; z is whether a
     * match was found. The state code and maneuver index are read before updateOffRouteState,
     * which may copy the pending match into the location state, so comparing them with the values
     * after it reveals a maneuver change.
     */
    private void updateNavigationState(GpsLocation gpsLocation, NavigationState navigationState, boolean z) {
        navigationState.setRecalculating(z);
        short stateCode = navigationState.getLocationState().getStateCode();
        int maneuverIndex = navigationState.getLocationState().getManeuverIndex();
        updateOffRouteState(this.context);
        LocationState locationState = navigationState.getLocationState();
        int maneuverIndex2 = locationState.getManeuverIndex();
        short stateCode2 = locationState.getStateCode();
        RouteInfo2 step = this.route.getStep(maneuverIndex2);
        if (maneuverIndex2 >= 0 && step != null) {
            // The "FX." command sets the maneuver index to 0, which widens the limits in
            // isWithinTolerance; "FE." sets 1 only within 500 of the step origin and otherwise
            // leaves the index alone; any other command sets -1.
            if ("FX.".equalsIgnoreCase(step.getCommand())) {
                navigationState.setManeuverIndex(0);
            } else if ("FE.".equalsIgnoreCase(step.getCommand())) {
                GeoPoint origin = step.getOrigin();
                if (GeoMath.calculateDistance(origin.latitude, origin.longitude, gpsLocation.getLatitude(), gpsLocation.getLongitude(), null) <= 500.0) {
                    navigationState.setManeuverIndex(1);
                }
            } else {
                navigationState.setManeuverIndex(-1);
            }
        }
        // State codes 1 and 2 keep the search position at the committed maneuver and segment for
        // the next findSegmentMatches; any other code resets it to the start of the route.
        if (stateCode2 != 1 && stateCode2 != 2) {
            navigationState.setPreviousManeuverIndex(-1);
            navigationState.setRemainingDistance(0.0);
            navigationState.setRouteManeuverCount(0);
            navigationState.setCurrentSegment(0);
        } else {
            navigationState.setPreviousManeuverIndex(locationState.getManeuverIndex());
            navigationState.setRemainingDistance(locationState.getRemainingDistance());
            navigationState.setRouteManeuverCount(locationState.getManeuverIndex());
            navigationState.setCurrentSegment(locationState.getSegmentIndex());
        }
        navigationState.setHasGuidance(false);
        navigationState.setSuppressed(false);
        // Any of these counts as a maneuver change: no current maneuver, a different index, a move
        // from code 1 or 2 to 3, or a fresh recalc; route status 7 suppresses them all.
        if (navigationState.getFlags() != 7 && (maneuverIndex2 == -1 || maneuverIndex != maneuverIndex2 || (stateCode == 1 && stateCode2 == 3) || (stateCode == 2 && stateCode2 == 3) || navigationState.isEnabled2())) {
            onManeuverChanged(maneuverIndex, navigationState);
        }
        navigationState.getTripState().addSample(gpsLocation.getSpeed(), gpsLocation.getTime(), gpsLocation.hasSpeed());
        // Three paths: a match with the initial route match done and a known maneuver gets full
        // guidance, no maneuver before the initial match gets the approach to the route start, and
        // everything else only the raw position.
        if (z && navigationState.isValid() && maneuverIndex2 != -1) {
            updateOnRoute(gpsLocation, navigationState);
            return;
        }
        if (maneuverIndex2 == -1 && !navigationState.isValid()) {
            updateBeforeRoute(gpsLocation, navigationState);
            return;
        }
        updateBasicState(gpsLocation, navigationState);
    }

    /**
     * Rebuilds all announce settings: z goes to the prepare settings and z2 to z7 to the turn
     * settings, while the continue settings are always fully enabled. startSettings is built only
     * while firstUpdate is true and is null afterwards.
     */
    private void resetGuidanceAnnounce(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7) {
        if (DebugLog.enabled) {
            DebugLog.logRouteInfo("ResetGuidanceAnnounce enablePreGP:" + z + " enableTGP:" + z2 + " enableGloGP:" + z3 + " enableTLane:" + z4 + " enableTDest:" + z5 + " enableStack:" + z6 + " enableStackTurnDest:" + z7);
        }
        this.startSettings = this.firstUpdate ? buildStartAnnounceSettings(-6) : null;
        this.continueSettings = buildAnnounceSettings((short) 2, true, true, true, true, true, true);
        this.prepareSettings = buildAnnounceSettings((short) 4, z, true, true, true, true, true);
        this.turnSettings = buildAnnounceSettings((short) 5, z2, z3, z4, z5, z6, z7);
    }

    /**
     * True only when the distance is at or below both playStartDist and playEndDist and the lane
     * announcement has not been made. Example: start 120 and end 300 give true at 100 and false at
     * 150.
     */
    private boolean isInPlayWindow(double d, GuidanceSchedule schedule) {
        if (this.context.getRouteOptions().isLaneAnnounced()) {
            return false;
        }
        if (d > schedule.getPlayEndDist()) {
            return false;
        }
        return d <= schedule.getPlayStartDist();
    }

    /**
     * Accepts the heading and distance pair if any entry of the threshold list allows it; the
     * distance is PROJ_DIST from the latest projection, so the call must follow
     * closestSegmentPoint. At maneuver index 0 the heading margin is doubled and the distance
     * limit quadrupled. Example: margin 30 and distance 20 become 60 and 80. An empty list gives
     * false.
     */
    private boolean isWithinTolerance(double d, double[] dArr, RoutingConfig.OffRouteThreshold offRouteThreshold) {
        DebugLog.logUiInfo("Checking for tolerance: user heading=" + d + ", seg heading=" + dArr + ", " + offRouteThreshold);
        int rank = this.context.getNavigationState().getManeuverIndex();
        int i = rank == 0 ? 2 : 1;
        int i2 = rank == 0 ? 4 : 1;
        Vector distanceThresholds = offRouteThreshold.getDistanceThresholds();
        for(int i3 = 0; i3 < distanceThresholds.size(); i3++) {
            RoutingConfig.OffRouteThreshold.DistanceThreshold distanceThreshold = (RoutingConfig.OffRouteThreshold.DistanceThreshold) distanceThresholds.elementAt(i3);
            if (NavigationUtils.isHeadingWithin(d, dArr[0], i * distanceThreshold.getHeadingMargin(), null) && PROJ_DIST[0] <= distanceThreshold.getDistance() * i2) {
                DebugLog.logUiInfo("Matched: " + distanceThreshold);
                return true;
            }
        }
        return false;
    }

    /**
     * -3, the pre-route index, counts as a command maneuver; a missing step does not.
     */
    private boolean isCommandManeuver(int i) {
        if (i == -3) {
            return true;
        }
        RouteInfo2 step = this.route.getStep(i);
        return step != null && !NavigationUtils.isNonManeuverCommand(step.getCommand());
    }

    /**
     * Accepts an uncertainty from 0 up to getMinTurnAngle inclusive; negative values are rejected
     * as well.
     */
    private boolean isFixErrorAcceptable(RoutingConfig routingConfig, GpsLocation gpsLocation) {
        if (!(gpsLocation.getUncertaintyMagnitude() < 0.0) && !(gpsLocation.getUncertaintyMagnitude() > routingConfig.getMinTurnAngle())) {
            return true;
        }
        DebugLog.logUiInfo("Fix error beyond tolerance=" + routingConfig.getMinTurnAngle());
        return false;
    }

    /**
     * s is the turn state, d a scaled threshold and d2 the distance to the maneuver. With a zero
     * threshold lane guidance shows only in turn states 4 and 5; otherwise it shows while the
     * distance is below the threshold. Example: threshold 300 and distance 250 give true.
     */
    private boolean shouldShowLaneGuidance(short s, double d, double d2) {
        if (d == 0.0) {
            if (s == 4 || s == 5) {
                return true;
            }
            return false;
        } else if (d2 < d) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same lookup as getAnnouncementText but for the id from getTtfId, with the same clamped
     * source choice, HOV fallback and stack reset.
     */
    private String getStreetText(int i, int i2) {
        String str;
        this.context.getSession().setStackPosition(i2);
        String streetName = this.provider.getPreferences().getManeuverImageSource(i < 0 ? 0 : i, this.context).getTtfId(i, this.context.getSession());
        if (streetName == null) {
            str = this.provider.getPreferences().getHovMappingSource().getTtfId(i, this.context.getSession());
        } else {
            str = streetName;
        }
        this.context.getSession().resetStacking();
        return str;
    }

    /**
     * Builds settings for the start (-6) or origin (any other value, queried as -3) announcement:
     * -6 uses stack position 2 and others 5. Only segments and offset are set, so every enable
     * flag stays false. The session is restored in finally as in buildAnnounceSettings.
     */
    private AnnounceSettings buildStartAnnounceSettings(int i) {
        NavigationSession qt = this.context.getSession();
        qt.setStackPosition(-6 == i ? 2 : 5);
        Vector recent;
        try {
            recent = this.announcementSelector.getAnnouncements(-6 == i ? -6 : -3, this.config.mode, false, false, qt);
        } finally {
            qt.setLocked(false);
            qt.resetStacking();
            qt.startGuidance();
            qt.stopGuidance();
            qt.resetState();
            qt.refresh();
            qt.clearCache();
        }
        AnnounceSettings announceSettings = new AnnounceSettings();
        announceSettings.segments = NavigationUtils.concatenateAudio(recent, this.audioTable);
        announceSettings.offset = NavigationUtils.getTotalPlayTime(announceSettings.segments, this.audioTable, this.context.getRoute());
        return announceSettings;
    }

    /**
     * Builds the turn window for the first maneuver while the current maneuver index is -3, which
     * updateBeforeRoute sets just before calling; otherwise it only clears originSettings. It
     * follows computeThresholds for instBaseDist and playEndDist, including the instruction
     * distance cap and the street-count rule, but sets no prepare or continue distances.
     * pendingTrigger is true when the distance to the route start plus the first block, less the
     * distance covered during the origin announcement plus 1 second, exceeds playEndDist.
     */
    private void computeOriginThresholds(short s, double d, double d2) {
        if (-3 == this.context.getNavigationState().getCurrentManeuverIndex()) {
            this.originSettings = buildStartAnnounceSettings(-3);
            this.turnSettings = buildAnnounceSettings((short) 5, true, true, true, true, true, true);
            double estimateTime = NavigationUtils.scaleValue(this.config, d2, s, (short) 6);
            NavigationUtils.scaleValue(this.config, d2, s, (short) 4);
            this.thresholds = new GuidanceThresholds();
            this.thresholds.instBaseDist = this.turnSettings.offset * d;
            this.thresholds.playStartDist = this.thresholds.instBaseDist + d * 1.0;
            this.thresholds.playEndDist = this.thresholds.instBaseDist + estimateTime;
            Maneuver2 maneuver2 = (Maneuver2) this.context.getRoute().getStep(0);
            double maxInstructionDistance = maneuver2.getMaxInstructionDistance();
            if (maxInstructionDistance > 0.0 && this.thresholds.playEndDist > maxInstructionDistance) {
                this.thresholds.playEndDist = maxInstructionDistance;
            }
            if (this.turnSettings.enablePrepare) {
                GuidancePoint traffic = maneuver2.getTurnGuidancePoint();
                if (traffic != null && traffic.getType() == 5) {
                    double d3 = traffic.getManeuverPointOffset();
                    double d4 = findStreetCountOffset(d3, maneuver2.getMaxTurnDistance(), maneuver2.getCrossStreets(), maneuver2.getDistance());
                    double d5 = estimateTime + this.thresholds.instBaseDist;
                    if (d4 <= d5) {
                        this.thresholds.playEndDist = d4;
                    } else {
                        double d6 = d3 + (this.turnSettings.offset + 3.0) * d;
                        if (d6 < d4 && !(d5 > d6)) {
                            d5 = d6;
                        }
                        this.thresholds.playEndDist = d5;
                    }
                }
            }
            double x = this.context.getRoute().getStartPoint().getLocation().getLatitude();
            double y = this.context.getRoute().getStartPoint().getLocation().getLongitude();
            double calculateDistance = GeoMath.calculateDistance(this.context.getNavigationState().getOriginalLocation().getLatitude(), this.context.getNavigationState().getOriginalLocation().getLongitude(), x, y, new double[]{0.0d});
            RouteSegment segment = this.route.computeManeuverBlock(0, true);
            // Example: 150 to the start, a block of 400 and a 3-second origin announcement at 20
            // give 550 minus 80, which is 470, so pendingTrigger is true for a playEndDist of 300.
            double distance = calculateDistance + segment.getStartPoint().getDistance() + segment.getDistance() - (this.originSettings.offset + 1.0) * d;
            this.thresholds.pendingTrigger = distance > this.thresholds.playEndDist;
            ((NavigationState) this.context.getNavigationState()).setMapView(this.thresholds);
            return;
        }
        this.originSettings = null;
    }

    /**
     * Rejects a fix that isSamePosition reports as equal to the last processed one while the state
     * is open, and every fix while the route status is 3. Status 1 is moved to 2 through the
     * status manager and the fix accepted; any other status accepts it.
     */
    private boolean canProcessFix(GpsLocation gpsLocation, NavigationState navigationState) {
        String str;
        if (navigationState.getOriginalLocation() != null && navigationState.isOpen() && gpsLocation.isSamePosition(navigationState.getOriginalLocation())) {
            str = "Fix with same gps time given for processing";
        } else {
            short routeStatus = navigationState.getFlags();
            if (routeStatus == 1) {
                this.statusManager.setStatus((short) 2);
                return true;
            } else if (routeStatus == 3) {
                str = "Route update in progress";
            } else {
                return true;
            }
        }
        DebugLog.logUiDebug(str);
        return false;
    }

    /**
     * Fills the navigation state for a matched position on route. It takes the maneuver block
     * around the matched maneuver, computes distance and time to its end point, chooses the turn
     * state, builds thresholds and announcement texts, and updates trip totals, lane guidance and
     * sign data. When the matched step is missing nothing happens and firstUpdate stays as it is.
     */
    private void updateOnRoute(GpsLocation gpsLocation, NavigationState navigationState) {
        LocationState locationState = navigationState.getLocationState();
        int maneuverIndex = locationState.getManeuverIndex();
        if (this.route.getStep(maneuverIndex) != null) {
            RouteInfo2 currentManeuver = navigationState.getGeometry();
            // The block runs from startPoint to endPoint; its distance is added to what is left of
            // the current maneuver, and its index and offset are added as times to the turn time.
            RouteSegment computeManeuverBlock = this.route.computeManeuverBlock(maneuverIndex, true);
            double distance = computeManeuverBlock.getDistance();
            int index = computeManeuverBlock.getIndex();
            double offset = computeManeuverBlock.getOffset();
            boolean isActive = computeManeuverBlock.isActive();
            RouteInfo2 startPoint = computeManeuverBlock.getStartPoint();
            RouteInfo2 endPoint = computeManeuverBlock.getEndPoint();
            navigationState.setCurrentManeuverIndex(maneuverIndex);
            navigationState.setManeuver(endPoint);
            double startOffset = computeManeuverBlock.getStartOffset();
            RouteInfo2 point = computeManeuverBlock.getPoint();
            int order = computeManeuverBlock.getOrder();
            ((Maneuver2) startPoint).updateTripTimes(navigationState.getAccuracy());
            short parseRouteType = NavigationUtils.getCommandType(this.config.getRoadTypes(), endPoint.getCommand());
            navigationState.setCurrentStreet(startPoint.getStartNode().getPrimary());
            navigationState.setRoadName(startPoint.getStartNode().getSecondary());
            navigationState.setTurnCode(endPoint.getCommand());
            navigationState.setDestinationName(endPoint.getEndNode().getPrimary());
            navigationState.setRouteName(endPoint.getEndNode().getSecondary());
            navigationState.setTotalSegments(-1);
            navigationState.setTurnDistance(0.0);
            // The larger of GPS speed and location speed feeds the scaleValue calls and the
            // lateral offset.
            double max = Math.max(gpsLocation.getSpeed(), locationState.getSpeed());
            navigationState.setTurnRemainingDistance(locationState.getRemainingDistance() + distance);
            // Time left in the current maneuver: 0 when the location speed is 0, remaining
            // distance over speed when the start point isReady, and the start point's duration
            // otherwise. Example: 300 left at 15 gives 20.
            int speed = locationState.getSpeed() != 0.0 ? (int) (startPoint.isReady() ? locationState.getRemainingDistance() / locationState.getSpeed() : startPoint.getDuration()) : 0;
            int offsetTime = (int) offset;
            navigationState.setTurnRemainingTime(speed + index + offsetTime);
            if (point != null && isActive) {
                // Arrival is latched: once the distance drops below the scaled limit it stays set
                // until onManeuverChanged clears it, and only while set are total segments and
                // turn distance reported.
                if (navigationState.getTurnRemainingDistance() < NavigationUtils.scaleValue(this.config, max, parseRouteType, (short) 7)) {
                    navigationState.setArrived(true);
                }
                if (navigationState.isArrived()) {
                    navigationState.setTotalSegments(order);
                    navigationState.setTurnDistance(point.getDistance() + startOffset);
                }
            }
            // Suppressed is set by onManeuverChanged, so announce settings are rebuilt with all
            // features on at each new maneuver.
            if (navigationState.isSuppressed()) {
                resetGuidanceAnnounce(true, true, true, true, true, true, true);
            }
            // Both calls use the GPS speed floored at getHeadingAccuracy to turn time into
            // distance, and the location speed for scaling.
            computeThresholds(navigationState, parseRouteType, Math.max(gpsLocation.getSpeed(), this.config.getHeadingAccuracy()), locationState.getSpeed());
            adjustAnnouncementTimings(Math.max(gpsLocation.getSpeed(), this.config.getHeadingAccuracy()), locationState.getSpeed(), navigationState, parseRouteType);
            navigationState.setMapView(this.thresholds);
            double distanceToManeuver = navigationState.getTurnRemainingDistance();
            int recalcCount = navigationState.getCurrentSegmentIndex();
            int s = 2;
            // && binds tighter than ||, so state code 2 alone gives turn state 6, as does a
            // positive recalc counter within getCloseDistance. Otherwise turn state 2 holds until
            // the distance drops below the scaled limit, then 3 at or above prepareEndDist, 4 at
            // or above playEndDist and 5 below. Example: prepareEnd 400, playEnd 150 and distance
            // 300 give 4.
            if (recalcCount > 0 && distanceToManeuver <= this.config.getCloseDistance() || locationState.getStateCode() == 2) {
                s = 6;
            } else if (!(distanceToManeuver >= NavigationUtils.scaleValue(this.config, max, parseRouteType, (short) 3))) {
                if (distanceToManeuver >= this.thresholds.prepareEndDist) {
                    s = 3;
                } else if (distanceToManeuver >= this.thresholds.playEndDist) {
                    s = 4;
                } else {
                    s = 5;
                }
            }
            short turnState = navigationState.getCode();
            short newTurnState;
            // On the same end point the turn state never drops to a lower value once it is between
            // 1 and 6.
            if (currentManeuver != null && (currentManeuver.equals(endPoint) && turnState > 0 && turnState <= 6 && s < turnState)) {
                newTurnState = turnState;
            } else {
                newTurnState = (short) s;
            }
            if (newTurnState != turnState) {
                updateDestinationExtent(navigationState, maneuverIndex, newTurnState, endPoint);
                navigationState.setTurnDirection(newTurnState);
            }
            // Lane guidance shows when the distance rule holds and the end point has lane data,
            // or, regardless of distance, when the same maneuver is still current and the state
            // isExpired.
            if (shouldShowLaneGuidance(newTurnState, NavigationUtils.scaleValue(this.config, max, parseRouteType, (short) 9), distanceToManeuver) && endPoint.getLaneGuidance() != null || (currentManeuver != null && currentManeuver.equals(endPoint) && navigationState.isExpired())) {
                navigationState.setSceneAligned(true);
                navigationState.setMapMatch(endPoint.getLaneGuidance());
            } else {
                navigationState.setSceneAligned(false);
                navigationState.setMapMatch((LaneGuidance) null);
            }
            // Overhead signs are considered only in turn states 4 and 5 with KEY_22 in the route
            // settings; every other case clears any shown sign.
            if (newTurnState != 4 && newTurnState != 5 || !this.context.getRouteRequest().getSettings().contains(SettingsStore.KEY_22)) {
                resetOverheadSignInfo(navigationState, true);
            } else {
                updateOverheadSignInfo(navigationState, endPoint);
            }
            navigationState.setRouteLatitude(endPoint.getOrigin().latitude);
            navigationState.setRouteLongitude(endPoint.getOrigin().longitude);
            // Example: turn remaining 500, route distance 3000 and block distance 200 give 3300;
            // the time subtracts the block's index and offset in the same way.
            navigationState.setTripRemainingDistance(navigationState.getTurnRemainingDistance() + locationState.getRouteDistance() - distance);
            navigationState.setTripRemainingTime(navigationState.getTurnRemainingTime() + locationState.getTotalTime() - index - offsetTime);
            navigationState.setElapsedTime((long) this.route.getValueAt(this.context.getNavigationState().getCurrentManeuverIndex()));
            navigationState.setHeading(locationState.getHeading());
            navigationState.setSpeed(gpsLocation.getSpeed());
            navigationState.setLateralOffset(max);
            navigationState.setLatitude(gpsLocation.getLatitude());
            navigationState.setLongitude(gpsLocation.getLongitude());
            // isFixRecent's 0 or 1 is stored through setRemainingManeuvers.
            navigationState.setRemainingManeuvers(isFixRecent(this.config.getMaxFixAge(), gpsLocation, navigationState.getGpsTime()));
            navigationState.setAdjustedLatitude(locationState.getLatitude());
            navigationState.setAdjustedLongitude(locationState.getLongitude());
            navigationState.setRecalculating(true);
            // 196611 is both text bits plus bits 1 and 2, so bit 2 makes the texts use the
            // session's stack position.
            Maneuver3 maneuverInfo = buildManeuverInfo(computeManeuverBlock.getStartIndex(), 196611);
            ItemReference itemReference;
            // Route type 3 shows the destination; otherwise the walk's item reference is shown,
            // and a null maneuverInfo leaves the previous summary in place.
            if (parseRouteType == 3) {
                itemReference = new ItemReference(this.context.getRouteRequest().getDestination());
                navigationState.setRouteSummary(itemReference);
            } else if (maneuverInfo != null) {
                itemReference = maneuverInfo.getIcon();
                navigationState.setRouteSummary(itemReference);
            }
            if (maneuverInfo != null) {
                navigationState.setTurnImageId(maneuverInfo.getPrimaryText());
                navigationState.setAnnouncement(maneuverInfo.getSecondaryText());
                navigationState.setSignText(maneuverInfo.getImageTTF());
            }
            // Extra street and announcement texts for the state's maneuver index are produced only
            // while arrived.
            if (navigationState.isArrived()) {
                String announcement = getAnnouncementText(navigationState.getManeuverIndex(), 5, true);
                String streetText = getStreetText(navigationState.getManeuverIndex(), 5);
                navigationState.setNextStreet(announcement);
                navigationState.setExitName(streetText);
            } else {
                navigationState.setNextStreet(null);
                navigationState.setExitName(null);
            }
            // The profile is picked by the end point's command type; isShowLanes selects height
            // and scale, otherwise width and depth divided by 3.2808399.
            short lookupRouteType = NavigationUtils.getCommandType(endPoint.getCommand());
            double speedMeters;
            if(this.config.isShowLanes()) {
                navigationState.setHeadingDeviation(this.config.getProfiles()[lookupRouteType].getHeight());
                speedMeters = this.config.getProfiles()[lookupRouteType].getScale();
            } else {
                navigationState.setHeadingDeviation(this.config.getProfiles()[lookupRouteType].getWidth());
                speedMeters = this.config.getProfiles()[lookupRouteType].getDepth() / 3.2808399;
            }
            navigationState.setBufferedSpeed(speedMeters);
            // Traffic awareness and the off-route flag both compare the turn distance with a
            // limit; the flag also requires isShowMap.
            navigationState.setTrafficAware(navigationState.getTurnRemainingDistance() <= navigationState.getBufferedSpeed());
            boolean z = navigationState.getTurnRemainingDistance() <= NavigationUtils.scaleValue(this.config, navigationState.getSpeed(), lookupRouteType, (short) 8);
            navigationState.setOffRouteFlag(this.config.isShowMap() && z);
            // On the first on-route update only, the current maneuver index becomes -6, the index
            // used for startSettings, when the block is the route's first, the turn state is below
            // 5, the session is neither blocked nor open there, pendingSkip is set and the session
            // hasWarning.
            if (this.firstUpdate && this.route.computeManeuverBlock(0, true).getStartIndex() == computeManeuverBlock.getStartIndex() && navigationState.getCode() < 5 && !this.context.getSession().isBlockedAt(navigationState.getCurrentManeuverIndex()) && !this.context.getSession().isOpenAt(navigationState.getCurrentManeuverIndex()) && this.thresholds.pendingSkip && this.context.getSession().hasWarning()) {
                navigationState.setCurrentManeuverIndex(-6);
            }
            // Cleared after this first run even when the jump is not taken.
            this.firstUpdate = false;
        }
    }

    /**
     * Describes the approach to the route before the initial match: distance and time from the
     * latest fix to the first point of step 0, its names and origin, trip totals from -3, the raw
     * position and the origin thresholds. Nothing happens when step 0 is missing.
     */
    private void updateBeforeRoute(GpsLocation gpsLocation, NavigationState navigationState) {
        RouteInfo2 step = this.route.getStep(0);
        if (step != null) {
            double[] dArr = {0.0};
            double[] dArr2 = {0.0};
            double[] dArr3 = {0.0};
            double[] dArr4 = {0.0};
            step.getPolyline().getPoint(0, dArr, dArr2, dArr3, dArr4);
            // dArr4 is filled by getPoint and then handed to calculateDistance as its output
            // array; setPrevSpeed reads whatever it holds after both calls.
            navigationState.setTurnRemainingDistance(GeoMath.calculateDistance(navigationState.getOriginalLocation().getLatitude(), navigationState.getOriginalLocation().getLongitude(), dArr[0], dArr2[0], dArr4));
            navigationState.setPrevSpeed(dArr4[0]);
            navigationState.setRouteSummary(new ItemReference(step.getStartNode().getPrimary(), null));
            navigationState.setTurnCode(((NavigationRoute) this.context.getRoute()).getVoicePrefix());
            navigationState.setDestinationName(step.getStartNode().getPrimary());
            navigationState.setRouteName(step.getStartNode().getSecondary());
            // -3 marks the pre-route state; computeOriginThresholds and isCommandManeuver check
            // for it.
            navigationState.setCurrentManeuverIndex(-3);
            navigationState.setTotalSegments(-1);
            navigationState.setTurnDirection((short) 5);
            navigationState.setRouteLatitude(step.getOrigin().latitude);
            navigationState.setRouteLongitude(step.getOrigin().longitude);
            // A zero trip estimate makes the double division infinite or NaN, which the cast turns
            // into Long.MAX_VALUE or 0.
            navigationState.setTurnRemainingTime((long) (navigationState.getTurnRemainingDistance() / navigationState.getTripState().getEstimate()));
            NavigationUtils.getRemainingTrip(this.config, this.context, -3, REMAINING_DIST, REMAINING_TIMES);
            navigationState.setTripRemainingDistance(REMAINING_DIST[0]);
            navigationState.setTripRemainingTime(REMAINING_TIMES[0] + REMAINING_TIMES[1]);
            navigationState.setElapsedTime((long) this.route.getValueAt(navigationState.getCurrentManeuverIndex()));
            navigationState.setHeading(NavigationUtils.isAccurateEnough(this.config, gpsLocation) ? gpsLocation.getHeading() : -999.0d);
            navigationState.setSpeed(gpsLocation.getSpeed());
            navigationState.setLatitude(gpsLocation.getLatitude());
            navigationState.setLongitude(gpsLocation.getLongitude());
            navigationState.setAdjustedLatitude(gpsLocation.getLatitude());
            navigationState.setAdjustedLongitude(gpsLocation.getLongitude());
            navigationState.setRemainingManeuvers(isFixRecent(this.config.getMaxFixAge(), gpsLocation, navigationState.getGpsTime()));
            navigationState.setRecalculating(false);
            navigationState.setTurnImageId(null);
            navigationState.setSignText(null);
            Maneuver3 maneuverInfo = buildManeuverInfo(-3, 196611);
            // Unlike on route, a missing maneuver info leaves an empty sign text rather than null.
            navigationState.setSignText(maneuverInfo == null ? "" : maneuverInfo.getImageTTF());
            navigationState.setExitName(null);
            navigationState.setNextStreet(null);
            navigationState.setAnnouncement(null);
            navigationState.setExitName(null);
            double speedMeters;
            // Profile 4 is used whatever the step's command type.
            if(this.config.isShowLanes()) {
                navigationState.setHeadingDeviation(this.config.getProfiles()[4].getHeight());
                speedMeters = this.config.getProfiles()[4].getScale();
            } else {
                navigationState.setHeadingDeviation(this.config.getProfiles()[4].getWidth());
                speedMeters = this.config.getProfiles()[4].getDepth() / 3.2808399;
            }
            navigationState.setBufferedSpeed(speedMeters);
            navigationState.setTrafficAware(false);
            navigationState.setOffRouteFlag(false);
            // Uses the floored GPS speed for distances and step 0's speed for scaling.
            computeOriginThresholds(NavigationUtils.getCommandType(this.config.getRoadTypes(), step.getCommand()), Math.max(gpsLocation.getSpeed(), this.config.getHeadingAccuracy()), this.context.getRoute().getStep(0).getSpeed());
        }
    }

    /**
     * Fills only the raw position, the heading (-999 when the fix is not accurate enough) and the
     * freshness flag.
     */
    private void updateBasicState(GpsLocation gpsLocation, NavigationState navigationState) {
        navigationState.setHeading(NavigationUtils.isAccurateEnough(this.config, gpsLocation) ? gpsLocation.getHeading() : -999.0d);
        navigationState.setSpeed(gpsLocation.getSpeed());
        navigationState.setLatitude(gpsLocation.getLatitude());
        navigationState.setLongitude(gpsLocation.getLongitude());
        navigationState.setAdjustedLatitude(gpsLocation.getLatitude());
        navigationState.setAdjustedLongitude(gpsLocation.getLongitude());
        navigationState.setRemainingManeuvers(isFixRecent(this.config.getMaxFixAge(), gpsLocation, navigationState.getGpsTime()));
        navigationState.setRecalculating(false);
    }

    /**
     * Matches the fix to the route and stores the best match in the pending segment, returning
     * false only when there is no match. The heading used is the fix's own when accurate enough,
     * else the last good one kept in snapDistance. The pending segment is committed later by
     * updateOffRouteState, not here.
     */
    private boolean matchToRoute(GpsLocation gpsLocation, NavigationState navigationState) {
        double d;
        double snapDistance = navigationState.getSnapDistance();
        LocationState pendingSegment = navigationState.getPendingSegment();
        LocationState locationState = navigationState.getLocationState();
        boolean isOnSegment = NavigationUtils.isAccurateEnough(this.config, gpsLocation);
        if (isOnSegment) {
            d = gpsLocation.getHeading();
        } else {
            d = snapDistance;
        }
        if (!isOnSegment) {
            DebugLog.logUiInfo("Current heading is not valid, using last known good heading=" + snapDistance);
        }
        int matchCount = findSegmentMatches(gpsLocation, d, locationState, navigationState);
        int bestIndex = selectBestMatch(segmentMatches, matchCount);
        if (FeatureFlags.verboseLogging || FeatureFlags.flagFour) {
            if (matchCount > 0) {
                DebugLog.logUiInfo(matchCount + " segment matches found");
                for (int i2 = 0; i2 < matchCount; i2++) {
                    if (FeatureFlags.flagFour) {
                        ConfigLogger.logSegmentMatch(segmentMatches[i2], bestIndex == i2);
                    }
                    DebugLog.logUiInfo(new StringBuilder().append(bestIndex == i2 ? "Best " : "").append("SegMatch ").append(i2).append(segmentMatches[i2]).toString());
                }
            } else {
                DebugLog.logUiInfo("No segment matches found");
            }
        }
        if (bestIndex == -1) {
            return false;
        }
        PositionFix positionFix = segmentMatches[bestIndex];
        pendingSegment.setTime(positionFix.getTime());
        pendingSegment.setSegmentIndex(positionFix.getSegmentIndex());
        pendingSegment.setManeuverIndex(positionFix.getManeuverIndex());
        // The pending segment's latitudeOffset, accuracy and verticalAccuracy fields receive the
        // segment remainder and the projected latitude and longitude; updateLocationState reads
        // latitudeOffset back as the segment remainder.
        pendingSegment.setLatitudeOffset(positionFix.getSegmentRemaining());
        pendingSegment.setDistance(positionFix.getDistance());
        pendingSegment.setAccuracy(positionFix.getProjectedLatitude());
        pendingSegment.setVerticalAccuracy(positionFix.getProjectedLongitude());
        pendingSegment.setHeading(positionFix.getHeading());
        pendingSegment.setHeadingValid(isOnSegment);
        RouteInfo2 step = this.route.getStep(pendingSegment.getManeuverIndex());
        short status = positionFix.getMatchType();
        // Match type 2 gives state code 2, or 3 on a destination step. Type 4 gives the same when
        // the step has an index and guidance at the segment, else 1, and leaves the code as
        // cleared by updateFixState when the step is missing. Types 1 and 3 give 1.
        if (status != 2) {
            if (status == 4) {
                if (step != null) {
                    if (this.route.hasIndex(pendingSegment.getManeuverIndex()) && pendingSegment.getManeuverIndex() != -1 && step.getPolyline().hasGuidanceAt(pendingSegment.getSegmentIndex())) {
                        if (step.isDestination()) {
                            pendingSegment.setStateCode((short) 3);
                        } else {
                            pendingSegment.setStateCode((short) 2);
                        }
                    } else {
                        pendingSegment.setStateCode((short) 1);
                    }
                }
            } else {
                pendingSegment.setStateCode((short) 1);
            }
        } else if (step == null || !step.isDestination()) {
            pendingSegment.setStateCode((short) 2);
        } else {
            pendingSegment.setStateCode((short) 3);
        }
        // A fix whose valid heading disagrees with the segment, outside state 2 and not just after
        // a recalc, gets raw speed -1 and is marked out of range unless simulating.
        if ((!NavigationUtils.isHeadingWithin(d, pendingSegment.getHeading(), this.config.getHeadingTolerance(), null)) && pendingSegment.getStateCode() != 2 && isOnSegment && !navigationState.isEnabled2()) {
            pendingSegment.setRawSpeed(-1.0d);
            if (!this.config.isSimulating()) {
                pendingSegment.setOutOfRange(true);
            } else {
                pendingSegment.setOutOfRange(false);
            }
        } else {
            pendingSegment.setRawSpeed(gpsLocation.getSpeed());
            pendingSegment.setOutOfRange(false);
        }
        updateLocationState(pendingSegment, navigationState);
        return true;
    }

    /**
     * Drops references to collaborators, route, fix and match pool; the static arrays, announce
     * settings and thresholds are left as they are.
     */
    @Override
    public void destroy() {
        this.provider = null;
        this.currentFix = null;
        this.smoother = null;
        this.listener = null;
        this.statusManager = null;
        this.config = null;
        this.route = null;
        this.segmentMatches = null;
        this.context = null;
    }

    /**
     * Entry point for each fix. The base class runs first, then context, status manager, route and
     * listener are stored for this cycle before filterFix, which reads the context. The original
     * location is replaced only after canProcessFix, which compares the new fix with the previous
     * one; replacing it earlier would compare a fix with itself. averageSpeed is seeded while
     * still 0 from the current fix, floored at getHeadingAccuracy.
     */
    @Override
    public void process(GpsLocation gpsLocation, NavigationContext navigationContext, ItemListener itemListener) {
        super.process(gpsLocation, navigationContext, itemListener);
        DebugLog.logUiInfo("PositionProcessor.process");
        this.context = navigationContext;
        this.statusManager = this.provider.getStatusManager();
        this.statusManager.setSession(navigationContext);
        this.route = (NavigationRoute) navigationContext.getRoute();
        this.listener = itemListener;
        filterFix(gpsLocation);
        NavigationState navigationState = (NavigationState) navigationContext.getNavigationState();
        if (!canProcessFix(this.currentFix, navigationState)) {
            DebugLog.logUiDebug("Aborting position processing");
            return;
        }
        if (this.averageSpeed == 0.0) {
            this.averageSpeed = Math.max(this.currentFix.getSpeed(), this.config.getHeadingAccuracy());
        }
        navigationState.setOriginalLocation(this.currentFix);
        processFix(this.currentFix, navigationState);
    }

    /**
     * Forwards progress to the listener stored by process; before the first process call the
     * listener is null.
     */
    @Override
    public void onStatusChanged(int i) {
        this.listener.setProgress(i);
    }
    /**
     * Result of one announcement query: segments hold the joined audio, offset their total play
     * time, and the flags tell computeThresholds which turn features remain active.
     */
    private static class AnnounceSettings {
        public Vector segments;
        public double offset;
        public boolean enablePrepare = false;
        public boolean enableTurn = false;
        public boolean enableLane = false;
        public boolean enableDestination = false;
        public boolean enableStack = false;
        public boolean enableStackSound = false;
    }

    /**
     * Distances measured back from the maneuver and compared with turnRemainingDistance:
     * updateOnRoute picks turn state 5 below playEndDist and 4 below prepareEndDist, and
     * adjustAnnouncementTimings uses the rest. Published through setMapView; pendingSkip has no
     * getter and is read only within this class.
     */
    private static class GuidanceThresholds implements GuidanceSchedule {
        double playStartDist;
        double playEndDist;
        double prepareStartDist;
        double prepareEndDist;
        double continueEndDist;
        double instBaseDist;
        double prepareOffset;
        boolean prepareActive;
        boolean laneActive;
        boolean turnActive;
        boolean laneGuidanceActive;
        boolean destinationActive;
        boolean stackSoundActive;
        boolean stackDestActive;
        int maneuverIndex;
        boolean pendingSkip;
        boolean pendingTrigger;

        public GuidanceThresholds() {
        }

        @Override
        public double getContinueEndDist() {
            return this.continueEndDist;
        }

        @Override
        public int getManeuverIndex() {
            return this.maneuverIndex;
        }

        @Override
        public double getPlayEndDist() {
            return this.playEndDist;
        }

        @Override
        public double getPlayStartDist() {
            return this.playStartDist;
        }

        @Override
        public double getPrepareEndDist() {
            return this.prepareEndDist;
        }

        @Override
        public double getPrepareOffset() {
            return this.prepareOffset;
        }

        @Override
        public double getPrepareStartDist() {
            return this.prepareStartDist;
        }

        @Override
        public boolean isDestinationActive() {
            return this.destinationActive;
        }

        @Override
        public boolean isLaneActive() {
            return this.laneActive;
        }

        @Override
        public boolean isLaneGuidanceActive() {
            return this.laneGuidanceActive;
        }

        @Override
        public boolean isPendingTrigger() {
            return this.pendingTrigger;
        }

        @Override
        public boolean isPrepareActive() {
            return this.prepareActive;
        }

        @Override
        public boolean isStackDestActive() {
            return this.stackDestActive;
        }

        @Override
        public boolean isStackSoundActive() {
            return this.stackSoundActive;
        }

        @Override
        public boolean isTurnActive() {
            return this.turnActive;
        }

        @Override
        public double getInstBaseDist() {
            return this.instBaseDist;
        }
    }

}
