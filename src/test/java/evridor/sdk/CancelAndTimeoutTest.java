package evridor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jalnetec.nb.NavEngine;

/**
 * A request cancelled by its caller reaches the listener as cancelled, and one whose reply does
 * not come in time as timed out.
 */
public class CancelAndTimeoutTest {
    private final List<Object> sent = new ArrayList<Object>();
    private final List<String> heard = new ArrayList<String>();

    /** An engine whose transport only records each request started and lets each be cancelled. */
    @Before
    public void setUpEngine() throws Exception {
        // isEnabled: the engine's logging is off; supportsRequestType: a request may be cancelled.
        EngineCoreFixture.installRecording(sent, "isEnabled", "supportsRequestType");
    }

    @After
    public void dropEngine() throws Exception {
        EngineCoreFixture.drop();
    }

    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            heard.add(m.getName());
            return null;
        });
    }

    @Test
    public void aReverseGeocodeIsCancelledOrTimedOutAsItHappened() throws Exception {
        Field valid = NavEngine.class.getDeclaredField("valid");
        valid.setAccessible(true);
        NavEngine engine = (NavEngine) EngineCoreFixture.allocate(NavEngine.class);
        valid.set(engine, true);
        GeocodeRequest3 geocode = new GeocodeRequest3(listener(RouteResultListener3.class), engine);

        geocode.process(null);
        geocode.cancelRequest();
        geocode.process(null);
        ((NetRequest) sent.get(1)).onTimeout();

        assertEquals("[onRequestStart, onRequestCancelled, onRequestStart, onRequestTimedOut]",
                heard.toString());
    }

    @Test
    public void aMessageStatusRequestIsCancelledOrTimedOutAsItHappened() {
        AsyncRequest3 status = new AsyncRequest3(listener(MessageListener2.class));

        status.submit(new KeyedResult(7L, "app", new String[] { "m1" }));
        status.cancelRequest();
        status.submit(new KeyedResult(7L, "app", new String[] { "m1" }));
        ((NetRequest) sent.get(1)).onTimeout();

        assertEquals("[onRequestStart, onRequestCancelled, onRequestStart, onRequestTimedOut]",
                heard.toString());
        assertFalse(status.isRequestInProgress());
    }
}
