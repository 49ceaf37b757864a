/*
 * Exposes the engine's QA logging as static calls on a class that cannot be instantiated. The
 * methods that write pass their arguments unchanged, in the same order, to a
 * tellanex.SegmentLogger method. Of the rest, the three code lookups return a SegmentLogger code,
 * dataTypeOf reads the type off the identifier, and the remaining methods have empty bodies. No
 * state is shared apart from the tracing flag.
 */
package evridor.sdk;

import com.jalnetec.nb.navigation.internal.LocationState;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.internal.data.TrafficRegion;
import com.jalnetec.nb.navigation.internal.NavigationState;
import com.jalnetec.nb.navigation.internal.PositionFix;

import java.util.Vector;

import tellanex.SegmentLogger;

/**
 * Static entry points of the engine's QA log. Events that the QA log (tellanex.SegmentLogger) has a
 * record for are written there; the others have no record in it and are not logged.
 */
public final class ConfigLogger {

    /**
     * Static, so one setTracing call changes it for every caller; nothing else in this class
     * writes it.
     */
    private static boolean tracing;

    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private ConfigLogger() {
    }

    /** Turns tracing of location events on or off. */
    public static void setTracing(boolean enabled) {
        tracing = enabled;
    }

    /** An API call: type 0/1 enter/leave, 2/3 callback enter/leave. */
    public static void log(byte type, String method, String params) {
        // The type byte and both strings go through as given; this class checks neither the type
        // range nor null strings.
        SegmentLogger.logNbiApiCall(type, method, params);
    }

    /**
     * Overloads are chosen by argument types at compile time. A short type with three ints selects
     * this body, which writes nothing. A byte type with two strings reaches the log call above.
     */
    public static void log(short type, int a, int b, int c) {
    }

    public static void log(short type, int a, int b, int c, int d, int e, int f, int g) {
    }

    /**
     * The incident is neither read nor kept, so passing null here raises no error.
     */
    public static void log(TrafficIncident2 incident) {
    }

    /** One entry of a segment record: the record's entry count, then the entry's label, priority, source and time. */
    public static void log(GpsLocation location, byte count, String label, int priority, String source, int time) {
    }

    /**
     * All ten arguments pass through in order; both coordinates stay doubles and the distance
     * stays a float.
     */
    public static void logGuidancePoint(int maneuver, String name, boolean first, boolean second,
            String text1, String text2, String text3, float distance, double lat, double lon) {
        SegmentLogger.logGuidancePoint(maneuver, name, first, second, text1, text2, text3, distance, lat, lon);
    }

    /**
     * Forwards the lane string and counts unchanged; selected is not compared with count here.
     */
    public static void logLaneInfo(int maneuver, String lanes, int count, int selected, String text1, String text2) {
        SegmentLogger.logLaneInfo(maneuver, lanes, count, selected, text1, text2);
    }

    /**
     * The type and flags bytes and the country string reach SegmentLogger as given.
     */
    public static void logWantedContent(byte type, byte flags, String country) {
        SegmentLogger.logWantedContent(type, flags, country);
    }

    /**
     * Its record (tellanex.NavStateLogger.logNavState) reads another NavigationState version than
     * the tree holds, so it is not logged.
     */
    public static void logNavState(NavigationState state) {
    }

    /**
     * Forwards to SegmentLogger.logRealisticSignInfo, whose name differs from this method's; the
     * argument order is unchanged.
     */
    public static void logRealisticSign(String id, String version, String dataset, String portrait, int maneuver) {
        SegmentLogger.logRealisticSignInfo(id, version, dataset, portrait, maneuver);
    }

    /**
     * Maps to logSpeedLimitState. State and zone remain bytes, and limit and speed are not
     * compared here.
     */
    public static void logSpeedLimit(byte state, String sign, double limit, double speed, int warning,
            double lat, double lon, byte zone) {
        SegmentLogger.logSpeedLimitState(state, sign, limit, speed, warning, lat, lon, zone);
    }

    /**
     * Forwards to logDataRoadInfo with the four names in the order given.
     */
    public static void logRoadInfo(int maneuver, byte roadClass, String name1, String name2, String name3, String name4) {
        SegmentLogger.logDataRoadInfo(maneuver, roadClass, name1, name2, name3, name4);
    }

    /**
     * The match object goes to logSegMatch as is, together with the best flag.
     */
    public static void logSegmentMatch(PositionFix match, boolean best) {
        SegmentLogger.logSegMatch(match, best);
    }

    /**
     * The eight int arguments a to h reach logUmMetadataSourceTemplate in the same order, so
     * swapping two at a call site changes the record.
     */
    public static void logTemplate(String layer, String url, String format, int a, int b, int c, int d,
            int e, int f, int g, int h) {
        SegmentLogger.logUmMetadataSourceTemplate(layer, url, format, a, b, c, d, e, f, g, h);
    }

    /** The datum code of a datum name. */
    public static byte encodeDatum(String datum) {
        // Returns the code SegmentLogger gives for the name; nothing is cached here, so each call
        // asks SegmentLogger again.
        return SegmentLogger.datumOf(datum);
    }

    /** The projection code of a projection name. */
    public static byte encodeProjection(String projection) {
        return SegmentLogger.projectionOf(projection);
    }

    /**
     * Makes the same call as encodeProjection, so for any name the two methods return the same
     * code.
     */
    public static byte projectionCode(String projection) {
        return SegmentLogger.projectionOf(projection);
    }

    /** The content type of a data item. */
    public static byte dataTypeOf(DataItemIdentifier id) {
        // Does not touch SegmentLogger; a null identifier throws NullPointerException here.
        return id.getType();
    }

    /**
     * From here on every body is empty: the call returns at once and none of its arguments is
     * read.
     */
    public static void logMessage(String message) {
    }

    public static void logOffRoute(byte reason, byte count, String road) {
    }

    public static void logCamera(double lat, double lon, double heading, double tilt) {
    }

    public static void logCellScan(int mcc, int mnc, int lac, int cell, byte count, String label, int level, int delta) {
    }

    /**
     * Both logConfig overloads are empty, so which one a call selects makes no difference to the
     * output.
     */
    public static void logConfig(RouteSearchParams params) {
    }

    public static void logConfig(AnalyticsRecord config) {
    }

    public static void logEvent(String name, byte type, byte severity, double start, double length) {
    }

    /**
     * Both logFix overloads do nothing, whether a fix object or the four separate values are
     * passed.
     */
    public static void logFix(GpsLocation fix) {
    }

    public static void logFix(double accuracy, double altitude, short source, byte mode) {
    }

    public static void logGpsStarted() {
    }

    public static void logGpsStopped() {
    }

    public static void onUpdatesStopped() {
    }

    public static void logLane(int maneuver, int count, int first, int last, int selected) {
    }

    public static void logLocation(GpsLocation location) {
    }

    public static void logLocation(LocationFix2 location) {
    }

    public static void logLocationRequest(boolean tracking) {
    }

    /**
     * The recalculation and wrong-way counts are shorts here; since they are not read, no range is
     * enforced.
     */
    public static void logLocationState(LocationState state, short recalcCount, short wrongWayCount, String road) {
    }

    public static void logNavArrival(int reason) {
    }

    public static void logNavStart(int reason) {
    }

    public static void logOptions(boolean a, boolean preferRoads, boolean followRoads, byte pending,
            float speedWarning, boolean offline, byte failures, boolean hasTolerance, int tolerance) {
    }

    public static void logOverheadSign(String id, byte type, double lat, double lon) {
    }

    public static void logPlace(String tag, Place2 place) {
    }

    public static void logPoiImageEvent(String id, String url, byte type, int size, String format, byte result) {
    }

    public static void logPoint(double lat, double lon) {
    }

    public static void logRecalc(int timeout, byte reason) {
    }

    /**
     * Two logSegment overloads exist, one of twelve doubles and one of sixteen parameters starting
     * with an id; both are empty.
     */
    public static void logSegment(double startLat, double startLon, double endLat, double endLon,
            double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3) {
    }

    public static void logPosition(double lat, double lon, double previousLat, double previousLon,
            double a, double b) {
    }

    public static void logRegionEvent(String id, byte contentType, byte event, double lat, double lon) {
    }

    public static void logJunctionRegion(String id, int startIndex, double startOffset, String startCommand,
            double startLat, double startLon, int endIndex, double endOffset, String endCommand,
            double endLat, double endLon) {
    }

    public static void logRequest(int reason, double originLat, double originLon, double destLat,
            double destLon, int routeType) {
    }

    public static void logRetry(byte type, int count, int delay) {
    }

    /**
     * The route id array is neither read nor copied, so the caller keeps full use of it.
     */
    public static void logRouteId(byte[] routeId) {
    }

    public static void logSearch(RouteSearchParams params) {
    }

    /**
     * The raw Vector of filters is never iterated, so its element types are not checked here.
     */
    public static void logSearch(double lat, double lon, int count, int start, String keyword,
            String category, int type, Vector filters) {
    }

    public static void logSegment(String id, byte type, String name1, String name2, int a, double b,
            int c, double d, byte e, byte f, double lat1, double lon1, double lat2, double lon2,
            double lat3, double lon3) {
    }

    public static void logSignPosition(double lat, double lon, double width, double height) {
    }

    public static void logTileError(MapTile tile, int type, int code, String message) {
    }

    public static void logTileResult(MapTile tile, int size, byte result) {
    }

    /**
     * The time is a long and the counts are ints; none is checked against the others.
     */
    public static void logTileStats(int total, int pending, int failed, String layer, int size, long time) {
    }

    public static void logTileUrl(MapTile tile, String url) {
    }

    public static void logTileUrl(byte layer, String url) {
    }

    public static void logTimerEvent(int id, byte type) {
    }

    public static void logTrafficIncident(int maneuver, TrafficIncident2 incident) {
    }

    public static void logTrafficRegion(int maneuver, TrafficRegion region, String road) {
    }

    public static void logWifiEntry(ResultSummary entry) {
    }

    /**
     * Tower and wifi positions are given longitude first, unlike most methods here, which take
     * latitude first.
     */
    public static void logWifiOutlier(double towerLon, double towerLat, String tower, int towerRadius, double wifiLon,
            double wifiLat, String wifi, double distance, double ratio) {
    }

    public static void logDataRequest(String id, byte type, byte level, String label, int index, String name) {
    }

    public static void logDataResult(String id, byte type, byte level, String label, int index, byte result) {
    }

    public static void logContentSource(String source, String key, byte projection, int count) {
    }

    public static void logRouteCoordinates(double originLat, double originLon, double destLat, double destLon,
            String routeId) {
    }

    /**
     * The CDMA and GSM cell overloads take a CellTowerInfo and an IntRange; both are empty, so
     * neither object is read.
     */
    public static void logCdmaCell(CellTowerInfo cell) {
    }

    public static void logGsmCell(IntRange cell) {
    }
}
