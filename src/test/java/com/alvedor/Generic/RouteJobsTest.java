package com.alvedor.Generic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.search.SearchActionHandler;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Route planning, turn-by-turn navigation, traffic and sharing the ETA, from the main screen. */
@RunWith(AppRunner.class)
public class RouteJobsTest {

    private static long time;

    /**
     * Navigate from a result (the result list's navigate action with the town's fairgrounds),
     * starting on 2nd St at Main Ave: the server's route (north on 2nd St, right onto Oak Ave, 1.9
     * mi, 4 min) is offered, Start begins the guidance, and the next maneuver and the totals
     * count down as the device's GPS moves along the route.
     */
    @Test
    public void navigatingToAResultGuidesAlongTheRoute() throws Exception {
        Activity main = route();
        String offer = shown(main);
        assertTrue(offer, offer.contains("Fastest Via Oak Ave") && offer.contains("1.9 Mi") && offer.contains("4 Min"));

        main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).performClick();
        for (int i = 0; i < 2; i++) {
            fix(40.0, -99.995, 13);
            idle(1);
        }
        String start = shown(main);
        assertTrue(start, start.startsWith("0.3 Mi\nOak Ave\n2nd St\n1.9 Mi\n4 Min\n"));

        for (int i = 1; i <= 12; i++) {
            double d = i * 0.00166;
            fix(d <= 0.005 ? 40.0 + d : 40.005, d <= 0.005 ? -99.995 : -99.995 + (d - 0.005) / 0.766, 13);
            idle(1);
        }
        String later = shown(main);
        assertTrue(later, later.startsWith("County Fairgrounds Is ahead\n0.6 Mi\nOak Ave\n"));
    }

    /** Share on the navigation menu (id 3 while navigating) opens the ETA messages to send. */
    @Test
    public void sharingTheRouteOffersTheEtaMessages() throws Exception {
        Activity main = route();
        main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).performClick();
        fix(40.001, -99.995, 13);
        idle(2);
        SearchActionHandler.getInstance().getCallbacks().performMenuAction(3);
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = StartApp.text(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("Share on my way"));
    }

    /** The main screen, then navigation from 2nd St at Main Ave to the fairgrounds, to the offer. */
    static Activity route() throws Exception {
        Activity main = StartApp.mainScreen();
        fix(40.0, -99.995, 13);
        idle(1);
        MapLocation at = new MapLocation("900", "Oak Ave", "", "Millbrook", "KS", "67401", "USA");
        at.setLatLon(40.0050, -99.9650);
        SearchActionHandler.getInstance().getCallbacks().navigateToCard(new Card(new Place("County Fairgrounds", at)), null);
        for (int i = 0; i < 6; i++) {
            fix(40.0, -99.995, 13);
            idle(1);
        }
        return main;
    }

    /** The device's GPS reports a position. */
    static void fix(double lat, double lon, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setSpeed(speed);
        l.setBearing(lat < 40.005 ? 0 : 90);
        l.setTime(time = Math.max(time + 1, System.currentTimeMillis()));
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    static String shown(Activity main) {
        String text = StartApp.text(main.findViewById(R.id.nav_container));
        System.out.println("[shown] " + text.replace('\n', '|'));
        return text;
    }

    static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }
}
