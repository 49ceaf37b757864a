package com.evridor.notification.ui.widget.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.notification.R;
import com.evridor.notification.ui.model.DBContract;
import com.evridor.notification.ui.widget.detail.NotificationDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs in a sandbox of its own (the extra instrumented package, which holds no class, sets it
 * apart): the engine and database singletons that other tests' contexts leave behind stay in
 * theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.evridor.map3d.internal.jni",
        "com.evridor.map3d.internal.nbui", "com.evridor.common.jni", "com.evridor.notification.sandbox"})
public class NotificationListTest {

    /**
     * Opens the list as NotificationListActivity does. No server answers here, so the sync stays
     * pending behind its spinner until the user backs out; the cancel then shows the stored list.
     */
    private static View openList() {
        Application app = RuntimeEnvironment.getApplication();
        LTKContext.Builder builder = new LTKContext.Builder(app, "key", "en");
        builder.setCountry("US");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationListFragment fragment = new NotificationListFragment(builder.buildLTKContext());
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        return fragment.getView();
    }

    @Test
    public void syncedPlaceMessageShowsInTheListAndNoneShowsTheEmptyText() {
        TextView empty = openList().findViewById(R.id.com_evridor_notification_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.com_evridor_notikit_list_empty_text),
                empty.getText().toString());

        // The columns the place sync writes for a message it stores.
        ContentValues values = new ContentValues();
        values.put("placeName", "Joe's Cafe");
        values.put("message", "Meet me here");
        values.put("isUnRead", 1);
        values.put("isSent", 0);
        values.put("syncItemId", "42");
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().insert(DBContract.getContentURI(app), values);

        ListView list = openList().findViewById(R.id.com_evridor_notification_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Joe's Cafe", ((TextView) row.findViewById(R.id.com_evridor_notification_widget_list_title)).getText().toString());
        assertEquals("Meet me here", ((TextView) row.findViewById(R.id.com_evridor_notification_widget_list_content)).getText().toString());
    }

    /**
     * The screen is destroyed (as a rotation does) while the sync's spinner shows; the sync's end,
     * here the user's back on the spinner, then finds no list to fill and leaves it.
     */
    @Test
    public void aSyncEndingAfterTheScreenWasDestroyedShowsNoList() {
        LTKContext.Builder builder = new LTKContext.Builder(RuntimeEnvironment.getApplication(), "key", "en");
        builder.setCountry("US");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        NotificationListFragment fragment = new NotificationListFragment(builder.buildLTKContext());
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertNull(fragment.getView());
    }

    /**
     * The detail screen is left before its query runs; the query still reads the message, and
     * its end finds no view and shows nothing.
     */
    @Test
    public void aDetailQueryEndingAfterTheScreenWasLeftShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("message", "<p>Fair opens Saturday</p>");
        values.put("isUnRead", 1);
        long id = ContentUris.parseId(app.getContentResolver().insert(DBContract.getContentURI(app), values));
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationDetailFragment fragment = new NotificationDetailFragment(id);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        background.runAll();
        ShadowLooper.idleMainLooper();
        assertNull(fragment.getView());
    }
}
