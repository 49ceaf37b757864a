/*
 * Sends an "asr-stats" query built from a TrackingReporter. The data elements, language, id and
 * country come from the object returned by the reporter's getLocation, and the reporter also
 * supplies the source and the timing entries. Each of the four notify callbacks only calls
 * wakeWaiter on the AsrRequest2 that started it, releasing the thread blocked in sendRequest. None
 * of them calls the superclass.
 */
package com.jalnetec.asr;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;

import evridor.sdk.NetRequest;
import evridor.sdk.RequestListener2;
import evridor.sdk.SpeechInput;
import evridor.sdk.TrackingReporter;

public class AsrStatsRequest extends NetRequest {

    TrackingReporter responseInfo;

    AsrRequest2 request;

    public AsrStatsRequest(TrackingReporter responseInfo, AsrRequest2 request) {
        this.responseInfo = responseInfo;
        this.request = request;
    }

    private void writeDataElements(ElementWrapper queryNode) {
        int count = responseInfo.getLocation().getDataElementCount();
        for (int i = 0; i < count; i++) {
            SpeechInput entry = responseInfo.getLocation().getDataElement(i);
            queryNode.addChild(FieldDataXml.toFieldData(entry));
        }
    }

    @Override
    protected String getType() {
        return "asr-stats";
    }

    @Override
    public void fillQuery(ElementWrapper queryNode) {
        writeDataElements(queryNode);
        StringAttributes.setString(queryNode, "asr-engine", responseInfo.getSource());
        StringAttributes.setString(queryNode, "user-lang", responseInfo.getLocation()
                .getUserLang());
        StringAttributes.setString(queryNode, "asr-id", responseInfo.getLocation().getAsrId());
        StringAttributes.setString(queryNode, "timing", responseInfo.getEntries());
        String country = responseInfo.getLocation().getCountry();
        // Country is written only when it is non-null and non-empty.
        if (country != null && country.length() != 0) {
            StringAttributes.setString(queryNode, "country", country);
        }
        return;
    }

    @Override
    public void notifyStarted(RequestListener2 transport) {
        // The waiter is woken on start as well, so sendRequest can return before any server reply
        // arrives.
        request.wakeWaiter();
    }

    @Override
    public void notifyResult(RequestListener2 transport, Node response) {
        request.wakeWaiter();
    }

    @Override
    public void notifyError(RequestListener2 transport, NBException e) {
        request.wakeWaiter();
    }

    @Override
    public void notifyCancelled(RequestListener2 transport) {
        request.wakeWaiter();
    }
}
