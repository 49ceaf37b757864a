package evridor.sdk;

import static org.junit.Assert.assertEquals;

import com.jalnetec.nb.data.MatchedPosition;
import com.jalnetec.nb.data.Polyline;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Extrapolation along the route: a distance that runs past the end of a step goes on along the
 * next step's polyline.
 */
public class RouteMathTest {

    /** Two steps along the equator: 0 to 0.001 degrees of longitude, then 0.001 to 0.005. */
    private static RouteInfo4 route() {
        final RouteInfo2[] steps = { step(0.0, 0.001), step(0.001, 0.002, 0.003, 0.004, 0.005) };
        return (RouteInfo4) Proxy.newProxyInstance(RouteInfo4.class.getClassLoader(),
                new Class<?>[] { RouteInfo4.class }, (proxy, method, args) ->
                        method.getName().equals("getStep") ? steps[(Integer) args[0]] : steps.length);
    }

    private static RouteInfo2 step(double... longitudes) {
        final Polyline polyline = new Polyline(new double[longitudes.length], longitudes);
        return (RouteInfo2) Proxy.newProxyInstance(RouteInfo2.class.getClassLoader(),
                new Class<?>[] { RouteInfo2.class }, (proxy, method, args) -> polyline);
    }

    /** 250 m from the route's start lies on the second step, 2.25 thousandths of a degree east. */
    private static MatchedPosition walk250m() {
        return new RouteMath().pointAtDistanceAcrossSegments(new MatchedPosition(0.0, 0.0), 250.0, route());
    }

    @Test
    public void aLongerNextStepIsWalkedToItsOwnEnd() {
        assertEquals(1, walk250m().getManeuver());
    }

    @Test
    public void theNextStepIsWalkedFromItsFirstPoint() {
        // getAccuracy gives the position's longitude
        assertEquals(0.0022458, walk250m().getAccuracy(), 1e-6);
    }
}
