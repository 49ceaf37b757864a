/*
 * Snaps a GPS fix onto a navigation route and updates a navigation state with the chosen position.
 * matchFix stores the route, builds a fresh NavigationState and counts consecutive inaccurate
 * fixes. It then runs processStartupFix, which gathers candidate projections in
 * findSegmentMatches, ranks them through selectBestCandidate, writes the winner into the pending
 * location state and lets updateRouteState commit it or mark the route stale. Candidate objects
 * are preallocated and reused on every call. Projection results pass between methods through
 * static one-element arrays, so each step reads values left by the step before it.
 */
package evridor.sdk;

import com.jalnetec.nb.navigation.internal.LocationState;
import com.jalnetec.nb.data.Polyline;
import com.jalnetec.nb.navigation.internal.Maneuver2;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationRoute;
import com.jalnetec.nb.navigation.internal.NavigationState;
import com.jalnetec.nb.navigation.internal.NavigationUtils;
import com.jalnetec.nb.navigation.internal.PositionFix;
import com.jalnetec.nb.navigation.internal.SegmentMatch;

import java.util.Vector;

public class MapMatcher {
    private static final int maxCandidates = 16;
    /**
     * These one-element arrays are out-parameters filled by polyline and projection calls. Being
     * static, they are shared and overwritten by every instance, so matching calls must not
     * overlap.
     */
    private static final double[] startLat = new double[1];
    private static final double[] startLon = new double[1];
    private static final double[] endLat = new double[1];
    private static final double[] endLon = new double[1];
    private static final double[] startDist = new double[1];
    private static final double[] startHeading = new double[1];
    private static final double[] endDist = new double[1];
    private static final double[] endHeading = new double[1];
    private static final double[] projLat = new double[1];
    private static final double[] projLon = new double[1];
    private static final double[] matchDist = new double[1];
    private static final double[] cumulDist = new double[1];
    private static final boolean[] flag = new boolean[1];
    /**
     * Slot 0 receives the summed travel time and slot 1 the summed delay from computeRouteTotals.
     */
    private static final long[] timeSums = new long[2];
    private NavigationRoute routeSegments;
    private GpsLocation currentFix;
    private NavigationState routeState;
    private DualSlotCache headingFilter;
    /**
     * Set after each fix when no segment is committed and the state is not valid, and read through
     * isFixLost.
     */
    private boolean fixLost;
    /**
     * Counts consecutive fixes whose uncertainty exceeded the lane penalty; any better fix resets
     * it to zero.
     */
    private int badFixCount;
    private RoutingConfig options;
    /**
     * Pool of 16 reusable slots that findSegmentMatches overwrites on each fix; only the first
     * matchCount entries hold this fix's data.
     */
    private PositionFix[] candidates;

    public MapMatcher(RoutingConfig options) {
        this.fixLost = false;
        this.badFixCount = 0;
        this.options = options;
        this.candidates = new PositionFix[16];
        int index = 0;

        // Every slot is filled once here and then reused for each fix, so matching allocates no
        // new candidates.
        for(int length = this.candidates.length; index < length; ++index) {
            this.candidates[index] = new SegmentMatch();
        }

    }

    /**
     * Fills candidates with projections of the fix onto route steps, starting at the state's route
     * maneuver count, and returns how many were written. Each point pair near the fix can yield a
     * projection candidate, typed from the sign of the side value (1 for zero, 3 negative, 4
     * positive). At a guidance point it can also yield an extra turn candidate of type 2. Travel
     * speeds stay -1 unless a usable previous state allows them to be estimated.
     */
    private int findSegmentMatches(GpsLocation location, double heading, LocationState lastState, NavigationState state) {
        DebugLog.logUiInfo("Finding segment matches: heading=" + heading);
        int routeInfoCount = this.routeSegments.getSegmentCount();
        int segmentIndex = this.routeState.getRouteManeuverCount();
        int matchCount = 0;

        while(true) {
            while(true) {
                // The outer scan stops at 15 matches while the inner loop allows a 16th, which
                // keeps every write inside the 16-slot pool.
                if(segmentIndex >= routeInfoCount || matchCount >= 15) {
                    // Speeds are estimated only when there are several candidates to rank and the
                    // last committed state has a nonzero code, valid indices and a time not later
                    // than this fix.
                    if(matchCount > 1 && lastState.getStateCode() != 0 && lastState.getSegmentIndex() != -1 && lastState.getManeuverIndex() != -1 && lastState.getTime() <= location.getTime()) {
                        for(int index = 0; index < matchCount; ++index) {
                            PositionFix candidate = this.candidates[index];
                            // A candidate's remaining route distance is its distance to the end of
                            // its step plus all later steps. Its speed is how much the previous
                            // route distance shrank per time unit. Example: previous start 500
                            // plus remaining 300 gives 800, and a candidate remaining 780 after 2
                            // units gets a speed of 10.
                            double remaining = NavigationUtils.remainingDistance(candidate.getSegmentIndex(), candidate.getManeuverIndex(), candidate.getSegmentRemaining(), this.routeSegments);
                            this.computeRouteTotals(this.options, this.routeSegments, candidate.getSegmentIndex(), cumulDist, null);
                            remaining += cumulDist[0];
                            long elapsed = candidate.getTime() - lastState.getTime();
                            // A zero interval is raised to 1 so the division cannot be by zero.
                            if(elapsed == 0L) {
                                elapsed = 1L;
                            }

                            candidate.setTravelSpeed((lastState.getStartDistance() + lastState.getRemainingDistance() - remaining) / elapsed);
                        }
                    }

                    return matchCount;
                }

                RouteInfo2 info = this.routeSegments.getStep(segmentIndex);
                if(info != null) {
                    RouteInfo2 nextInfo = this.routeSegments.getStep(segmentIndex + 1);
                    int pointCount = info.getPolyline().getPointCount();
                    // Steps with fewer than two points form no segment, and steps whose polyline
                    // does not contain the fix within the smoothing distance are skipped whole.
                    if(pointCount < 2 || !info.getPolyline().containsPoint(location.getLatitude(), location.getLongitude(), this.options.getSmoothing())) {
                        ++segmentIndex;
                        continue;
                    }

                    int firstPoint = 0;
                    // On the first scanned step, projection resumes from the state's current
                    // segment point instead of point 0.
                    if(segmentIndex == this.routeState.getRouteManeuverCount()) {
                        firstPoint = state.getCurrentSegment();
                    }

                    for(int point = firstPoint; point < pointCount - 1 && matchCount < 16; ++point) {
                        Polyline geometry = info.getPolyline();
                        if(!geometry.isNearPoint(point, location.getLatitude(), location.getLongitude(), this.options.getSmoothing())) {
                            continue;
                        }

                        geometry.getPoint(point, startLat, startLon, startDist, startHeading);
                        geometry.getPoint(point + 1, endLat, endLon, endDist, endHeading);
                        // The last point carries no heading; take it from the next segment's first point
                        if(endHeading[0] == -999.0D && nextInfo != null && nextInfo.getPolyline().getPointCount() > 1) {
                            nextInfo.getPolyline().getPoint(0, null, null, endDist, endHeading);
                        }

                        // Zero-length pieces are skipped because they give no direction to project
                        // onto.
                        if(startLat[0] == endLat[0] && startLon[0] == endLon[0]) {
                            continue;
                        }

                        int side = Vector3D.closestSegmentPoint(location.getLatitude(), location.getLongitude(), startLat[0], startLon[0], endLat[0], endLon[0], projLat, projLon, matchDist);
                        double errorRadius;
                        // The error radius comes either from the fix's error toward the projected
                        // point or from its overall uncertainty. It is then clamped into the
                        // threshold's range; with limits 10 and 50, an error of 4 becomes 10 and
                        // an error of 80 becomes 50.
                        if(this.options.isUseCache()) {
                            errorRadius = NavigationUtils.getErrorInDirection(location, projLat[0], projLon[0]);
                        } else {
                            errorRadius = location.getUncertaintyMagnitude();
                        }

                        RoutingConfig.OffRouteThreshold threshold = this.options.getOffRouteThreshold();
                        DebugLog.logUiInfo(threshold);
                        if(errorRadius < threshold.getMinErrorRadius()) {
                            errorRadius = threshold.getMinErrorRadius();
                        }

                        if(errorRadius > threshold.getMaxErrorRadius()) {
                            errorRadius = threshold.getMaxErrorRadius();
                        }

                        boolean valid;
                        // A projection is kept when the fix lies inside the error radius, when a
                        // distance threshold entry accepts it, or, in simulation, when it lies
                        // inside the search radius. isHeadingWithinTolerance reads matchDist as
                        // set by the projection just above, so that order matters.
                        if(matchDist[0] <= errorRadius || this.isHeadingWithinTolerance(heading, startHeading, threshold) || this.options.isSimulating() && matchDist[0] < this.options.getSearchRadius()) {
                            PositionFix candidate = this.candidates[matchCount++];
                            candidate.setTime(location.getTime());
                            // -1 marks the speed as not estimated; only the speed pass at the end
                            // of the scan overwrites it.
                            candidate.setTravelSpeed(-1.0D);
                            candidate.setSegmentIndex(segmentIndex);
                            candidate.setManeuverIndex(point);
                            // Segment remaining is the distance from the projected point to the
                            // end of this piece.
                            candidate.setSegmentRemaining(GeoMath.calculateDistance(endLat[0], endLon[0], projLat[0], projLon[0], null));
                            candidate.setDistance(matchDist[0]);
                            candidate.setProjectedLatitude(projLat[0]);
                            candidate.setProjectedLongitude(projLon[0]);
                            candidate.setHeading(startHeading[0]);
                            candidate.setHeadingMatch(NavigationUtils.isHeadingWithin(heading, startHeading[0], this.options.getMaxSpeedMargin(), null));
                            short status;
                            if(side == 0) {
                                status = 1;
                            } else if(side < 0) {
                                status = 3;
                            } else {
                                status = 4;
                            }

                            candidate.setMatchType(status);
                            // valid is true only for a kept, heading-matched candidate, and only
                            // then is the type-2 turn candidate below suppressed.
                            valid = candidate.isHeadingMatch();
                        } else {
                            valid = false;
                        }

                        // A type-2 turn candidate is added at a guidance point of an indexed step
                        // when these all hold: no heading-matched candidate came from this piece,
                        // the end heading is known, the fix is within heading tolerance of both
                        // the segment and the end point, and its heading lies between the start
                        // and end headings. It is always marked as a heading match.
                        if(this.routeSegments.hasIndex(segmentIndex) && geometry.hasGuidanceAt(point) && (matchCount < 15 && !valid && endHeading[0] != -999.0D && matchDist[0] < this.options.getHeadingTolerance() && GeoMath.calculateDistance(location.getLatitude(), location.getLongitude(), endLat[0], endLon[0], null) < this.options.getHeadingTolerance()) && NavigationUtils.isHeadingBetween(startHeading[0], endHeading[0], heading, this.options.getMergeDistance())) {
                            PositionFix candidate = this.candidates[matchCount++];
                            candidate.setTime(location.getTime());
                            candidate.setTravelSpeed(-1.0D);
                            candidate.setSegmentIndex(segmentIndex);
                            candidate.setManeuverIndex(point);
                            candidate.setSegmentRemaining(GeoMath.calculateDistance(endLat[0], endLon[0], projLat[0], projLon[0], null));
                            candidate.setDistance(matchDist[0]);
                            candidate.setProjectedLatitude(projLat[0]);
                            candidate.setProjectedLongitude(projLon[0]);
                            candidate.setHeading(startHeading[0]);
                            candidate.setHeadingMatch(true);
                            candidate.setMatchType((short)2);
                        }
                    }

                    ++segmentIndex;
                } else {
                    ++segmentIndex;
                }
            }
        }
    }

    /**
     * Returns the time offset for a step command from parallel label and offset arrays, scanned
     * over the offset count. An exact label match wins. A null or empty label marks a default,
     * returned at once for a null or empty command and otherwise kept as the fallback. Example:
     * labels {"", "ferry"} with offsets {5, 30} give 30 for "ferry" and 5 for "turn" or null; with
     * no default at all the result is 0.
     */
    private int lookupCommandOffset(RoutingConfig config, String command) {
        String[] labels = config.getLaneLabels();
        int[] offsets = config.getLaneOffsets();
        int defaultOffset = 0;

        for(int index = 0; index < offsets.length; ++index) {
            if(labels[index] != null && labels[index].length() != 0) {
                if(labels[index].equals(command)) {
                    return offsets[index];
                }
            } else {
                defaultOffset = offsets[index];
                if(command == null) {
                    return defaultOffset;
                }

                if(command.length() == 0) {
                    return defaultOffset;
                }
            }
        }

        return defaultOffset;
    }

    /**
     * Runs a pairwise contest over the first count candidates, keeping the winner of each
     * comparison, and returns the final winner's index, or -1 when count is zero or less. flag is
     * reset before each round so that only a win in that round moves best.
     */
    private int selectBestCandidate(PositionFix[] fixes, int count) {
        int best;
        if (count > 0) {
            PositionFix current = fixes[0];
            best = 0;

            for(int index = 1; index < count; ++index) {
                flag[0] = false;
                current = this.pickBetterCandidate(fixes[index], current, true, flag);
                if(flag[0]) {
                    best = index;
                }
            }
        } else {
            best = -1;
        }

        return best;
    }

    // Returns the preferred of the two fixes; replaced[0] tells whether the candidate won
    private PositionFix pickBetterCandidate(PositionFix candidate, PositionFix current, boolean checkOffset, boolean[] replaced) {
        // When checkOffset holds, a current at 55 or less beats a candidate at 55 or more, and a
        // current above 55 loses to a candidate at 55 or less. Otherwise the candidate wins only
        // when the current is type 3 or 4 and the candidate is a heading-matched type 1 or 2, when
        // an unmatched type 1 current meets a heading-matched type 1 or 2, or when a type 2
        // current meets a heading-matched type 1. It also wins when closer, either with both
        // heading-matched type 1, or with a nonzero unmatched current against an unmatched type 1.
        if(checkOffset && current.getTravelSpeed() <= 55.0D && candidate.getTravelSpeed() >= 55.0D) {
            replaced[0] = false;
            return current;
        } else if((!checkOffset || current.getTravelSpeed() <= 55.0D || candidate.getTravelSpeed() > 55.0D) && (current.getMatchType() != 3 && current.getMatchType() != 4 || candidate.getMatchType() != 1 || !candidate.isHeadingMatch()) && (current.getMatchType() != 3 && current.getMatchType() != 4 || candidate.getMatchType() != 2 || !candidate.isHeadingMatch()) && (current.getMatchType() != 1 || current.isHeadingMatch() || candidate.getMatchType() != 2 || !candidate.isHeadingMatch()) && (current.getMatchType() != 2 || candidate.getMatchType() != 1 || !candidate.isHeadingMatch()) && (current.getMatchType() != 1 || current.isHeadingMatch() || candidate.getMatchType() != 1 || !candidate.isHeadingMatch()) && (current.getMatchType() != 1 || !current.isHeadingMatch() || candidate.getMatchType() != 1 || !candidate.isHeadingMatch() || !(candidate.getDistance() < current.getDistance())) && (current.getMatchType() == 0 || current.isHeadingMatch() || candidate.getMatchType() != 1 || candidate.isHeadingMatch() || !(candidate.getDistance() < current.getDistance()))) {
            replaced[0] = false;
            return current;
        } else {
            replaced[0] = true;
            return candidate;
        }
    }

    /**
     * Completes a matched location state from its route step: speed, remaining distance in the
     * step, instruction distance, the distance of all later steps, and their time plus delay.
     * Nothing changes when either index is -1 or the step is missing, and the step must be a
     * Maneuver2 for the cast to succeed.
     */
    private void updateRouteFix(LocationState fix, NavigationState state) {
        if(fix.getManeuverIndex() != -1) {
            if(fix.getSegmentIndex() == -1) {
                return;
            }

            RouteInfo2 info = this.routeSegments.getStep(fix.getSegmentIndex());
            if(info == null) {
                return;
            }

            fix.setSpeed(info.getSpeed());
            fix.setRemainingDistance(NavigationUtils.remainingDistance(fix.getSegmentIndex(), fix.getManeuverIndex(), fix.getLatitudeOffset(), this.routeSegments));
            fix.setMaxInstructionDistance(((Maneuver2)info).getMaxInstructionDistance());
            this.computeRouteTotals(this.options, this.routeSegments, fix.getSegmentIndex(), cumulDist, timeSums);
            fix.setRouteDistance(cumulDist[0]);
            fix.setTotalTime(timeSums[0] + timeSums[1]);
            // While still on the previous maneuver's step, the remaining distance is capped at the
            // state's value, so it cannot exceed what the state already holds.
            if(fix.getRemainingDistance() > state.getRemainingDistance() && fix.getSegmentIndex() == state.getPreviousManeuverIndex()) {
                fix.setRemainingDistance(state.getRemainingDistance());
            }
        }

    }

    /**
     * Prepares the state for a new match. A closed state takes the fix as its snapped location and
     * sets its arrival flag, and the GPS time only moves forward. An accurate fix's heading is
     * saved through setSnapDistance, which applyBestCandidate reads back as the last good heading.
     */
    private void updateHeadingFromFix(NavigationState state) {
        if(!state.isOpen()) {
            state.setSnappedLocation(this.currentFix);
            state.setArrivedAtDestination(true);
        }

        state.setGpsTime(Math.max(state.getGpsTime(), this.currentFix.getTime()));
        if(NavigationUtils.isAccurateEnough(this.options, this.currentFix)) {
            DebugLog.logUiInfo("Valid heading received");
            state.setSnapDistance(this.currentFix.getHeading());
            state.setLastUpdateTime(this.currentFix.getTime());
        }

        // The pending segment is cleared here, so applyBestCandidate starts from an empty state
        // and leaves it empty when nothing matches.
        state.getPendingSegment().clear();
        state.setSignVisible(false);
    }

    /**
     * Guidance turns off once the count of consecutive fixes with uncertainty above the lane
     * penalty reaches the lane limit. Example: with a limit of 3, the third bad fix in a row
     * disables guidance and the next good fix re-enables it.
     */
    private void storeCurrentFix(GpsLocation location, NavigationState state) {
        this.currentFix = location;
        if(this.currentFix.getUncertaintyMagnitude() > this.options.getLanePenalty()) {
            ++this.badFixCount;
        } else {
            this.badFixCount = 0;
        }

        if(this.badFixCount >= this.options.getLaneLimit()) {
            state.setGuidanceEnabled(false);
        } else {
            state.setGuidanceEnabled(true);
        }

        // The filter is rebuilt for every fix, so it holds only the current one.
        this.headingFilter = new DualSlotCache(this.options.getSpeedLimitTolerance());
        if(this.headingFilter != null) {
            this.headingFilter.store(this.currentFix);
        }

    }

    /**
     * Records whether a candidate was applied, then lets updateRouteState commit or reject the
     * pending state. The lost check must follow that call, because it may copy the pending state
     * into the committed one.
     */
    private void finishFixUpdate(GpsLocation location, NavigationState state, boolean matched) {
        state.setRecalculating(matched);
        this.updateRouteState();
        this.fixLost = state.getLocationState().getSegmentIndex() == -1 && !state.isValid();

    }

    // Sums distance, time and delay of the route infos after the given index (-3 means the whole route)
    private void computeRouteTotals(RoutingConfig config, NavigationRoute route, int fromIndex, double[] distanceOut, long[] timesOut) {
        int count = route.getSegmentCount();
        int index;
        if(fromIndex == -3) {
            index = 0;
        } else {
            index = fromIndex + 1;
        }

        double distance = 0.0D;
        // Times accumulate as ints: each step adds its command offset plus its free-flow time
        // truncated to a whole number, and delays are truncated the same way.
        int time = 0;
        int delay = 0;

        for(; index < count; ++index) {
            RouteInfo2 info = route.getStep(index);
            distance += info.getDistance();
            time += this.lookupCommandOffset(config, info.getCommand()) + (int)info.getFreeFlowTime();
            delay += (int)info.getTotalDelay();
        }

        // Either output array may be null to skip it, and the delay is written only when the time
        // array has a second slot.
        if(distanceOut != null) {
            distanceOut[0] = distance;
        }

        if(timesOut != null) {
            timesOut[0] = time;
            if(timesOut.length >= 2) {
                timesOut[1] = delay;
            }
        }

    }

    /**
     * Accepts the projection when any distance threshold entry allows both the heading difference
     * and the projection distance held in matchDist. At maneuver index 0 the heading margin is
     * doubled and the distance quadrupled, so an entry with margin 20 and distance 10 then accepts
     * up to 40 and 40.
     */
    private boolean isHeadingWithinTolerance(double heading, double[] segmentHeading, RoutingConfig.OffRouteThreshold threshold) {
        DebugLog.logUiInfo("Checking for tolerance: user heading=" + heading + ", seg heading=" + segmentHeading[0] + ", " + threshold);
        int rank = this.routeState.getManeuverIndex();
        int headingFactor;
        if(rank == 0) {
            headingFactor = 2;
        } else {
            headingFactor = 1;
        }

        int distanceFactor;
        if(rank == 0) {
            distanceFactor = 4;
        } else {
            distanceFactor = 1;
        }

        Vector thresholds = threshold.getDistanceThresholds();

        for(int index = 0; index < thresholds.size(); ++index) {
            RoutingConfig.OffRouteThreshold.DistanceThreshold entry = (RoutingConfig.OffRouteThreshold.DistanceThreshold)thresholds.elementAt(index);
            if(NavigationUtils.isHeadingWithin(heading, segmentHeading[0], headingFactor * entry.getHeadingMargin(), null) && matchDist[0] <= entry.getDistance() * distanceFactor) {
                DebugLog.logUiInfo("Matched: " + entry);
                return true;
            }
        }

        return false;
    }

    private boolean isFixWithinTolerance(RoutingConfig config, GpsLocation location) {
        // Negative uncertainty and uncertainty above the config's min turn angle value are
        // rejected; a value equal to the limit passes.
        if(location.getUncertaintyMagnitude() < 0.0D || location.getUncertaintyMagnitude() > config.getMinTurnAngle()) {
            DebugLog.logUiInfo("Fix error beyond tolerance=" + config.getMinTurnAngle());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Turns the pending match into counters and flags on routeState and decides whether the
     * pending state is committed. While the state is available, a wrong-way match increments the
     * segment count. It goes stale only once the route is matched and that count reaches the
     * routing mode; any other match resets the counters. When the state is unavailable and the
     * flags are not 8, a matched route counts off-route fixes instead.
     */
    private void updateRouteState() {
        int routeIndex = this.routeState.getRouteIndex();
        int recalcCount = this.routeState.getCurrentSegmentIndex();
        boolean routeMatched = this.routeState.isValid();
        int segmentCount = this.routeState.getSegmentCount();
        LocationState pending = this.routeState.getPendingSegment();
        LocationState last = this.routeState.getLocationState();
        boolean justRecalculated = this.routeState.isEnabled2();
        boolean active = this.routeState.isAvailable();
        boolean stale;
        int updateCount;
        if(active) {
            if(routeMatched) {
                routeIndex = 0;
            } else if(!pending.isWrongWay() && pending.wasWrongWay()) {
                routeIndex = routeIndex - 1;
            }

            // The route counts as matched when the index is 0 or below, or right after a
            // recalculation.
            if(routeIndex > 0 && !justRecalculated) {
                routeMatched = false;
            } else {
                routeMatched = true;
            }

            if(pending.isWrongWay()) {
                stale = true;
                ++segmentCount;
                if(!routeMatched || segmentCount < this.options.getRoutingMode()) {
                    stale = false;
                }

                updateCount = 5;
            } else {
                stale = false;
                recalcCount = 0;
                segmentCount = 0;
                updateCount = 0;
            }
        } else if(this.routeState.getFlags() != 8) {
            stale = true;
            updateCount = 0;
            DebugLog.logUiInfo("Off route: initialRouteMatch=" + routeMatched + ",recalcCount=" + recalcCount + ",justDidRecalc=" + this.routeState.isEnabled2());
            if(routeMatched) {
                ++recalcCount;
                // Example: with an ignore count of 3, the first two off-route fixes stay not stale
                // and the third makes the state stale. Right after a recalculation it goes stale
                // at once.
                if(recalcCount < this.options.getOffRouteIgnoreCount() && !this.routeState.isEnabled2()) {
                    stale = false;
                }
            } else {
                stale = false;
            }
        } else {
            stale = false;
            updateCount = 0;
        }

        if(!stale) {
            // The pending state is committed only when nothing is stale and all counters are back
            // to zero on a matched, available route.
            if(this.routeState.isAvailable() && recalcCount == 0 && segmentCount == 0 && routeMatched) {
                last.copyFrom(pending);
            }
        } else if(justRecalculated && last.getStateCode() == 0) {
            last.clear();
            this.routeState.setArrivedAtDestination(false);
            this.routeSegments.setRouteError((short)3008);
        }

        this.routeState.setRouteIndex(routeIndex);
        this.routeState.setCurrentSegmentIndex(recalcCount);
        this.routeState.setSegmentCount(segmentCount);
        this.routeState.setNewRoute(routeMatched);
        this.routeState.setStale(stale);
        this.routeState.setUpdateCount(updateCount);
        this.routeState.setEnabled(false);
    }

    private void processStartupFix(GpsLocation location, NavigationState state) {
        boolean withinTolerance = this.isFixWithinTolerance(this.options, location);
        // A bad fix is skipped only when the state is open; a closed state processes even a bad
        // fix.
        if (state.isOpen() && !withinTolerance) {
            DebugLog.logUiDebug("Bad fix received, aborting startup processing" + location);
        } else {
            this.updateHeadingFromFix(state);
            boolean matched = this.applyBestCandidate(location, state);
            this.finishFixUpdate(location, state, matched);
        }
    }

    /**
     * Copies the winning candidate into the pending state and returns true, or returns false and
     * leaves the pending state as cleared when nothing matched. The fix's own heading is used only
     * when accurate enough; otherwise the heading saved from an earlier fix drives the matching.
     */
    private boolean applyBestCandidate(GpsLocation location, NavigationState state) {
        double lastHeading = state.getSnapDistance();
        LocationState pending = state.getPendingSegment();
        LocationState last = state.getLocationState();
        boolean headingValid = NavigationUtils.isAccurateEnough(this.options, location);
        double heading;
        if (headingValid) {
            heading = location.getHeading();
        } else {
            heading = lastHeading;
        }

        if (!headingValid) {
            DebugLog.logUiInfo("Current heading is not valid, using last known good heading=" + lastHeading);
        }

        int matchCount = this.findSegmentMatches(location, heading, last, state);
        int bestIndex = this.selectBestCandidate(this.candidates, matchCount);
        boolean applied = false;
        if(bestIndex != -1) {
            applied = true;
            PositionFix best = this.candidates[bestIndex];
            pending.setTime(best.getTime());
            pending.setManeuverIndex(best.getManeuverIndex());
            pending.setSegmentIndex(best.getSegmentIndex());
            pending.setLatitudeOffset(best.getSegmentRemaining());
            pending.setDistance(best.getDistance());
            // The projected latitude and longitude are stored through setAccuracy and
            // setVerticalAccuracy, so readers of the pending state must use those getters.
            pending.setAccuracy(best.getProjectedLatitude());
            pending.setVerticalAccuracy(best.getProjectedLongitude());
            pending.setHeading(best.getHeading());
            pending.setHeadingValid(headingValid);
            RouteInfo2 info = this.routeSegments.getStep(pending.getSegmentIndex());
            // The state code follows the match type. A type-2 turn gives 3 on a destination step
            // and 2 otherwise, and a type-4 match at a guidance point of an indexed step does the
            // same. Other matches give 1.
            short status = best.getMatchType();
            if (status != 2) {
                if (status != 4) {
                    pending.setStateCode((short)1);
                } else if (info != null) {
                    if (this.routeSegments.hasIndex(pending.getSegmentIndex()) && pending.getSegmentIndex() != -1 && info.getPolyline().hasGuidanceAt(pending.getManeuverIndex())) {
                        if (info.isDestination()) {
                            pending.setStateCode((short)3);
                        } else {
                            pending.setStateCode((short)2);
                        }
                    } else {
                        pending.setStateCode((short)1);
                    }
                }
            } else if (info != null && info.isDestination()) {
                pending.setStateCode((short)3);
            } else {
                pending.setStateCode((short)2);
            }

            // The fix speed is kept when the heading agrees with the segment, the state code is 2,
            // the heading is not trusted, or the state was just recalculated. Otherwise the speed
            // becomes -1 and the state is flagged out of range, except in simulation.
            boolean keepSpeed = NavigationUtils.isHeadingWithin(heading, pending.getHeading(), this.options.getMaxSpeedMargin(), null) || pending.getStateCode() == 2 || !headingValid || state.isEnabled2();
            if(keepSpeed) {
                pending.setSpeed(location.getSpeed());
                pending.setOutOfRange(false);
            } else {
                pending.setSpeed(-1.0D);
                if(this.options.isSimulating()) {
                    pending.setOutOfRange(false);
                } else {
                    pending.setOutOfRange(true);
                }
            }

            this.updateRouteFix(pending, state);
        }

        return applied;
    }

    public void onProgress(int progress) {
    }

    /**
     * Runs once per fix: the route is replaced by the one passed in and a fresh NavigationState is
     * built from the context, and isFixLost afterwards reports the outcome.
     */
    public void matchFix(GpsLocation location, NavigationRoute route, NavigationContext context) {
        this.routeSegments = route;
        this.routeState = new NavigationState(context);
        this.storeCurrentFix(location, this.routeState);
        this.routeState.setOriginalLocation(this.currentFix);
        this.processStartupFix(this.currentFix, this.routeState);
    }

    public boolean isFixLost() {
        return this.fixLost;
    }
}
