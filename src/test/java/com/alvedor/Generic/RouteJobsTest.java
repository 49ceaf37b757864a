package com.alvedor.Generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.search.SearchActionHandler;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Route planning, turn-by-turn navigation, traffic and sharing the ETA, from the main screen. */
@RunWith(AppRunner.class)
public class RouteJobsTest {

    /**
     * Navigate from a result (the result list's navigate action with a place of the town): the
     * navigation screen opens over the main screen and waits for the device's position.
     */
    @Test
    public void navigatingToAResultOpensTheNavigationScreen() throws Exception {
        Activity main = StartApp.mainScreen();
        MapLocation at = new MapLocation("900", "Oak Ave", "", "Millbrook", "KS", "67401", "USA");
        at.setLatLon(40.0050, -99.9650);
        SearchActionHandler.getInstance().getCallbacks().navigateToCard(new Card(new Place("County Fairgrounds", at)), null);
        idle(2);

        assertTrue(SearchActionHandler.getInstance().getCallbacks().isNavigating());
        assertEquals("Getting location\n", StartApp.text(main.getWindow().getDecorView()));
    }

    static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }
}
