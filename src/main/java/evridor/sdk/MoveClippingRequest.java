/*
 * Handles one request status specially. Status 95 logs the response's key and subtitle and hands
 * the response and handle to the listener's onResponse. Every other status is forwarded unchanged
 * to the base forwarder.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class MoveClippingRequest extends RequestEventForwarder2 {
    public MoveClippingRequest(RequestEventListener listener) {
        super(listener);
    }

    public void moveClipping(DisplayableItem response, TileCallback h) {
        StringBuffer logBuf = new StringBuffer();
        logBuf.append("MoveClippingRequest: ");
        logBuf.append("status - ").append(response.getKey()).append(";");
        logBuf.append("clippingID - ").append(response.getSubtitle()).append(";");
        logEvent(logBuf.toString());
        // Without a listener the event is only logged.
        if (this.listener != null) {
            ((RequestEventListener) this.listener).onResponse(response, h);
        }
    }

    @Override
    public void onRequestStatusUpdate(RequestHandle r, int status, NBException nbe, int progress, Object response) {
        // The casts assume that on status 95 the response is a DisplayableItem and the handle a
        // TileCallback; otherwise a ClassCastException is thrown.
        if (status == 95) {
            moveClipping((DisplayableItem) response, (TileCallback) r);
        } else {
            super.onRequestStatusUpdate(r, status, nbe, progress, response);
        }
    }
}
