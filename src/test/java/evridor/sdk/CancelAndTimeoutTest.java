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
    private sun.misc.Unsafe unsafe;

    /** An engine whose transport only records each request started and lets each be cancelled. */
    @Before
    public void setUpEngine() throws Exception {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        unsafe = (sun.misc.Unsafe) f.get(null);
        Object core = unsafe.allocateInstance(NavCore.class);
        set(core, "dispatcher", stub(RouteSession.class));
        set(core, "settings", stub(NativeBridge.class));
        set(core, "scheduler", stub(PlaceCollection.class));
        set(null, "instance", core);
    }

    @After
    public void dropEngine() throws Exception {
        set(null, "instance", null);
    }

    private static void set(Object core, String name, Object value) throws Exception {
        Field field = NavCore.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(core, value);
    }

    private Object stub(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            if (m.getName().equals("setRequestType")) {
                sent.add(a[0]);
            }
            // isEnabled: the engine's logging is off; supportsRequestType: a request may be cancelled.
            return m.getReturnType() == RequestParams3.class ? new RequestParams3()
                    : m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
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
        NavEngine engine = (NavEngine) unsafe.allocateInstance(NavEngine.class);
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
