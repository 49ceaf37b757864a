/*
 * Drives an AsrRequest against a recording engine fixture. The first execute's stream request
 * lands in sent, and a hand-built reply is fed back through notifyResult. The listener's
 * onRequestComplete then starts a second session. The test checks that the recognized text reached
 * onResult once, that no cancellation was reported, that a second request was sent and that a
 * request is still in progress.
 */
package com.jalnetec.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import evridor.sdk.EngineCoreFixture;
import evridor.sdk.ResponseCodes;
import evridor.sdk.ResultListener2;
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
        // isEnabled: the engine's logging is off.
        EngineCoreFixture.installRecording(sent, "isEnabled");
    }

    @After
    public void dropEngine() throws Exception {
        // The fixture is dropped after each test so the recording engine does not carry over into
        // the next one.
        EngineCoreFixture.drop();
    }

    /**
     * Carries the sequence in maxResults and the end-speech value in timeout, under address s1.
     */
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
        // A one-slot array lets the anonymous listener call back into the request it is handed to,
        // which does not exist yet when the listener is built.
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
        // The reply is matched to the first recorded stream request. Completion code 0 with one
        // asr-result gives onResult the text coffee, and the execute from onRequestComplete brings
        // sent up to 2.
        asr[0].notifyResult((AsrStreamRequest) sent.get(0), reply);

        assertEquals("[coffee]", heard.toString());
        assertEquals(2, sent.size());
        assertTrue(asr[0].isRequestInProgress());
    }
}
