/*
 * Passes the SDK's asynchronous auth callback on to the client's AuthListener. onAuth wraps the
 * raw result in AuthInformationImpl and hands it, with the original AuthRequest, to the listener
 * kept by the adapter base class. Request errors go to the base class handling first and are then
 * reported to analytics as app errors.
 */
package com.evridor.appsupport.auth.internal;

import com.evridor.appsupport.analytics.AnalyticsRequest;
import com.evridor.appsupport.auth.AuthListener;
import com.evridor.appsupport.auth.AuthRequest;
import com.evridor.common.LTKContext;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import evridor.sdk.AsyncRequest4;
import evridor.sdk.AuthListener2;
import evridor.sdk.ResultGroup2;

/**
 * LTK listener implementation for auth request.
 */
public class AuthListenerImpl extends RequestListenerAdapter implements AuthListener2 {

    // the LTK context to which the request belongs.
    private LTKContext context;

    /**
     * Constructor.
     * 
     * @param request
     *            the associated request.
     * @param context
     *            LTK context object.
     * @param listener
     *            the client listener.
     */
    public AuthListenerImpl(AuthRequest request, LTKContext context, AuthListener listener) {
        // The base class keeps the request and listener as mRequest and mListener, which onAuth
        // casts back to AuthRequest and AuthListener.
        super(request, listener);
        this.context = context;
    }

    @Override
    public void onAuth(ResultGroup2 result, AsyncRequest4 request) {
        // Trace calls with codes 2 and 3 wrap the client callback, and both run only when logging
        // is enabled.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2, "AuthListenerImpl.onAuth()", "");
        }

        ((AuthListener) mListener).onAuth(
                new AuthInformationImpl(result), (AuthRequest) mRequest);

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "AuthListenerImpl.onAuth()", "");
        }
    }

    @Override
    public void onRequestError(NBException nbex, RequestHandle requestHandle) {
        super.onRequestError(nbex, requestHandle);
        // Runs after the base handler, and the analytics record carries the exception's error code
        // and message.
        AnalyticsRequest.logAppError(nbex.getErrorCode(), "auth request error, error message:" + nbex.getMessage());
    }

}
