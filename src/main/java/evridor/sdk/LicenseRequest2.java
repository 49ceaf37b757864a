/*
 * Runs one license request at a time. The entry method rejects a call while another is running,
 * builds a LicenseRequestHandler with this object as its callback, and starts it. The notify
 * callbacks then relay progress, results and errors to the LicensesListener. The inProgress flag
 * is the only state shared across calls, and every callback except notifyProgress clears it so a
 * new request can start.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

public class LicenseRequest2 extends Request implements RequestListener3 {
    private boolean inProgress;
    private LicensesListener listener;
    private LicenseRequestHandler worker;

    public LicenseRequest2(LicensesListener listener, NavEngine engine) {
        // The engine is only checked for validity and is not kept.
        if (listener == null || engine == null || !engine.isValid()) {
            throw new IllegalArgumentException("Input parameter(s) are invalid");
        }
        this.listener = listener;
    }

    @Override
    public void notifyStarted(RequestListener2 payload) {
        this.inProgress = false;
        this.listener.onRequestCancelled(this);
    }

    @Override
    public void notifyProgress(RequestListener2 payload, int progress) {
        this.listener.onRequestProgress(progress, this);
    }

    @Override
    public void notifyResult(RequestListener2 payload, Node value) {
        // Any exception from reading the handler's response or from the listener is wrapped in an
        // NBException with code 66 and sent to onRequestError; inProgress is already false by
        // then.
        try {
            this.inProgress = false;

            this.listener.onLicenses(this.worker.getResponse(), this);
            this.listener.onRequestComplete(this);

        } catch (Exception ex) {
            Log2.log("Internal Exception on License Handling", 0x200000000L, (byte) 2);
            Log2.logException(ex, 0x200000000L, (byte) 2);

            this.listener.onRequestError(new NBException(66, ex), this);
        }
    }

    @Override
    public void notifyError(RequestListener2 payload, NBException error) {
        this.inProgress = false;
        this.listener.onRequestError(error, this);
    }

    @Override
    public void onResult(PlaceRequestParams params) {
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        if (params == null) {
            throw new IllegalArgumentException("Invalid input parameter");
        }

        worker = new LicenseRequestHandler(params, this);
        // The flag is set before worker.start, so a callback fired during start still clears it.
        inProgress = true;
        listener.onRequestStart(this);

        worker.start();
    }

    @Override
    public void notifyCancelled(RequestListener2 payload) {
        this.inProgress = false;
        this.listener.onRequestTimedOut(this);
    }

    @Override
    public void cancelRequest() {
        // Does nothing when idle; the flag is cleared before cancel is called.
        if (inProgress) {
            inProgress = false;
            worker.cancel();
        }
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }
}
