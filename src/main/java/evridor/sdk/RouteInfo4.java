/*
 * Read-only route view declared as signatures only. It covers text lookups by segment or maneuver
 * index, values per index, route-wide totals, traffic and toll indicators, identifiers, locale
 * checks and voice data. It also defines six byte mode codes.
 */
package evridor.sdk;

import com.jalnetec.nb.data.FormattedTextList;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.RoadName;
import com.jalnetec.nb.data.Polyline;

import java.util.Vector;

public abstract interface RouteInfo4 {
    /**
     * Mode codes are bytes numbered 0 through 5 in the order they are declared.
     */
    public static final byte MODE_NONE = 0;
    public static final byte MODE_FASTEST = 1;
    public static final byte MODE_SHORTEST = 2;
    public static final byte MODE_ECO = 3;
    public static final byte MODE_AVOID = 4;
    public static final byte MODE_OTHER = 5;

    public abstract RoadName getLocale();

    /**
     * Several lookups take an index and a boolean together with a RouteProvider. The interface
     * fixes only these types; what the boolean selects is left to each implementation.
     */
    public abstract FormattedTextList findSegment(int index, boolean flag, RouteProvider provider);

    /**
     * Two int arguments and a provider give a plain String rather than a FormattedTextList.
     */
    public abstract String buildLabel(int first, int second, RouteProvider provider);

    public abstract FormattedTextList findRoute(RouteProvider provider);

    public abstract FormattedTextList findNearest(boolean flag, RouteProvider provider);

    public abstract FormattedTextList loadSegment(int index, boolean flag, RouteProvider provider);

    /**
     * Takes an index and a boolean like findSegment, but no provider.
     */
    public abstract FormattedTextList getSegmentAt(int index, boolean flag);

    public abstract FormattedTextList getManeuverAt(int index, boolean flag);

    public abstract GpsPoint getGeometry();

    public abstract Polyline[] getAlerts();

    /**
     * The comparison takes a RouteInfo2, not another RouteInfo4.
     */
    public abstract boolean isSameAs(RouteInfo2 other);

    /**
     * Steps are handed out by index as RouteInfo2 values, here and in getStep.
     */
    public abstract RouteInfo2 getPreviousStep(int index);

    public abstract FormattedTextList getSubRoute(boolean flag);

    public abstract boolean isOffline();

    public abstract boolean isComplete();

    public abstract int getSegmentCount();

    public abstract boolean hasIndex(int index);

    /**
     * Per-index accessors give text, distance, type, code, long, value, duration and time for the
     * same index space that hasIndex tests.
     */
    public abstract String getTextAt(int index, boolean flag);

    public abstract double getDistanceAt(int index);

    public abstract int getTypeAt(int index);

    public abstract int getCodeAt(int index);

    public abstract boolean matches(String value, boolean flag);

    public abstract RouteInfo2 getStep(int index);

    public abstract long getLongAt(int index);

    public abstract String getSummary();

    public abstract double getValueAt(int index);

    public abstract long getStepDuration(int index);

    public abstract boolean isFlagSet(byte flag);

    public abstract String getVia();

    public abstract String getRouteDescription();

    /**
     * The route error is given as a short code.
     */
    public abstract short getRouteError();

    /**
     * The route ID is a raw byte array.
     */
    public abstract byte[] getRouteID();

    public abstract double getTotalDistance();

    public abstract String getTrafficColor();

    public abstract boolean hasTraffic();

    public abstract String[] getUnsupportedLocales();

    /**
     * Voice data is looked up by a String name and returned as raw bytes.
     */
    public abstract byte[] getVoiceFile(String name);

    public abstract boolean hasTolls();

    public abstract Vector getWarnings();

    public abstract Place2 getRouteInfo();

    /**
     * Maneuvers and waypoints are both returned as ResponseListener arrays.
     */
    public abstract ResponseListener[] getManeuvers();

    public abstract ResponseListener[] getWaypoints();

    public abstract long getTimeAt(int index);

    public abstract Vector getSegments();

    /**
     * Start and end points, like getRouteInfo, are returned as Place2.
     */
    public abstract Place2 getStartPoint();

    public abstract Place2 getEndPoint();

    public abstract double getDistance3();

    public abstract double getDuration();

    public abstract FormattedTextList getRouteSummary();

    public abstract boolean isSupportedLocale(String locale);

    /**
     * Name and description lookups both take two int arguments.
     */
    public abstract String getNameAt(int first, int second);

    public abstract String getDescriptionAt(int first, int second);
}
