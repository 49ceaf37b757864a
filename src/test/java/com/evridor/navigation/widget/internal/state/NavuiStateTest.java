/*
 * Checks the navigation UI state machine. A request state built with a null argument shows the
 * request footer but not the next maneuver. It moves through a starting state that keeps it as its
 * former state and reaches a navigation state that shows the next maneuver. A transition the
 * request state does not accept throws IllegalStateException.
 */
package com.evridor.navigation.widget.internal.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evridor.navigation.widget.internal.WidgetID;

import org.junit.Test;

public class NavuiStateTest {

    @Test
    public void navigationRequestedForRouteMovesToTurnByTurnAndShowsNextManeuver() {
        NavuiState requested = new RequestNavState(null);
        assertTrue(requested.getActiveWidget().contains(WidgetID.REQUEST_FOOTER));
        assertFalse(requested.getActiveWidget().contains(WidgetID.NEXT_MANEUVER));

        NavuiState starting = requested.doTransition(Transition.StartingNav);
        assertEquals(State.StartingNavState, starting.getState());
        assertSame(requested, starting.getFormerState());

        NavuiState navigating = starting.doTransition(Transition.StartNav);
        assertTrue(navigating instanceof NavigationState);
        assertTrue(navigating.getActiveWidget().contains(WidgetID.NEXT_MANEUVER));
    }

    @Test
    public void transitionNotAllowedFromRequestIsRefused() {
        try {
            // Going straight to StartNav skips the starting step and must throw; if doTransition
            // returned instead, fail() marks the test as failed.
            new RequestNavState(null).doTransition(Transition.StartNav);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
