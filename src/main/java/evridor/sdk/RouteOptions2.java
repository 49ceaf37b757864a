/*
 * Holds immutable route preferences and turns them into two forms. toElement builds the request's
 * route-style element from the avoid bits, route type and vehicle type. write and read carry all
 * six fields through a binary stream in one fixed order. equals compares all six fields, and
 * hashCode mixes four of them. copy builds a new instance with the same values.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Route preferences of a route request: route type (what to optimize), vehicle type, avoid flags,
 * pronunciation style and the speed camera and speed region modes. Written into the nav-query as
 * a route-style element.
 */
public class RouteOptions2 {

    public static final int ROUTE_FASTEST = 0;
    public static final int ROUTE_SHORTEST = 1;
    public static final int ROUTE_EASIEST = 2;

    public static final int VEHICLE_CAR = 0;
    public static final int VEHICLE_TRUCK = 1;
    public static final int VEHICLE_PEDESTRIAN = 2;

    /**
     * The avoid values are single bits that are ORed into one mask, for example AVOID_TOLL |
     * AVOID_HIGHWAY = 6.
     */
    public static final int AVOID_HOV = 1;
    public static final int AVOID_TOLL = 2;
    public static final int AVOID_HIGHWAY = 4;
    public static final int AVOID_UNPAVED = 8;
    public static final int AVOID_FERRY = 16;

    private static final String[] ROUTE_TYPE_NAMES = { "fastest", "shortest", "easiest" };
    private static final String[] VEHICLE_TYPE_NAMES = { "car", "truck", "pedestrian" };
    /**
     * AVOID_FLAGS and AVOID_NAMES are parallel: the flag at index i is written with the name at
     * the same index, so both arrays must change together.
     */
    private static final int[] AVOID_FLAGS = { AVOID_HOV, AVOID_TOLL, AVOID_HIGHWAY, AVOID_UNPAVED, AVOID_FERRY };
    private static final String[] AVOID_NAMES = { "hov", "toll", "highway", "unpaved", "ferry" };

    private final int routeType;
    private final int vehicleType;
    private final int avoidFlags;
    private final String pronunStyle;
    private final int speedCameraMode;
    private final int speedRegionMode;

    public RouteOptions2(int routeType, int vehicleType, int avoidFlags, String pronunStyle,
            int speedCameraMode, int speedRegionMode) {
        this.routeType = routeType;
        this.vehicleType = vehicleType;
        this.avoidFlags = avoidFlags;
        this.pronunStyle = pronunStyle;
        this.speedCameraMode = speedCameraMode;
        this.speedRegionMode = speedRegionMode;
    }

    /** Fastest route by car, nothing avoided. */
    public static RouteOptions2 createEmpty() {
        return new RouteOptions2(ROUTE_FASTEST, VEHICLE_CAR, 0, "", 0, 0);
    }

    public RouteOptions2 copy() {
        return new RouteOptions2(routeType, vehicleType, avoidFlags, pronunStyle, speedCameraMode, speedRegionMode);
    }

    public int getRouteType() {
        return routeType;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    /**
     * Returns the vehicle type unchanged, so transport mode and vehicle type are always the same
     * number.
     */
    public int getTransportMode() {
        return vehicleType;
    }

    public int getAvoidFlags() {
        return avoidFlags;
    }

    /**
     * A mask with several bits gives true when any one of them is set, so hasAvoid(AVOID_TOLL |
     * AVOID_FERRY) is true with only the ferry bit on.
     */
    public boolean hasAvoid(int flag) {
        return (avoidFlags & flag) != 0;
    }

    public String getRouteTypeName() {
        return nameOf(ROUTE_TYPE_NAMES, routeType);
    }

    public String getVehicleTypeName() {
        return nameOf(VEHICLE_TYPE_NAMES, vehicleType);
    }

    public String getPronunStyle() {
        return pronunStyle;
    }

    public int getSpeedCameraMode() {
        return speedCameraMode;
    }

    public int getSpeedRegionMode() {
        return speedRegionMode;
    }

    /**
     * An index outside the table gives null rather than throwing, so an unknown route or vehicle
     * type yields a null name.
     */
    private static String nameOf(String[] names, int index) {
        return index >= 0 && index < names.length ? names[index] : null;
    }

    /**
     * Avoid entries are added in AVOID_FLAGS order. Flags 18 (2 + 16) add "toll" and then "ferry".
     * Pronunciation style and the camera and region modes are not written into the element.
     */
    public ElementWrapper toElement() {
        RouteStyle style = new RouteStyle();
        for (int i = 0; i < AVOID_FLAGS.length; i++) {
            if (hasAvoid(AVOID_FLAGS[i])) {
                Avoid avoid = new Avoid();
                avoid.setValue(AVOID_NAMES[i]);
                style.addAvoid(avoid);
            }
        }
        style.setOptimize(getRouteTypeName());
        style.setVehicleType(getVehicleTypeName());
        return style.toElement();
    }

    /**
     * The field order here must match the argument order in read. A null pronunciation style is
     * written as an empty string, so reading it back yields "" rather than null.
     */
    public void write(DataOutputStream dos) throws IOException {
        dos.writeInt(routeType);
        dos.writeInt(vehicleType);
        dos.writeInt(avoidFlags);
        dos.writeUTF(pronunStyle == null ? "" : pronunStyle);
        dos.writeInt(speedCameraMode);
        dos.writeInt(speedRegionMode);
    }

    /** Reads what write writes. */
    public static RouteOptions2 read(DataInputStream dis) throws IOException {
        // Java evaluates arguments left to right, so the reads follow the order in which write
        // wrote the fields.
        return new RouteOptions2(dis.readInt(), dis.readInt(), dis.readInt(), dis.readUTF(),
                dis.readInt(), dis.readInt());
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof RouteOptions2)) {
            return false;
        }
        RouteOptions2 other = (RouteOptions2) o;
        return routeType == other.routeType && vehicleType == other.vehicleType
                && avoidFlags == other.avoidFlags && speedCameraMode == other.speedCameraMode
                && speedRegionMode == other.speedRegionMode
                && (pronunStyle == null ? other.pronunStyle == null : pronunStyle.equals(other.pronunStyle));
    }

    @Override
    public int hashCode() {
        // Fields that equals compares but that are left out here do not break the equals/hashCode
        // contract. Route 1, vehicle 2, avoid 6 and camera 0 give ((1*31+2)*31+6)*31 = 31899.
        return ((routeType * 31 + vehicleType) * 31 + avoidFlags) * 31 + speedCameraMode;
    }
}
