/*
 * Builds one navigation route from a parsed binary reply tree and then answers route queries about
 * its maneuvers, totals, voice prompts and map data. parseNavRoute walks each child of a nav-route
 * node. parseElement picks a parser through getRouteElementType, and the parse helpers fill the
 * maneuver vector, polyline list, map corners, flags and region lists. A nested nav-route element
 * is handed to the route of the next pending context in a shared vector. After the walk,
 * parseNavRoute fills in a missing origin and destination, the error code, traffic, speed cameras
 * and totals. Voice entries live in one static table keyed by dynamic key, so clearVoices or
 * destroy on any instance empties it for all of them.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.DataAttributes;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.DataFile;
import com.jalnetec.nb.data.FormattedTextList;
import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.MapTile;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.RoadName;
import com.jalnetec.nb.data.TextSpan;
import com.jalnetec.nb.data.Polyline;
import com.jalnetec.nb.internal.data.PlaceLocation;
import com.jalnetec.nb.internal.data.PlaceResponseParser;
import com.jalnetec.nb.internal.data.TrafficReply;
import com.jalnetec.nb.internal.data.VectorTileList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.AnalyticsLogger;
import evridor.sdk.AudioProperty;
import evridor.sdk.ConfigLogger;
import evridor.sdk.DebugLog;
import evridor.sdk.NavCore;
import evridor.sdk.NavEvent;
import evridor.sdk.FeatureFlags;
import evridor.sdk.NavigationEvents;
import evridor.sdk.PostalCodeUtil;
import evridor.sdk.ResponseListener;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RouteInfo4;
import evridor.sdk.RouteProvider;
import evridor.sdk.RouteRequest2;
import evridor.sdk.RoutingConfig;
import evridor.sdk.StringUtil2;
import evridor.sdk.TileCache2;

public class NavigationRoute implements RouteInfo4 {

    /**
     * Element kinds that getRouteElementType returns and parseElement switches on; each case calls
     * one parser.
     */
    private static final byte ELEMENT_NAV_MANEUVER = 0;

    private static final byte ELEMENT_FILE = 1;

    private static final byte ELEMENT_ORIGIN_LOCATION = 2;

    private static final byte ELEMENT_DESTINATION_LOCATION = 3;

    private static final byte ELEMENT_ROUTE_ERROR = 4;

    private static final byte ELEMENT_ROUTE_MAP = 5;

    private static final byte ELEMENT_FERRY_ON_ROUTE = 6;

    private static final byte ELEMENT_ROUTE_EXTENTS = 7;

    private static final byte ELEMENT_EXTENDED_CONTENT = 8;

    private static final byte ELEMENT_CURRENT_ROUTE_LABEL_POINT = 9;

    private static final byte ELEMENT_LABEL_POINT = 10;

    private static final byte ELEMENT_SPEED_LIMITS_DATA = 11;

    private static final byte ELEMENT_TOLLS_ON_ROUTE = 12;

    private static final byte ELEMENT_HOV_LANES_ON_ROUTE = 13;

    private static final byte ELEMENT_HIGHWAY_ON_ROUTE = 14;

    private static final byte ELEMENT_UNPAVED_ON_ROUTE = 15;

    private static final byte ELEMENT_NAV_ROUTE = 16;

    private static final byte ELEMENT_PRONUN_LIST = 17;

    private static final byte ELEMENT_ROUTE_SUMMARY = 18;

    private static final byte ELEMENT_SPECIAL_REGIONS_DATA = 19;

    private static final byte ELEMENT_FIRST_MAJOR_ROAD = 20;

    /**
     * Returned for any name without a mapping, which sends parseElement to its warning branch
     * instead of a parser.
     */
    private static final byte ELEMENT_UNKNOWN = 21;

    // voice properties by dynamic key, shared by all routes
    private static Hashtable dynamicVoices = new Hashtable();

    /**
     * Supplies the session, navigation state, current route, traffic finder, result holder and
     * data store. destroy sets it to null, and isOffline is written to cope with that.
     */
    private NavigationContext context;

    /**
     * Maneuver2 steps in reply order. parseManeuver appends to it, setManeuvers replaces it and
     * destroy sets it to null. The macro indexes taken by the query methods index this vector.
     */
    private Vector maneuvers = new Vector();

    /**
     * RouteSegment2 entries with a non-empty dataset ID, returned by getSegments. It stays null
     * until a reply carries at least one such region.
     */
    private Vector extendedContentRegions;

    /**
     * SpeedLimitRegion entries from the latest speed-limits-data element that held any; null until
     * then.
     */
    private Vector speedLimitRegions;

    /**
     * RouteRegion entries numbered from 1, returned by getWarnings; null until a reply carries
     * one.
     */
    private Vector specialRegions;

    /**
     * Distinct dataset IDs seen across every extended-content element parsed by this route. Unlike
     * the region list, it is never replaced, only appended to.
     */
    private Vector contentDatasetIds = new Vector();

    private byte[] routeId;

    /**
     * Starts at 3000, the value that parseNavRoute treats as error-free. A route-error element, or
     * a reply with no maneuvers and no route summary, replaces it.
     */
    private short routeError = 3000;

    /**
     * Slots read by isFlagSet: 0 HOV lanes, 1 tolls, 2 highway, 3 unpaved, 4 ferries. Each mark
     * method or parseFerryCount sets exactly one slot, and nothing here clears them.
     */
    private boolean[] routeTypeFlags = new boolean[5];

    private String via;

    /**
     * Command prefix of the synthetic step that getStep(-3) builds; setVoicePrefix chooses among
     * three values.
     */
    private String voicePrefix = "OR.";

    private String routeName;

    private String routeDescription;

    /**
     * Set by setStartLocation and returned by getEndPoint. getStep(-3) reads its coordinates, so
     * it must be set before that call.
     */
    private Place2 startLocation;

    /**
     * Returned by getRouteInfo. It comes from a destination-location element or, failing that,
     * from the fallback at the end of parseNavRoute.
     */
    private Place2 destination;

    /**
     * Returned by getStartPoint. getStep(-6) reads its coordinates.
     */
    private Place2 origin;

    /**
     * Label point from a label-point element, returned by getGeometry.
     */
    private GpsPoint referencePoint;

    /**
     * Polylines of the parsed maneuvers that have at least one point, in maneuver order.
     * parseNavRoute copies them into mapDataItems.
     */
    private Vector mapDataList = new Vector();

    /**
     * Array snapshot of mapDataList, returned by getAlerts. It is null until parseNavRoute has
     * run.
     */
    private Polyline mapDataItems[];

    /**
     * South-west and north-east corners from route-extents under nav-route. getManeuvers fills it
     * from the fallback pair when it is still null.
     */
    private ResponseListener routeMap[];

    /**
     * Corners from route-extents placed directly under nav-reply. It is kept by
     * copyOriginDestinationFrom and returned by getWaypoints.
     */
    private ResponseListener fallbackRouteMap[];

    /**
     * Distinct locales rejected by filterSupportedVoice, in the order first seen.
     */
    private Vector unsupportedLocales = new Vector();

    private int ferryCount;

    /**
     * The four extent values are set only through their setters; no parser here writes them.
     */
    private double extentMinX;

    private double extentMinY;

    private double extentMaxX;

    private double extentMaxY;

    /**
     * Comes from route-summary, or computeTotals sums it from the maneuvers when the reply leaves
     * it at zero.
     */
    private double totalDistance;

    private double totalTravelTime;

    /**
     * Non-null only when the first constructor was used. destroy relies on it to know that the
     * provider is a NavResourceSources that this route created.
     */
    private DataFile[] waypoints;

    private RouteProvider dataProvider;

    /**
     * Mirrors the traffic finder's isTrafficPresent after parseTrafficRecord, and is reported by
     * hasTolls.
     */
    private boolean trafficRecordLoaded = false;

    private RoadName firstMajorRoad;

    /**
     * Set by setRouteFlag and reported by hasTraffic.
     */
    private boolean recalculating;

    /**
     * Set as a side effect of getRouteElementType when it meets route-summary. It stops
     * parseNavRoute from flagging a maneuver-less route with a summary as empty.
     */
    private boolean routeSummarySeen = false;

    private NavigationRoute previousRoute;

    private double outsideGridSize = -1.0;

    private double cameraLatitude;

    private double cameraLongitude;

    /**
     * Consumes the enumeration up to and including position at and returns that node, or null if
     * the enumeration runs out first, which always happens for a negative at. For example, at 2 on
     * a, b, c, d returns c after three nextElement calls, and the caller's enumeration is left
     * just after c.
     */
    public static Node elementAt(Enumeration elements, int at) {
        Node n = null;
        int index = 0;
        while (elements.hasMoreElements()) {
            n = (Node) elements.nextElement();
            if (index == at) {
                return n;
            }
            index++;
        }
        return null;
    }

    /**
     * Returns the property when its locale is empty or matches one of the configured alt names by
     * the zip-prefix rule, and null otherwise. A null alt-name array yields null without recording
     * anything. An empty array rejects every non-empty locale without recording it. A non-matching
     * locale is added once to unsupportedLocales. A null argument comes back as null.
     */
    private AudioProperty filterSupportedVoice(AudioProperty aps) {
        if (aps != null) {
            if (StringUtil2.isEmpty(aps.getLocale())) {
                return aps;
            } else {
                String[] initLocale = RoutingConfig.getInstance().getAltNames();
                if (initLocale != null) {
                    if (initLocale.length == 0) {
                        return null;
                    }
                    if (PostalCodeUtil.matchesAnyZipPrefixOnly(aps.getLocale(), initLocale)) {
                        return aps;
                    }
                    if (!unsupportedLocales.contains(aps.getLocale())) {
                        unsupportedLocales.addElement(aps.getLocale());
                    }
                }
            }
            return null;
        }
        return aps;
    }

    /**
     * The reply's origin is used only when the request's origin fails isValidLocation, so a usable
     * requested origin always wins over the reply's.
     */
    private void applyOriginFromReply(Node tpsnode, RouteRequest2 adr) {
        if (!isValidLocation(adr.getOrigin())) {
            PlaceLocation loc = new PlaceLocation(tpsnode);

            Place2 o = new Place2(loc.name, loc.toLocation());
            setOrigin(o);
        }
    }

    /**
     * Stores the road's primary name as display text under its pronunciation key, and the exit
     * number under the exit pronunciation key. Either entry is created when the key is new.
     */
    private void applyExitInfo(RoadName rn) {
        if (rn != null) {
            if (rn.getPronunciation() != null) {
                setVoiceLabel(rn.getPronunciation(), rn.getPrimary());
            }
            if (rn.getExitPronunciation() != null) {
                setVoiceLabel(rn.getExitPronunciation(), rn.getExitNumber());
            }
        }
    }

    /**
     * navManeuvers holds NavigationContext objects. The nested nav-route element is parsed into
     * the route of the first one, and that context is removed only after the parse returns, so
     * successive nav-route children go to successive contexts. When the vector is empty, the
     * element is ignored.
     */
    private void parseNavRouteChild(Vector navManeuvers, Node child, NavigationContext nc, RouteRequest2 adr) {
        if (navManeuvers.size() > 0) {
            NavigationContext nneu = (NavigationContext) navManeuvers.elementAt(0);
            ((NavigationRoute) nneu.getRoute()).parseNavRoute(
                    navManeuvers, child, nc, adr);
            navManeuvers.removeElement(nneu);
        }
    }

    /**
     * Unknown element names are only logged, so an element kind this code does not know never
     * stops the walk. The context passed in comes from parseNavRoute and is not necessarily this
     * route's own field.
     */
    private void parseElement(Vector navManeuvers, String name, Node child, NavigationContext context, RouteRequest2 adr) {
        switch (getRouteElementType(name)) {
            case ELEMENT_FILE:
                parseFile(child);
                break;
            case ELEMENT_NAV_MANEUVER:
                parseManeuver(child);
                break;
            case ELEMENT_NAV_ROUTE:
                parseNavRouteChild(navManeuvers, child, context, adr);
                break;
            case ELEMENT_ROUTE_EXTENTS:
                parseRouteExtents(child);
                break;
            case ELEMENT_EXTENDED_CONTENT:
                parseExtendedContent(child);
                break;
            // Unlike label-point, this reference point is stored on the route held by the passed
            // context, which may be a different route object.
            case ELEMENT_CURRENT_ROUTE_LABEL_POINT:
                applyLabelPointTo(child, context); // we got a label point (reference point)
                break;
            case ELEMENT_LABEL_POINT:
                parseLabelPoint(child); // we got a label point (reference point)
                break;
            case ELEMENT_ORIGIN_LOCATION:
                applyOriginFromReply(child, adr);
                break;
            case ELEMENT_ROUTE_ERROR:
                parseRouteErrorType(child);
                break;
            case ELEMENT_ROUTE_MAP:
                parseRouteMap(child);
                break;
            case ELEMENT_FERRY_ON_ROUTE:
                parseFerryCount(child);
                break;
            case ELEMENT_PRONUN_LIST:
                parsePronunList(child);
                break;
            case ELEMENT_ROUTE_SUMMARY:
                parseRouteTotals(child);
                break;
            case ELEMENT_SPEED_LIMITS_DATA:
                parseSpeedLimits(child);
                break;
            case ELEMENT_DESTINATION_LOCATION:
                updateDestinationFromReply(child, adr);
                break;
            case ELEMENT_TOLLS_ON_ROUTE:
                markTollsOnRoute(child);
                break;
            case ELEMENT_HOV_LANES_ON_ROUTE:
                markHovLanesOnRoute(child);
                break;
            case ELEMENT_HIGHWAY_ON_ROUTE:
                markHighwayOnRoute(child);
                break;
            case ELEMENT_UNPAVED_ON_ROUTE:
                markUnpavedOnRoute(child);
                break;
            case ELEMENT_SPECIAL_REGIONS_DATA:
                parseSpecialRegions(child);
                break;
            case ELEMENT_FIRST_MAJOR_ROAD:
                parseFirstMajorRoad(child);
                break;
            default:
                DebugLog.logUiWarn("Cannot process element: " + name);
        }
    }

    /**
     * Built from the element's first child only; getLocale returns it.
     */
    private void parseFirstMajorRoad(Node child) {
        firstMajorRoad = new RoadName(child.getChild(0));
    }

    /**
     * Each new maneuver's distance from the start is the previous maneuver's distance from the
     * start plus its length; the first starts at 0. For example, a previous maneuver at 1200.0
     * with length 300.0 puts the new one at 1500.0. The index passed in is the vector size before
     * adding.
     */
    private void parseManeuver(Node child) {
        int i = maneuvers.size();
        double cost = 0.0;
        if (i > 0) {
            Maneuver2 last = (Maneuver2) maneuvers.elementAt(i - 1);
            cost = last.getDistanceFromStart() + last.getDistance();
        }
        RouteInfo2 man = new Maneuver2(child, cost, i, dataProvider.getArrowMappingSource().getSoundSet(),
                dataProvider.getHovMappingSource().getVoiceSet());
        maneuvers.addElement(man);
        // Polylines without points are skipped, so an index into mapDataItems need not equal the
        // maneuver index.
        Polyline tel = man.getPolyline();
        if (tel.getPointCount() > 0) {
            mapDataList.addElement(tel);
        }
        // Each road pronunciation key gets the road's primary name, creating a shared voice entry
        // when the key is new.
        if (man.getStartNode() != null && man.getStartNode().getPronunciation() != null) {
            AudioProperty aps = getOrCreateVoice(man.getStartNode().getPronunciation());
            aps.setRoadName(man.getStartNode().getPrimary());
        }
        if (man.getEndNode() != null && man.getEndNode().getPronunciation() != null) {
            AudioProperty aps = getOrCreateVoice(man.getEndNode().getPronunciation());
            aps.setRoadName(man.getEndNode().getPrimary());
        }
    }

    /**
     * Stores the raw data attribute as voice data under the file's name. Only the first play-time
     * child is read. Its time is cast to int before division by 1000, so 2500 becomes "2.5", while
     * values outside the int range wrap before dividing.
     */
    private void parseFile(Node child) {
        String name = StringAttributes.getString(child, "name");

        setVoiceData(name, child.getAttribute("data"));

        Enumeration playTimeElements = child.getChildrenNamed("play-time");
        if (playTimeElements.hasMoreElements()) {
            Node playTimeNode = (Node) playTimeElements.nextElement();
            long playTime = LittleEndianLongAttributes.getLittleEndianLong(playTimeNode, "time");
            setPlayTime(name, String.valueOf(((int) playTime) / 1000.0));
        }
    }

    /**
     * Mapping the type to a code also dispatches an error event, so the event fires before the
     * route stores the code.
     */
    private void parseRouteErrorType(Node child) {
        setRouteError(setErrorFromCode(StringAttributes.getString(child, "type")));
    }

    /**
     * Every tile goes into the tile cache held as NavCore's user data, and nothing is kept on the
     * route. The cast requires that user data to be a TileCache2.
     */
    private void parseRouteMap(Node child) {
        VectorTileList vtl = new VectorTileList(child, 0, 200);

        int tileCount = vtl.tiles.size();
        TileCache2 tileCache = (TileCache2) NavCore.getInstance().getUserData();
        for (int i = 0; i < tileCount; i++) {
            MapTile mt = (MapTile) vtl.tiles.elementAt(i);

            tileCache.addTile(mt);
        }
    }

    /**
     * A num-ferries attribute of exactly one byte sets the count; the byte is signed, so values
     * above 127 read as negative. An attribute of any other length is ignored and leaves the count
     * and the flag unchanged.
     */
    private void parseFerryCount(Node child) {
        if (child.hasAttribute("num-ferries")) {
            byte[] numByte = child.getAttribute("num-ferries");

            if (numByte.length == 1) {
                setFerryCount(numByte[0]);
            }
        } else {
            // without a ferry count the route is still marked as having ferries
            routeTypeFlags[4] = true;
        }
    }

    /**
     * Inside the single box child, the first point is taken as the south-west corner and the
     * second as the north-east. Extents directly under nav-reply become the fallback pair and
     * extents under nav-route the route pair. Any other parent stores nothing.
     */
    private void parseRouteExtents(Node child) {
        Node box = ChildLookup.getOnlyChild(child, "box");
        Node sw = box.getChild(0);
        Node ne = box.getChild(1);

        GpsPoint swp = new GpsPoint(DoubleAttributes.getDouble(sw, "lat"), DoubleAttributes.getDouble(
                sw, "lon"));
        GpsPoint nep = new GpsPoint(DoubleAttributes.getDouble(ne, "lat"), DoubleAttributes.getDouble(
                ne, "lon"));

        String parentName = child.getParent().getName();
        if (parentName.equalsIgnoreCase("nav-reply")) {
            setFallbackRouteMap(swp, nep);
        } else if (parentName.equalsIgnoreCase("nav-route")) {
            setRouteMap(swp, nep);
        }
    }

    /**
     * Gathers extended-content-region children, skips those with an empty dataset ID, and adds
     * each new ID once to contentDatasetIds. The region list is replaced only when at least one
     * region survives, so an element with none keeps the earlier list.
     */
    private void parseExtendedContent(Node child) {
        Vector l = new Vector();

        Enumeration e = child.getChildren();

        while (e.hasMoreElements()) {
            Node type = (Node) e.nextElement();
            if (type.getName().equalsIgnoreCase("extended-content-region")) {
                RouteSegment2 cr = new RouteSegment2(type, this);
                if (StringUtil2.isEmpty(cr.getDatasetId())) {
                    DebugLog.logUiWarn("Ignoring content region, empty dataset ID received: "
                            + cr.toString());
                    continue;
                }
                l.addElement(cr);
                if (!containsString(contentDatasetIds, cr.getDatasetId())) {
                    contentDatasetIds.addElement(cr.getDatasetId());
                }
                DebugLog.logUiInfo(cr.toString());
            }
        }

        if (l.size() > 0) {
            DebugLog.logUiInfo("Received extended content regions");
            setExtendedContentRegions(l);
        }
    }

    /**
     * Stores the point on this route, unlike applyLabelPointTo.
     */
    private void parseLabelPoint(Node child) {
        GpsPoint labelPoint = null;
        Node lps = ChildLookup.getOnlyChild(child, "point");
        labelPoint = new GpsPoint(DoubleAttributes.getDouble(lps, "lat"), DoubleAttributes.getDouble(
                lps, "lon"));
        setReferencePoint(labelPoint);
    }

    /**
     * The list is replaced only when at least one speed-region child is present, so an empty
     * element keeps earlier regions.
     */
    private void parseSpeedLimits(Node child) {
        Vector l = new Vector();
        Enumeration e = child.getChildren();
        while (e.hasMoreElements()) {
            Node type = (Node) e.nextElement();
            if (type.getName().equalsIgnoreCase("speed-region")) {
                SpeedLimitRegion slr = new SpeedLimitRegion(type, this);
                l.addElement(slr);
                DebugLog.logUiInfo(slr.toString());
            }
        }

        if (l.size() > 0) {
            DebugLog.logUiInfo("Received Speed Limit regions");
            ConfigLogger.logMessage("Received Speed Limit regions");
            setSpeedLimitRegions(l);
        }
    }

    /**
     * IDs count from 1 and advance only for special-region children. For example, special-region,
     * other, special-region get IDs 1 and 2. An element with no such child keeps the earlier list.
     */
    private void parseSpecialRegions(Node child) {
        Vector l = new Vector();
        Enumeration e = child.getChildren();
        int id = 1;
        while (e.hasMoreElements()) {
            Node type = (Node) e.nextElement();
            if (type.getName().equalsIgnoreCase("special-region")) {
                RouteRegion rr = new RouteRegion(type, this, id++);

                l.addElement(rr);
                DebugLog.logUiInfo(rr.toString());
            }
        }

        if (l.size() > 0) {
            DebugLog.logUiInfo("Received Specail regions");
            setSpecialRegions(l);
        }
    }

    /**
     * The mark methods react to the element's presence only and ignore its content; each sets one
     * slot of routeTypeFlags.
     */
    private void markTollsOnRoute(Node child) {
        routeTypeFlags[1] = true;
    }

    private void markHovLanesOnRoute(Node child) {
        routeTypeFlags[0] = true;
    }

    private void markHighwayOnRoute(Node child) {
        routeTypeFlags[2] = true;
    }

    private void markUnpavedOnRoute(Node child) {
        routeTypeFlags[3] = true;
    }

    /**
     * When a traffic-record-identifier with a value exists, a TrafficReply tagged with that value
     * is handed to the context's traffic finder and the session is logged. Otherwise a
     * TrafficReply is built from the reply and context but not kept here. In both cases
     * trafficRecordLoaded copies the finder's isTrafficPresent.
     */
    private void parseTrafficRecord(Node reply) {
        Node idNode = ChildLookup.getOnlyChild(reply, "traffic-record-identifier");
        if (idNode != null && idNode.hasAttribute("value")) {
            TrafficReply trReply = new TrafficReply(reply, context, StringAttributes.getString(
                    idNode, "value"));
            ((RouteTrafficFinder) context.getTrafficFinder()).setTrafficData(trReply);
            trafficRecordLoaded = ((RouteTrafficFinder) context.getTrafficFinder())
                    .isTrafficPresent();
            AnalyticsLogger.logTrafficSession(trReply.getValue());
        } else {
            new TrafficReply(reply, context);
            trafficRecordLoaded = ((RouteTrafficFinder) context.getTrafficFinder())
                    .isTrafficPresent();
        }
    }

    /**
     * Does nothing when the context is null; otherwise it sets the reference point on the
     * context's current route.
     */
    private void applyLabelPointTo(Node child, NavigationContext context) {
        if (context != null) {
            GpsPoint labelPoint = null;
            Node lps = ChildLookup.getOnlyChild(child, "point");
            labelPoint = new GpsPoint(DoubleAttributes.getDouble(lps, "lat"), DoubleAttributes
                    .getDouble(lps, "lon"));
            ((NavigationRoute) context.getRoute()).setReferencePoint(labelPoint);
        }
    }

    /**
     * Copies the requested destination and replaces only its location, so the request's name and
     * other fields survive while the coordinates come from the reply.
     */
    private void updateDestinationFromReply(Node tpsNode, RouteRequest2 request) {
        PlaceLocation loc = new PlaceLocation(tpsNode);
        if (loc != null) {
            DebugLog.logUiInfo("Updating destination with the one from nav reply");
            Place2 place = request.getDestination();
            Place2 dest = new Place2();
            dest.copyFrom(place);
            dest.updateLocation(loc.toLocation());
            DebugLog.logUiInfo("Updated destination: " + dest);
            setDestination(dest);
        }
    }

    /**
     * Compares with equals element by element; a null s is never found.
     */
    private boolean containsString(Vector strings, String s) {
        int i = strings.size();
        int j = 0;
        while (j < i) {
            String str = (String) strings.elementAt(j);
            if (str.equals(s)) {
                return true;
            }
            j++;
        }
        return false;
    }

    private static void checkReply(Node reply) {
        if (reply == null) {
            throw new IllegalArgumentException("invalid tps reply");
        }
    }

    /**
     * A reply that carries maneuvers or a route error directly counts as a single route. Otherwise
     * the result is the number of nav-route children, which may be 0. For example, three nav-route
     * children and no direct maneuvers give 3.
     */
    public static int countNavRoutes(Node reply) {
        checkReply(reply);

        if (reply.getChildrenNamed("nav-maneuver").hasMoreElements()
                || reply.getChildrenNamed("route-error").hasMoreElements()) {
            return 1; // an error or maneuver data is returned
        } else {
            int count = 0;
            Enumeration e = reply.getChildrenNamed("nav-route");
            while (e.hasMoreElements()) {
                e.nextElement();
                count++;
            }
            return count;
        }
    }

    /**
     * Each place under speed-cameras is parsed into the list, which then goes to both the result
     * holder and the speed camera state. When the list element is absent, both still receive an
     * empty vector, which replaces earlier cameras.
     */
    private void parseSpeedCameras(Node reply, RouteRequest2 request) {
        // speed cameras are only handled for transport mode 1
        if (request.getRouteOptions().getTransportMode() != 1) {
            return;
        }

        Vector speedCameras = new Vector();
        Node speedCameraList = ChildLookup.getOnlyChild(reply, "speed-cameras");
        if (speedCameraList != null) {
            Enumeration e = speedCameraList.getChildrenNamed("place");
            if (e != null) {
                while (e.hasMoreElements()) {
                    Node n = (Node) e.nextElement();
                    speedCameras.addElement(PlaceResponseParser.parseSpeedCamera(n));
                }
            }
        }
        context.getResultHolder().setItems(speedCameras);
        context.getSpeedCameraState().setRouteFromList(speedCameras);
    }

    /**
     * A miss logs a warning, then creates and stores an entry, so every getter built on this call
     * returns non-null and may add keys as a side effect. The key must not be null, because
     * Hashtable rejects null keys.
     */
    private AudioProperty getOrCreateVoice(String voiceToken) {
        AudioProperty vd = (AudioProperty) dynamicVoices.get(voiceToken);
        if (vd == null) {
            DebugLog.logUiWarn("Received pronun for key that is not in dynamic voices "
                    + "table: " + voiceToken);
            vd = new AudioProperty(voiceToken);
            dynamicVoices.put(voiceToken, vd);
        }
        return vd;
    }

    /**
     * Dispatches a NavEvent labelled with the raw type before returning the code. Two types share
     * 3011. Anything else, including null, maps to 3000, the same value that parseNavRoute reads
     * as no error. For example, no-route gives 3004 and an event labelled no-route.
     */
    private short setErrorFromCode(String errorCode) {
        short errorListenerCode;
        if ("bad-origin".equals(errorCode)) {
            errorListenerCode = 3003;
        } else if ("bad-destination".equals(errorCode)) {
            errorListenerCode = 3002;
        } else if ("no-route".equals(errorCode)) {
            errorListenerCode = 3004;
        } else if ("no-detour".equals(errorCode)) {
            errorListenerCode = 3010;
        } else if ("empty-route".equals(errorCode)) {
            errorListenerCode = 3005;
        } else if ("ped-route-too-long".equals(errorCode)
                || "too-long-route".equals(errorCode)) {
            errorListenerCode = 3011;
        } else if ("origin-not-in-supported-country".equals(errorCode)) {
            errorListenerCode = 3013;
        } else if ("destination-not-in-supported-country".equals(errorCode)) {
            errorListenerCode = 3014;
        } else {
            errorListenerCode = 3000;
        }

        NavEvent de = new NavEvent(errorListenerCode);
        de.setLabel(errorCode);
        NavigationEvents.dispatchRequest(de);

        return errorListenerCode;
    }

    /**
     * replaceAll takes a regular expression, but none of these five characters has special meaning
     * there, so each one is replaced literally. For example, a<b becomes a&lt;b, and an input
     * ampersand becomes &amp; exactly once.
     */
    private String escapeXml(String s) {
        // '&' first, so the entities added below are not escaped again
        if (s.contains("&")) {
            s = s.replaceAll("&", "&amp;");
        }

        if (s.contains("<")) {
            s = s.replaceAll("<", "&lt;");
        }

        if (s.contains(">")) {
            s = s.replaceAll(">", "&gt;");
        }

        if (s.contains("'")) {
            s = s.replaceAll("'", "&apos;");
        }

        if (s.contains("\"")) {
            s = s.replaceAll("\"", "&quot;");
        }

        return s;
    }

    /**
     * Case-insensitive name lookup; a null name throws. This is not a pure lookup: route-summary
     * also sets routeSummarySeen, which the empty-route check in parseNavRoute reads.
     */
    private byte getRouteElementType(String name) {
        if (name == null) {
            throw new IllegalArgumentException("invalid element name");
        }

        if (name.equalsIgnoreCase("nav-maneuver")) {
            return ELEMENT_NAV_MANEUVER;
        } else if (name.equalsIgnoreCase("file")) {
            return ELEMENT_FILE;
        } else if (name.equalsIgnoreCase("origin-location")) {
            return ELEMENT_ORIGIN_LOCATION;
        } else if (name.equalsIgnoreCase("destination-location")) {
            return ELEMENT_DESTINATION_LOCATION;
        } else if (name.equalsIgnoreCase("route-error")) {
            return ELEMENT_ROUTE_ERROR;
        } else if (name.equalsIgnoreCase("route-map")) {
            return ELEMENT_ROUTE_MAP;
        } else if (name.equalsIgnoreCase("ferry-on-route")) {
            return ELEMENT_FERRY_ON_ROUTE;
        } else if (name.equalsIgnoreCase("route-extents")) {
            return ELEMENT_ROUTE_EXTENTS;
        } else if (name.equalsIgnoreCase("extended-content")) {
            return ELEMENT_EXTENDED_CONTENT;
        } else if (name.equalsIgnoreCase("current-route-label-point")) {
            return ELEMENT_CURRENT_ROUTE_LABEL_POINT;
        } else if (name.equalsIgnoreCase("label-point")) {
            return ELEMENT_LABEL_POINT;
        } else if (name.equalsIgnoreCase("speed-limits-data")) {
            return ELEMENT_SPEED_LIMITS_DATA;
        } else if (name.equalsIgnoreCase("special-regions-data")) {
            return ELEMENT_SPECIAL_REGIONS_DATA;
        } else if (name.equalsIgnoreCase("tolls-on-route")) {
            return ELEMENT_TOLLS_ON_ROUTE;
        } else if (name.equalsIgnoreCase("hov-lanes-on-route")) {
            return ELEMENT_HOV_LANES_ON_ROUTE;
        } else if (name.equalsIgnoreCase("highway-on-route")) {
            return ELEMENT_HIGHWAY_ON_ROUTE;
        } else if (name.equalsIgnoreCase("unpaved-on-route")) {
            return ELEMENT_UNPAVED_ON_ROUTE;
        } else if (name.equalsIgnoreCase("nav-route")) {
            return ELEMENT_NAV_ROUTE;
        } else if (name.equalsIgnoreCase("pronun-list")) {
            return ELEMENT_PRONUN_LIST;
        } else if (name.equalsIgnoreCase("route-summary")) {
            routeSummarySeen = true;
            return ELEMENT_ROUTE_SUMMARY;
        } else if (name.equalsIgnoreCase("first-major-road")) {
            return ELEMENT_FIRST_MAJOR_ROAD;
        }

        return ELEMENT_UNKNOWN;
    }

    /**
     * True when neither coordinate equals -999 and at least one text field is non-empty. Null text
     * fields count as empty.
     */
    private boolean hasAddressFields(Location2 loc) {
        return loc.getLatitude() != -999 && loc.getLongitude() != -999
                && ((loc.getAreaName() != null && loc.getAreaName().length() > 0)
                || (loc.getStreet() != null && loc.getStreet().length() > 0)
                || (loc.getCity() != null && loc.getCity().length() > 0)
                || (loc.getCounty() != null && loc.getCounty().length() > 0)
                || (loc.getState() != null && loc.getState().length() > 0)
                || (loc.getPostalCode() != null && loc.getPostalCode().length() > 0)
                || (loc.getCountry() != null && loc.getCountry().length() > 0)
                || (loc.getAirport() != null && loc.getAirport().length() > 0) || (loc
                .getAddress() != null && loc.getAddress().length() > 0));
    }

    /**
     * Type 1 needs address and street, or a postal code, or city, country and state. Type 3 needs
     * an airport and type 2 a cross street. Any other type fails. The fields are compared with
     * equals directly, so the getters involved must not return null.
     */
    private boolean hasUsableAddress(Location2 loc) {
        if (loc.getType() == 1) {
            return (!loc.getAddress().equals("") && !loc.getStreet().equals(""))
                    || !loc.getPostalCode().equals("")
                    || (!loc.getCity().equals("") && !loc.getCountry().equals("") && !loc
                      .getState().equals(""));
        } else if (loc.getType() == 3) {
            return !loc.getAirport().equals("");
        } else if (loc.getType() == 2) {
            return !loc.getCrossStreet().equals("");
        }
        return false;
    }

    /**
     * Moves the shared session to the given stack position and asks the maneuver image source for
     * a TTF id, falling back to the general image source. It resets stacking before returning.
     * Returns null when there is no data provider, as after destroy.
     */
    @Override
    public String getNameAt(int macro, int session) {
        String name = null;
        if (dataProvider != null) {
            NavigationSession prefetchHandler = context.getSession();
            prefetchHandler.setStackPosition(session);
            name = dataProvider.getManeuverImageSource(macro, context).getTtfId(macro, prefetchHandler);
            if (name == null) {
                name = dataProvider.getImageSource().getTtfId(macro, prefetchHandler);
            }
            prefetchHandler.resetStacking();
        }
        return name;
    }

    /**
     * Same stacking sequence as getNameAt, but it asks for an image id with the boolean argument
     * false.
     */
    @Override
    public String getDescriptionAt(int macro, int session) {
        String description = null;
        if (dataProvider != null) {
            NavigationSession prefetchHandler = context.getSession();
            prefetchHandler.setStackPosition(session);
            description = dataProvider.getManeuverImageSource(macro, context).getImageId(macro, false, prefetchHandler);
            if (description == null) {
                description = dataProvider.getImageSource().getImageId(macro, false, prefetchHandler);
            }
            prefetchHandler.resetStacking();
        }
        return description;
    }

    /**
     * The provider is built from the waypoints, and destroy later tears it down because waypoints
     * is non-null.
     */
    public NavigationRoute(NavigationContext ld, DataFile[] wps) {
        context = ld;
        waypoints = wps;
        dataProvider = new NavResourceSources(wps);
    }

    /**
     * With an external provider, waypoints stays null, so destroy drops the provider reference
     * without destroying it.
     */
    public NavigationRoute(NavigationContext context, RouteProvider dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
    }

    public void setRouteId(byte routeId[]) {
        this.routeId = routeId;
    }

    /**
     * Reads the slot set during parsing. Values below 0 or above 5 raise IllegalArgumentException.
     */
    @Override
    public boolean isFlagSet(byte flag) {
        if ((flag < 0) || (flag > 5)) {
            throw new IllegalArgumentException("invalid route type : " + flag);
        }
        return routeTypeFlags[flag];
    }

    /**
     * Starts at the current maneuver index, with a negative index clamped to 0, and walks to the
     * end of the context's current route, which may be another route object. Returns true when
     * every remaining step is ready, and also when none remain.
     */
    @Override
    public boolean isComplete() {
        int c = context.getNavigationState().getCurrentManeuverIndex();
        if (c < 0) {
            c = 0;
        }
        for (int cnt = context.getRoute().getSegmentCount(); c < cnt; c++) {
            RouteInfo2 ro = context.getRoute().getStep(c);
            if (!ro.isReady()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Place2 getStartPoint() {
        return origin;
    }

    /**
     * Returns the place stored by setStartLocation.
     */
    @Override
    public Place2 getEndPoint() {
        return startLocation;
    }

    /**
     * Returns 0 after destroy has set the vector to null.
     */
    @Override
    public int getSegmentCount() {
        if (maneuvers == null)
            return 0;
        else
            return maneuvers.size();
    }

    /**
     * Uses the current maneuver index from the navigation state; getDistanceAt clamps a negative
     * index to 0.
     */
    @Override
    public double getDistance3() {
        return getDistanceAt(context.getNavigationState().getCurrentManeuverIndex());
    }

    @Override
    public double getDuration() {
        return totalTravelTime;
    }

    @Override
    public FormattedTextList getRouteSummary() {
        return null;
    }

    /**
     * On the first call made without nav-route extents, the fallback pair is copied into routeMap.
     * Later calls to setFallbackRouteMap no longer change what this returns.
     */
    @Override
    public ResponseListener[] getManeuvers() {
        if (routeMap == null && fallbackRouteMap != null) {
            routeMap = fallbackRouteMap;
        }
        return routeMap;
    }

    @Override
    public ResponseListener[] getWaypoints() {
        return fallbackRouteMap;
    }

    @Override
    public Vector getSegments() {
        return extendedContentRegions;
    }

    @Override
    public GpsPoint getGeometry() {
        return referencePoint;
    }

    @Override
    public Polyline[] getAlerts() {
        return mapDataItems;
    }

    /**
     * Reports trafficRecordLoaded, set by parseTrafficRecord or setTrafficRecordLoaded.
     */
    @Override
    public boolean hasTolls() {
        return trafficRecordLoaded;
    }

    @Override
    public String getVia() {
        return via;
    }

    @Override
    public Vector getWarnings() {
        return specialRegions;
    }

    /**
     * Reports the value stored by setRouteFlag.
     */
    @Override
    public boolean hasTraffic() {
        return recalculating;
    }

    @Override
    public boolean isOffline() {
        if (context == null) {
            return false;
        }
        return context.getDataStore().isOffline();
    }

    @Override
    public String getSummary() {
        return routeName;
    }

    /**
     * Returns the road from a first-major-road element, or null when the reply had none.
     */
    @Override
    public RoadName getLocale() {
        return firstMajorRoad;
    }

    /**
     * Each Maneuver2 releases its data before the vector is emptied. The vector object itself
     * stays, so other holders of it see it empty.
     */
    public void clearManeuvers() {
        int length = maneuvers.size();
        for (int i = 0; i < length; i++) {
            ((Maneuver2) maneuvers.elementAt(i)).clear();
        }
        maneuvers.removeAllElements();
    }

    /**
     * Overwrites any totals read from route-summary with sums over all steps. For example,
     * durations 60 and 90 with distances 500 and 800 give 150 and 1300.
     */
    public void computeTotals() {
        int cnt = getSegmentCount();

        totalDistance = 0.0;
        totalTravelTime = 0.0;

        for (int i = 0; i < cnt; i++) {
            totalTravelTime += getStep(i).getDuration();
            totalDistance += getStep(i).getDistance();
        }
    }

    /**
     * Collects, through a temporary table, the getKey values of shared entries that hold voice
     * data. Entries that have only phonetics are left out.
     */
    public Enumeration getVoiceKeys() {
        Hashtable keyTable = new Hashtable();
        Enumeration enumVoice = dynamicVoices.elements();

        while (enumVoice.hasMoreElements()) {
            AudioProperty audioProperty = (AudioProperty) enumVoice.nextElement();
            if (audioProperty.getVoiceData() != null) {
                keyTable.put(audioProperty.getKey(), audioProperty);
            }
        }

        return keyTable.keys();
    }

    /**
     * The table is static, so this empties the voice entries of every route instance.
     */
    public void clearVoices() {
        dynamicVoices.clear();
    }

    public int getFerryCount() {
        return ferryCount;
    }

    public double getExtentMaxX() {
        return extentMaxX;
    }

    public double getExtentMaxY() {
        return extentMaxY;
    }

    public double getExtentMinX() {
        return extentMinX;
    }

    public double getExtentMinY() {
        return extentMinY;
    }

    public Vector getContentDatasetIds() {
        return contentDatasetIds;
    }

    /**
     * Gathers consecutive non-maneuver steps and passes them to the next real maneuver's
     * mergeFollowing, then empties the buffer. For example, real, info, info, real gives the
     * second real step the two info steps. Non-maneuver steps with no real maneuver after them
     * stay unmerged. The maneuvers vector itself is not reordered.
     */
    public void splitManeuverGroups() {
        Vector temp = new Vector();
        int i = 0;
        int l = maneuvers.size();
        while (i < l) {
            Maneuver2 next = (Maneuver2) maneuvers.elementAt(i);
            if (hasIndex(i)) {
                if (0 < temp.size()) {
                    next.mergeFollowing(temp);
                    temp.removeAllElements();
                }
            } else {
                temp.addElement(next);
            }
            i++;
        }
    }

    public Vector getSpeedLimitRegions() {
        return speedLimitRegions;
    }

    public String getVoicePrefix() {
        return voicePrefix;
    }

    /**
     * The provider argument is not used; getSegmentAt reads this route's own provider.
     */
    @Override
    public FormattedTextList findSegment(int macro, boolean shortVersion, RouteProvider dataProvider) {
        return (getSegmentAt(macro, shortVersion));
    }

    void setRouteMap(ResponseListener start, ResponseListener end) {
        routeMap = new ResponseListener[]{start, end};
    }

    /**
     * Each child fills the shared entry for its key, creating it when needed, and missing
     * attributes read as empty. Phonetics bytes are decoded with the platform default charset and
     * escaped only for the NT-SAMPA format. The entry is marked as having phonetics even when the
     * bytes are empty. The play time is cast to int before dividing, so 1500 becomes "1.5".
     */
    public void parsePronunList(Node child) {
        String phoneticsType = StringAttributes.getStringOrEmpty(child, "phonetics-format");
        int nPronuns = child.getChildCount();
        for (int i = 0; i < nPronuns; i++) {
            Node pronun = child.getChild(i);
            String text = StringAttributes.getStringOrEmpty(pronun, "text");
            byte[] phoneticsBytes = StringAttributes.getBytesOrEmpty(pronun, "phonetics");

            String phonetics = new String(phoneticsBytes);
            if ("NT-SAMPA".equalsIgnoreCase(phoneticsType)) {
                phonetics = escapeXml(phonetics);
            }

            String language = StringAttributes.getStringOrEmpty(pronun, "language");
            String dynamicKey = StringAttributes.getStringOrEmpty(pronun, "key");
            int playTime = (int) LittleEndianLongAttributes.getLittleEndianLong(pronun, "playtime");
            String translit = StringAttributes.getStringOrEmpty(pronun, "transliterated-text");

            AudioProperty voice = getOrCreateVoice(dynamicKey);
            voice.setPhoneticsAvailable(true);
            voice.setPhonetics(phonetics);
            voice.setPlayTime(String.valueOf(playTime / 1000.0)); // milliseconds to seconds
            voice.setLanguage(language);
            voice.setPhoneticsFormat(phoneticsType);
            voice.setText(text);
            voice.setTransliteratedText(translit);
        }
    }

    /**
     * Only attributes that are present are read, so missing ones keep their earlier values. A
     * total left at zero makes parseNavRoute recompute both from the maneuvers.
     */
    public void parseRouteTotals(Node child) {
        if (child.hasAttribute("distance")) {
            totalDistance = LittleEndianLongAttributes.getLittleEndianLong(child, "distance");
        }
        if (child.hasAttribute("travel-time")) {
            totalTravelTime = LittleEndianLongAttributes.getLittleEndianLong(child, "travel-time");
        }
        if (child.hasAttribute("via")) {
            via = StringAttributes.getStringOrEmpty(child, "via");
        }
    }

    public void setTotalDistance(long dist) {
        totalDistance = dist;
    }

    /**
     * Replaces the list without clearing the old maneuvers.
     */
    public void setManeuvers(Vector maneuver2Vector) {
        maneuvers = maneuver2Vector;
    }

    public void setExtendedContentRegions(Vector vector) {
        extendedContentRegions = vector;
    }

    public void setSpeedLimitRegions(Vector vector) {
        speedLimitRegions = vector;
    }

    public void setSpecialRegions(Vector vector) {
        specialRegions = vector;
    }

    /**
     * Main entry for one nav-route node. Children are dispatched in document order. Afterwards the
     * polylines are snapshotted, a missing origin or destination is filled, an empty route is
     * flagged, the route-id is stored, traffic and cameras are loaded for an error-free route, and
     * totals are recomputed if needed. The later steps read state that the walk sets, so the walk
     * must come first.
     */
    public void parseNavRoute(Vector navManeuvers, Node child, NavigationContext nc, RouteRequest2 adr) {
        Enumeration routeElements = child.getChildren();

        while (routeElements.hasMoreElements()) {
            Node routeElement = (Node) routeElements.nextElement();
            parseElement(navManeuvers, routeElement.getName(), routeElement, nc, adr);
        }

        // Snapshot taken once per parse; maneuvers added by other means afterwards are not
        // reflected in getAlerts.
        mapDataItems = new Polyline[mapDataList.size()];

        for (int i = 0; i < mapDataItems.length; i++) {
            mapDataItems[i] = (Polyline) mapDataList.elementAt(i);
        }

        // When tracing is on, every point of every polyline is logged with its polyline index.
        if (FeatureFlags.traceEnabled) {
            for (int i = 0; i < mapDataItems.length; i++) {
                for (int j = 0; j < mapDataItems[i].getPointCount(); j++) {

                    AnalyticsLogger.logRoutePolyline(i, mapDataItems[i].getLatitude(j), mapDataItems[i].getLongitude(j));

                }
            }
        }

        // use location from the current route, if it's valid
        if (origin == null) {
            setOrigin(isValidLocation(context.getRoute().getStartPoint()) ? context.getRoute()
                    .getStartPoint() : adr.getOrigin());
        }
        // The destination follows the same rule as the origin, using the current route's
        // getRouteInfo. A value set by a destination-location element is kept because the field is
        // no longer null.
        if (destination == null) {
            setDestination(isValidLocation(context.getRoute().getRouteInfo()) ? context
                    .getRoute().getRouteInfo() : adr.getDestination());
        }

        // check for null route
        if ((getRouteError() == 3000)
                && (maneuvers.size() == 0) && !routeSummarySeen) {
            // 3005 is also the code that the empty-route error type maps to, so an empty reply and
            // that explicit error look the same to callers.
            setRouteError((short) 3005);
        }

        // A missing or zero-length route-id attribute leaves any earlier id in place.
        byte[] routeId = DataAttributes.getBytes(child, "route-id");
        if (routeId != null && routeId.length > 0) {
            setRouteId(routeId);
        }

        // traffic and speed camera data only for a route without error
        if (getRouteError() == 3000) {
            // Traffic is parsed only while the finder holds no data, so once the context's finder
            // has data, later parses skip this step.
            if (((RouteTrafficFinder) context.getTrafficFinder()).getTrafficData() == null) {
                parseTrafficRecord(child);
            }
            parseSpeedCameras(child, adr);
        }

        // totals missing from the reply are computed from the maneuvers
        if ((totalTravelTime == 0.0) || (totalDistance == 0.0)) {
            computeTotals();
            // Grouping runs only together with the recompute, so a reply that supplies both totals
            // skips splitManeuverGroups.
            splitManeuverGroups();
        }
    }

    void setFallbackRouteMap(ResponseListener start, ResponseListener end) {
        fallbackRouteMap = new ResponseListener[]{start, end};
    }

    /**
     * Returns false for a null step, a step without a command, and commands starting with NC.,
     * ST., SH., MR., TE. or RX. A KP. step with start and end names present returns true only when
     * they differ. A KP. step lacking either name falls through to true, as does any other
     * command. For example, KP. from A St to B St gives true.
     */
    @Override
    public boolean isSameAs(RouteInfo2 routeInfo) {
        if (routeInfo == null) {
            return false;
        }
        if (routeInfo.getCommand() == null) {
            return false;
        }
        if (routeInfo.getCommand().startsWith("NC.")) {
            return false;
        } else if (routeInfo.getCommand().startsWith("ST.")
                || routeInfo.getCommand().startsWith("SH.")) {
            return false;
        } else if (routeInfo.getCommand().startsWith("MR.")) {
            return false;
        } else if (routeInfo.getCommand().startsWith("KP.")) {
            if (routeInfo.getStartNode() != null
                    && routeInfo.getEndNode() != null) {
                String startValue = routeInfo.getStartNode().getPrimary();
                String endValue = routeInfo.getEndNode().getPrimary();
                if (startValue != null && endValue != null) {
                    if (startValue.equals(endValue)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        } else if (routeInfo.getCommand().startsWith("TE.")) {
            return false;
        } else if (routeInfo.getCommand().startsWith("RX.")) {
            return false;
        }

        return true;
    }

    public void setExtentMaxX(double x) {
        extentMaxX = x;
    }

    public void setExtentMaxY(double y) {
        extentMaxY = y;
    }

    public void setExtentMinX(double x) {
        extentMinX = x;
    }

    public void setExtentMinY(double y) {
        extentMinY = y;
    }

    /**
     * Shares the other route's Place2 objects instead of copying them. The fallback pair is taken
     * only when the other route has one; otherwise this route's pair stays.
     */
    public void copyOriginDestinationFrom(NavigationRoute route) {
        origin = route.origin;
        destination = route.destination;
        if (route.fallbackRouteMap != null) {
            fallbackRouteMap = route.fallbackRouteMap;
        }
    }

    /**
     * Creates the shared entry when the key is new, then stores the bytes on it.
     */
    public void setVoiceData(String dynamicKey, byte data[]) {
        getOrCreateVoice(dynamicKey).setVoiceData(data);
    }

    @Override
    public FormattedTextList findNearest(boolean startCurrentSegment, RouteProvider dataProvider) {
        return getSubRoute(startCurrentSegment);
    }

    /**
     * Returns getManeuverAt's result, which is always null here.
     */
    @Override
    public FormattedTextList loadSegment(int macro, boolean startCurrentSegment, RouteProvider dataProvider) {
        return getManeuverAt(macro, startCurrentSegment);
    }

    @Override
    public FormattedTextList findRoute(RouteProvider dataProvider) {
        return getRouteSummary();
    }

    /**
     * Ignores the provider argument and uses getDescriptionAt with this route's own provider.
     */
    @Override
    public String buildLabel(int macro, int session, RouteProvider dataProvider) {
        return getDescriptionAt(macro, session);
    }

    @Override
    public FormattedTextList getSubRoute(boolean startCurrentSegment) {
        return null;
    }

    @Override
    public FormattedTextList getManeuverAt(int macro, boolean startCurrentSegment) {
        return null;
    }

    /**
     * The provider is destroyed only when this instance built it from waypoints. The static voice
     * table is cleared too, so other routes lose their entries. Maneuvers are removed without
     * clearManeuvers' per-step clear. After this call, getSegmentCount returns 0, but methods that
     * read maneuvers directly, such as getStep, must not be called.
     */
    public void destroy() {
        context = null;
        if (maneuvers != null) {
            maneuvers.removeAllElements();
            maneuvers = null;
        }
        routeId = null;
        origin = null;
        destination = null;
        if (waypoints != null) {
            ((NavResourceSources) dataProvider).destroy();
            waypoints = null;
        }
        dataProvider = null;
        dynamicVoices.clear();
        routeMap = null;
        fallbackRouteMap = null;
    }

    public void setTrafficRecordLoaded(boolean trafficRecordLoaded) {
        this.trafficRecordLoaded = trafficRecordLoaded;
    }

    /**
     * Stored in recalculating, which hasTraffic reports.
     */
    public void setRouteFlag(boolean routeFlag) {
        this.recalculating = routeFlag;
    }

    /**
     * Turns each long announcement string from the voice source into one TextSpan with fixed style
     * values. Returns null when there are none.
     */
    @Override
    public FormattedTextList getSegmentAt(int macro, boolean startCurrentSegment) {
        Vector results = dataProvider.getVoiceSource().getLongAnnouncements(macro, startCurrentSegment, context
                .getSession());

        if ((results == null) || results.isEmpty()) {
            return null;
        }

        FormattedTextList text = new FormattedTextList();
        int max_i = results.size();
        for (int i = 0; i < max_i; i++) {
            String result = (String) results.elementAt(i);
            text.addFormattedText(new TextSpan(result, 0, (byte) 2, (byte) 2, false));
        }

        return text;
    }

    /**
     * The argument is used as a key into the shared voice table, and the lookup does not create
     * entries. After the locale filter, either voice data or phonetics makes the entry count.
     */
    @Override
    public boolean isSupportedLocale(String timeZone) {
        AudioProperty vd = (AudioProperty) dynamicVoices.get(timeZone);
        vd = filterSupportedVoice(vd);
        if (vd == null) {
            return false;
        }
        return vd.getVoiceData() != null || vd.hasPhonetics();
    }

    /**
     * -3, the synthetic start step, always counts. Other indexes count only when getStep returns a
     * step whose command is not a non-maneuver command. Indexes outside the list give false,
     * except -6, which getStep synthesizes.
     */
    @Override
    public boolean hasIndex(int macro) {
        int group = -3;
        if (group == macro)
            return true;

        RouteInfo2 routeInfo = getStep(macro);
        if (routeInfo == null) {
            return false;
        } else {
            return !NavigationUtils.isNonManeuverCommand(routeInfo.getCommand());
        }
    }

    /**
     * Sets up the shared session for display text and collects announcement keys, merged by
     * concatenateAudio. Each key becomes display text looked up first in the prompt table, then in
     * the shared voice table, else the key itself. For example, keys turn and left with those
     * display texts give "Turn left", and an empty announcement list gives an empty string.
     */
    @Override
    public String getTextAt(int macro, boolean startCurrentSegment) {
        NavigationSession prefetchHandler = context.getSession();

        Hashtable options = prefetchHandler.getOptions();
        if (options == null) {
            // A prompt table loaded here is stored on the session, so later calls reuse it.
            options = dataProvider.getVoicePropertiesSource().loadPromptTable();
        }
        // These settings stay on the session after the call; nothing here restores them.
        prefetchHandler.setTrafficAware(true);
        prefetchHandler.setShowLanes(false);
        prefetchHandler.setShowSignage(false);
        prefetchHandler.setStackEnabled(false);
        prefetchHandler.setOptions(options);
        prefetchHandler.setStackPosition(5);

        Vector text = dataProvider.getVoiceSource().getLongAnnouncements(macro, startCurrentSegment, prefetchHandler);
        if ((text == null) || text.isEmpty()) {
            return "";
        }
        text = NavigationUtils.concatenateAudio(text, options);

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.size(); i++) {
            String key = (String) text.elementAt(i);
            AudioProperty vd = (AudioProperty) (options.get(key) != null ? options.get(key) : dynamicVoices.get(key));
            if (key == null) {
                DebugLog.logUiError("Can not find AudioProperty for audio id:" + key);
            } else {
                // A space goes before every part except the first, span-close and pause, and after
                // span-road-name no space is added.
                if (i != 0 && !"span-close".equals(key) && !"pause".equals(key) && !"span-road-name".equals(text.elementAt(i - 1))) {
                    buffer.append(" ");
                }
                buffer.append(vd != null ? vd.getDisplayText() : key);
            }
        }

        String result = buffer.toString();
        if ((result != null) && (result.length() > 0)) {
            // Only the first character is upper-cased; the rest is left as built.
            result = result.substring(0, 1).toUpperCase() + result.substring(1);
        }
        return result;
    }

    /**
     * Sums free-flow times from macro, clamped to 0, to the last step and truncates the result.
     * For example, 12.7 and 30.6 give 43.
     */
    @Override
    public long getTimeAt(int macro) {
        if (macro < 0) {
            macro = 0;
        }
        int cnt = getSegmentCount();
        double time = 0.0;
        while (macro < cnt) {
            RouteInfo2 routeInfo = getStep(macro);
            time += routeInfo.getFreeFlowTime();
            macro++;
        }

        return (long) time;
    }

    /**
     * Returns the entry's play time, creating the entry on a miss.
     */
    public String getVoiceText(String token) {
        return getOrCreateVoice(token).getPlayTime();
    }

    /**
     * Divides the remaining total delay by the remaining free-flow time and scales by 100. For
     * example, a delay of 30 over a free-flow time of 600 gives 5.0. A free-flow sum that
     * truncates to 0 gives 0.0. getTrafficColor passes this value to getCongestionColor.
     */
    @Override
    public double getDistanceAt(int macro) {
        if (macro < 0) {
            macro = 0;
        }
        double distance = getValueAt(macro);
        double time = getTimeAt(macro);
        if (time == 0.0) {
            return 0.0;
        }
        return distance / time * (double) 100.00;
    }

    /**
     * Returns the entry's locale, creating the entry on a miss.
     */
    public String getVoiceLabel(String token) {
        return getOrCreateVoice(token).getLocale();
    }

    /**
     * Finds the next real maneuver after macro, skipping non-maneuver steps; -3 searches from 0.
     * Returns -1 when macro is the last index or no real maneuver follows. For example, with 5
     * steps where 2 and 3 are non-maneuvers, macro 1 gives 4, and macro 4 gives -1.
     */
    @Override
    public int getTypeAt(int macro) {
        int cnt = getSegmentCount();
        int at = 0;
        if ((macro + 1) == cnt) {
            return -1;
        }
        if (macro == -3) {
            at = 0;
        } else {
            at = macro + 1;
        }
        while (at < cnt) {
            RouteInfo2 maneuver = getStep(at);
            if (maneuver != null && !NavigationUtils.isNonManeuverCommand(maneuver.getCommand())) {
                break;
            }
            at++;
        }

        if (at == cnt) {
            return -1;
        }
        return at;
    }

    /**
     * Returns the entry's alternate, creating the entry on a miss.
     */
    public String getVoiceAlternate(String token) {
        return getOrCreateVoice(token).getAlternate();
    }

    /**
     * Searches backwards for the previous real maneuver. From 0 it jumps straight to -1. Otherwise
     * it steps down by one and stops at an index with no step, at -1, or at a real maneuver. For
     * example, macro 3 with step 2 a non-maneuver and step 1 real gives 1.
     */
    @Override
    public int getCodeAt(int macro) {
        while (true) {
            if (macro == 0) {
                macro = -1;
            } else {
                macro--;
            }
            RouteInfo2 maneuver = getStep(macro);
            if (maneuver == null) {
                return (macro);
            } else {
                if (macro == -1) {
                    return (macro);
                } else {
                    if (!NavigationUtils.isNonManeuverCommand(maneuver.getCommand())) {
                        return (macro);
                    }
                }
            }
        }

    }

    /**
     * Checks for phonetics only, creating the entry on a miss.
     */
    public boolean hasVoice(String dynamicKey) {
        return getOrCreateVoice(dynamicKey).hasPhonetics();
    }

    /**
     * Only the phonetics-available flag is set; no phonetics text is stored.
     */
    public void markVoiceUsed(String dynamicToken) {
        getOrCreateVoice(dynamicToken).setPhoneticsAvailable(true);
    }

    public String getVoiceTransliteration(String dynamicKey) {
        return getOrCreateVoice(dynamicKey).getTransliteration();
    }

    /**
     * Unlike getVoicePhonetic, this lookup returns null for an unknown key instead of creating an
     * entry.
     */
    public String getVoiceTranslit(String token) {
        AudioProperty vd = (AudioProperty) dynamicVoices.get(token);
        if (vd == null) {
            return null;
        }
        return vd.getPhonetics();
    }

    public void setRouteDescription(String string) {
        routeDescription = string;
    }

    /** Records the route this one follows in a reply with alternatives. */
    void linkPrevious(NavigationRoute previous) {
        previousRoute = previous;
    }

    /**
     * The radius around the start that the route request covers: at least the grid size, or
     * -1 when the start or the camera position is unknown.
     */
    void setOutsideGridSize(double outsideGridSize) {
        this.outsideGridSize = outsideGridSize;
    }

    void setCameraLatitude(double cameraLatitude) {
        this.cameraLatitude = cameraLatitude;
    }

    void setCameraLongitude(double cameraLongitude) {
        this.cameraLongitude = cameraLongitude;
    }

    public void setVia(String string) {
        via = string;
    }

    public void setRouteName(String string) {
        routeName = string;
    }

    /**
     * Case-insensitive: left and right select OR.L and OR.R, and any other value, null included,
     * resets to OR.
     */
    public void setVoicePrefix(String prefix) {

        if ("left".equalsIgnoreCase(prefix)) {
            voicePrefix = "OR.L";
        } else if ("right".equalsIgnoreCase(prefix)) {
            voicePrefix = "OR.R";
        } else {
            voicePrefix = "OR.";
        }

    }

    /**
     * -3 and -6 return a new synthetic Maneuver2 on every call. The first is built at
     * startLocation with voicePrefix, the second at the origin with M1., so both places must be
     * set. Any other index outside the list gives null.
     */
    @Override
    public RouteInfo2 getStep(int at) {
        if (-3 == at) {
            return new Maneuver2(voicePrefix, -3, new GeoPoint(
                    startLocation.getLocation().getLatitude(), startLocation.getLocation()
                    .getLongitude()));
        } else if (-6 == at) {
            return new Maneuver2("M1.", -6, new GeoPoint(
                    getStartPoint().getLocation().getLatitude(), getStartPoint()
                    .getLocation().getLongitude()));
        } else if (at < 0 || at >= maneuvers.size()) {
            return null;
        }
        return (RouteInfo2) maneuvers.elementAt(at);
    }

    /**
     * Returns the following maneuver recorded on the step at that index. A negative index or one
     * above the size is rejected.
     */
    @Override
    public RouteInfo2 getPreviousStep(int at) {
        if ((at < 0) || (at > maneuvers.size())) {
            throw new IllegalArgumentException("Wrong maneuver index");
        }
        return ((Maneuver2) maneuvers.elementAt(at)).getFollowingManeuver();
    }

    /**
     * Sums total delays from macro, clamped to 0, and rounds to the nearest sixtieth by adding 30
     * before the integer division. For example, 89 gives 119 / 60 = 1, and 90 gives 2.
     */
    @Override
    public long getLongAt(int macro) {
        if (macro < 0) {
            macro = 0;
        }
        int cnt = getSegmentCount();
        double time = 0.0;
        while (macro < cnt) {
            RouteInfo2 routeInfo = getStep(macro);
            time += routeInfo.getTotalDelay();
            macro++;
        }

        return (long) (time + 30.0) / 60;
    }

    /**
     * Same sum as getLongAt, returned unrounded as a double; getDistanceAt uses it as the delay
     * part of its ratio.
     */
    @Override
    public double getValueAt(int macro) {
        if (macro < 0) {
            macro = 0;
        }
        int cnt = getSegmentCount();
        double time = 0.0;
        while (macro < cnt) {
            RouteInfo2 routeInfo = getStep(macro);
            time += routeInfo.getTotalDelay();
            macro++;
        }

        return time;
    }

    /**
     * Sums step durations from macro, clamped to 0, and truncates the result.
     */
    @Override
    public long getStepDuration(int macro) {
        if (macro < 0) {
            macro = 0;
        }
        int cnt = getSegmentCount();
        double time = 0.0;
        while (macro < cnt) {
            RouteInfo2 routeInfo = getStep(macro);
            time += routeInfo.getDuration();
            macro++;
        }

        return (long) time;
    }

    /**
     * Returns the entry's phonetics, creating the entry on a miss.
     */
    public String getVoicePhonetic(String token) {
        return getOrCreateVoice(token).getPhonetics();
    }

    public void setDestination(Place2 place) {
        destination = place;
    }

    void setReferencePoint(GpsPoint point) {
        referencePoint = point;
    }

    @Override
    public String getRouteDescription() {
        return routeDescription;
    }

    @Override
    public short getRouteError() {
        return (routeError);
    }

    @Override
    public byte[] getRouteID() {
        return routeId;
    }

    @Override
    public double getTotalDistance() {
        return totalDistance;
    }

    /**
     * Returns an empty string once every remaining step is ready; otherwise the color comes from
     * the delay percentage returned by getDistance3.
     */
    @Override
    public String getTrafficColor() {
        if (isComplete()) {
            return "";
        }
        return NavigationUtils.getCongestionColor(getDistance3());
    }

    /**
     * Copies the rejected locales into an array in the order they were first seen.
     */
    @Override
    public String[] getUnsupportedLocales() {
        String[] result = new String[unsupportedLocales.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) unsupportedLocales.elementAt(i);
        }
        return result;
    }

    /**
     * Does not create an entry; an unknown key gives null.
     */
    @Override
    public byte[] getVoiceFile(String dynamicKey) {
        AudioProperty vd = (AudioProperty) dynamicVoices.get(dynamicKey);
        if (vd == null) {
            return null;
        }
        return vd.getVoiceData();
    }

    /**
     * Builds the display block that starts at step endTime. It sums distance, time and total delay
     * over the steps after endTime, up to and including the next real maneuver, passing over
     * non-maneuver steps. -3, -6 and -1 give an empty block with index -1, and so does an endTime
     * at or past the end. With startCurrent, the following block is computed once more, and its
     * values fill the next arguments.
     */
    public RouteSegment computeManeuverBlock(int endTime, boolean startCurrent) {
        if ((endTime == -3) || (endTime == -6) || (endTime == -1)) {
            return new RouteSegment(0.0, 0, 0.0, false, null, null, -1, 0.0, 0, 0.0, false, null, -1);
        }
        double cumulativeDistance = 0;
        int cumulativeTime = 0;
        double curDelayFromTraffic = 0;
        boolean adviseStack = false;
        RouteInfo2 cur = getStep(endTime);
        RouteInfo2 lastManeuver = null;
        int numManeuvers = getSegmentCount();
        int displayCt = endTime;
        int lastCtZ = -1;
        while (displayCt < numManeuvers) {
            lastManeuver = getStep(displayCt);
            // The starting step itself adds nothing. Time is distance over speed, truncated per
            // step, and a speed of 0 adds 0. For example, later steps of 500 at speed 10 and 300
            // at speed 0 add 800 to the distance and 50 to the time.
            if (endTime != displayCt) {
                cumulativeDistance += lastManeuver.getDistance();
                double sp = 0.0;
                if (lastManeuver.getSpeed() != 0.0) {
                    sp = lastManeuver.getDistance() / lastManeuver.getSpeed();
                }
                cumulativeTime += (int) sp;
                curDelayFromTraffic += lastManeuver.getTotalDelay();
            }

            // A non-maneuver step moves the scan on, and lastCtZ remembers the last one passed.
            if (NavigationUtils.isNonManeuverCommand(lastManeuver.getCommand())) {
                lastCtZ = displayCt++;
                continue;
            }
            break;
        }
        // ran past the last maneuver: the block ends at the last one visited
        if (displayCt >= numManeuvers) {
            displayCt = lastCtZ;
        }

        // adviseStack is true only when the first step and each later visited step all advise
        // stacking.
        for (int i = endTime; i < numManeuvers; i++) {
            RouteInfo2 maneuver = getStep(i);
            if ((i > displayCt) && !NavigationUtils.isNonManeuverCommand(lastManeuver.getCommand())) {
                break;
            }
            if (i != endTime) {
                if (!adviseStack || !maneuver.getStackAdvise()) {
                    adviseStack = false;
                } else {
                    adviseStack = true;
                }
            } else {
                adviseStack = maneuver.getStackAdvise();
            }
        }

        double nextDistance = 0.0;
        RouteInfo2 nextEndPoint = null;
        int nextDRC = 0;
        double nextDelay = 0.0;
        boolean nextStartCurrent = false;
        int nextRouteIdx = -1;
        // Only one level of look-ahead: the inner call passes false, so it never computes a
        // further block.
        if (startCurrent) {
            RouteSegment rs = computeManeuverBlock(displayCt + 1, false);
            nextDistance = rs.getDistance();
            nextDRC = rs.getIndex();
            nextDelay = rs.getOffset();
            nextStartCurrent = rs.isActive();
            nextEndPoint = rs.getEndPoint();
            nextRouteIdx = rs.getStartIndex();
        }
        RouteSegment rs = new RouteSegment(cumulativeDistance, cumulativeTime,
                curDelayFromTraffic, adviseStack, cur, lastManeuver, displayCt,
                nextDistance, nextDRC, nextDelay, nextStartCurrent, nextEndPoint, nextRouteIdx);

        return rs;
    }

    public void setOrigin(Place2 place) {
        origin = place;
    }

    /**
     * With the flag set, only recorded voice data counts after the locale filter. Without it,
     * phonetics also count, through isSupportedLocale.
     */
    @Override
    public boolean matches(String s, boolean boolean1) {
        if (boolean1) {
            AudioProperty vd = (AudioProperty) dynamicVoices.get(s);
            vd = filterSupportedVoice(vd);
            if (vd == null) {
                return false;
            }
            return vd.getVoiceData() != null;
        }

        return isSupportedLocale(s);
    }

    public void setFerryCount(int ferries) {
        ferryCount = ferries;
    }

    /**
     * hasUsableAddress runs only after a non-null place passes hasAddressFields.
     */
    protected boolean isValidLocation(Place2 place) {
        return (place != null && hasAddressFields(place.getLocation()) && hasUsableAddress(place
                .getLocation()));
    }

    /**
     * Read by getEndPoint and by the synthetic step that getStep(-3) builds.
     */
    public void setStartLocation(Place2 destinationPlace) {
        startLocation = destinationPlace;
    }

    @Override
    public Place2 getRouteInfo() {
        return destination;
    }

    public void setRouteError(short errorFromCode) {
        routeError = errorFromCode;
    }

    /**
     * Stores the play time string as given, creating the entry on a miss.
     */
    public void setPlayTime(String dynamicKey, String playTime) {
        getOrCreateVoice(dynamicKey).setPlayTime(playTime);
    }

    /**
     * Writes the value as the entry's phonetics, creating the entry on a miss.
     */
    public void setVoiceTranslit(String dynamicKey, String translit) {
        getOrCreateVoice(dynamicKey).setPhonetics(translit);
    }

    /**
     * Writes the value as the entry's display text; applyExitInfo uses this for road names and
     * exit numbers.
     */
    public void setVoiceLabel(String dynamicKey, String voiceLabel) {
        getOrCreateVoice(dynamicKey).setText(voiceLabel);
    }

}
