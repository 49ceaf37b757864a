package evridor.sdk;

/**
 * Names of the route request reasons (RouteRequest2.getRequestReason), as written in the recalc
 * element of a route request, its analytics event and its invocation method (the same names as
 * RouteEventRecorder's route events).
 */
public final class RequestReason {

    private static final String[] NAMES = {
        "init",       // 0: first route
        "restart",    // 1
        "reload",     // 2
        "recalc",     // 3: near the destination
        "off-route",  // 4
        "wrong-way",  // 5
        "user",       // 6: asked for by the user
        "detour"      // 7: RouteRequest2.REASON_DETOUR
    };

    private RequestReason() {
    }

    /** The name of a reason; an unknown reason is a recalculation. */
    public static String nameOf(int reason) {
        if (reason < 0 || reason >= NAMES.length) {
            return NAMES[3];
        }
        return NAMES[reason];
    }
}
