/*
 * Prepares and sends an asynchronous roadside assistance request. The constructor builds both the
 * SDK request object, bound to the given listener and the context's NavBuilder context, and the
 * parameter set holding the phone number and, when present, a GPS location. start() then runs the
 * request, and cancel() or isRequestInProgress() act on the same SDK object.
 */
package com.evridor.appsupport.roadsideassist;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.data.PhoneNumber;

import evridor.sdk.AsyncRequest2;
import evridor.sdk.CertificateSet;
import evridor.sdk.ERSInformationListener;
import evridor.sdk.GpsLocation;

public class RSARequest {

    private CertificateSet requestParams;
    private AsyncRequest2 requestHandler;

    public RSARequest(LTKContext context, String phoneNumber,
            GpsLocation location, ERSInformationListener listener) {
        // The context is checked first, because the SDK request cannot be created without its
        // NavBuilder context.
        if (context == null) {
            throw new IllegalStateException("no context");
        }
        if (requestHandler == null) {
            // The context's internal object must be an NBIContextImpl, or the cast throws
            // ClassCastException.
            requestHandler = AsyncRequest2
                    .create(
                            listener,
                            ((NBIContextImpl) context.getInternalObject())
                                    .getNavBuilderContext());
        }
        requestParams = new CertificateSet((byte) 3);
        // Without a location the number is added as a plain entry; with one, addSignedEntry
        // attaches the GpsLocation as well.
        if (location == null) {
            requestParams.addEntry("", "", new PhoneNumber(0, null, null,
                    phoneNumber));
        } else {
            requestParams.addSignedEntry("", "", new PhoneNumber(0, null,
                    null, phoneNumber), location);
        }
    }

    /**
     * Does nothing if no SDK request object exists.
     */
    public void cancel() {
        if (requestHandler != null) {
            requestHandler.cancelRequest();
        }
    }

    public boolean isRequestInProgress() {
        if (requestHandler == null) {
            return false;
        } else {
            return requestHandler.isRequestInProgress();
        }
    }

    /**
     * Each call passes the same requestParams built in the constructor, so a restart resends
     * identical input.
     */
    public void start() {
        if (requestHandler == null) {
            throw new IllegalStateException("handler is not initiated");
        }
        if (requestParams == null) {
            throw new IllegalStateException(
                    "no input parameters for the request");
        }
        requestHandler.execute(requestParams);
    }
}
