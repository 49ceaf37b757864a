/*
 * Drives AnnouncementProcessor with a hand-built navigation state. It checks that the start
 * maneuver, current maneuver index -6, marks the continue instruction as announced and clears the
 * unpaved flag on the route options. The NavigationContext is made without a constructor and
 * filled through setters. The session, maneuver and data provider are proxies that answer only
 * what the processor asks.
 */
package evridor.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.jalnetec.nb.navigation.internal.NavDataProvider;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationSession;
import com.jalnetec.nb.navigation.internal.NavigationState;

/**
 * While navigating, the start announcement's maneuver (current maneuver index -6) plays the recalc
 * instruction's continue phase and clears the flag that asked for it.
 */
public class NavAnnouncementTest {

    /**
     * Methods returning int get 0; a method whose return type accepts answer gets answer; all
     * others get null.
     */
    private static <T> T stub(Class<T> type, Object answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (p, m, a) -> m.getReturnType() == int.class ? 0
                        : m.getReturnType().isInstance(answer) ? answer : null));
    }

    @Test
    public void theStartManeuverPlaysTheContinueInstruction() throws Exception {
        RoutingConfig config = RoutingConfig.getInstance();
        // Made without a constructor, so every part the processor reads is set through the setters
        // below.
        NavigationContext trip = (NavigationContext) EngineCoreFixture.allocate(NavigationContext.class);
        trip.setDataStore(config);
        trip.setSession(stub(NavigationSession.class, null));
        trip.setRouteOptions(new RouteOptions3(trip));
        NavigationState state = new NavigationState(trip);
        state.setManeuverType((short) 5);
        // -6 is the start maneuver's index here, the case under test.
        state.setCurrentManeuverIndex(-6);
        state.setManeuver(stub(RouteInfo2.class, null));
        trip.setNavigationState(state);

        // The data provider answers config, the RoutingConfig singleton, wherever a return type
        // accepts it; the other three parts are null.
        new AnnouncementProcessor(stub(NavDataProvider.class, config), null, null, null).process(null, trip, null);

        // After processing, the continue phase has played and the flag that asked for it is
        // cleared.
        assertTrue(trip.getRouteOptions().isContinueAnnounced());
        assertFalse(trip.getRouteOptions().isUnpaved());
    }
}
