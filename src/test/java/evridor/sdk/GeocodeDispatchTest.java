/*
 * Checks that a result raised on a worker thread reaches the app's listener only after the main
 * looper runs. The engine-side ResultDispatcher wraps a GeocodeHandler around the app's proxy
 * listener. The worker calls onResult and is joined, so nothing can have been delivered inline.
 * Robolectric's main looper is then idled, and the recorded call must show the method, the same
 * result object and the main thread.
 */
package evridor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Looper;

/**
 * A geocode result passes from the engine-side adapter that SearchRequestFactory wraps around the
 * app's handler, through the dispatcher, to the app's listener on the main loop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeocodeDispatchTest {

    @Test
    public void resultReachesTheAppListenerOnTheMainLoopOnly() throws Exception {
        final List<Object> calls = new ArrayList<Object>();
        // Each call adds three items in order, the method name, the first argument and the current
        // thread, which the last three assertions read back by index.
        ResultListener3 app = (ResultListener3) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { ResultListener3.class }, (proxy, method, args) -> {
                    calls.add(method.getName());
                    calls.add(args[0]);
                    calls.add(Thread.currentThread());
                    return null;
                });
        // Every method of this result answers Integer 2; it only needs to be the same object the
        // listener later receives.
        RouteDataSource places = (RouteDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { RouteDataSource.class }, (proxy, method, args) -> Integer.valueOf(2));
        ServiceRequest2 request = new ServiceRequest2() {
            public void execute(SegmentCursor cursor) {
            }

            public void cancelRequest() {
            }

            public boolean isRequestInProgress() {
                return true;
            }
        };
        // engineSide is the adapter the engine calls; GeocodeHandler wraps the app listener.
        ResultDispatcher engineSide = new ResultDispatcher(new GeocodeHandler(app));

        // join makes sure onResult has fully returned on the worker before the empty check.
        Thread worker = new Thread(() -> engineSide.onResult(places, request));
        worker.start();
        worker.join();
        // Still empty: the dispatcher only queued the delivery for the main loop and did not call
        // the listener on the worker.
        assertTrue(calls.isEmpty());

        // Running the queued main-loop tasks is what delivers the result.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("onResult", calls.get(0));
        assertSame(places, calls.get(1));
        assertSame(Looper.getMainLooper().getThread(), calls.get(2));
    }
}
