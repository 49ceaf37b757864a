package com.evridor.appsupport.auth;

import static com.evridor.common.internal.LtkConstants.TRACE_ENABLED;

import com.evridor.appsupport.auth.internal.AuthListenerImpl;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import evridor.sdk.AsyncRequest4;

/**
 * Authentication request, created with the {@link AuthParameters} to send.
 */
public class AuthRequest implements LTKObject, LTKRequest {
    private LTKContext ltkContext;
    private AuthParameters parameters;
    private AuthListenerImpl listenerImpl;

    /**
     * Instantiates a new auth request.
     *
     * @param ltkContext           the Location Toolkit context object
     * @param authListener         the auth listener used to receive the {@link AuthInformation}
     * @param authParameters       the auth parameters
     * @throws IllegalArgumentException if the ltkContext, authListener or authParameters is null
     */
    public AuthRequest(LTKContext ltkContext, AuthListener authListener, AuthParameters authParameters) {
        // The context is checked first because the language default below reads from it.
        if (ltkContext == null) {
            throw new IllegalArgumentException("ltkContext is null");
        }
        if (authListener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (authParameters == null) {
            throw new IllegalArgumentException("parameter is null");
        }
        this.ltkContext = ltkContext;
        this.listenerImpl = new AuthListenerImpl(this, ltkContext, authListener);
        this.parameters = authParameters;
        // A null or empty language is replaced in the caller's own parameters object. For example,
        // language "en" and country code "US" give "en-US".
        if (parameters.getLanguage() == null || parameters.getLanguage().equals("")) {
            parameters.setLanguage(this.ltkContext.getLanguage() + "-" + this.ltkContext.getCountryCode());
        }
    }

    public void cancelRequest() {
    }


    public Object getInternalObject() {
        return null;
    }

    public boolean isRequestInProgress() {
        return false;
    }

    /**
     * Start request.
     */
    public void startRequest() {
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "AuthRequest.startRequest()", "");
        }
        // A new AsyncRequest4 is made on every call, so repeated calls send separate requests. The
        // context's internal object must be an NBIContextImpl, or the cast throws
        // ClassCastException.
        AsyncRequest4.create(this.listenerImpl, ((NBIContextImpl) ltkContext.getInternalObject()).getNavBuilderContext())
                .handle(this.parameters.getInternalParameters());
        if (TRACE_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "AuthRequest.startRequest()", "");
        }
    }
}
