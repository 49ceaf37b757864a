package com.alvedor.Generic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.map3d.internal.jni.BubbleResolverWrapper;
import com.evridor.navigation.widget.view.background.BackGroundPresenter;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;
import com.evridor.stubs.server.LocalServer;
import com.evridor.stubs.server.TownData;
import com.jalnetec.app.nexgen.AppController;
import com.jalnetec.app.nexgen.core.settings.SettingsStore;
import com.jalnetec.app.nexgen.preference.PreferenceUIController;
import com.jalnetec.app.nexgen.resources.rating.RateTracker;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.services.StopNotificationService;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Route planning, turn-by-turn navigation, traffic and sharing the ETA, from the main screen. */
@RunWith(AppRunner.class)
public class RouteJobsTest {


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
        assertTrue(offer, offer.contains("Fastest via Oak Ave") && offer.contains("1.9 mi") && offer.contains("4 min"));

        main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).performClick();
        for (int i = 0; i < 2; i++) {
            fix(40.0, -99.995, 13);
            idle(1);
        }
        String start = shown(main);
        assertTrue(start, start.startsWith("0.3 mi\nOak Ave\n2nd St\n1.9 mi\n4 min\n"));

        drive(12);
        String later = shown(main);
        assertTrue(later, later.startsWith("County Fairgrounds is ahead\n0.6 mi\nOak Ave\n"));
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
        assertTrue(text, text.contains("On my way"));
    }

    /**
     * Arrival: driven on to the fairgrounds, the arrival screen names the place, its panel's share
     * offers the ETA messages, and ending the trip counts the arrival: with one start and one
     * arrival left on the rate-the-app counts, the rate prompt follows.
     */
    @Test
    public void arrivingShowsTheArrivalPanelAndCountsTheArrivalForTheRatePrompt() throws Exception {
        Activity main = StartApp.mainScreen();
        SettingsStore counts = PreferenceUIController.getInstance().getSettings();
        counts.setInt(RateTracker.START_NAV_COUNT_KEY, 1);
        counts.setInt(RateTracker.ARRIVAL_COUNT_KEY, 1);
        route(main);
        main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).performClick();
        fix(40.0, -99.995, 13);
        idle(1);
        drive(20);
        String arrived = shown(main);
        assertTrue(arrived, arrived.contains("County Fairgrounds is ahead\n") && arrived.contains("You have arrived"));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        panel.getContentView().findViewById(R.id.share_dest).performClick();
        idle(1);
        String share = StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(share, share.contains("On my way"));
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.com_evridor_navui_arrival_footer_message_text).performClick();
        idle(1);
        String prompt = StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(prompt, prompt.contains("Enjoying the app?"));
    }

    /** A destination outside the town: the server finds no route, and the app shows its route error. */
    @Test
    public void aPlaceOutsideTheTownShowsTheRouteError() throws Exception {
        Activity main = StartApp.mainScreen();
        MapLocation at = new MapLocation("1", "Far Rd", "", "Elsewhere", "KS", "67000", "USA");
        at.setLatLon(41.0, -98.0);
        SearchActionHandler.getInstance().getCallbacks().navigateToCard(new Card(new Place("Far Place", at)), null);
        for (int i = 0; i < 6; i++) {
            fix(40.0, -99.995, 13);
            idle(1);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = StartApp.text(dialog.getWindow().getDecorView());
        assertTrue(text, dialog.isShowing() && text.contains("Could not get a route between these places"));
    }

    /**
     * Plan route from the side menu: the destination picked by searching in the place selector,
     * the start from the current position, avoid tolls, View route: the server's route is offered.
     */
    @Test
    public void planningARouteFromTheSideMenuOffersTheRoute() throws Exception {
        Activity main = StartApp.mainScreen();
        fix(40.0, -99.995, 13);
        idle(1);
        main.findViewById(R.id.slidlist).performClick();
        idle(1);
        main.findViewById(R.id.menu_panel).findViewById(R.id.plan_route).performClick();
        idle(1);
        Activity options = next(main);
        options.findViewById(R.id.destination).performClick();
        Activity picker = next(options);
        ((SuggestionBoxView) picker.findViewById(R.id.ltk_suk_search_box_view)).setQuery("fairgr", false);
        ListView list = picker.findViewById(R.id.ltk_suk_suggestion_list);
        for (int i = 0; i < 10 && list.getCount() == 0; i++) {
            idle(1);
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle(1);
        options.findViewById(R.id.origin).performClick();
        next(options).findViewById(R.id.ltk_suk_my_location).performClick();
        idle(1);
        String chosen = StartApp.text(options.getWindow().getDecorView());
        assertTrue(chosen, chosen.startsWith("Plan route\nMy location\nCounty Fairgrounds\n"));
        options.findViewById(R.id.avoid_tolls).performClick();
        options.findViewById(R.id.submit_btn).performClick();
        for (int i = 0; i < 6; i++) {
            fix(40.0, -99.995, 13);
            idle(1);
        }
        String offer = shown(main);
        assertTrue(offer, options.isFinishing() && offer.contains("County Fairgrounds") && offer.contains("1.9 mi"));
    }

    /**
     * Traffic: the map renderer reports a tap on the town's Oak Ave incident beside the route (its
     * bubble asked for with the incident's values): the incident's detail opens over the navigation
     * with its road and description, and Close closes it.
     */
    @Test
    public void tappingAnIncidentOnTheRouteShowsItsDetail() throws Exception {
        Activity main = route();
        main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).performClick();
        fix(40.001, -99.995, 13);
        idle(2);
        JSONObject oak = TownData.load(LocalServer.DATA).list("traffic").get(0);
        Object map = ReflectionHelpers.getField(SearchActionHandler.getInstance().getCallbacks(), "mapController");
        BubbleResolverWrapper bubbles = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "nativeMapController"), "bubbleResolverWrapper");
        bubbles.getTrafficIncidentBubble(1, oak.getInt("criticality"), 0, 0, 0, oak.getString("description"),
                oak.getString("road"), oak.getDouble("lat"), oak.getDouble("lon"));
        idle(1);
        String detail = StartApp.text(main.findViewById(R.id.traffic_detailLayout_container));
        assertTrue(detail, detail.contains("Oak Ave\nRight lane closed for paving\n"));
        main.findViewById(R.id.traffic_detail_close).performClick();
        idle(1);
        assertTrue(StartApp.text(main.findViewById(R.id.traffic_detailLayout_container)).isEmpty());
    }

    /**
     * Navigation sent to the background with the device standing still: the ongoing notification
     * asks whether the user is still driving, the stop timer ends the trip, and removing the task
     * (StopNotificationService) clears the notification. The presenter times the stationary
     * period and the stop by the wall clock, so the test shortens both.
     */
    @Test
    public void standingStillInTheBackgroundAsksWhetherStillDrivingAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As Android binds the manifest's service (Robolectric hands a null binder otherwise).
        Intent bind = new Intent(app, StopNotificationService.class);
        StopNotificationService service = Robolectric.setupService(StopNotificationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        BackGroundPresenter.MIN_INTERVAL_TIMER = 1000;
        BackGroundPresenter.NAV_STOP_TIMER = 1000;
        Activity main = route();
        main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).performClick();
        fix(40.001, -99.995, 13);
        idle(1);
        StartApp.controller.pause().stop();
        for (int i = 0; i < 20 && SearchActionHandler.getInstance().getCallbacks().isNavigating(); i++) {
            fix(40.001, -99.995, 0);
            idle(1);
            Thread.sleep(300);
        }
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(notes).getNotification(AppController.NOTIFICATION_ID);
        assertTrue(String.valueOf(note), note != null && note.extras.getString(Notification.EXTRA_TEXT).startsWith("Are you still driving")
                && !SearchActionHandler.getInstance().getCallbacks().isNavigating());
        service.onTaskRemoved(bind);
        assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
    }

    /** The main screen, then navigation from 2nd St at Main Ave to the fairgrounds, to the offer. */
    static Activity route() throws Exception {
        return route(StartApp.mainScreen());
    }

    static Activity route(Activity main) throws Exception {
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

    /** The device drives the given steps along the route: north on 2nd St, then east on Oak Ave to the fairgrounds. */
    static void drive(int steps) throws InterruptedException {
        for (int i = 1; i <= steps; i++) {
            double d = i * 0.00166;
            fix(d <= 0.005 ? 40.0 + d : 40.005, d <= 0.005 ? -99.995 : Math.min(-99.965, -99.995 + (d - 0.005) / 0.766), 13);
            idle(1);
        }
    }

    /** The screen that the activity started last. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle(1);
        return next;
    }

    /** The device's GPS reports a position. */
    static void fix(double lat, double lon, float speed) {
        Host.fix(lat, lon, speed, lat < 40.005 ? 0 : 90);
    }

    static String shown(Activity main) {
        String text = StartApp.text(main.findViewById(R.id.nav_container));
        return text;
    }

    static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }
}
