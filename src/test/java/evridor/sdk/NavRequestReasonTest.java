package evridor.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A route request names its reason in the recalc element, the analytics event and the invocation
 * method: a wrong-way recalculation (code 5) and a detour (RouteRequest2.REASON_DETOUR).
 */
public class NavRequestReasonTest {

    @Test
    public void recalculationReasonsAreNamed() {
        assertEquals("off-route", RequestReason.nameOf(4));
        assertEquals("wrong-way", RequestReason.nameOf(5));
        assertEquals("detour", RequestReason.nameOf(7));
    }

    @Test
    public void anUnknownReasonIsARecalculation() {
        assertEquals("recalc", RequestReason.nameOf(42));
    }
}
