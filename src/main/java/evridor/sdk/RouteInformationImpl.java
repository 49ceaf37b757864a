/*
 * Adapts a ServiceRegistry3 to the RouteInformation interface. Almost every getter re-reads
 * route.getRoute() on each call, while remaining distance and time come from the navigation state
 * and traffic items come from the registry's traffic finder. Maneuver lists pair each route step
 * with the traffic events whose start distance falls inside that step. Traffic coloring runs in
 * three stages: getTrafficEvents and getPolyline feed splitPolylineByTraffic, which inserts event
 * boundary points and records where each color ends, and buildTrafficSegments then cuts the point
 * list into colored pieces. Two guidance strings are computed lazily and cached on the instance.
 */
package evridor.sdk;

import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.CardinalDirection;
import com.evridor.common.data.ColorSegment;
import com.evridor.common.data.ColorSegment.COLORS;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Maneuver;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteTrafficSegment;
import com.evridor.common.data.TrafficEvent;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.route.RouteInformation;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.TrafficItem;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.data.RoadAdvisory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * The implementation of <code>RouteInformation</code>.
 */
public class RouteInformationImpl implements RouteInformation {

    private ServiceRegistry3 route;
    private RouteInfo4 metadata;
    /**
     * Cached guidance text. It is recomputed on every call while it is null or blank, so an empty
     * source result is retried rather than stored for good.
     */
    private String initialGuidanceText;
    /**
     * Follows the same caching rule as initialGuidanceText, but is only filled while the route
     * reports traffic.
     */
    private String startupGuidanceText;

    public RouteInformationImpl(ServiceRegistry3 route) {
        this.route = route;
        // Captured once here; getStartupCardinalDirection reads this snapshot, while the other
        // getters call route.getRoute() again on each use.
        metadata = route.getRoute();
    }

    public ServiceRegistry3 getRoute() {
        return route;
    }

    /**
     * @see RouteInformation#getBoundingBox
     */
    @Override
    public BoundingBox getBoundingBox() {
        // Only the first two maneuvers are used, so with fewer than two there is no box and
        // callers get null.
        if (route.getRoute().getManeuvers().length < 2) {
            return null;
        }
        // The box spans those two points and is then padded by a tenth of its span on every side.
        double minLat = Math.min(route.getRoute().getManeuvers()[0].getLatitude(),
                route.getRoute().getManeuvers()[1].getLatitude());
        double maxLat = Math.max(route.getRoute().getManeuvers()[0].getLatitude(),
                route.getRoute().getManeuvers()[1].getLatitude());
        double minLon = Math.min(route.getRoute().getManeuvers()[0].getLongitude(),
                route.getRoute().getManeuvers()[1].getLongitude());
        double maxLon = Math.max(route.getRoute().getManeuvers()[0].getLongitude(),
                route.getRoute().getManeuvers()[1].getLongitude());

        double minimumDiffLon;
        // A longitude gap above 180 degrees means the shorter way crosses the antimeridian, so the
        // box is built across it. Example: longitudes -170 and 170 give lonDiff -10, lon2 10 and
        // padding 2, so the southwest longitude is 168 and the northeast longitude is -168, a
        // 24-degree box over the antimeridian.
        double lonDiff = maxLon - minLon;
        if (lonDiff > 180) {
            lonDiff = maxLon - 180;
            double lon2 = minLon + 180;
            double deltaLonDiff = (lon2 - lonDiff) / 10;
            minimumDiffLon = lonDiff - deltaLonDiff + 180;
            maxLon = lon2 + deltaLonDiff - 180;
        } else {
            // In the normal case, longitudes 30 and 50 give a 2-degree pad, so the box runs from
            // 28 to 52. Latitudes 10 and 20 likewise become 9 to 21.
            double deltaLonDiff = lonDiff / 10;
            minimumDiffLon = minLon - deltaLonDiff;
            maxLon = maxLon + deltaLonDiff;
        }
        // Latitude never wraps, so it gets only the plain tenth-of-span padding.
        double latDiff = maxLat - minLat;
        double deltaLatDiff = latDiff / 10;
        double maxDiffLatitude = maxLat + deltaLatDiff;
        double minDiffLatitude = minLat - deltaLatDiff;

        Coordinates southwest = new Coordinates(minDiffLatitude, minimumDiffLon);
        Coordinates northeast = new Coordinates(maxDiffLatitude, maxLon);

        return (new BoundingBox(southwest, northeast));
    }

    /**
     * @see RouteInformation#getDelay
     */
    @Override
    public double getDelay() {
        return route.getRoute().getValueAt(0);
    }

    /**
     * @see RouteInformation#getDestination
     */
    @Override
    public Place getDestination() {
        return new Place(route.getRoute().getRouteInfo());
    }

    /**
     * @see RouteInformation#getDistance
     */
    @Override
    public double getDistance() {
        return route.getRoute().getTotalDistance();
    }

    /**
     * @see RouteInformation#getFirstMajorRoadPrimaryName
     */
    @Override
    public String getFirstMajorRoadPrimaryName() {
        // A missing locale yields an empty string rather than null, in both road-name getters.
        if (route.getRoute().getLocale() == null) {
            return "";
        }
        return route.getRoute().getLocale().getPrimary();
    }

    /**
     * @see RouteInformation#getFirstMajorRoadSecondaryName
     */
    @Override
    public String getFirstMajorRoadSecondaryName() {
        if (route.getRoute().getLocale() == null) {
            return "";
        }
        return route.getRoute().getLocale().getSecondary();
    }

    @Override
    public String getInitialGuidanceText() {
        // After the first good fetch the text is kept. A null or whitespace-only cached value
        // triggers a fresh fetch and tag stripping on each call.
        if (initialGuidanceText == null || initialGuidanceText.trim().length() == 0) {
            // Span tags are removed first and break tags second, so the returned text carries
            // neither.
            initialGuidanceText = StringUtil2.stripSpanTags(route.getRoute().getTextAt(-6, false));
            initialGuidanceText = StringUtil2.stripBreakTags(initialGuidanceText);
        }
        return initialGuidanceText;
    }

    /**
     * @see RouteInformation#getInternalObject
     */
    @Override
    public Object getInternalObject() {
        return route.getRoute();
    }

    /**
     * @see RouteInformation#getLabelPoint
     */
    @Override
    public Coordinates getLabelPoint() {
        // With no geometry point there is no label point, and callers get null.
        GpsPoint gpsPoint = route.getRoute().getGeometry();
        if (gpsPoint == null) {
            return null;
        } else {
            return new Coordinates(gpsPoint.getLatitude(), gpsPoint.getLongitude());
        }
    }

    /**
     * @see RouteInformation#getManeuverList
     */
    @Override
    public ManeuverList getManeuverList() {

        // Entry and exit are logged when logging is enabled; the null-return branch logs only the
        // entry.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "RouteInformationImpl.getManeuverList()", "");
        }

        // Returns null when there is no registry or no route, before any traffic lookup happens.
        if ((route != null) && (route.getRoute() != null)) {
            int segmentCount = route.getRoute().getSegmentCount();
            Vector maneuvers = new Vector(segmentCount);
            // Traffic items near the route are fetched once and converted to events. With no
            // traffic finder the list is empty, so every maneuver gets an empty event list.
            TrafficItem[] trafficItems = route.getTrafficFinder() != null ?
                    route.getTrafficFinder().getNodeArrayNear(-1) : null;
            List<TrafficEvent> trafficEvents = toTrafficEvents(trafficItems);
            // Every segment index is tried. Steps that come back null are skipped, but the
            // remaining maneuvers keep their own index i, so the indices can have gaps.
            for (int i = 0; i < segmentCount; i++) {
                RouteInfo2 step = route.getRoute().getPreviousStep(i);
                if (step != null) {
                    maneuvers.addElement(new Maneuver(i, eventsForStep(step, trafficEvents),
                            new ResultPair(step, route.getRoute())));
                }
            }

            if (LtkConstants.LOGGING_ENABLED) {
                SegmentLogger.logNbiApiCall((byte) 1,
                        "RouteInformationImpl.getManeuverList()", "");
            }
            return new ManeuverList(maneuvers, this);

        } else {
            return null;
        }
    }

    /**
     * @see RouteInformation#getOrigin
     */
    @Override
    public Place getOrigin() {
        return new Place(route.getRoute().getStartPoint());
    }

    /**
     * @see RouteInformation#getPolyline
     */
    @Override
    public Coordinates[] getPolyline() {
        // Raw route points are converted to Coordinates here; splitPolylineByTraffic later removes
        // repeated points from them.
        return CoordinatesConverter.toCoordinates(route.getRoute().getAlerts());
    }

    /**
     * @see RouteInformation#getRemainingDistance
     */
    @Override
    public double getRemainingDistance() {
        // These two values come from the live navigation state, unlike the route-wide totals read
        // from the route.
        return route.getNavigationState().getRemainingDistance();
    }

    /**
     * @see RouteInformation#getRemainingTime
     */
    @Override
    public double getRemainingTime() {
        return route.getNavigationState().getTurnRemainingTime();
    }

    /**
     * @see RouteInformation#getRouteDescription
     */
    @Override
    public String getRouteDescription() {
        return route.getRoute().getRouteDescription();
    }

    /**
     * @see RouteInformation#getRouteError
     */
    @Override
    public short getRouteError() {
        return route.getRoute().getRouteError();
    }

    /**
     * @see RouteInformation#getRouteID
     */
    @Override
    public byte[] getRouteID() {
        return route.getRoute().getRouteID();
    }

    /**
     * @see RouteInformation#getRouteProperties
     */
    @Override
    public Set<RouteProperty> getRouteProperties() {
        // The five flag lookups and hasTolls are read straight from the route. The remaining
        // properties are found below by scanning the steps and the advisories.
        boolean isHOV = route.getRoute().isFlagSet((byte) 0);
        boolean isHighway = route.getRoute().isFlagSet((byte) 2);
        boolean isTollRoad = route.getRoute().isFlagSet((byte) 1);
        boolean isFerry = route.getRoute().isFlagSet((byte) 4);
        boolean isUnpaved = route.getRoute().isFlagSet((byte) 3);
        boolean isCongestion = route.getRoute().hasTolls();
        boolean isAccident = false;
        boolean isConstruction = false;
        boolean isEnteringCountry = false;
        boolean isPrivateRoad = false;
        boolean isClosure = false;
        boolean isSeasonalClosure = false;

        int stepsCount = route.getRoute().getSegmentCount();
        // Scans each step's traffic incidents and stops early once both accident and construction
        // are found, since nothing further can change the result. Steps with no incident vector
        // are skipped.
        for (int i = 0; i < stepsCount; ++i) {
            if (isAccident && isConstruction) {
                break;
            }
            Vector segments = route.getRoute().getStep(i).getTrafficIncidents();
            if (segments == null) {
                continue;
            }

            for (int j = 0; j < segments.size(); ++j) {
                TrafficIncident2 incident = (TrafficIncident2) segments.get(j);
                switch (incident.getTypeCode()) {
                    case 1:
                        isAccident = true;
                        break;
                    case 5:
                    case 6:
                        isConstruction = true;
                        break;
                    default:
                        // do nothing
                }
            }
        }

        // A second pass over the same steps checks command prefixes: EC. sets entering-country and
        // NR. sets private-road. It uses the same early exit once both are set.
        for (int i = 0; i < stepsCount; ++i) {
            if (isEnteringCountry && isPrivateRoad) {
                break;
            }
            RouteInfo2 step = route.getRoute().getStep(i);
            if (step.getCommand() != null) {
                if (step.getCommand().startsWith("EC.")) {
                    isEnteringCountry = true;
                }
                if (step.getCommand().startsWith("NR.")) {
                    isPrivateRoad = true;
                }
            }
        }

        // Advisory types are matched exactly and case-sensitively, so a type of Closure would not
        // count.
        Vector roadAdvisories = route.getRoute().getWarnings();
        if (roadAdvisories != null && roadAdvisories.size() > 0) {
            for (int i = 0; i < roadAdvisories.size(); ++i) {
                RoadAdvisory roadAdvisory = (RoadAdvisory) roadAdvisories.get(i);
                if ("closure".equals(roadAdvisory.getType())) {
                    isClosure = true;
                }
                if ("seasonal-closure".equals(roadAdvisory.getType())) {
                    isSeasonalClosure = true;
                }
            }
        }

        // The result starts as an empty EnumSet. A route with no matches therefore yields an empty
        // set, never null, and iteration follows the enum's declaration order.
        Set<RouteProperty> properties = EnumSet.noneOf(RouteProperty.class);
        if (isHOV) {
            properties.add(RouteProperty.HOV);
        }
        if (isHighway) {
            properties.add(RouteProperty.HIGHWAY);
        }
        if (isTollRoad) {
            properties.add(RouteProperty.TOLL_ROAD);
        }
        if (isFerry) {
            properties.add(RouteProperty.FERRY);
        }
        if (isUnpaved) {
            properties.add(RouteProperty.UNPAVED_ROAD);
        }
        if (isCongestion) {
            properties.add(RouteProperty.CONGESTION);
        }
        if (isAccident) {
            properties.add(RouteProperty.ACCIDENT);
        }
        if (isConstruction) {
            properties.add(RouteProperty.CONSTRUCTION);
        }
        if (isEnteringCountry) {
            properties.add(RouteProperty.ENTERING_COUNTRY);
        }
        if (isPrivateRoad) {
            properties.add(RouteProperty.PRIVATE_ROAD);
        }
        if (isClosure) {
            properties.add(RouteProperty.CLOSURE);
        }
        if (isSeasonalClosure) {
            properties.add(RouteProperty.SEASONAL_CLOSURE);
        }
        return properties;
    }

    @Override
    public List<RouteTrafficSegment> getRouteTrafficSegment() {
        // Both lists start empty and are filled by splitPolylineByTraffic. buildTrafficSegments
        // returns null when no points come out, so callers must expect null.
        List<Coordinates> noTrafficCoordinates = new ArrayList<Coordinates>();
        List<ColorSegment> colorSegments = new ArrayList<ColorSegment>();
        List<TrafficEvent> trafficEventArray = getTrafficEvents();
        Coordinates[] uncompletedWayCoordinates = getPolyline();
        splitPolylineByTraffic(trafficEventArray, uncompletedWayCoordinates, noTrafficCoordinates, colorSegments);
        return buildTrafficSegments(noTrafficCoordinates, colorSegments);
    }

    /**
     * @see RouteInformation#getStartupCardinalDirection
     */
    @Override
    public CardinalDirection getStartupCardinalDirection() {
        // Reads the summary captured at construction, not the current route. Matching ignores case
        // but needs the whole word, so a null summary or a value such as N falls through to
        // UNKNOWN.
        if ("north".equalsIgnoreCase(metadata.getSummary())) {
            return CardinalDirection.NORTH;
        } else if ("northeast".equalsIgnoreCase(metadata.getSummary())) {
            return CardinalDirection.NORTH_EAST;
        } else if ("east".equalsIgnoreCase(metadata.getSummary())) {
            return CardinalDirection.EAST;
        } else if ("southeast".equalsIgnoreCase(metadata.getSummary())) {
            return CardinalDirection.SOUTH_EAST;
        } else if ("south".equalsIgnoreCase(metadata.getSummary())) {
            return CardinalDirection.SOUTH;
        } else if ("southwest".equalsIgnoreCase(metadata.getSummary())) {
            return CardinalDirection.SOUTH_WEST;
        } else if ("west".equalsIgnoreCase(metadata.getSummary())) {
            return CardinalDirection.WEST;
        } else if ("northwest".equalsIgnoreCase(metadata.getSummary())) {
            return CardinalDirection.NORTH_WEST;
        } else {
            return CardinalDirection.UNKNOWN;
        }
    }

    /**
     * @see RouteInformation#getStartupGuidanceText
     */
    @Override
    public String getStartupGuidanceText() {
        // Without traffic the result is empty and the cache is left untouched, so a later call
        // made after traffic appears still computes the text.
        if (!route.getRoute().hasTraffic()) {
            return "";
        }
        if (startupGuidanceText == null || startupGuidanceText.trim().length() == 0) {
            startupGuidanceText = StringUtil2.stripSpanTags(route.getRoute().getTextAt(-3, false));
            startupGuidanceText = StringUtil2.stripBreakTags(startupGuidanceText);
        }
        return startupGuidanceText;
    }

    /**
     * @see RouteInformation#getTime
     */
    @Override
    public double getTime() {
        return route.getRoute().getStepDuration(0);
    }

    /**
     * @see RouteInformation#getTrafficColor
     */
    @Override
    public String getTrafficColor() {
        return route.getRoute().getTrafficColor();
    }

    /**
     * @see RouteInformation#getTrafficEvents
     */
    @Override
    public List<TrafficEvent> getTrafficEvents() {
        // Uses items along the route, whereas the maneuver lists use items near it. A missing
        // registry or traffic finder gives an empty list instead of null.
        TrafficItem[] trafficItems = (route != null && route.getTrafficFinder() != null) ?
                route.getTrafficFinder().getNodeArrayAlong(-1) : null;
        return toTrafficEvents(trafficItems);
    }

    /**
     * @see RouteInformation#getUnsupportedLocales
     */
    @Override
    public String[] getUnsupportedLocales() {
        return route.getRoute().getUnsupportedLocales();
    }

    /**
     * @see RouteInformation#getUpcomingManeuverList
     */
    @Override
    public ManeuverList getUpcomingManeuverList(double remainingDistance) {

        // A negative distance is rejected with null.
        if (remainingDistance < 0) {
            return null;
        }

        // The distance is measured back from the route's end. When it exceeds the whole route, the
        // search returns -1 and the list starts from the first step.
        int startIndex = findStepIndexAtDistance(remainingDistance);
        if (startIndex < 0) {
            startIndex = 0;
        }

        int stepCount = route.getRoute().getSegmentCount();
        // This check comes after the index lookup, which has already returned -1 when there are
        // zero steps.
        if (stepCount == 0) {
            return null;
        }

        // tempSteps buffers steps that are not maneuvers until the next maneuver step absorbs
        // them.
        Vector maneuvers = new Vector();
        Vector tempSteps = new Vector();
        TrafficItem[] trafficItems = route.getTrafficFinder() != null ?
                route.getTrafficFinder().getNodeArrayNear(-1) : null;
        List<TrafficEvent> trafficEvents = toTrafficEvents(trafficItems);
        for (int i = startIndex; i < stepCount; i++) {
            RouteInfo2 step = route.getRoute().getStep(i);
            if (step == null) {
                continue;
            }
            // Until the first maneuver is collected, an offline route accepts only a step for
            // which isSameAs is true, and an online route accepts any step whose command does not
            // begin with NC. After that, only isSameAs decides.
            boolean isManeuverStep =
                    (i == startIndex) || maneuvers.isEmpty() ?
                            (route.getRoute().isOffline() && route.getRoute().isSameAs(step)) || (!route.getRoute().isOffline() && isManeuverStep(step)) :
                            route.getRoute().isSameAs(step);
            if (isManeuverStep) {
                //collect all tempSteps and make their info general for their parents
                if (tempSteps.size() > 0) {
                    step = step.withWaypoints(tempSteps);
                    tempSteps.removeAllElements();
                }
                Maneuver maneuver = new Maneuver(i, eventsForStep(step, trafficEvents), new ResultPair(step, route.getRoute()));
                maneuvers.addElement(maneuver);
            } else {
                tempSteps.addElement(step);
            }
        }
        // The list can be empty when no step qualifies, but it is never null on this path.
        return new ManeuverList(maneuvers, this);
    }

    @Override
    public byte[] getVoiceFile(String dynamicKey) {
        return route.getRoute().getVoiceFile(dynamicKey);
    }

    /**
     * @see RouteInformation#hasMoreResults
     */
    @Override
    public boolean hasMoreResults() {
        // Paging is not supported: the answer is always false, and it is logged on entry and exit.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "RouteInformationImpl.hasMoreResults()", "");
        }

        boolean hasMoreResults = false;

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "RouteInformationImpl.hasMoreResults()", "" + hasMoreResults);
        }

        return hasMoreResults;
    }


    /**
     * Walks the steps from last to first, summing their distances, and returns the first index
     * where the sum reaches the given distance. The argument is therefore the distance remaining
     * to the end. With step distances 100, 200 and 300, a value of 250 returns 2, 450 returns 1
     * and 700 returns -1. Null steps add nothing and are skipped.
     */
    private int findStepIndexAtDistance(double metersAlongRoute) {
        int stepCount = route.getRoute().getSegmentCount();
        double distToStep = 0;

        for (int i = stepCount - 1; i >= 0; i--) {
            RouteInfo2 step = route.getRoute().getStep(i);
            if (step == null) {
                continue;
            }

            distToStep += step.getDistance();

            if (distToStep >= metersAlongRoute) {
                return i;
            }
        }

        // error condition
        return -1;
    }

    /**
     * A step counts as a maneuver only if it has a command and that command does not begin with
     * NC. Null steps and null commands are not maneuvers.
     */
    private boolean isManeuverStep(RouteInfo2 step) {
        if (step == null) {
            return false;
        }

        if (step.getCommand() == null) {
            return false;
        }

        return !step.getCommand().startsWith("NC.");
    }

    /**
     * Severity 0 is green, 1 is yellow and 2 is red. Any other value, negatives included, falls
     * back to green.
     */
    private static COLORS colorForSeverity(int severity) {
        COLORS color = ColorSegment.COLORS.GREEN;
        switch (severity) {
            case 0:
                color = COLORS.GREEN;
                break;
            case 1:
                color = COLORS.YELLOW;
                break;
            case 2:
                color = COLORS.RED;
                break;
        }
        return color;
    }

    /**
     * The LinkedHashSet drops every repeat of an earlier point, not just adjacent ones, and keeps
     * first-seen order. Equality is whatever Coordinates.equals and hashCode define, and a null
     * array throws.
     */
    private static Coordinates[] removeDuplicateCoordinates(Coordinates[] uncompletedWayCoordinates) {
        Set coordinatesSet = new LinkedHashSet();
        for (int i = 0; i < uncompletedWayCoordinates.length; i++) {
            coordinatesSet.add(uncompletedWayCoordinates[i]);
        }
        return (Coordinates[]) coordinatesSet.toArray(new Coordinates[coordinatesSet.size()]);
    }

    /**
     * Each ColorSegment end index is a point count, that is, an exclusive end into the point list.
     * The first segment takes points from 0 up to its end. Each later segment starts one point
     * before the previous end, so neighbors share a boundary point and the drawn line has no gaps.
     * Example: ends 3 and 5 give points 0-2 and then 2-4.
     */
    private List<RouteTrafficSegment> buildTrafficSegments(List<Coordinates> noTrafficCoordinates, List<ColorSegment> colorSegments) {
        // Null is returned instead of an empty list when there are no points or no color
        // boundaries.
        if (noTrafficCoordinates == null || noTrafficCoordinates.isEmpty()) {
            return null;
        }
        if (colorSegments == null) {
            return null;
        }
        if (colorSegments.isEmpty()) {
            return null;
        }
        List<RouteTrafficSegment> trafficSegments = new ArrayList<RouteTrafficSegment>();
        ColorSegment previousSegment = null;
        for (ColorSegment enrichedColorSegment : colorSegments) {
            int length = enrichedColorSegment.getEndPointIndex();
            if (previousSegment != null) {
                length = enrichedColorSegment.getEndPointIndex() - previousSegment.getEndPointIndex() + 1;
            }
            Coordinates[] coordinates = new Coordinates[length];
            int index = 0;
            int startIndex = previousSegment == null ? 0 : previousSegment.getEndPointIndex() - 1;
            for (int i = startIndex; i < enrichedColorSegment.getEndPointIndex(); i++) {
                coordinates[index++] = noTrafficCoordinates.get(i);
            }
            RouteTrafficSegment segment = new RouteTrafficSegment(coordinates, enrichedColorSegment);
            trafficSegments.add(segment);
            previousSegment = enrichedColorSegment;
        }
        return trafficSegments;
    }

    /**
     * An event belongs to a step when its start distance lies in the half-open range from the
     * step's distance from start to that value plus the step's length. Example: a step at 1000
     * with length 500 takes events starting from 1000 up to but not including 1500; an event
     * starting at 1500 goes to the next step.
     */
    private List<TrafficEvent> eventsForStep(RouteInfo2 routeInfo, List<TrafficEvent> trafficEvents) {
        List<TrafficEvent> result = new ArrayList<TrafficEvent>();
        for(int i = 0; i < trafficEvents.size(); i++) {
            TrafficEvent trafficEvent = trafficEvents.get(i);
            if (trafficEvent.getStartFromTrip() >= routeInfo.getDistanceFromStart() &&
                    trafficEvent.getStartFromTrip() < routeInfo.getDistanceFromStart() + routeInfo.getDistance()) {
                result.add(trafficEvent);
            }
        }
        return result;
    }

    /**
     * A null array gives an empty list, so callers can iterate without null checks.
     */
    private static List<TrafficEvent> toTrafficEvents(TrafficItem[] trafficItems) {
        ArrayList<TrafficEvent> trafficEvents = new ArrayList<TrafficEvent>();
        if (trafficItems != null) {
            for (TrafficItem trafficItem : trafficItems) {
                trafficEvents.add(new TrafficEvent(trafficItem));
            }
        }
        return trafficEvents;
    }

    /**
     * Walks the deduplicated polyline edge by edge, summing distance from its start with
     * GeoMath.calculateDistance. For each congestion event it inserts linearly interpolated points
     * at the event's start and end distances. Each boundary is recorded as a ColorSegment whose
     * index is the point count so far: green up to the event start, the severity color up to the
     * event end, and a final green to the end. The point list is cleared first, while
     * colorSegments is only appended to. With no congestion events, all way points are copied and
     * one green segment covers them.
     */
    public static void splitPolylineByTraffic(List<TrafficEvent> trafficEventArray, Coordinates[] uncompletedWayCoordinates, List<Coordinates> creatingSegmentPointsIfNeeded, List<ColorSegment> colorSegments) {
        // Deduplication runs before the null checks below, so the coordinate array must be
        // non-null even when the output lists are null.
        Coordinates[] wayCoordinates = removeDuplicateCoordinates(uncompletedWayCoordinates);
        int wpLength = wayCoordinates.length;

        if (creatingSegmentPointsIfNeeded == null) {
            return;
        }
        if (colorSegments == null) {
            return;
        }
        creatingSegmentPointsIfNeeded.clear();
        // The event list must be non-null; it is read without a check.
        int trafficEventArrayLength = trafficEventArray.size();
        // index of the way point already added while handling the previous event
        int startWPIndex = -1;
        // dist is the distance at the start of the current edge. lastDist remembers the start of
        // the edge where the previous event ended, so that edge can be reopened for the next
        // event.
        double lastDist = 0;
        double dist = 0;
        // wpIndex is not reset between events, so each event resumes from the way point where the
        // previous one stopped instead of from the start of the polyline.
        int wpIndex = 0;
        for (int i = 0; i < trafficEventArrayLength; i++) {
            TrafficEvent trafficEvent = trafficEventArray.get(i);
            // Only congestion events change colors; events of every other type leave the polyline
            // untouched.
            if (trafficEvent != null && trafficEvent.getType() != TrafficEvent.TYPE_CONGESTION) {
                //skip
                continue;
            }
            int severity = trafficEvent.getSeverity();
            double eventStartPoint = trafficEvent.getStartFromTrip();
            double eventEndPoint = eventStartPoint + trafficEvent.getLength();
            while (wpIndex + 1 < wpLength) {
                int nextWPIndex = wpIndex + 1;
                // The way point is skipped when the previous event already added it.
                if (wpIndex != startWPIndex) {
                    creatingSegmentPointsIfNeeded.add(new Coordinates(
                            wayCoordinates[wpIndex].getLatitude(), wayCoordinates[wpIndex].getLongitude()));
                }
                double deltaS = GeoMath.calculateDistance(
                        wayCoordinates[wpIndex].getLatitude(), wayCoordinates[wpIndex].getLongitude(),
                        wayCoordinates[nextWPIndex].getLatitude(), wayCoordinates[nextWPIndex].getLongitude(), null);
                double nextDist;
                // When reopening the edge where the previous event ended, dist already holds that
                // edge's end distance. That value becomes nextDist, and dist is restored from
                // lastDist.
                if (wpIndex != startWPIndex) {
                    nextDist = dist + deltaS;
                } else {
                    nextDist = dist;
                    dist = lastDist; //reuse last point
                }
                double distPoint = deltaS + dist;

                // The event starts inside this edge, and ratio is its fraction along the edge.
                // Example: an edge from distance 100 to 300 with a start at 150 gives 0.25, so a
                // latitude going from 10 to 12 becomes 10.5.
                if (eventStartPoint < distPoint) {
                    double ratio = (eventStartPoint - dist) / deltaS;
                    double newLat = wayCoordinates[wpIndex].getLatitude() +
                            (wayCoordinates[nextWPIndex].getLatitude() - wayCoordinates[wpIndex].getLatitude()) * ratio;
                    double newLon = wayCoordinates[wpIndex].getLongitude() +
                            (wayCoordinates[nextWPIndex].getLongitude() - wayCoordinates[wpIndex].getLongitude()) * ratio;
                    creatingSegmentPointsIfNeeded.add(new Coordinates(newLat, newLon));
                    // Closes the green run at the interpolated start point.
                    colorSegments.add(new ColorSegment(creatingSegmentPointsIfNeeded.size(), COLORS.GREEN.ordinal()));

                    // The event also ends on this edge. Its end point closes the colored run, and
                    // startWPIndex and lastDist record this edge so the next event can begin on it
                    // too.
                    if (eventEndPoint < distPoint) {
                        //end point between edge
                        ratio = (eventEndPoint - dist) / deltaS;
                        newLat = wayCoordinates[wpIndex].getLatitude() +
                                (wayCoordinates[nextWPIndex].getLatitude() - wayCoordinates[wpIndex].getLatitude()) * ratio;
                        newLon = wayCoordinates[wpIndex].getLongitude() +
                                (wayCoordinates[nextWPIndex].getLongitude() - wayCoordinates[wpIndex].getLongitude()) * ratio;
                        creatingSegmentPointsIfNeeded.add(new Coordinates(newLat, newLon));
                        colorSegments.add(new ColorSegment(creatingSegmentPointsIfNeeded.size(), colorForSeverity(severity).ordinal()));
                        startWPIndex = wpIndex;
                        lastDist = dist;
                        dist = nextDist;
                        break;
                    } else if (eventEndPoint > distPoint) {
                        //end point not in current edge
                        int previousWPIndex = startWPIndex;
                        int edgeIndex = nextWPIndex;
                        double wpDist = nextDist;
                        double nextWPDist;
                        while (true) {
                            wpIndex = edgeIndex + 1;
                            if (wpIndex >= wpLength) {
                                wpIndex = edgeIndex;
                                nextWPDist = wpDist;
                                edgeIndex = previousWPIndex;
                                wpDist = dist;
                                break;
                            }
                            creatingSegmentPointsIfNeeded.add(new Coordinates(
                                    wayCoordinates[edgeIndex].getLatitude(), wayCoordinates[edgeIndex].getLongitude()));
                            double deltaWPS = GeoMath.calculateDistance(
                                    wayCoordinates[edgeIndex].getLatitude(), wayCoordinates[edgeIndex].getLongitude(),
                                    wayCoordinates[wpIndex].getLatitude(), wayCoordinates[wpIndex].getLongitude(), null);
                            nextWPDist = wpDist + deltaWPS;
                            if (eventEndPoint < nextWPDist) {
                                //final segment end point between wp edge
                                ratio = (eventEndPoint - wpDist) / deltaWPS;
                                newLat = wayCoordinates[edgeIndex].getLatitude() +
                                        (wayCoordinates[wpIndex].getLatitude() - wayCoordinates[edgeIndex].getLatitude()) * ratio;
                                newLon = wayCoordinates[edgeIndex].getLongitude() +
                                        (wayCoordinates[wpIndex].getLongitude() - wayCoordinates[edgeIndex].getLongitude()) * ratio;
                                creatingSegmentPointsIfNeeded.add(new Coordinates(newLat, newLon));
                                colorSegments.add(new ColorSegment(creatingSegmentPointsIfNeeded.size(), colorForSeverity(severity).ordinal()));
                                wpIndex = edgeIndex;
                                break;
                            } else if (nextWPDist == eventEndPoint) {
                                creatingSegmentPointsIfNeeded.add(new Coordinates(
                                        wayCoordinates[wpIndex].getLatitude(), wayCoordinates[wpIndex].getLongitude()));
                                colorSegments.add(new ColorSegment(creatingSegmentPointsIfNeeded.size(), colorForSeverity(severity).ordinal()));
                                edgeIndex = wpIndex;
                                wpDist = nextWPDist;
                                nextWPDist += deltaWPS;
                                break;
                            } else if (edgeIndex >= wpLength) {
                                break;
                            }
                            //check next edge
                            previousWPIndex = edgeIndex;
                            dist = wpDist;
                            edgeIndex = wpIndex;
                            wpDist = nextWPDist;
                        }
                        startWPIndex = edgeIndex;
                        lastDist = wpDist;
                        dist = nextWPDist;
                        break; //end event test
                    } else if (eventEndPoint == distPoint) {
                        //end point at the end of edge
                        creatingSegmentPointsIfNeeded.add(new Coordinates(
                                wayCoordinates[nextWPIndex].getLatitude(), wayCoordinates[nextWPIndex].getLongitude()));
                        colorSegments.add(new ColorSegment(creatingSegmentPointsIfNeeded.size(), colorForSeverity(severity).ordinal()));
                        dist = nextDist + deltaS;
                        wpIndex = nextWPIndex;
                        startWPIndex = wpIndex;
                        lastDist = nextDist;
                        break;
                    }
                    lastDist = dist;
                } else if (eventStartPoint == distPoint) {
                    //start point at the end of edge
                    creatingSegmentPointsIfNeeded.add(new Coordinates(
                            wayCoordinates[nextWPIndex].getLatitude(), wayCoordinates[nextWPIndex].getLongitude()));
                    colorSegments.add(new ColorSegment(creatingSegmentPointsIfNeeded.size(), COLORS.GREEN.ordinal()));
                    dist = nextDist + deltaS;
                    wpIndex = nextWPIndex;
                    startWPIndex = wpIndex;
                    lastDist = nextDist;
                    continue;
                } else {
                    lastDist = dist;
                    wpIndex = nextWPIndex;
                }
                dist = nextDist;
            }
        }
        // After the last event, the remaining way points are copied, skipping the one the last
        // event already added.
        for (; wpIndex < wpLength; wpIndex++) {
            if (wpIndex != startWPIndex) {
                creatingSegmentPointsIfNeeded.add(new Coordinates(
                        wayCoordinates[wpIndex].getLatitude(), wayCoordinates[wpIndex].getLongitude()));
            }
        }

        // The closing green segment covers everything up to the final point, so the last boundary
        // always equals the point count.
        colorSegments.add(new ColorSegment(creatingSegmentPointsIfNeeded.size(), COLORS.GREEN.ordinal()));
    }

}
