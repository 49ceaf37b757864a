package com.jalnetec.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import evridor.sdk.NativeBridge;
import evridor.sdk.NavCore;
import evridor.sdk.PlaceCollection;
import evridor.sdk.RequestParams3;
import evridor.sdk.ResponseCodes;
import evridor.sdk.ResultListener2;
import evridor.sdk.RouteSession;
import evridor.sdk.SearchRequest2;

/**
 * A speech session's recognized text reaches the listener, and the listener may start the next
 * session from inside that session's completion (the user speaks again).
 */
public class AsrRequestTest {
    private final List<Object> sent = new ArrayList<Object>();

    /** An engine whose transport only records each request started. */
    @Before
    public void setUpEngine() throws Exception {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object core = ((sun.misc.Unsafe) f.get(null)).allocateInstance(NavCore.class);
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
            // isEnabled: the engine's logging is off.
            return m.getReturnType() == RequestParams3.class ? new RequestParams3()
                    : m.getReturnType() == boolean.class ? m.getName().equals("isEnabled") : null;
        });
    }

    private static SearchRequest2 chunk(int sequence, int endSpeech) {
        SearchRequest2 request = new SearchRequest2();
        request.setAddress("s1");
        request.setMaxResults(sequence);
        request.setTimeout(endSpeech);
        return request;
    }

    @Test
    public void theNextSessionStartsFromTheLastOnesCompletion() {
        final List<String> heard = new ArrayList<String>();
        final AsrRequest[] asr = new AsrRequest[1];
        asr[0] = new AsrRequest(new ResultListener2() {
            public void onResult(ResponseCodes result) {
                heard.add(result.fromCode(0).getValue());
            }

            public void onRequestComplete(RequestHandle h) {
                asr[0].execute(chunk(0, 0));
            }

            public void onRequestCancelled(RequestHandle h) {
                heard.add("cancelled");
            }

            public void onRequestError(NBException nbe, RequestHandle h) {
            }

            public void onRequestProgress(int progress, RequestHandle h) {
            }

            public void onRequestStart(RequestHandle h) {
            }

            public void onRequestTimedOut(RequestHandle h) {
            }
        }, null);
        asr[0].execute(chunk(0, 1));
        ElementWrapper reply = new ElementWrapper("asr-stream-reply");
        LittleEndianLongAttributes.setLittleEndianLong(reply, "completion-code", 0);
        StringAttributes.setString(new ElementWrapper("asr-result", reply), "text", "coffee");
        asr[0].notifyResult((AsrStreamRequest) sent.get(0), reply);

        assertEquals("[coffee]", heard.toString());
        assertEquals(2, sent.size());
        assertTrue(asr[0].isRequestInProgress());
    }
}
