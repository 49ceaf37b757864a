package com.alvedor.Generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.jalnetec.app.nexgen.MainActivity;
import com.jalnetec.app.nexgen.core.settings.SettingsStore;
import com.jalnetec.app.nexgen.notification.list.NotificationListActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.preference.PreferenceUIController;
import com.jalnetec.app.nexgen.receiver.NotificationStartupReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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

    /** Opens the side menu, picks the item and returns the screen it starts. */
    private Activity menu(Activity main, int item) throws Exception {
        main.findViewById(R.id.slidlist).performClick();
        idle(5);
        main.findViewById(R.id.menu_panel).findViewById(item).performClick();
        idle(5);
        return next(main);
    }

    /** The screens a test opened, closed after it as a user backs out of them. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        opened.add(0, screen);
        return screen.setup().get();
    }

    @After
    public void backOut() {
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void roadsideAssistanceSendsThePositionAndDialsTheServersContact() throws Exception {
        Activity main = StartApp.mainScreen();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.012);
        here.setLongitude(-99.99);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        Activity roadside = menu(main, R.id.roadside_assistance);
        roadside.findViewById(R.id.send_msg_btn).performClick();
        idle(2);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        for (int i = 0; i < 300 && ((TextView) roadside.findViewById(R.id.phone_number)).getText().length() == 0; i++) {
            idle(1);
            Thread.sleep(50);
        }
        assertEquals("620-555-0199", ((TextView) roadside.findViewById(R.id.phone_number)).getText().toString());
        roadside.findViewById(R.id.send_msg_btn).performClick();
        Intent dial = shadowOf(roadside).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:620-555-0199", dial.getDataString());
    }

    @Test
    public void settingsAreKeptAndReadBack() throws Exception {
        Activity main = StartApp.mainScreen();
        Activity settings = menu(main, R.id.preference);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.detail);
        choose(fragment, "general_distance", "1");
        choose(fragment, "audio_use_phone_speaker", "1");
        idle(5);
        SettingsStore store = PreferenceUIController.getInstance().getSettings();
        assertEquals(LTKContext.Measurement.METRIC, store.getMeasurement());
        assertEquals("1", store.getString("audio_use_phone_speaker", ""));
        // The speed warning follows the unit.
        assertEquals("15 km/h", ((ListPreference) fragment.findPreference("warning_speed")).getEntry().toString());
        fragment.findPreference("delete_recents_settings").performClick(fragment.getPreferenceScreen());
        idle(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(StartApp.text(confirm.getWindow().getDecorView()).contains("Delete recents"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(5);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.IDS_ALL_RECENTS_DELETED), ShadowToast.getTextOfLatestToast());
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
        Activity feedback = menu(main, R.id.feedback);
        feedback.findViewById(R.id.send_message).performClick();
        idle(2);
        assertTrue(StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Please select a special issue"));
        ShadowDialog.getLatestDialog().dismiss();
        feedback.findViewById(R.id.issue_type_button).performClick();
        idle(2);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(types.getChildAt(0), 0, 0);
        ((TextView) feedback.findViewById(R.id.message_text)).setText("The sign on Main Ave is wrong");
        feedback.findViewById(R.id.send_message).performClick();
        idle(2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Report sent"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void dataSaverOnAsksToAllowBackgroundData() throws Exception {
        Activity main = StartApp.mainScreen();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        main.sendBroadcast(new Intent(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED));
        idle(2);
        assertTrue(StartApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Data usage limited"));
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
        assertTrue(AppContext.getInstance().getSecondaryToken().contains("broken on purpose"));
        // The next start reaches the main screen, which reports the stored error and clears it.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(5);
        assertEquals("", AppContext.getInstance().getSecondaryToken());
    }
}
