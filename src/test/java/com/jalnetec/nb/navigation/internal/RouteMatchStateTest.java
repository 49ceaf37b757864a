package com.jalnetec.nb.navigation.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The route-match state a navigation update keeps: the wrong-way flag remembers the previous
 * fix's value (the off-route counter looks at the change), and the pending match is copied over
 * whole.
 */
public class RouteMatchStateTest {

    @Test
    public void wrongWayRemembersThePreviousFix() {
        LocationState state = new LocationState();

        state.setOutOfRange(true);
        state.setOutOfRange(false);

        assertFalse(state.isWrongWay());
        assertTrue(state.wasWrongWay());
    }

    @Test
    public void pendingMatchIsCopiedWithItsManeuverAndDistances() {
        LocationState pending = new LocationState();
        pending.setManeuverIndex(4);
        pending.setSegmentIndex(2);
        pending.setStateCode((short) 3);
        pending.setRemainingDistance(420.0);
        LocationState current = new LocationState();

        current.copyFrom(pending);
        pending.clear();

        assertEquals(4, current.getManeuverIndex());
        assertEquals(2, current.getSegmentIndex());
        assertEquals(3, current.getStateCode());
        assertEquals(420.0, current.getRemainingDistance(), 0.0);
        assertEquals(-1, pending.getManeuverIndex());
    }
}
