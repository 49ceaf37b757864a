/*
 * Checks that a user action logged through the AnalyticsService singleton reaches a plugin handler
 * added beforehand, with its name unchanged. The anonymous handler does nothing but record each
 * action name it receives.
 */
package com.evridor.analytics;

import static org.junit.Assert.assertEquals;

import com.evridor.common.InvocationContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AnalyticsServiceTest {

    @Test
    public void eventsReachThePluginHandler() {
        final List<String> actions = new ArrayList<String>();
        AnalyticsService.getInstance().addPluginHandler(new AnalyticsHandler() {
            @Override
            public void handleLogUserAction(String actionName, InvocationContext context) {
                actions.add(actionName);
            }
        });

        // A null context is passed here, and the handler reads only the name.
        AnalyticsService.getInstance().handleLogUserAction("parked", null);

        assertEquals(1, actions.size());
        assertEquals("parked", actions.get(0));
    }
}
