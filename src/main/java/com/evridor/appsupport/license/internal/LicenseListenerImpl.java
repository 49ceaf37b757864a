/*
 * Receives SDK license callbacks and passes them to the caller's LicenseListener, wrapping the
 * ResultGroup in a LicenseInformationImpl and pairing it with the LicenseRequest stored at
 * construction. Request errors get the base adapter handling and are also reported to analytics.
 */
package com.evridor.appsupport.license.internal;

import com.evridor.appsupport.analytics.AnalyticsRequest;
import com.evridor.appsupport.license.LicenseListener;
import com.evridor.appsupport.license.LicenseRequest;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import evridor.sdk.LicensesListener;
import evridor.sdk.Request;
import evridor.sdk.ResultGroup;

public class LicenseListenerImpl extends RequestListenerAdapter implements LicensesListener {

    public LicenseListenerImpl(LicenseRequest pLicenseRequest, LicenseListener pLicenseListener) {
        super(pLicenseRequest, pLicenseListener);

    }

    /*
     * (non-Javadoc)
     * 
     * @see evridor.sdk.LicensesListener#onLicenses(evridor.sdk.ResultGroup,
     * evridor.sdk.Request)
     */
    @Override
    public void onLicenses(ResultGroup pResultGroup, Request pRequest) {
        // Log codes 2 and 3 mark the start and end of the listener call; the LicenseRequest passed
        // on is the one the adapter holds, not pRequest.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2, "LicenseListenerImpl.onLicenses()", "");
        }
        ((LicenseListener) mListener).onLicenses(new LicenseInformationImpl(pResultGroup),
                (LicenseRequest) mRequest);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "LicenseListenerImpl.onLicenses()", "");
        }
    }

    @Override
    public void onRequestError(NBException e, RequestHandle requestHandle) {
        // The base handling runs first, then the error code and the message, with a fixed prefix,
        // go to analytics.
        super.onRequestError(e, requestHandle);
        AnalyticsRequest.logAppError(e.getErrorCode(),
                new StringBuilder("license request error, error message:").append(e.getMessage()).toString());
    }
}
