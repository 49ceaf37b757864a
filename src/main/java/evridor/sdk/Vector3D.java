package evridor.sdk;

/**
 * A 3-D vector with static operations that write their result into the first argument (which may
 * also be an operand).
 */
public class Vector3D {

    public double x;
    public double y;
    public double z;

    public Vector3D() {
    }

    public Vector3D(double x, double y, double z) {
        set(x, y, z);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** result = a + b */
    public static void add(Vector3D result, Vector3D a, Vector3D b) {
        result.set(a.x + b.x, a.y + b.y, a.z + b.z);
    }

    /** result = a - b */
    public static void subtract(Vector3D result, Vector3D a, Vector3D b) {
        result.set(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    /** result = a x b */
    public static void cross(Vector3D result, Vector3D a, Vector3D b) {
        result.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    public static double length(Vector3D v) {
        return Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
    }

    /** result = v scaled to the given length; a zero vector stays zero. */
    public static void scaleToLength(Vector3D result, Vector3D v, double length) {
        double len = length(v);
        double f = len == 0 ? 0 : length / len;
        result.set(v.x * f, v.y * f, v.z * f);
    }

    /**
     * Projects the point (lat, lon) onto the segment from (lat1, lon1) to (lat2, lon2), treating
     * the coordinates as planar. The closest point goes into outLat[0] / outLon[0] and its distance
     * from the point, in meters, into outDistance[0].
     *
     * @return 0 when the projection falls within the segment, -1 when it is clamped to the start,
     *         1 when it is clamped to the end
     */
    public static int closestSegmentPoint(double lat, double lon, double lat1, double lon1,
            double lat2, double lon2, double[] outLat, double[] outLon, double[] outDistance) {
        double dx = lat2 - lat1;
        double dy = lon2 - lon1;
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : ((lat - lat1) * dx + (lon - lon1) * dy) / len2;
        int side = 0;
        if (t < 0) {
            t = 0;
            side = -1;
        } else if (t > 1) {
            t = 1;
            side = 1;
        }
        outLat[0] = lat1 + t * dx;
        outLon[0] = lon1 + t * dy;
        outDistance[0] = GeoMath.calculateDistance(lat, lon, outLat[0], outLon[0], null);
        return side;
    }
}
