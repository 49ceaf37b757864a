/*
 * Sends a server message status query through the SDK, built for a customer, an app and a set of
 * message IDs. The constructor validates the context and listener, creates a
 * ServerMessageListenerImpl tied to this request and builds the KeyedResult parameters once.
 * startRequest creates a SearchSession with that listener and the context's NavBuilder context and
 * submits those parameters. Cancel and progress checks apply to the session from the latest start.
 */
package com.evridor.appsupport.servermessage;

import com.evridor.appsupport.servermessage.internal.ServerMessageListenerImpl;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;

import evridor.sdk.KeyedResult;
import evridor.sdk.SearchSession;

public class ServerMessageStatusRequest implements LTKObject, LTKRequest {

    private KeyedResult statusParameters;
    private LTKContext ltkContext;
    private SearchSession internalRequest;
    private ServerMessageListenerImpl listenerImpl;

    public ServerMessageStatusRequest(LTKContext ltkContext,
            ServerMessageListener listener, long customerId, String appId,
            String[] messageIds) {
        // The context is checked before the listener; customerId, appId and messageIds are passed
        // to KeyedResult unchecked.
        if (ltkContext == null) {
            throw new IllegalArgumentException("ltkContext is null");
        } else {
            if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            } else {
                this.ltkContext = ltkContext;
                // This is the same adapter type that ServerMessageRequest uses, so both requests
                // report through ServerMessageListener callbacks.
                listenerImpl = new ServerMessageListenerImpl(this, listener);
                statusParameters = new KeyedResult(customerId, appId,
                        messageIds);
            }
        }
    }

    @Override
    public void cancelRequest() {
        if (internalRequest != null) {
            internalRequest.cancelRequest();
        }
    }

    /**
     * No internal SDK object is exposed; callers always get null.
     */
    @Override
    public Object getInternalObject() {
        return null;
    }

    @Override
    public boolean isRequestInProgress() {
        // Returns false until startRequest has created a session.
        if (internalRequest != null) {
            return internalRequest.isRequestInProgress();
        }
        return false;
    }

    @Override
    public void startRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ServerMessageStatusRequest.startRequest()", "");
        }
        // Every call makes a new session that replaces the previous reference, and the context's
        // internal object must be an NBIContextImpl.
        internalRequest = SearchSession
                .create(
                        listenerImpl,
                        ((NBIContextImpl) ltkContext.getInternalObject())
                                .getNavBuilderContext());
        // The same KeyedResult built in the constructor is submitted on every start.
        internalRequest.submit(statusParameters);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ServerMessageStatusRequest.startRequest()", "");
        }
    }

}
