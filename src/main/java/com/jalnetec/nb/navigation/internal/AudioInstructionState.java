/*
 * Walks instruction tag nodes and turns each one into spoken items, which are appended in order to
 * a shared output vector. onResult matches the node name. Simple tags append one value read from
 * the NavigationSession, and most road-name tags place their content between span-road-name and
 * span-close markers. Distance, number and duration tags go through SpokenDistanceFormatter, and
 * if-* tags recurse into their children only when a session condition holds. Tags it does not
 * recognise go to the NavAnnouncementSelector. After a road-name lookup, checkPronunFile may throw
 * once the session has arrived, and the catch in onResult rethrows that case and logs the others.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.TrafficIncident2;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.AnalyticsLogger;
import evridor.sdk.FeatureFlags;
import evridor.sdk.Log2;
import evridor.sdk.Logger2;

/**
 * Translates instruction tags into the elements of the audio output
 */
public class AudioInstructionState implements RouteResultListener {
    /**
     * Debug channel for the per-tag info lines, which are written only when
     * FeatureFlags.debugLogging is set; it uses the same 1024L mask as the Log2 calls below.
     */
    private Logger2 debug = Log2.createEntry(1024L);

    /**
     * Starts true. When set, dpronun reads the title with a session fallback and a file check, and
     * hwyexitpronun reads getIconAt. When cleared, they read getSubtitleAt and getUrlAt instead.
     */
    boolean useAlternatePronun = true;

    /**
     * Collects every spoken item in call order across all onResult calls, including recursive
     * ones; nothing in this class clears it. Items must be Strings, because checkPronunFile casts
     * the last one.
     */
    Vector output = new Vector();

    /**
     * Package-private, so only classes in this package can create an instance.
     */
    AudioInstructionState() {
    }

    // On arrival, make sure the last queued audio file exists
    private void checkPronunFile(NavigationSession session) {
        // Does nothing before arrival, so a missing file can only raise the exception at the end
        // of the route, where the catch in onResult rethrows it instead of logging it.
        if (session.hasArrived()) {
            int count = output.size();

            if (count > 0) {
                // Callers run this before appending span-close, so the element checked is the
                // road-name item just added. If the session added nothing, the span-road-name
                // marker itself is the last element and is the one looked up.
                String lastOut = (String) output.elementAt(count - 1);
                // A null entry or an item starting with NIM skips the isSupported lookup, so it
                // can never raise the exception.
                if (lastOut != null && lastOut.startsWith("NIM") == false) {
                    if (session.isSupported(lastOut) == false) {
                        Log2.log(lastOut + " not exist.", 1024L, (byte) 4);
                        throw new DataSourceException("Pronun File Missing");
                    }
                }
            }
        }
    }

    // Make interpretation of the given tag
    @Override
    public void onResult(Node output, Node s, RouteResultListener source,
                         boolean className, int index, NavigationSession session,
                         NavAnnouncementSelector navAnnouncementSelector) {
        // Each branch matches s by name, appends to this.output and returns. The unqualified
        // output is the Node parameter: it shadows the Vector field and is only passed on to the
        // formatter and to recursive calls.
        try {
            if (s.getName().equals("sound")) {
                // A null id returns before the metrics call, leaving the output unchanged.
                String value = StringAttributes.getStringOrEmpty(s, "id");
                if (value == null) {
                    return;
                }
                if (FeatureFlags.metricsEnabled) {
                    AnalyticsLogger.logQCPBase(value);
                }
                this.output.addElement(value);
                return;
            }

            if (s.getName().equals("first-maneuver-heading")) {
                this.output.addElement(session.getFirstManeuverHeading());
                return;

            }

            if (s.getName().equals("heading-to-route-start")) {
                this.output.addElement(session.getHeadingToRouteStart());
                return;
            }

            if (s.getName().equals("first-maneuver-cross-street")) {
                this.output.addElement("span-road-name");

                // Anything setWaypoints appends to the vector lands between the two markers, so it
                // is spoken inside the road-name span.
                session.setWaypoints(this.output);

                this.output.addElement("span-close");
                return;
            }

            if (s.getName().equals("first-maneuver-opronun")) {
                // Always reads position 0 whatever the index is, and unlike opronun this branch
                // does not call checkPronunFile.
                String unnamedRoad = session.getValueAt(0);

                this.output.addElement("span-road-name");

                if (unnamedRoad != null) {
                    this.output.addElement(unnamedRoad);

                    if (FeatureFlags.debugLogging) {
                        debug
                                .logInfo("AudioInstructionState.append(opronun, unnamed): "
                                        + unnamedRoad);
                    }
                } else {
                    // With no value, the vector is handed to insertItems for position 0 instead.
                    session.insertItems(0, this.output);
                }

                this.output.addElement("span-close");
                return;
            }

            if (s.getName().equals("opronun")) {
                if (FeatureFlags.metricsEnabled) {
                    AnalyticsLogger.logQCPPronoun("opronun");
                }
                String unnamedRoad2 = session.getValueAt(index);

                this.output.addElement("span-road-name");

                if (unnamedRoad2 != null) {
                    // When getCodeAt also returns a value, it replaces the one from getValueAt.
                    // For example, value A with code B appends B, and value A with a null code
                    // appends A.
                    String s2 = session.getCodeAt(index);

                    if (s2 != null) {
                        unnamedRoad2 = s2;
                    }

                    this.output.addElement(unnamedRoad2);

                    if (FeatureFlags.debugLogging) {
                        debug
                                .logInfo("AudioInstructionState.append(opronun, unnamed): "
                                        + unnamedRoad2);
                    }
                } else {
                    // This fallback runs only when getValueAt returned null, so getCodeAt is never
                    // consulted in that case.
                    session.insertItems(index, this.output);
                }
                checkPronunFile(session);
                this.output.addElement("span-close");
                return;
            }

            if (s.getName().equals("ipronun")) {
                if (FeatureFlags.metricsEnabled) {
                    AnalyticsLogger.logQCPPronoun("ipronun");
                }

                // Reads getKindAt, and when that returns null it falls back to mergeItems rather
                // than the insertItems used by opronun.
                String unnamedRoad3 = session.getKindAt(index);

                this.output.addElement("span-road-name");

                if (unnamedRoad3 != null) {
                    this.output.addElement(unnamedRoad3);

                    if (FeatureFlags.debugLogging) {
                        debug
                                .logInfo("AudioInstructionState.append(ipronun, unnamed): "
                                        + unnamedRoad3);
                    }
                } else {
                    session.mergeItems(index, this.output);
                }
                checkPronunFile(session);
                this.output.addElement("span-close");
                return;
            }

            if (s.getName().equals("fmrpronun")) {
                this.output.addElement("span-road-name");

                if (FeatureFlags.metricsEnabled) {
                    AnalyticsLogger.logQCPPronoun("fmrpronun");
                }

                // The road name for this tag comes only from setSegments on the whole vector, with
                // no lookup by index.
                session.setSegments(this.output);
                checkPronunFile(session);
                return;
            }

            if (s.getName().equals("dpronun")) {
                this.output.addElement("span-road-name");

                // The metrics call, the title lookup with its removeItems fallback, and the file
                // check happen only on the alternate path.
                if (useAlternatePronun) {
                    if (FeatureFlags.metricsEnabled) {
                        AnalyticsLogger.logQCPPronoun("dpronun");
                    }

                    String exitName = session.getTitleAt(index);

                    if (exitName != null) {
                        if (FeatureFlags.debugLogging) {
                            debug
                                    .logInfo("AudioInstructionState.append(dpronun, unnamed): "
                                            + exitName);
                        }
                        this.output.addElement(exitName);
                    } else {
                        session.removeItems(index, this.output);
                    }
                    checkPronunFile(session);
                } else {
                    // The subtitle is appended as it is, even when null, with no fallback and no
                    // file check.
                    String dpronun = session.getSubtitleAt(index);

                    this.output.addElement(dpronun);
                }
                this.output.addElement("span-close");
                return;
            }

            if (s.getName().equals("dpronun-base")) {
                if (FeatureFlags.metricsEnabled) {
                    AnalyticsLogger.logQCPPronoun("dpronun-base");
                }

                // Uses the same title lookup as the alternate dpronun path but does not depend on
                // useAlternatePronun, and falls back to appendItems.
                String exitName1 = session.getTitleAt(index);

                this.output.addElement("span-road-name");

                if (exitName1 != null) {
                    if (FeatureFlags.debugLogging) {
                        debug
                                .logInfo("AudioInstructionState.append(dpronun-base, unnamed): "
                                        + exitName1);
                    }
                    this.output.addElement(exitName1);
                } else {
                    session.appendItems(index, this.output);
                }
                checkPronunFile(session);
                this.output.addElement("span-close");
                return;
            }

            if (s.getName().equals("dist")) {
                double dist = 0;

                // Without a step index the overall value is used
                if (index == -1) {
                    dist = session.getAccuracy();
                } else {
                    dist = session.getScaleAt(index);
                }
                // dist and rdistpronun follow identical steps, so the same index produces the same
                // spoken distance for both tags.
                SpokenDistanceFormatter.appendDistance(output, dist, true, 20.0, true, session
                        .isReady(), session.isPaused(), this.output);
                return;
            }

            if (s.getName().equals("rdistpronun")) {
                double dist = 0;

                // Without a step index the overall value is used
                if (index == -1) {
                    dist = session.getAccuracy();
                } else {
                    dist = session.getScaleAt(index);
                }
                SpokenDistanceFormatter.appendDistance(output, dist, true, 20.0, true, session
                        .isReady(), session.isPaused(), this.output);
                return;
            }

            if (s.getName().equals("tdist")) {
                // Always speaks the overall value, the same one dist uses when index is -1.
                SpokenDistanceFormatter.appendDistance(output, session.getAccuracy(), true, 20.0, true, session
                        .isReady(), session.isPaused(), this.output);
                return;
            }

            if (s.getName().equals("step-number")) {
                int step = session.getStep(index);

                // Numbers go through appendNumberRule with null as the first and last arguments,
                // unlike distances.
                SpokenDistanceFormatter.appendNumberRule(null, output, step, this.output,
                        null);
                return;
            }

            if (s.getName().equals("total-steps")) {
                int totalsteps = session.getTotalSteps(index);

                SpokenDistanceFormatter.appendNumberRule(null, output, totalsteps, this.output,
                        null);
                return;
            }

            if (s.getName().equals("stack-dist")) {
                // The value spoken as a distance for this tag is read from getTimeAt(index).
                double stackDist = session.getTimeAt(index);

                SpokenDistanceFormatter.appendDistance(output, stackDist, true, 20.0, true, session
                        .isReady(), session.isPaused(), this.output);
                return;
            }

            if (s.getName().equals("tripdist")) {
                double tripDist = session.getAccuracy();

                SpokenDistanceFormatter.appendDistance(output, tripDist, true, 20.0, true, session
                        .isReady(), session.isPaused(), this.output);
                return;
            }
            if (s.getName().equals("tripremaindist")) {
                double tripRemainDist = session.getTripRemainingDistance();

                SpokenDistanceFormatter.appendDistance(output, tripRemainDist, true, 20.0, true, session
                        .isReady(), session.isPaused(), this.output);
                return;
            }

            if (s.getName().equals("ahead-dist")) {
                double disLeft = session.getDistanceAt(index);

                SpokenDistanceFormatter.appendDistance(output, disLeft, true, 20.0, true, session
                        .isReady(), session.isPaused(), this.output);
                return;
            }

            if (s.getName().equals("next-named-dist")) {
                // The selector computes this distance from the session and index, rather than it
                // being read directly from the session.
                double dist = navAnnouncementSelector.sumDistances(session, index);

                SpokenDistanceFormatter.appendDistance(output, dist, true, 20.0, true, session
                        .isReady(), session.isPaused(), this.output);
                return;
            }

            if (s.getName().equals("expect-traffic")) {
                int speed = session.getCount();

                // Only announce moderate or heavier traffic
                if (speed > 50) {
                    // For example, 50 or below appends nothing, 60 and 75 append moderate-traffic,
                    // and 76 appends severe-traffic.
                    if (speed <= 75) {
                        this.output.addElement("moderate-traffic");
                    } else {
                        this.output.addElement("severe-traffic");
                    }
                }
                return;
            }

            if (s.getName().equals("traffic-delay")) {
                // The cast truncates toward zero, so 90.7 becomes 90 before it is formatted as a
                // duration.
                int atrivalTimeDelay = (int) session.getEndTime();

                SpokenDistanceFormatter.appendDuration(output, atrivalTimeDelay, this.output);
                return;
            }

            if (s.getName().equals("if-traffic-delay-threshold")) {
                int speed1 = session.getCount();

                // Uses the same above-50 getCount test as expect-traffic, so the children run
                // exactly when expect-traffic would announce something.
                if (speed1 > 50) {
                    Enumeration e = s.getChildren();
                    Node o;

                    while (e.hasMoreElements()) {
                        o = (Node) e.nextElement();
                        // Each child goes through onResult with the same arguments, so nested
                        // conditionals and plain tags append in child order, and unknown children
                        // reach the selector.
                        onResult(output, o, source, className, index, session,
                                navAnnouncementSelector);
                    }
                }
                return;
            }
            if (s.getName().equals("trafficincidentdist")) {
                double distTrafficIncident = session.getHeading();

                // A value of 0 or less appends nothing for this tag.
                if (distTrafficIncident > 0) {
                    SpokenDistanceFormatter.appendDistance(output, distTrafficIncident, true, 20.0,
                            true, session.isReady(), session.isPaused(),
                            this.output);
                }
                return;
            }

            if (s.getName().equals("ti-road-pronun")) {
                TrafficIncident2 trafficIncident = session.getRouteData();

                // Both the incident and its road-pronun must exist; otherwise nothing is appended,
                // not even the span markers.
                if (trafficIncident != null) {
                    String roadPronun = trafficIncident.getPlaceDetail("road-pronun");

                    if (roadPronun != null) {
                        this.output.addElement("span-road-name");
                        this.output.addElement(roadPronun);
                        this.output.addElement("span-close");
                    }
                }
                return;
            }
            if (s.getName().equals("if-ti-road-pronun")) {
                TrafficIncident2 trafficIncident = session.getRouteData();

                // Gates the children on the same condition that ti-road-pronun needs in order to
                // emit anything.
                if (trafficIncident != null
                        && trafficIncident.getPlaceDetail("road-pronun") != null) {
                    Enumeration e = s.getChildren();
                    Node o;

                    while (e.hasMoreElements()) {
                        o = (Node) e.nextElement();
                        onResult(output, o, source, className, index, session,
                                navAnnouncementSelector);
                    }
                }
                return;
            }

            if (s.getName().equals("if-ti-origin-pronun")) {
                TrafficIncident2 trafficIncident = session.getRouteData();

                // Gates the children on the same condition that ti-origin-pronun needs in order to
                // emit anything.
                if (trafficIncident != null
                        && trafficIncident.getPlaceDetail("origin-pronun") != null) {
                    Enumeration e = s.getChildren();
                    Node o;

                    while (e.hasMoreElements()) {
                        o = (Node) e.nextElement();
                        onResult(output, o, source, className, index, session,
                                navAnnouncementSelector);
                    }
                }
                return;
            }

            if (s.getName().equals("ti-origin-proximity")) {
                TrafficIncident2 trafficIncident = session.getRouteData();

                // Appends at whenever an incident exists, without checking origin-pronun.
                if (trafficIncident != null) {
                    this.output.addElement("at");
                }
                return;
            }

            if (s.getName().equals("ti-origin-pronun")) {
                TrafficIncident2 trafficIncident = session.getRouteData();

                if (trafficIncident != null) {
                    String originPronun = trafficIncident
                            .getPlaceDetail("origin-pronun");

                    if (originPronun != null) {
                        // The origin is appended without span markers, unlike ti-road-pronun.
                        this.output.addElement(originPronun);
                    }
                }
                return;
            }

            if (s.getName().equals("if-not-in-congestion")) {
                // This and if-in-congestion test the same isInCongestion result with opposite outcomes.
                // For a given session, exactly one of the pair runs its children.
                if (session.isInCongestion() == false) {
                    Enumeration e = s.getChildren();
                    Node o;

                    while (e.hasMoreElements()) {
                        o = (Node) e.nextElement();

                        onResult(output, o, source, className, index, session,
                                navAnnouncementSelector);
                    }
                }
                return;
            }

            if (s.getName().equals("if-in-congestion")) {
                if (session.isInCongestion()) {
                    Enumeration e = s.getChildren();
                    Node o;

                    while (e.hasMoreElements()) {
                        o = (Node) e.nextElement();

                        onResult(output, o, source, className, index, session,
                                navAnnouncementSelector);
                    }
                }
                return;
            }

            if (s.getName().equals("trafficcongestiondist")) {
                // The distance comes from getLatitude2 here and the length below comes from
                // getLongitude2; for both, a value of 0 or less appends nothing.
                double distTrafficCongestion = session.getLatitude2();

                if (distTrafficCongestion > 0) {
                    SpokenDistanceFormatter.appendDistance(output, distTrafficCongestion, true,
                            20.0, true, session.isReady(), session.isPaused(),
                            this.output);
                }

                return;
            }

            if (s.getName().equals("trafficcongestionlen")) {
                double distTrafficCongestion = session.getLongitude2();

                if (distTrafficCongestion > 0) {
                    SpokenDistanceFormatter.appendDistance(output, distTrafficCongestion, true,
                            20.0, true, session.isReady(), session.isPaused(),
                            this.output);
                }
                return;
            }

            if (s.getName().equals("if-tc-road-pronun")) {
                int tcRoadPronun = session.getSpeed2();

                // A getSpeed2 of -1 skips the children without calling isEnabledAt; any other
                // value must also pass isEnabledAt.
                if (tcRoadPronun != -1) {
                    if (session.isEnabledAt(session.getSpeed2())) {
                        Enumeration e = s.getChildren();
                        Node o;

                        while (e.hasMoreElements()) {
                            o = (Node) e.nextElement();
                            onResult(output, o, source, className, index,
                                    session, navAnnouncementSelector);
                        }
                    }
                }
                return;
            }

            if (s.getName().equals("tc-road-pronun")) {
                // Passes getSpeed2 straight to replaceItems, without the -1 and isEnabledAt checks
                // that if-tc-road-pronun applies.
                session.replaceItems(session.getSpeed2(), this.output);
                return;
            }

            if (s.getName().equals("speedcameraremaindist")) {
                double distTrafficIncident = session.getDistance2();

                if (distTrafficIncident > 0) {
                    // This tag and next-significant-dist pass 100 where the other distance tags
                    // pass 20.0.
                    SpokenDistanceFormatter.appendDistance(output, distTrafficIncident, true, 100,
                            true, session.isReady(), session.isPaused(),
                            this.output);
                }
                return;
            }

            if (s.getName().equals("next-significant-dist")) {
                double dist = session.getRateAt(index);

                if (dist > 0) {
                    SpokenDistanceFormatter.appendDistance(output, dist, true, 100,
                            true, session.isReady(), session.isPaused(),
                            this.output);
                }
                return;
            }

            if (s.getName().equals("lgpreppronun")) {
                // This tag and the pronun tags below append the session value for index as it is,
                // with no span markers, null check or file check.
                this.output.addElement(session.getTextAt(index));
                return;
            }

            if (s.getName().equals("lgpronun")) {
                this.output.addElement(session.getLabelAt(index));
                return;
            }

            if (s.getName().equals("hwyexitpronun")) {
                // Follows the same switch as dpronun: icon when the alternate setting is on, url
                // otherwise.
                if (useAlternatePronun) {
                    this.output.addElement(session.getIconAt(index));
                } else {
                    this.output.addElement(session.getUrlAt(index));
                }
                return;
            }

            if (s.getName().equals("pgppreppronun")) {
                this.output.addElement(session.getPhoneAt(index));
                return;
            }

            if (s.getName().equals("pgppronun")) {
                this.output.addElement(session.getAddressAt(index));
                return;
            }

            if (s.getName().equals("tgppreppronun")) {
                this.output.addElement(session.getCityAt(index));
                return;
            }

            if (s.getName().equals("tgppronun")) {
                this.output.addElement(session.getZipAt(index));
                return;
            }

            if (s.getName().equals("direction-to-route")) {
                this.output.addElement(session.getDescription());
                return;
            }

            // Any other tag name is handed to the selector together with useAlternatePronun;
            // this.output is not passed to it.
            navAnnouncementSelector.dispatchElement(s, source, className, index,
                    session, useAlternatePronun);

            return;
        } catch (DataSourceException e) {
            // Before arrival, a DataSourceException from any session call is logged and the tag
            // keeps whatever it had already appended, such as an unclosed span-road-name. After
            // arrival, the exception propagates to the caller.
            if (session.hasArrived()) {
                throw e;
            }
            Log2.logException(e, 1024L, (byte) 4);
        }
    }

    /**
     * set whether use alternate pronunciation for hwyexitpronun, dpronun
     *
     * @param useAlternatePronun use alternate names
     */
    public void setUseAlternatePronun(boolean useAlternatePronun) {
        // Affects only dpronun and hwyexitpronun tags handled afterwards; items already in the
        // output stay as they are.
        this.useAlternatePronun = useAlternatePronun;
    }
}
