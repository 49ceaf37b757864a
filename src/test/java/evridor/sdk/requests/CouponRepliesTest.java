/*
 * Feeds hand-built reply elements to three request handles and reads what reaches their listeners.
 * Each listener is a proxy made by recorder that logs every call, answers false or null, and can
 * throw on one chosen method. The call helper finds the first logged call by name. Before each
 * test the static NavCore.instance is set by reflection to a bare engine, and after each test it
 * is set back to null.
 */
package evridor.sdk.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;

import evridor.sdk.ClipCouponListener;
import evridor.sdk.ClippingRequestHandler;
import evridor.sdk.ClippingStatusRequest;
import evridor.sdk.DisplayableItem;
import evridor.sdk.IndexedCollection2;
import evridor.sdk.LoyaltyRequest;
import evridor.sdk.NavCore;
import evridor.sdk.RequestEventListener;
import evridor.sdk.ResponseListener2;

/**
 * Coupon and loyalty replies parsed by their request handles and passed to the listeners.
 */
public class CouponRepliesTest {

    /** String attributes ask the engine for their charset; an engine with none set (the default). */
    @Before
    public void setUpEngine() throws Exception {
        // allocateInstance makes a NavCore without running any constructor, so no platform or
        // native setup happens and every field holds its default value.
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        setEngine(((sun.misc.Unsafe) f.get(null)).allocateInstance(NavCore.class));
    }

    @After
    public void dropEngine() throws Exception {
        // Clearing the static field keeps the bare engine from reaching later tests that read
        // NavCore.instance.
        setEngine(null);
    }

    private static void setEngine(Object core) throws Exception {
        Field instance = NavCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, core);
    }

    /** Records each listener call as its method name followed by its arguments. */
    private final List<Object[]> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type, final String failOn) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            // One slot holds the method name and one holds each argument. A proxy receives a null
            // array for a method with no arguments, hence the null checks.
            Object[] call = new Object[(a == null ? 0 : a.length) + 1];
            call[0] = m.getName();
            if (a != null) System.arraycopy(a, 0, call, 1, a.length);
            calls.add(call);
            // The call is logged before the throw, so a failing method still appears in calls.
            if (m.getName().equals(failOn)) throw new IllegalStateException("listener failed");
            // A proxy that returns null for a primitive boolean return type throws
            // NullPointerException, so boolean methods get false.
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    /**
     * Returns the first logged call with that name, or null if no such call was made.
     */
    private Object[] call(String name) {
        for (Object[] c : calls) if (c[0].equals(name)) return c;
        return null;
    }

    @Test
    public void clippingReplyGivesStatusAsKeyAndClippingIdAsSubtitle() {
        ClippingRequestHandler handle = new ClippingRequestHandler(recorder(RequestEventListener.class, null), null);
        ElementWrapper reply = new ElementWrapper("move-clipping-reply");
        StringAttributes.setString(reply, "status", "moved");
        StringAttributes.setString(reply, "clipping-id", "c-17");

        // The handle is expected to pass onResponse an item keyed by the status, with the clipping
        // id as subtitle and the handle itself as second argument, and to end with
        // onRequestComplete.
        handle.notifyResult(null, reply);

        DisplayableItem item = (DisplayableItem) call("onResponse")[1];
        assertEquals("moved", item.getKey());
        assertEquals("c-17", item.getSubtitle());
        assertEquals(handle, call("onResponse")[2]);
        assertEquals("onRequestComplete", calls.get(calls.size() - 1)[0]);
    }

    @Test
    public void loyaltyReplyListsCardsAndTakesIterStateFromReply() {
        LoyaltyRequest handle = new LoyaltyRequest(recorder(ResponseListener2.class, null), null);
        ElementWrapper reply = new ElementWrapper("loyalty-reply");
        for (String number : new String[] { "111", "222" }) {
            ElementWrapper card = new ElementWrapper("loyalty-program-card", reply);
            StringAttributes.setString(card, "loyalty-program-name", "club");
            StringAttributes.setString(card, "loyalty-program-number", number);
        }
        // An iter-result holding the state byte 7 and an exhausted child, as the loyalty handle
        // reads them.
        ElementWrapper iter = new ElementWrapper("iter-result", reply);
        iter.setAttribute("state", new byte[] { 7 });
        new ElementWrapper("exhausted", iter);

        handle.notifyResult(null, reply);

        IndexedCollection2 cards = (IndexedCollection2) call("onResultReceived")[1];
        assertEquals(2, cards.count());
        // Cards are expected in reply order, so index 1 is the second card, 222.
        assertEquals("222", cards.getItem(1).getValue());
        // An exhausted iteration leaves nothing more to fetch.
        assertFalse(cards.isValid());
    }

    @Test
    public void failingClipListenerEndsWithError66() {
        // This listener throws from onClipCoupon. The handle is expected to turn that into
        // onRequestError with an NBException of code 66 and never to call onRequestComplete.
        ClippingStatusRequest handle = new ClippingStatusRequest(recorder(ClipCouponListener.class, "onClipCoupon"), null);
        ElementWrapper reply = new ElementWrapper("clip-coupon-reply");
        StringAttributes.setString(reply, "status", "ok");

        handle.notifyResult(null, reply);

        Object[] error = call("onRequestError");
        assertEquals(66, ((NBException) error[1]).getErrorCode());
        assertTrue(call("onRequestComplete") == null);
    }
}
