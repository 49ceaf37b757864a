package evridor.sdk;

import com.jalnetec.nb.data.MatchedPosition;

/**
 * <p>Base for tasks run on position callbacks. Decides whether a new position fix differs significantly from the
 * previous one.</p>
 */
public abstract class PositionCallbackTask implements Runnable {

    private static final String LOG_PREFIX = "[PositionCallbackTask] ";

    /**
     * Smallest angle between two headings in degrees, going the shorter way round. For 350 and 10
     * the direct gap is 340 and the wrap-around gap is 360 - 350 + 10 = 20, so 20 is returned.
     * Inputs within 0 to 360 give 0 to 180.
     */
    private static double angleDifference(double angle1, double angle2) {

        double diff;

        double min = angle1 < angle2 ? angle1 : angle2;
        double max = angle1 > angle2 ? angle1 : angle2;

        diff = max - min;

        double diff360;

        diff360 = 360.0 - max + min;

        if (diff < diff360) {
            return diff;
        } else {
            return diff360;
        }
    }

    private boolean isBetterFix(MatchedPosition newFix, MatchedPosition priFix, double rcProximity) {

        // One-element out parameter that calculateDistance fills with a bearing, used below when
        // both fixes share a segment.
        double[] bearing = new double[1];

        double diff = GeoMath.calculateDistance(priFix.getClimbRate(), priFix.getAccuracy(), newFix.getClimbRate(),
                newFix.getAccuracy(), bearing);

        // A non-positive rcProximity turns this distance shortcut off.
        if (rcProximity > 0 && diff > rcProximity) {
            // the new fix might be higher up on the route
            // consider this better
            return true;
        }

        if (newFix.getManeuver() < priFix.getManeuver()) {
            // this maneuver is behind the previous fix maneuver
            // does not matter how accurate this fix is
            // consider this worse
            return false;
        }

        if (newFix.getManeuver() == priFix.getManeuver()) {
            if (newFix.getSegment() < priFix.getSegment()) {
                // this segment is behind the previous fix segment
                // does not matter how accurate this fix is
                // consider this worse
                return false;
            }

            if (newFix.getSegment() == priFix.getSegment()) {
                // the fix is on the same segment
                // we can get the heading and compare the direction
                double angleDiff = angleDifference(newFix.getHeading(), bearing[0]);
                // More than 10 degrees between the fix heading and the bearing counts as moving
                // the wrong way.
                if (angleDiff > 10.0) {
                    // the fix is not even heading in the same direction
                    // consider this worse
                    return false;
                }
            }
        }

        // if we get to this point
        // the new fix is either on the same maneuver ahead
        // or on any maneuver ahead
        // or on the same segment ahead and heading in roughly
        // the same direction
        return true;
    }

    /**
     * Determines if the difference between two subsequent position fixes is significant.
     * 
     * @param newFix
     *            the current position fix
     * @param priFix
     *            the previous position fix
     * @return <code>true</code> if the fix is better or significantly different from the previous one; <code>false</code> otherwise
     */
    public boolean isSignificantChange(MatchedPosition newFix, MatchedPosition priFix) {
        // newFix is dereferenced before priFix is checked, so newFix must not be null. A null
        // priFix counts as a significant change.
        if (!newFix.isOnRoute() || priFix == null || !priFix.isOnRoute()) {
            // currently not on a route, or we cannot compare the two fixes
            // consider this significant change
            return true;
        }

        // 50.0 is the distance beyond which the new fix is accepted regardless of maneuver and
        // segment.
        if (isBetterFix(newFix, priFix, 50.0)) {
            // the new fix might be higher up on the route
            // consider this a significant change
            return true;
        }

        // this fix is on route, in the right direction, but it's just way
        // too close to the previous fix
        return false;
    }

    protected boolean isEnabled() {
        return FeatureFlags.flagOne;
    }

    /**
     * The logging helpers share one prefix and the same long value and differ only in the level
     * byte passed to Log2.
     */
    protected void logDebug(Object obj) {
        Log2.log(LOG_PREFIX + obj, 1024L, (byte) 8);
    }

    protected void logError(Object obj) {
        Log2.log(LOG_PREFIX + obj, 1024L, (byte) 1);
    }

    protected void logException(Exception e) {
        Log2.logException(e, 1024L, (byte) 1);
    }

    protected void logWarning(Object obj) {
        Log2.log(LOG_PREFIX + obj, 1024L, (byte) 4);
    }

}
