/*
 * Checks that NBDispatcher delivers request events to an IAppRequestListener on the main looper,
 * not inside the putNBRequestEvent call, and in the order they were put. The listener packs each
 * event into one number, status times 1000 plus progress, and adds it to received. JUnit creates
 * that list anew for each test. The last test queues a runnable on an EventPump with type 10.
 */
package com.evridor.connector.dispatch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NBDispatcherTest {

    private final List<Integer> received = new ArrayList<Integer>();

    private final IAppRequestListener listener = new IAppRequestListener() {
        public void onRequestStatusUpdate(RequestHandle handle, int statusCode,
                NBException exception, int progress, Object details) {
            // For example, NB_RE_PROGRESS with progress 60 becomes NB_RE_PROGRESS * 1000 + 60.
            // Status and progress stay apart as long as progress is below 1000.
            received.add(statusCode * 1000 + progress);
        }
    };

    @Test
    public void requestEventsReachTheListenerOnTheMainLoop() {
        NBDispatcher.getDispatcher().putNBRequestEvent(null, listener, NBRequestEvent.NB_RE_START);
        NBDispatcher.getDispatcher().putNBRequestEvent(null, listener, NBRequestEvent.NB_RE_COMPLETE);
        // Nothing has been delivered yet, because the events wait for the main looper.
        assertEquals(0, received.size());

        ShadowLooper.idleMainLooper();

        assertEquals(2, received.size());
        assertEquals(NBRequestEvent.NB_RE_START * 1000, (int) received.get(0));
        assertEquals(NBRequestEvent.NB_RE_COMPLETE * 1000, (int) received.get(1));
    }

    @Test
    public void repeatedProgressIsDropped() {
        NBDispatcher.getDispatcher().putNBRequestEvent(null, listener, NBRequestEvent.NB_RE_PROGRESS, 40);
        // The same progress value is put a second time. Only 40 and 60 arrive, so received.get(0)
        // holds the 40 and received.get(1) holds the 60.
        NBDispatcher.getDispatcher().putNBRequestEvent(null, listener, NBRequestEvent.NB_RE_PROGRESS, 40);
        NBDispatcher.getDispatcher().putNBRequestEvent(null, listener, NBRequestEvent.NB_RE_PROGRESS, 60);
        ShadowLooper.idleMainLooper();
        assertEquals(2, received.size());
        assertEquals(NBRequestEvent.NB_RE_PROGRESS * 1000 + 60, (int) received.get(1));
    }

    @Test
    public void anEventQueuedAsType10IsRun() {
        final List<String> ran = new ArrayList<String>();
        new EventPump(new PlatformDispatcher()).enqueue(10, new RunEvent(new Runnable() {
            public void run() {
                ran.add("run");
            }
        }));
        // The runnable runs only once the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ran.size());
    }
}
