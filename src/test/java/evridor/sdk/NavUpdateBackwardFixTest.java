package evridor.sdk;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.jalnetec.nb.data.MatchedPosition;
import com.jalnetec.nb.data.TripPoints;

/**
 * The navigation update task reports matched positions to the app: a fix that falls back on the
 * route close to the last reported one is held back until it has come the threshold number of
 * times in a row.
 */
public class NavUpdateBackwardFixTest {

    private static MatchedPosition onRoute(double lat, double lon, int maneuver, int segment) {
        MatchedPosition position = new MatchedPosition(lat, lon);
        position.setOnRoute(true);
        position.setManeuver(maneuver);
        position.setSegment(segment);
        return position;
    }

    @Test
    public void aBackwardFixIsReportedOnlyOnceItReachesTheThreshold() {
        final TripPoints tripPoints = new TripPoints();
        ServiceRegistry3 trip = (ServiceRegistry3) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ServiceRegistry3.class },
                (proxy, method, args) -> method.getName().equals("getTripPoints") ? tripPoints : null);
        final List<Object> reported = new ArrayList<Object>();
        ItemListener listener = (ItemListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ItemListener.class }, (proxy, method, args) -> {
                    if (method.getName().equals("onItemError")) {
                        reported.add(args[1]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });

        MatchedPosition ahead = onRoute(40.0, -75.0, 1, 5);
        tripPoints.setEnd(ahead);
        // 0.0001 degrees of latitude is about 11 m, well inside the 50 m jump that counts as
        // significant, and segment 3 lies behind segment 5.
        MatchedPosition behind = onRoute(40.0001, -75.0, 1, 3);

        NavUpdateTask first = new NavUpdateTask(trip, listener, behind);
        first.setThreshold(2);
        first.run();
        assertSame(ahead, reported.get(0));

        NavUpdateTask second = new NavUpdateTask(trip, listener, behind);
        second.setThreshold(2);
        second.run();
        assertSame(behind, reported.get(1));
        assertSame(behind, tripPoints.getEnd());
    }
}
