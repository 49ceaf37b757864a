package com.alvedor.Generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evridor.app2app.App2AppActivity;
import com.evridor.common.data.Location;
import com.evridor.common.data.Point;
import com.evridor.map3d.internal.MapSurfaceView;
import com.evridor.map3d.internal.jni.BubbleResolverWrapper;
import com.evridor.map3d.model.Bubble;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.stubs.ShadowNativeMapController;
import com.evridor.navigation.widget.LocationProvider;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.presenters.EventID;
import com.evridor.navigation.widget.view.background.BackGroundPresenter;
import com.evridor.search.ui.model.Suggestion;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;
import com.evridor.stubs.server.LocalServer;
import com.evridor.stubs.server.TownData;
import com.jalnetec.app.nexgen.AppController;
import com.jalnetec.app.nexgen.MainActivity;
import com.jalnetec.app.nexgen.core.settings.SettingsStore;
import com.jalnetec.app.nexgen.nav.NavigationMapImpl;
import com.jalnetec.app.nexgen.navbubble.BubbleViewImpl;
import com.jalnetec.app.nexgen.preference.PreferenceActivity;
import com.jalnetec.app.nexgen.preference.PreferenceUIController;
import com.jalnetec.app.nexgen.resources.navigation.NavigationScreen;
import com.jalnetec.app.nexgen.resources.rating.RateTracker;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.services.StopNotificationService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Route planning, turn-by-turn navigation, traffic and sharing the ETA, from the main screen. */
@RunWith(AppRunner.class)
public class RouteJobsTest {


    /**
     * Go from a place's detail (a search for the fairgrounds opens its one result), starting on
     * 2nd St at Main Ave: the server's route (north on 2nd St, right onto Oak Ave, 1.9 mi, 4 min)
     * is offered under the first offer's tip, which a touch closes; the footer's list button opens
     * the turn list (on a white ground, its rows over the mini map, not under it) and closes it,
     * Start begins the guidance, and the next maneuver and the totals
     * count down as the device's GPS moves along the route, also after the app was in the
     * background; the guidance footer's list button (once the guidance tip is touched away) opens
     * and closes the trip's turns; on the arrival's approach the bar shows the destination line in
     * place of the road names; there Back at the arrival ends the trip. A keyword typed then (mill)
     * lowers its list over the map's pins, as a search from the map does, and the Results list
     * button raises its rows, the nearest (the fairgrounds) whole in the window. A second trip to the
     * fairgrounds opens with its first turn's road, not the first trip's destination line.
     */
    @Test
    public void navigatingToAResultGuidesAlongTheRoute() throws Exception {
        Activity main = route();
        String offer = shown(main);
        assertTrue(offer, offer.contains("Fastest via Oak Ave") && offer.contains("1.9 mi") && offer.contains("4 min"));

        View screen = main.getWindow().getDecorView();
        StartApp.touch(screen, main.getString(R.string.com_evridor_navui_tips_rs), 50);
        View footer = main.findViewById(R.id.com_evridor_navui_rtsfooter);
        View turns = footer.findViewById(R.id.com_evridor_navui_widget_routedetailslist);
        StartApp.touch(footer, main.getString(R.string.com_evridor_navui_footer_list), 50);
        String list = StartApp.text(turns);
        assertTrue(list, list.startsWith("Starting on\n2nd St\n") && list.contains("Oak Ave\n"));
        assertTrue(list, turns.getBackground() != null && turns.getBackground().getOpacity() == PixelFormat.OPAQUE);
        View last = StartApp.reveal(turns, "Right lane closed for paving");
        View map = (View) StartApp.find(screen, main.getString(R.string.com_evridor_navui_minimap_rts)).getParent();
        ViewGroup frame = (ViewGroup) footer.getParent();
        assertTrue(StartApp.text(screen), frame.indexOfChild(map) < frame.indexOfChild(footer) && last.isShown());
        StartApp.touch(footer, main.getString(R.string.com_evridor_navui_footer_list), 50);
        StartApp.frames(screen, 1000);
        assertFalse(turns.isShown());
        assertFalse(StartApp.touch(screen, "Start", 50).isEnabled());
        for (int i = 0; i < 2; i++) {
            fix(40.0, -99.995, 13);
            idle(1);
        }
        String start = shown(main);
        assertTrue(start, start.startsWith("0.3 mi\nOak Ave\n2nd St\n1.9 mi\n4 min\n"));
        StartApp.touch(screen, main.getString(R.string.com_evridor_navui_tips_nav), 50);
        View guidance = main.findViewById(R.id.com_evridor_navui_navfooter);
        View trip = guidance.findViewById(R.id.com_evridor_navui_widget_navigationlist);
        StartApp.touch(guidance, main.getString(R.string.com_evridor_navui_footer_list), 50);
        StartApp.frames(screen, 1000);
        String turnsLeft = StartApp.text(trip);
        assertTrue(turnsLeft, turnsLeft.contains("County Fairgrounds is ahead\n900 Oak Ave\n"));
        StartApp.touch(guidance, main.getString(R.string.com_evridor_navui_footer_list), 50);
        StartApp.frames(screen, 1000);
        assertFalse(trip.isShown());

        StartApp.controller.pause().stop().restart().start().resume();
        drive(12);
        String later = shown(main);
        assertTrue(later, later.startsWith("0.6 mi\nCounty Fairgrounds is ahead\n900 Oak Ave\nOak Ave\n"));
        drive(13, 20);
        main.onBackPressed();
        idle(1);
        assertFalse(SearchActionHandler.getInstance().getCallbacks().isNavigating());
        ((SuggestionBoxView) main.findViewById(R.id.search_box)).setQuery("mill", true);
        idle(3);
        StartApp.touch(screen, main.getString(R.string.IDS_RESULTS_LIST), 50);
        StartApp.frames(screen, 1000);
        View row = StartApp.find(main.findViewById(R.id.result_list), "County Fairgrounds");
        Rect seen = new Rect();
        assertTrue(StartApp.text(screen), row != null && row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());

        ((SuggestionBoxView) main.findViewById(R.id.search_box)).setQuery("fairgrounds", true);
        for (int i = 0; i < 20 && !main.findViewById(R.id.main_footer_go).isShown(); i++) {
            idle(1);
        }
        tap(main.findViewById(R.id.main_footer_go));
        for (int i = 0; i < 20 && !main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).isShown(); i++) {
            fix(40.0, -99.995, 13);
            idle(1);
        }
        StartApp.touch(screen, "Start", 50);
        for (int i = 0; i < 2; i++) {
            fix(40.0, -99.995, 13);
            idle(1);
        }
        String again = shown(main);
        assertTrue(again, again.startsWith("0.3 mi\nOak Ave\n") && !again.contains("is ahead"));
    }

    /**
     * A re-route right after Start: the device drives west on Main Ave (in its lane, 1.5 m north
     * of the road's line) instead of north on 2nd St, a fix a second apart at 13 m/s, and the new
     * route (on to 1st St, right, right onto Oak Ave) shows its next turn and the speed as soon as
     * it arrives. Then a trip to the fuel stop (on Oak Ave), begun southbound on 5th St a little
     * north of it: the device turns and drives north in its lane, and the new route goes on to
     * Elm Ave and back down 5th St (0.2 mi, 0.6 mi in all), the device's heading north.
     */
    @Test
    public void drivingOffTheRouteRightAfterStartShowsTheNewRoute() throws Exception {
        Activity main = route();
        start(main);
        fix(40.0, -99.995, 13);
        idle(1);
        String shown = shown(main);
        for (int i = 1; i <= 6 && !shown.startsWith("0.2 mi\n1st St\n"); i++) {
            Thread.sleep(1000);
            Host.fix(40.000015, -99.995 - i * 0.00015, 13, 270);
            idle(1);
            shown = shown(main);
        }
        assertTrue(shown, shown.startsWith("0.2 mi\n1st St\nMain Ave\n2.4 mi\n") && shown.contains("\n30\nmph\n"));

        View screen = main.getWindow().getDecorView();
        main.onBackPressed();
        idle(1);
        Host.fix(40.0062, -99.980018, 13, 180);
        idle(1);
        ((SuggestionBoxView) main.findViewById(R.id.search_box)).setQuery("fuel stop", true);
        for (int i = 0; i < 20 && !main.findViewById(R.id.main_footer_go).isShown(); i++) {
            idle(1);
        }
        tap(main.findViewById(R.id.main_footer_go));
        for (int i = 0; i < 20 && !main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).isShown(); i++) {
            Host.fix(40.0062, -99.980018, 13, 180);
            idle(1);
        }
        StartApp.touch(screen, "Start", 50);
        shown = shown(main);
        for (int i = 1; i <= 8 && !shown.startsWith("0.2 mi\n5th St\n"); i++) {
            Thread.sleep(1000);
            Host.fix(40.0062 + i * 0.000117, -99.979982, 13, 0);
            idle(1);
            shown = shown(main);
        }
        assertTrue(shown, shown.startsWith("0.2 mi\n5th St\n5th St\n0.6 mi\n") && shown.contains("\nN\n"));
    }

    /**
     * With km chosen for distances in Settings (the side menu's Settings, Distance, Kilometers,
     * Back to the map), Go starts the trip and the guidance shows the device's speed in km/h:
     * driving at 13 m/s reads 47 km/h.
     */
    @Test
    public void withKilometresChosenTheTripShowsTheSpeedInKmPerHour() throws Exception {
        Activity main = StartApp.mainScreen();
        MenuJobsTest.pick(main, "Settings");
        ActivityController<PreferenceActivity> settings = SearchJobsTest.inFront(main, PreferenceActivity.class);
        StartApp.touch(settings.get().getWindow().getDecorView(), "Distance", 50);
        idle(1);
        StartApp.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Kilometers", 50);
        StartApp.touch(settings.get().getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
        assertTrue(settings.get().isFinishing());
        SearchJobsTest.closed(settings);
        route(main);
        start(main);
        fix(40.0, -99.995, 13);
        idle(1);
        drive(2);
        String shown = shown(main);
        assertTrue(shown, shown.contains("\n47\nkm/h\n"));
    }

    /**
     * A link during the trip, through App2AppActivity in front of the main screen: the trip asks
     * to start a new route. Back leaves the guidance whole, with no result list, place card or Go
     * over it; Yes to a link that names one place ends the trip, the place's card shows and its Go
     * offers the route to it, under the place's name in the box, not the trip's keyword.
     */
    @Test
    public void aLinkDuringATripAsksToStartANewRoute() throws Exception {
        Activity main = route();
        start(main);
        View screen = main.getWindow().getDecorView();
        link(main, "geo:0,0?q=oak");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.text(ask.getWindow().getDecorView()).contains("Start New Route?"));
        ask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        fix(40.002, -99.995, 13);
        idle(1);
        String trip = shown(main);
        assertTrue(trip, !ask.isShowing() && trip.contains("Oak Ave\n2nd St\n") && StartApp.find(screen, "Go") == null);
        link(main, "geo:0,0?q=Maple Park");
        StartApp.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes", 50);
        idle(3);
        assertEquals("Maple Park\n", StartApp.text(main.findViewById(R.id.ltk_suk_header_title)));
        StartApp.touch(screen, "Go", 50);
        for (int i = 0; i < 20 && !shown(main).contains("Maple Park"); i++) {
            fix(40.002, -99.995, 13);
            idle(1);
        }
        assertTrue(shown(main), shown(main).contains("Maple Park"));
        String offer = StartApp.text(screen);
        assertTrue(offer, offer.startsWith("Maple Park\nCancel\n"));
    }

    /** Yes to a link that finds several places during a trip: their list comes under the link's word, not the trip's. */
    @Test
    public void aLinkToSeveralPlacesDuringATripListsThemUnderItsWord() throws Exception {
        Activity main = route();
        start(main);
        link(main, "geo:0,0?q=oak");
        StartApp.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes", 50);
        idle(3);
        assertEquals("oak\nResults list\n", StartApp.text(main.getWindow().getDecorView()));
    }

    /** A link opened as Android does: App2AppActivity in front, then the main screen back with the app's intent. */
    static void link(Activity main, String uri) throws Exception {
        StartApp.controller.pause();
        Robolectric.buildActivity(App2AppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
        StartApp.controller.stop();
        idle(1);
        StartApp.controller.restart().start();
        ((MainActivity) main).onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StartApp.controller.resume();
        for (int i = 0; i < 3; i++) {
            fix(40.001, -99.995, 13);
            idle(1);
        }
    }

    /**
     * The navigation menu (the footer's menu button, once the first trip's tip is tapped away):
     * its Share offers the ETA messages, and On my way goes to the device's messaging app.
     */
    @Test
    public void sharingTheRouteOffersTheEtaMessages() throws Exception {
        Activity main = route();
        PlaceJobsTest.messagesApp(main);
        start(main);
        fix(40.001, -99.995, 13);
        idle(2);
        StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.com_evridor_navui_tips_nav), 50);
        StartApp.touch(main.findViewById(R.id.com_evridor_navui_navfooter), main.getString(R.string.IDS_MENU), 50);
        tap(StartApp.find(main.getWindow().getDecorView(), "Share"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = StartApp.text(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("On my way"));
        shadowOf((AlertDialog) dialog).clickOnItem(0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        String sent = shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.startsWith("On my way: County Fairgrounds, 900 Oak Ave"));
    }

    /**
     * The navigation menu's own items during a trip: Traffic turns the traffic layer over (as the
     * main footer's layers row does); Route options opens its screen, whose Avoid tolls and Update
     * reach the trip (its route options now avoid tolls and the guidance goes on); Roadside
     * assistance opens its screen.
     */
    @Test
    public void theNavigationMenusItemsDoTheirPartDuringATrip() throws Exception {
        Activity main = trip();
        View screen = main.getWindow().getDecorView();
        View guidance = main.findViewById(R.id.com_evridor_navui_navfooter);
        NavigationScreen app = SearchActionHandler.getInstance().getCallbacks();
        boolean traffic = app.isTrafficVisible();
        StartApp.touch(screen, main.getString(R.string.com_evridor_navui_tips_nav), 50);
        StartApp.touch(guidance, main.getString(R.string.IDS_MENU), 50);
        StartApp.touch(screen, main.getString(R.string.IDS_TRAFFIC), 50);
        idle(1);
        assertEquals(!traffic, app.isTrafficVisible());

        Activity options = fromMenu(main, R.string.IDS_ROUTE_OPTIONS);
        View page = options.getWindow().getDecorView();
        assertTrue(StartApp.text(page), StartApp.text(page).startsWith("Back\nRoute options\n"));
        StartApp.touch(page, "Avoid tolls", 50);
        StartApp.touch(page, main.getString(R.string.IDS_UPDATE), 50);
        idle(1);
        assertTrue(options.isFinishing());
        StartApp.controller.restart().start().resume();
        for (int i = 0; i < 3; i++) {
            fix(40.002, -99.995, 13);
            idle(1);
        }
        Object kit = ReflectionHelpers.getField(ReflectionHelpers.getField(app, "navigator"), "navigationController");
        NavuiContext trip = ReflectionHelpers.getField(kit, "navuiContext");
        assertTrue(shown(main), (trip.getRouteOptions().getAvoidFeatures() & 2) != 0 && app.isNavigating()
                && shown(main).contains("Oak Ave\n2nd St\n"));

        Activity roadside = fromMenu(main, R.string.IDS_ROADSIDE_ASSISTANCE);
        assertTrue(StartApp.text(roadside.getWindow().getDecorView()).contains("Roadside assistance"));
        StartApp.touch(roadside.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
        assertTrue(roadside.isFinishing());
        StartApp.controller.restart().start().resume();
    }

    /**
     * Arrival: driven on to the fairgrounds, the arrival screen names the place, its panel's share
     * offers the ETA messages, its Add favorite adds the place to the favourites, and a touch on
     * its message ends the trip and counts the arrival:
     * with one start and one arrival left on the rate-the-app counts, the rate prompt follows.
     * The avatar follows the device again after the trip.
     */
    @Test
    public void arrivingShowsTheArrivalPanelAndCountsTheArrivalForTheRatePrompt() throws Exception {
        Activity main = arrive();
        String arrived = shown(main);
        assertTrue(arrived, arrived.contains("County Fairgrounds is ahead\n") && arrived.contains("You have arrived"));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        panel.getContentView().findViewById(R.id.share_dest).performClick();
        idle(1);
        String share = StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(share, share.contains("On my way"));
        ShadowDialog.getLatestDialog().dismiss();
        StartApp.touch(panel.getContentView(), main.getString(R.string.IDS_ADD_FAVORITE), 50);
        idle(2);
        assertEquals("Favorite added", ShadowToast.getTextOfLatestToast());
        StartApp.touch(main.getWindow().getDecorView(), "You have arrived. Tap to end navigation", 50);
        idle(1);
        String prompt = StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(prompt, prompt.contains("Enjoying the app?"));
        for (int i = 0; i < 2; i++) {
            Thread.sleep(1000);
            fix(40.01, -99.96, 0);
            idle(1);
        }
        assertEquals("[40.01, -99.96]", Arrays.toString(Shadow.<ShadowNativeMapController>extract(SearchJobsTest.renderer()).avatar));
    }

    /**
     * At the arrival, the panel's View place ends the trip and shows the place's detail, the
     * guidance gone; the arrival counts for the rate prompt as any arrival's end does.
     */
    @Test
    public void viewPlaceAtTheArrivalShowsThePlacesDetail() throws Exception {
        Activity main = arrive();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StartApp.touch(panel.getContentView(), "View place", 50);
        idle(2);
        String detail = StartApp.text(main.findViewById(R.id.detail_view));
        assertTrue(StartApp.text(main.getWindow().getDecorView()), detail.startsWith("County Fairgrounds\n900 Oak Ave\n")
                && !SearchActionHandler.getInstance().getCallbacks().isNavigating() && !main.findViewById(R.id.com_evridor_navui_navfooter).isShown());
        String prompt = StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(prompt, prompt.contains("Enjoying the app?"));
    }

    /** At the arrival, the navigation menu's last row lies over the arrival footer and takes its own touch. */
    @Test
    public void theNavigationMenusLastRowTakesItsTouchAtTheArrival() throws Exception {
        Activity roadside = fromMenu(arrive(), R.string.IDS_ROADSIDE_ASSISTANCE);
        assertTrue(StartApp.text(roadside.getWindow().getDecorView()).contains("Roadside assistance"));
    }

    /**
     * With Always use phone speaker on, the route's volume keys set the call's volume; Back that
     * ends the route gives the main screen back its own volume keys.
     */
    @Test
    public void endingARouteWithThePhoneSpeakerOnGivesBackTheScreensVolumeKeys() throws Exception {
        Activity main = StartApp.mainScreen();
        int own = main.getVolumeControlStream();
        PreferenceUIController.getInstance().getSettings().setString("audio_use_phone_speaker", "1");
        route(main);
        assertEquals(AudioManager.STREAM_VOICE_CALL, main.getVolumeControlStream());
        main.onBackPressed();
        idle(1);
        assertEquals(own, main.getVolumeControlStream());
    }

    /**
     * The offer's route options button (once the first offer's tip is touched away) reads Route
     * options and opens that screen; its Back returns to the offer.
     */
    @Test
    public void theOffersRouteOptionsButtonOpensTheRouteOptions() throws Exception {
        Activity main = route();
        View screen = main.getWindow().getDecorView();
        StartApp.touch(screen, main.getString(R.string.com_evridor_navui_tips_rs), 50);
        StartApp.touch(main.findViewById(R.id.com_evridor_navui_routeselectheader), main.getString(R.string.IDS_ROUTE_OPTIONS), 50);
        idle(1);
        StartApp.controller.pause();
        Activity options = next(main);
        StartApp.controller.stop();
        View page = options.getWindow().getDecorView();
        assertTrue(StartApp.text(page), StartApp.text(page).startsWith("Back\nRoute options\n"));
        StartApp.touch(page, main.getString(R.string.IDS_BACK), 50);
        assertTrue(options.isFinishing());
        StartApp.controller.restart().start().resume();
        idle(1);
        assertTrue(shown(main), shown(main).contains("Fastest via Oak Ave"));
    }

    /**
     * During the guidance (once its tip is touched away) the current road's name (2nd St) shows
     * whole above the guidance footer. The mini map reads Trip overview and stands clear of the
     * footer, so a touch on it reaches it, not the footer's time row: the trip's overview takes the
     * mini map's place, and the footer still reads the trip's time; the overview's own mini map
     * reads My location and brings the guidance's mini map back. The navigation menu's Detour
     * offers the detour over the trip; its mini map reads Route overview and stands clear of the
     * detour's footer, so a touch on it reaches it, not Start beneath: the detour stays offered.
     */
    @Test
    public void theGuidancesRoadAndMiniMapsStandClearOfItsFooters() throws Exception {
        Activity main = trip();
        View screen = main.getWindow().getDecorView();
        StartApp.touch(screen, main.getString(R.string.com_evridor_navui_tips_nav), 50);
        View road = StartApp.find(main.findViewById(R.id.com_evridor_navui_currentroad), "2nd St");
        Rect seen = new Rect();
        Rect footer = new Rect();
        StartApp.find(main.findViewById(R.id.com_evridor_navui_navfooter), main.getString(R.string.com_evridor_navui_footer_list)).getGlobalVisibleRect(footer);
        boolean whole = road != null && road.getGlobalVisibleRect(seen) && seen.height() == road.getHeight();
        assertTrue(seen + " " + footer, whole && seen.bottom <= footer.top);
        StartApp.touch(screen, main.getString(R.string.com_evridor_navui_minimap_nav), 50);
        idle(1);
        String overview = shown(main);
        assertTrue(overview, StartApp.find(screen, main.getString(R.string.com_evridor_navui_minimap_nav)) == null
                && overview.endsWith("1.9 mi\n4 min\n"));
        StartApp.touch(screen, main.getString(R.string.IDS_MY_LOCATION), 50);
        idle(1);
        assertTrue(shown(main), StartApp.find(screen, main.getString(R.string.com_evridor_navui_minimap_nav)) != null);
        StartApp.touch(main.findViewById(R.id.com_evridor_navui_navfooter), main.getString(R.string.IDS_MENU), 50);
        StartApp.touch(screen, "Detour", 50);
        for (int i = 0; i < 5 && !shown(main).contains("Detour via"); i++) {
            fix(40.002, -99.995, 13);
            idle(1);
        }
        StartApp.touch(screen, main.getString(R.string.com_evridor_navui_minimap_rts), 50);
        idle(1);
        assertTrue(shown(main), shown(main).contains("Detour via"));
    }

    /**
     * The device outside the town (124 mi east): a result row swiped to go (the fairgrounds, the
     * nearest of a search for oak) asks for a route that the server cannot make, and the app shows
     * its route error.
     */
    @Test
    public void aRouteFromOutsideTheTownShowsTheRouteError() throws Exception {
        Activity main = StartApp.mainScreen();
        fix(41.0, -98.0, 13);
        idle(1);
        ((SuggestionBoxView) main.findViewById(R.id.search_box)).setQuery("oak", true);
        View row = null;
        for (int i = 0; i < 20 && (row = StartApp.find(main.findViewById(R.id.result_list), "County Fairgrounds")) == null; i++) {
            idle(1);
        }
        swipe(row);
        for (int i = 0; i < 20 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            fix(41.0, -98.0, 13);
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
        Activity options = planRoute(main);
        choose(options, R.id.destination, "fairgr", "County Fairgrounds");
        options.findViewById(R.id.origin).performClick();
        next(options).findViewById(R.id.ltk_suk_my_location).performClick();
        idle(1);
        String chosen = StartApp.text(options.getWindow().getDecorView());
        assertTrue(chosen, chosen.startsWith("Back\nPlan route\nMy location\nCounty Fairgrounds\n"));
        options.findViewById(R.id.avoid_tolls).performClick();
        options.findViewById(R.id.submit_btn).performClick();
        String offer = "";
        for (int i = 0; i < 20 && !offer.contains("1.9 mi"); i++) {
            fix(40.0, -99.995, 13);
            idle(1);
            offer = shown(main);
        }
        assertTrue(offer, options.isFinishing() && offer.contains("County Fairgrounds") && offer.contains("1.9 mi"));
    }

    /** Plan route: the place selector behind the destination field reads Back on its arrow, which returns to the plan. */
    @Test
    public void thePlaceSelectorsArrowReadsBack() throws Exception {
        Activity main = StartApp.mainScreen();
        Activity options = planRoute(main);
        options.findViewById(R.id.destination).performClick();
        Activity picker = next(options);
        StartApp.touch(picker.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
        idle(1);
        assertTrue(picker.isFinishing() && !options.isFinishing());
    }

    /**
     * Plan route's place selector: the row of the place where the device stands (no distance),
     * once the row of a place with its distance, shows no distance; a row once of two lines,
     * given a suggestion of one, shows no second line.
     */
    @Test
    public void thePlaceSelectorsRowOfThePlaceHereShowsNoDistance() throws Exception {
        Activity main = StartApp.mainScreen();
        Activity options = planRoute(main);
        options.findViewById(R.id.destination).performClick();
        Activity picker = next(options);
        View list = picker.findViewById(R.id.ltk_suk_suggestion_list);
        SuggestionBoxView box = picker.findViewById(R.id.ltk_suk_search_box_view);
        View row = null;
        for (String[] query : new String[][] {{"elm", "Elm Street Cinema"}, {"coffee", "Corner Coffee"}}) {
            box.setQuery(query[0], false);
            for (int i = 0; i < 10 && (row = StartApp.find(list, query[1])) == null; i++) {
                idle(1);
            }
            row = (View) row.getParent();
            assertEquals(query[1], query[0].equals("elm"), row.findViewById(R.id.ltk_suk_line3).isShown());
        }
        assertTrue(row.findViewById(R.id.ltk_suk_line2).isShown());
        ArrayAdapter<Suggestion> rows = (ArrayAdapter<Suggestion>) ((ListView) list).getAdapter();
        Suggestion street = new Suggestion();
        street.setLine2("Elm Ave");
        rows.clear();
        rows.add(street);
        rows.getView(0, row, (ViewGroup) list);
        assertEquals(View.GONE, row.findViewById(R.id.ltk_suk_line2).getVisibility());
    }

    /**
     * Plan route from a chosen start: Elm Street Cinema to the fairgrounds, each picked in the
     * place selector; View route offers the route from the cinema (east on Elm Ave, 0.6 mi), not
     * from the device on 2nd St. That plan shows no Start: the navigation guides only from the
     * device's own position.
     */
    @Test
    public void planningARouteFromAChosenStartOffersTheRouteFromThere() throws Exception {
        Activity main = StartApp.mainScreen();
        Activity options = planRoute(main);
        choose(options, R.id.origin, "elm", "Elm Street Cinema");
        choose(options, R.id.destination, "fairgr", "County Fairgrounds");
        tap(StartApp.find(options.getWindow().getDecorView(), "View route"));
        String offer = "";
        for (int i = 0; i < 20 && !offer.contains("Fastest via"); i++) {
            fix(40.0, -99.995, 13);
            idle(1);
            offer = shown(main);
        }
        assertTrue(offer, offer.contains("County Fairgrounds\n2 min\n0.6 mi\n")
                && StartApp.find(main.findViewById(R.id.com_evridor_navui_planroutefooter), "Start") == null);
    }

    /**
     * Traffic: during the guidance (its tip touched away) a finger on the map below the
     * next-maneuver bar reaches the map's view, and the map renderer reports a tap on the town's
     * Oak Ave incident beside the route (its bubble asked for with the incident's values): the
     * incident's detail opens over the navigation with its road, distance, description, start and
     * end time, each whole inside the window, and Close closes it.
     */
    @Test
    public void tappingAnIncidentOnTheRouteShowsItsDetail() throws Exception {
        Activity main = trip();
        View screen = main.getWindow().getDecorView();
        StartApp.touch(screen, main.getString(R.string.com_evridor_navui_tips_nav), 50);
        List<Integer> reached = new ArrayList<>();
        mapView(main.findViewById(R.id.map_container)).setOnTouchListener((v, event) -> {
            reached.add(event.getActionMasked());
            return false;
        });
        View bar = main.findViewById(R.id.com_evridor_navui_nextmaneuver);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() + 60;
        touch(screen, MotionEvent.ACTION_DOWN, screen.getWidth() / 2f, y);
        touch(screen, MotionEvent.ACTION_UP, screen.getWidth() / 2f, y);
        idle(1);
        assertEquals("[0, 1]", reached.toString());
        JSONObject oak = TownData.load(LocalServer.DATA).list("traffic").get(0);
        Object map = ReflectionHelpers.getField(SearchActionHandler.getInstance().getCallbacks(), "mapController");
        BubbleResolverWrapper bubbles = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "nativeMapController"), "bubbleResolverWrapper");
        bubbles.getTrafficIncidentBubble(1, oak.getInt("criticality"), 0, 0, 0, oak.getString("description"),
                oak.getString("road"), oak.getDouble("lat"), oak.getDouble("lon"));
        idle(1);
        View incident = main.findViewById(R.id.traffic_detailLayout_container);
        StartApp.frames(screen, 1000);
        String detail = StartApp.text(incident);
        assertTrue(detail, detail.matches("(?s)Oak Ave\n0\\.\\d mi away\nRight lane closed for paving\n.*"));
        for (int row : new int[] {R.id.road, R.id.distance, R.id.dec, R.id.start_time, R.id.end_time}) {
            View v = incident.findViewById(row);
            Rect seen = new Rect();
            assertTrue(StartApp.text(v) + " " + seen, v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && !StartApp.text(v).isEmpty());
        }
        StartApp.touch(main.findViewById(R.id.traffic_detailLayout_container), main.getString(R.string.IDS_TRAFFIC_DETAIL_CLOSE), 50);
        idle(1);
        assertTrue(StartApp.text(main.findViewById(R.id.traffic_detailLayout_container)).isEmpty());
    }

    /**
     * The offer's start flag touched on the map: the map renderer shows the flag's bubble at it
     * (the renderer's part played here), and the bubble stands over the map and draws.
     */
    @Test
    public void theRoutesFlagShowsItsBubble() throws Exception {
        Activity main = route();
        Object presenter = ReflectionHelpers.getField(main.findViewById(R.id.com_evridor_navui_bubblelayer), "presenter");
        Pin flag = ReflectionHelpers.getField(ReflectionHelpers.getField(presenter, "startPin"), "pin");
        Point at = NavigationMapImpl.getInstance(null, null, null).toScreenLocation(flag.getPosition());
        ReflectionHelpers.<Bubble>getField(flag, "bubble").show(at.getX(), at.getY(), 0);
        ViewGroup map = (ViewGroup) mapView(main.findViewById(R.id.map_container)).getParent();
        View bubble = map.getChildAt(map.getChildCount() - 1);
        StartApp.frames(main.getWindow().getDecorView(), 100);
        assertTrue(bubble instanceof BubbleViewImpl && bubble.isShown() && bubble.getWidth() > 0);
        bubble.draw(new Canvas(Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888)));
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
        start(main);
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

    /**
     * The stop dialog's disable-tracking choice during a background trip: the presenter stops
     * tracking, so standing still on does not ask again.
     */
    @Test
    public void disablingTrackingInTheStopDialogAsksNoMore() {
        BackGroundPresenter.MIN_INTERVAL_TIMER = 0;
        List<LocationProvider.LocationListener> tracked = new ArrayList<>();
        List<Object[]> asked = new ArrayList<>();
        NavuiContext context = new NavuiContext();
        context.setLocationProvider(new LocationProvider() {
            public void startTracking(LocationListener l) { tracked.add(l); }
            public void cancelLocationRequest(LocationListener l) { tracked.remove(l); }
            public void requestOneShotLocation(LocationListener l, int mode) {}
            public Location requestLastLocation() { return null; }
        });
        context.setNavInBackground(true);
        context.setNavRunning(true);
        BackGroundPresenter presenter = new BackGroundPresenter();
        presenter.registerEventListener(e -> {
            if (e.getEventID() == EventID.SHOW_BACKGROUND_STOP_NAV_DIALOG) asked.add(e.getData());
        });
        presenter.activate(context);
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                ((DialogInterface.OnClickListener) asked.get(0)[1]).onClick(null, 0);
            }
            for (LocationProvider.LocationListener l : new ArrayList<>(tracked)) {
                l.onLocationUpdated(new Location());
            }
        }
        assertEquals(1, asked.size());
    }

    /**
     * The main screen sent to the background with no trip: the device's GPS is no longer
     * requested; back in front, the main screen tracks the device again.
     */
    @Test
    public void theMainScreenInTheBackgroundReleasesTheGps() throws Exception {
        StartApp.mainScreen();
        fix(40.0, -99.995, 0);
        idle(1);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        StartApp.controller.pause().stop();
        for (int i = 0; i < 10 && !shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
            idle(1);
        }
        assertTrue(shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        StartApp.controller.restart().start().resume();
        for (int i = 0; i < 10 && shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
            idle(1);
        }
        assertFalse(shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /**
     * The main screen, then navigation from 2nd St at Main Ave to the fairgrounds, to the offer:
     * a search for the fairgrounds opens its detail, and the footer's Go asks for the route.
     */
    static Activity route() throws Exception {
        return route(StartApp.mainScreen());
    }

    static Activity route(Activity main) throws Exception {
        fix(40.0, -99.995, 13);
        idle(1);
        ((SuggestionBoxView) main.findViewById(R.id.search_box)).setQuery("fairgrounds", true);
        View go = null;
        for (int i = 0; i < 20 && (go = StartApp.find(main.getWindow().getDecorView(), "Go")) == null; i++) {
            idle(1);
        }
        tap(go);
        for (int i = 0; i < 20 && !main.findViewById(R.id.com_evridor_navui_widget_rtsfooter_startbutton).isShown(); i++) {
            fix(40.0, -99.995, 13);
            idle(1);
        }
        return main;
    }

    /** The map's own view under the map container, the one that hands a finger to the map's gestures. */
    static View mapView(View v) {
        if (v instanceof MapSurfaceView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = mapView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Start, touched where the offer shows it once the first offer's tip is touched away: the start disables it. */
    /** The navigation menu's item touched by its word, and the screen that it starts in front of the main screen. */
    static Activity fromMenu(Activity main, int item) throws Exception {
        View footer = main.findViewById(R.id.com_evridor_navui_navfooter);
        StartApp.touch(footer.isShown() ? footer : main.findViewById(R.id.com_evridor_navui_arrivalfooter), main.getString(R.string.IDS_MENU), 50);
        StartApp.touch(main.getWindow().getDecorView(), main.getString(item), 50);
        idle(1);
        StartApp.controller.pause();
        Activity front = next(main);
        StartApp.controller.stop();
        return front;
    }

    /** Driven on to the fairgrounds, with one start and one arrival left on the rate-the-app counts. */
    static Activity arrive() throws Exception {
        Activity main = StartApp.mainScreen();
        SettingsStore counts = PreferenceUIController.getInstance().getSettings();
        counts.setInt(RateTracker.START_NAV_COUNT_KEY, 1);
        counts.setInt(RateTracker.ARRIVAL_COUNT_KEY, 1);
        route(main);
        start(main);
        fix(40.0, -99.995, 13);
        idle(1);
        drive(20);
        return main;
    }

    /** A trip begun by Start on the offer to the fairgrounds, its first fix taken. */
    static Activity trip() throws Exception {
        Activity main = route();
        start(main);
        fix(40.001, -99.995, 13);
        idle(2);
        return main;
    }

    static void start(Activity main) {
        View screen = main.getWindow().getDecorView();
        StartApp.touch(screen, main.getString(R.string.com_evridor_navui_tips_rs), 50);
        assertFalse(StartApp.touch(screen, "Start", 50).isEnabled());
    }

    /** The Plan route screen from the side menu, the device on 2nd St at Main Ave. */
    static Activity planRoute(Activity main) throws Exception {
        fix(40.0, -99.995, 13);
        idle(1);
        main.findViewById(R.id.slidlist).performClick();
        idle(1);
        main.findViewById(R.id.menu_panel).findViewById(R.id.plan_route).performClick();
        idle(1);
        return next(main);
    }

    /** The place selector behind a field of the Plan route screen: the query typed, the place of that name tapped. */
    static void choose(Activity options, int field, String query, String name) throws Exception {
        options.findViewById(field).performClick();
        Activity picker = next(options);
        ((SuggestionBoxView) picker.findViewById(R.id.ltk_suk_search_box_view)).setQuery(query, false);
        View place = null;
        for (int i = 0; i < 10 && (place = StartApp.find(picker.findViewById(R.id.ltk_suk_suggestion_list), name)) == null; i++) {
            idle(1);
        }
        tap(place);
    }

    /** A finger's tap on the view. */
    static void tap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        idle(1);
    }

    /** A finger swiping the row that shows the view to the right, across the screen ("swipe to go"). */
    static void swipe(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, 40, y);
        for (int x = 70; x <= 280; x += 30) {
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, 280, y);
        idle(1);
    }

    static void touch(View view, int action, float x, float y) {
        StartApp.fingerDown();
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** The device drives the given steps along the route: north on 2nd St, then east on Oak Ave to the fairgrounds. */
    static void drive(int steps) throws InterruptedException {
        drive(1, steps);
    }

    /** The device drives on along the route from the given step to the last. */
    static void drive(int from, int steps) throws InterruptedException {
        for (int i = from; i <= steps; i++) {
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
