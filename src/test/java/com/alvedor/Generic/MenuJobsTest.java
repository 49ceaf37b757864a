package com.alvedor.Generic;

import static com.evridor.stubs.server.TownData.child;
import static com.evridor.stubs.server.TownData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.common.FeatureManager;
import com.evridor.common.LTKContext;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxView;
import com.jalnetec.binary.Node;
import com.jalnetec.app.nexgen.Exitapp;
import com.jalnetec.app.nexgen.MainActivity;
import com.jalnetec.app.nexgen.PurchaseActivity;
import com.jalnetec.app.nexgen.core.settings.SettingsStore;
import com.jalnetec.app.nexgen.notification.list.NotificationListActivity;
import com.jalnetec.app.nexgen.preference.PreferenceUIController;
import com.jalnetec.app.nexgen.receiver.NotificationStartupReceiver;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.views.TutorialView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The side menu's jobs, app-to-app links and system events, from the main screen through the replacement server. */
@RunWith(AppRunner.class)
public class MenuJobsTest {

    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * The user searches on, from the device's own fix; the app's next request carries the events
     * that it recorded to the server. Returns the uploaded event of the kind that matches.
     */
    private static Node uploaded(Activity main, String kind, Predicate<Node> which) throws Exception {
        Host.fix(40.0, -99.998, 0, 0);
        ((SuggestionBoxView) main.findViewById(R.id.search_box)).setQuery("millbrook", true);
        for (int i = 0; i < 100; i++) {
            for (Node event : new ArrayList<>(Host.device().getEvents())) {
                Node found = child(event, kind);
                if (found != null && which.test(found)) {
                    return found;
                }
            }
            idle(1);
        }
        throw new AssertionError("no " + kind + " reached the server");
    }

    /** Opens the side menu, touches the item that reads the word and returns the screen it starts. */
    private Activity menu(Activity main, String word) throws Exception {
        pick(main, word);
        return next(main);
    }

    /** Opens the side menu by its button's word and touches the item that reads the word. */
    static void pick(Activity main, String word) throws Exception {
        StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_MENU), 50);
        idle(5);
        StartApp.reveal(main.findViewById(R.id.menu_panel), word);
        StartApp.touch(main.findViewById(R.id.menu_panel), word, 50);
        idle(5);
    }

    private Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void roadsideAssistanceSendsThePositionAndDialsTheServersContact() throws Exception {
        Activity main = StartApp.mainScreen();
        Activity roadside = menu(main, "Roadside assistance");
        // The button under the screen's title of the same word.
        TextView send = roadside.findViewById(R.id.send_msg_btn);
        StartApp.touch(send, send.getText().toString(), 50);
        idle(2);
        Host.fix(40.012, -99.99, 0, 0);
        for (int i = 0; i < 300 && ((TextView) roadside.findViewById(R.id.phone_number)).getText().length() == 0; i++) {
            idle(1);
            Thread.sleep(50);
        }
        assertEquals("620-555-0199", ((TextView) roadside.findViewById(R.id.phone_number)).getText().toString());
        StartApp.touch(send, send.getText().toString(), 50);
        Intent dial = shadowOf(roadside).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:620-555-0199", dial.getDataString());
        assertTrue(StartApp.text(roadside.getWindow().getDecorView()).contains("Call placed"));
        StartApp.touch(roadside.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
        assertTrue(roadside.isFinishing());
    }

    @Test
    public void settingsAreKeptAndReadBack() throws Exception {
        Activity main = StartApp.mainScreen();
        Activity settings = menu(main, "Settings");
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.detail);
        choose(fragment, "general_distance", "1");
        choose(fragment, "audio_use_phone_speaker", "1");
        idle(5);
        SettingsStore store = PreferenceUIController.getInstance().getSettings();
        assertEquals(LTKContext.Measurement.METRIC, store.getMeasurement());
        assertEquals("1", store.getString("audio_use_phone_speaker", ""));
        // The speed warning follows the unit.
        assertEquals("15 km/h", ((ListPreference) fragment.findPreference("warning_speed")).getEntry().toString());
        String delete = fragment.findPreference("delete_recents_settings").getTitle().toString();
        StartApp.reveal(settings.getWindow().getDecorView(), delete);
        StartApp.touch(settings.getWindow().getDecorView(), delete, 50);
        idle(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(StartApp.text(confirm.getWindow().getDecorView()).contains("Delete recents"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(5);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.IDS_ALL_RECENTS_DELETED), ShadowToast.getTextOfLatestToast());
        // Share settings: its boxes read their words; Traffic unchecked, the summary reads Wifi alone.
        StartApp.reveal(settings.getWindow().getDecorView(), main.getString(R.string.IDS_SHARE_SETTINGS));
        StartApp.touch(settings.getWindow().getDecorView(), main.getString(R.string.IDS_SHARE_SETTINGS), 50);
        idle(2);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        StartApp.touch(share.getWindow().getDecorView(), main.getString(R.string.IDS_TRAFFIC), 50);
        StartApp.touch(share.getWindow().getDecorView(), main.getString(R.string.IDS_OK), 50);
        assertEquals(main.getString(R.string.IDS_WIFI), fragment.findPreference("share_settings").getSummary().toString());
        StartApp.touch(settings.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
        assertTrue(settings.isFinishing());
    }

    private static void choose(PreferenceFragment fragment, String key, String value) {
        ListPreference list = (ListPreference) fragment.findPreference(key);
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) {
            list.setValue(value);
        }
    }

    @Test
    public void feedbackAsksForAnIssueTypeThenSendsTheReport() throws Exception {
        Activity main = StartApp.mainScreen();
        // A place's detail opened and closed before: the report names no place.
        Host.fix(40.0050, -99.9900, 0, 0);
        FavoritesJobsTest.open(main, "restaurants", "Main Street Diner");
        Activity feedback = menu(main, "Feedback");
        View screen = feedback.getWindow().getDecorView();
        StartApp.touch(screen, "Send", 50);
        idle(2);
        assertTrue(StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Please select an issue type."));
        ShadowDialog.getLatestDialog().dismiss();
        StartApp.touch(screen, feedback.getString(R.string.IDS_ISSUE_TYPE), 50);
        idle(2);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        StartApp.touch(types, feedback.getString(R.string.IDS_ADDRESS_IS_INCORRECT), 50);
        // Each field reads its hint: the email's, and the description's, where the user writes.
        assertTrue(StartApp.text(screen), field(screen, feedback.getString(R.string.IDS_EMAIL_OPTIONAL)) != null);
        field(screen, feedback.getString(R.string.IDS_PLEASE_ENTER_DESCRIPTION)).setText("The sign on Main Ave is wrong");
        // Send, with Cancel beside it.
        StartApp.reveal(screen, feedback.getString(R.string.IDS_CANCEL));
        StartApp.touch(screen, "Send", 50);
        idle(2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Report sent"));
        assertTrue(feedback.isFinishing());
        Node report = uploaded(main, "feedback-event", e -> text(child(e, "text"), "data").equals("The sign on Main Ave is wrong"));
        assertEquals("ADDRESS_INCORRECT", text(child(report, "issue-type"), "type"));
        assertEquals(null, child(report, "place"));
        // The footer's More options: Give feedback opens the screen, whose Back closes it; Plan route likewise.
        for (int item : new int[] {R.string.IDS_GIVE_FEEDBACK, R.string.IDS_PLAN_ROUTE}) {
            StartApp.touch(main.getWindow().getDecorView(), main.getString(R.string.IDS_MORE_OPTIONS), 50);
            StartApp.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), main.getString(item), 50);
            idle(5);
            Activity opened = next(main);
            StartApp.touch(opened.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
            assertTrue(opened.isFinishing());
        }
    }

    /** The shown field under v, with a size in the window, whose empty box reads the hint, or null. */
    private static TextView field(View v, String hint) {
        if (v instanceof TextView && hint.contentEquals(String.valueOf(((TextView) v).getHint())) && v.isShown()
                && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = field(((ViewGroup) v).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dataSaverOnAsksToAllowBackgroundData() throws Exception {
        Activity main = StartApp.mainScreen();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        main.sendBroadcast(new Intent(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED));
        idle(2);
        assertTrue(StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Data usage limited"));
        // Settings opens the system's data saver screen for the app.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2);
        assertEquals(android.provider.Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void lowStorageIsShown() throws Exception {
        Activity main = StartApp.mainScreen();
        main.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        idle(2);
        assertTrue(StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Low memory"));
    }

    @Test
    public void theNotificationStartupBroadcastBringsTheMainScreenToTheMessages() throws Exception {
        Activity main = StartApp.mainScreen();
        main.sendBroadcast(new Intent(main, NotificationStartupReceiver.class));
        idle(2);
        ((MainActivity) main).onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle(5);
        assertEquals(NotificationListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUncaughtErrorIsStoredAndReportedOnTheNextStart() throws Exception {
        Activity main = StartApp.mainScreen();
        try {
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("broken on purpose"));
        } catch (Host.AppExit e) {
            // the app ends after storing the error
        }
        assertTrue(AppContext.getInstance().getCrashReport().contains("broken on purpose"));
        // The next start reaches the main screen, which reports the stored error and clears it.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(5);
        assertEquals("", AppContext.getInstance().getCrashReport());
        Node report = uploaded(again, "app-error-event", e -> text(e, "detailed-description").contains("broken on purpose"));
        assertEquals("client", text(child(report, "error-category"), "type"));
    }

    /** The EULA and the privacy page from the side menu, and the EULA inside About: each shows its content, and Back (the key, or the back icon by its word) closes it. */
    @Test
    public void theEulaPrivacyAndAboutScreensShowTheirContentAndBackClosesEach() throws Exception {
        Activity main = StartApp.mainScreen();
        pick(main, "Terms and conditions");
        StartApp.frames(main.getWindow().getDecorView(), 1000);
        // The EULA text that the start stored from the server's data.
        assertTrue(StartApp.text(main.findViewById(R.id.eula_containter)).contains("terms.millbrook.example"));
        SearchJobsTest.back(main);
        assertEquals("", StartApp.text(main.findViewById(R.id.eula_containter)));
        pick(main, "Privacy");
        StartApp.frames(main.getWindow().getDecorView(), 1000);
        assertEquals("https://www.provider.example/about/privacy/app/",
                shadowOf((WebView) main.findViewById(R.id.eula_containter).findViewById(R.id.privacy)).getLastLoadedUrl());
        // The page's view gets the screen under its header (its frame is the web engine's to set).
        View page = main.findViewById(R.id.eula_containter).findViewById(R.id.privacy), screen = (View) page.getParent();
        assertTrue(page.getMeasuredWidth() + "x" + page.getMeasuredHeight(), page.getMeasuredWidth() == screen.getWidth()
                && page.getMeasuredHeight() == screen.getHeight() - screen.findViewById(R.id.progress_bar).getBottom());
        // A touch on the page's title opens nothing behind it, and the page's white ground covers the screen below.
        StartApp.touch(main.findViewById(R.id.eula_containter), main.getString(R.string.IDS_PRIVACY), 50);
        idle(5);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(String.valueOf(screen.getBackground()), screen.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) screen.getBackground()).getColor() == Color.WHITE);
        // The viewers' back icon, by its word.
        StartApp.touch(main.findViewById(R.id.eula_containter), main.getString(R.string.IDS_BACK), 50);
        StartApp.frames(main.getWindow().getDecorView(), 1000);
        assertEquals("", StartApp.text(main.findViewById(R.id.eula_containter)));
        Activity about = menu(main, "About");
        assertTrue(StartApp.text(about.getWindow().getDecorView()).contains("About\n10.7.9.214\n4.0.24.157\n"));
        StartApp.touch(about.getWindow().getDecorView(), "Terms and conditions", 50);
        idle(5);
        // The EULA's heading and the text that the start stored, in the window over the About content.
        String eula = StartApp.text(about.findViewById(R.id.eula_containter));
        assertTrue(eula, eula.contains("Terms and conditions") && eula.contains("terms.millbrook.example"));
        StartApp.touch(about.findViewById(R.id.eula_containter), main.getString(R.string.IDS_BACK), 50);
        StartApp.frames(about.getWindow().getDecorView(), 1000);
        String shown = StartApp.text(about.getWindow().getDecorView());
        assertTrue(shown, !about.isFinishing() && shown.startsWith("About\n") && !shown.contains("terms.millbrook.example"));
        // About's own back icon closes it.
        StartApp.touch(about.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
        assertTrue(about.isFinishing());
    }

    @Test
    public void whatsNewResetsTheTipsAndPlaysTheTutorial() throws Exception {
        Activity main = StartApp.mainScreen();
        Activity whatsNew = menu(main, "What's new");
        for (int i = 0; i < 20 && whatsNew.findViewById(R.id.reset_tips_button) == null; i++) {
            idle(1);
        }
        String page = StartApp.text(whatsNew.getWindow().getDecorView());
        assertTrue(page, page.startsWith("What's new\n"));
        StartApp.touch(whatsNew.getWindow().getDecorView(), "Reset tips", 50);
        idle(2);
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(StartApp.text(reset.getWindow().getDecorView()).contains("Reset all tips so that they show again?"));
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2);
        assertEquals("Tips have been reset.", ShadowToast.getTextOfLatestToast());
        StartApp.touch(whatsNew.getWindow().getDecorView(), "Tutorial", 50);
        idle(2);
        ViewGroup tutorial = whatsNew.findViewById(R.id.tutorial_video);
        assertTrue(tutorial.isShown());
        assertTrue(tutorial.getChildAt(0) instanceof TutorialView);
        // Skip, under the video, ends it and the page shows again.
        StartApp.touch(tutorial, "Skip", 50);
        idle(10);
        assertTrue(!tutorial.isShown() && StartApp.find(whatsNew.getWindow().getDecorView(), "Reset tips") != null);
        // The page's back icon, by its word, closes it.
        StartApp.touch(whatsNew.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
        assertTrue(whatsNew.isFinishing());
    }

    @Test
    public void myAccountOffersTheServersBundlesWhoseLicenceIsRefused() throws Exception {
        Activity main = StartApp.mainScreen();
        Activity account = menu(main, "My account");
        ListView prices = account.findViewById(com.evridor.billing.R.id.com_evridor_billing_price_list);
        for (int i = 0; i < 40 && prices == null; i++) {
            idle(2);
            prices = account.findViewById(com.evridor.billing.R.id.com_evridor_billing_price_list);
        }
        // Unpaid: the data's offers and no subscription to cancel.
        assertTrue(StartApp.text(prices).contains("$4.99 a month"));
        StartApp.touch(prices, "$4.99 a month", 50);
        idle(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog refusal = refusal();
        ((AlertDialog) refusal).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2);
        assertEquals(View.GONE, account.findViewById(R.id.unsubscribe_button).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.subscribe_button).getVisibility());
        account.findViewById(R.id.subscribe_button).performClick();
        Intent purchase = shadowOf(account).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertTrue(purchase.getBooleanExtra(PurchaseActivity.EXTRA_ALF, false));
        // The screen's back icon and, opened again, its offers', each by its word.
        StartApp.touch(account.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
        assertTrue(account.isFinishing());
        account = menu(main, "My account");
        for (int i = 0; i < 40 && StartApp.find(account.getWindow().getDecorView(), "$4.99 a month") == null; i++) {
            idle(2);
        }
        // The offers' title shows whole and, scrolled to under the offers' Back, the last thumbnail, each by its word.
        StartApp.reveal(account.findViewById(R.id.purchase_view_containter), "Navigator monthly");
        assertTrue(StartApp.reveal(account.findViewById(R.id.purchase_view_containter), "Automatic rerouting").getHeight() > 0);
        StartApp.touch(account.findViewById(R.id.purchase_view_containter), main.getString(R.string.IDS_BACK), 50);
        assertTrue(account.isFinishing());
    }

    /** Waits for the dialog that tells of the refused licence. */
    private static Dialog refusal() throws Exception {
        for (int i = 0; i < 40; i++) {
            idle(2);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d.isShowing() && StartApp.text(d.getWindow().getDecorView()).contains("Purchase request is not authorized")) {
                return d;
            }
        }
        throw new AssertionError("no refusal");
    }

    @Test
    public void aLockedFeatureOpensThePurchaseScreenWhoseLicenceIsRefused() throws Exception {
        Activity main = StartApp.mainScreen();
        // The test's own purchase: everything but navigation with traffic.
        List<FeatureManager.FeatureCode> bought = new ArrayList<>(Arrays.asList(FeatureManager.FeatureCode.values()));
        bought.remove(FeatureManager.FeatureCode.FEATURE_CODE_NAVIGATION_TRAFFIC);
        FeatureManager.getFeatureManager(AppContext.getInstance().getContext()).setDefaultFeatureList(bought);
        // One touch on Go under the place's detail opens one purchase screen.
        RouteJobsTest.route(main);
        assertEquals(null, ((MainActivity) main).getNavigator().getCard());
        Activity purchase = next(main);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("FEATURE_CODE_NAVIGATION_TRAFFIC", purchase.getIntent().getStringExtra(PurchaseActivity.EXTRA_NEEDED_FEATURE_NAME));
        ListView prices = purchase.findViewById(com.evridor.billing.R.id.com_evridor_billing_price_list);
        for (int i = 0; i < 40 && prices == null; i++) {
            idle(2);
            prices = purchase.findViewById(com.evridor.billing.R.id.com_evridor_billing_price_list);
        }
        assertTrue(StartApp.text(prices).contains("$4.99 a month"));
        StartApp.touch(prices, "$4.99 a month", 50);
        idle(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((AlertDialog) refusal()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2);
        // Refused, the screen offers again and the route waits.
        assertTrue(StartApp.text(purchase.findViewById(com.evridor.billing.R.id.com_evridor_billing_price_list)).contains("$4.99 a month"));
        assertEquals(null, ((MainActivity) main).getNavigator().getCard());
        // A thumbnail, by its word, opens its screenshot under Back; Back closes it and the offers show again.
        StartApp.touch(purchase.getWindow().getDecorView(), "Live traffic", 50);
        idle(5);
        String gallery = StartApp.text(purchase.getWindow().getDecorView());
        assertTrue(gallery, gallery.contains("See traffic along your route and the delay it adds."));
        StartApp.touch(purchase.getWindow().getDecorView(), main.getString(R.string.IDS_BACK), 50);
        idle(5);
        assertTrue(!purchase.isFinishing() && !StartApp.text(purchase.getWindow().getDecorView()).contains("See traffic"));
        StartApp.touch(purchase.findViewById(com.evridor.billing.R.id.com_evridor_billing_price_list), "Free directions", 50);
        idle(20);
        // The decline closes the screen; the gate had dropped its listeners at the screen's own
        // feature update, so, as the gate is written, no route follows.
        assertTrue(purchase.isFinishing());
        assertEquals(null, ((MainActivity) main).getNavigator().getCard());
    }

    @Test
    public void backOnTheMainScreenExits() throws Exception {
        Activity main = StartApp.mainScreen();
        try {
            main.onBackPressed();
            throw new AssertionError("the app went on");
        } catch (Host.AppExit e) {
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void afterExitappNewScreensCloseAtOnce() throws Exception {
        Activity main = StartApp.mainScreen();
        Robolectric.buildActivity(Exitapp.class, new Intent(main, Exitapp.class).putExtra("flag", "exitApp")).setup();
        main.findViewById(R.id.slidlist).performClick();
        idle(5);
        main.findViewById(R.id.menu_panel).findViewById(R.id.about).performClick();
        idle(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<? extends Activity> about = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        assertTrue(about.get().isFinishing());
        // Closed while the app exits, it schedules no restart.
        about.destroy();
        assertEquals(null, shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void anUnknownSimExits() throws Exception {
        Activity main = StartApp.mainScreen();
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
        try {
            main.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
            idle(2);
            throw new AssertionError("the app went on");
        } catch (Host.AppExit e) {
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void aGeoAddressLinkShowsThePlaceItNames() throws Exception {
        Activity main = StartApp.mainScreen();
        // A named place goes to the main screen as it is named (a local search), without a geocode.
        link(main, "geo:0,0?q=900 Oak Ave, Millbrook");
        String shown = shows(main, "900 Oak Ave, Millbrook");
        assertTrue(shown, shown.contains("900 Oak Ave, Millbrook"));
    }

    @Test
    public void aMapsWebLinkReachesTheAppThroughTheManifestAndShowsThePlace() throws Exception {
        Activity main = StartApp.mainScreen();
        link(main, "http://maps.google.com/maps?daddr=210 Main Ave, Millbrook");
        String shown = shows(main, "210 Main Ave, Millbrook");
        assertTrue(shown, shown.contains("210 Main Ave, Millbrook"));
    }

    @Test
    public void aMapsWebLinkWithAnEncodedAddressShowsThePlaceDecoded() throws Exception {
        Activity main = StartApp.mainScreen();
        // A web link carries its q= address URL-encoded, spaces as '+'.
        link(main, "http://maps.google.com/maps?q=900+Oak+Ave,+Millbrook");
        String shown = shows(main, "900 Oak Ave, Millbrook");
        assertTrue(shown, shown.contains("900 Oak Ave, Millbrook"));
    }

    @Test
    public void aNavigationLinkWithCoordinatesShowsTheReverseGeocodedPlace() throws Exception {
        Activity main = StartApp.mainScreen();
        link(main, "google.navigation:ll=40.005,-99.965");
        String shown = shows(main, "Oak Ave");
        assertTrue(shown, shown.contains("Oak Ave"));
    }

    @Test
    public void linksThatNameAPlaceShowTheServersPlaceWithItsDistance() throws Exception {
        Activity main = StartApp.mainScreen();
        // Each link's place is searched on the server and shows with its distance from the device.
        String[][] links = {
            {"geo:0,0?q=Maple Park, Maple Ave, Millbrook", "Maple Park", "0.8 mi away"},
            {"google.navigation:q=Pine Street Pizza", "Pine Street Pizza", "0.3 mi away"},
            {"http://maps.google.com/?q=Corner Coffee, Main Ave", "Corner Coffee", "0.9 mi away"},
        };
        for (String[] named : links) {
            link(main, named[0]);
            assertEquals(named[1], shows(main, named[1]));
            assertTrue(named[2], StartApp.find(main.getWindow().getDecorView(), named[2]) != null);
        }
    }

    /**
     * Opens a link as Android does: the activity that the manifest gives for it, then the main
     * screen brought to the front with the intent that the app starts.
     */
    private static void link(Activity main, String uri) throws Exception {
        Host.fix(40.012, -99.99, 0, 0);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ActivityInfo target = main.getPackageManager().resolveActivity(view, 0).activityInfo;
        Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class), view).setup();
        idle(5);
        ((MainActivity) main).onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The place card's title once it shows the text, or after a while. */
    private static String shows(Activity screen, String text) throws Exception {
        String shown = "";
        for (int i = 0; i < 40 && !shown.contains(text); i++) {
            idle(2);
            TextView title = screen.findViewById(R.id.ltk_suk_header_title);
            shown = title != null && title.isShown() ? title.getText().toString() : "";
        }
        return shown;
    }
}
