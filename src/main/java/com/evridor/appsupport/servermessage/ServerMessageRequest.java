/*
 * Sends a server message request through the SDK. The constructor validates the context and
 * listener and creates one ServerMessageListenerImpl tied to this request. startRequest creates
 * the SDK request object, with that listener and the context's NavBuilder context, and sends the
 * wrapped NamedEntry parameters. cancelRequest and isRequestInProgress act only on the object
 * created by the latest start.
 */
package com.evridor.appsupport.servermessage;

import com.evridor.appsupport.servermessage.internal.ServerMessageListenerImpl;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;

import evridor.sdk.SearchFactory;

public class ServerMessageRequest implements LTKObject, LTKRequest {

    private ServerMessageParameters requestParameters;
    private LTKContext ltkContext;
    private SearchFactory internalRequest;
    private ServerMessageListenerImpl listenerImpl;

    public ServerMessageRequest(LTKContext ltkContext,
            ServerMessageListener listener,
            ServerMessageParameters serverMessageParameters) {
        // The context is checked before the listener; serverMessageParameters is stored without a
        // null check, and startRequest dereferences it.
        if (ltkContext == null) {
            throw new IllegalArgumentException("ltkContext is null");
        } else {
            if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            } else {
                this.ltkContext = ltkContext;
                // One adapter is shared by every start of this request, and it receives this
                // request object as well as the caller's listener.
                listenerImpl = new ServerMessageListenerImpl(this, listener);
                this.requestParameters = serverMessageParameters;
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

    /**
     * Before the first startRequest there is no SDK object, so this returns false.
     */
    @Override
    public boolean isRequestInProgress() {
        if (internalRequest != null) {
            return internalRequest.isRequestInProgress();
        }
        return false;
    }

    @Override
    public void startRequest() {
        // A pair of log calls brackets the start; they differ only in their first byte argument.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "ServerMessageRequest.startRequest()", "");
        }
        // Each start creates a new SearchFactory and replaces the previous reference, so
        // cancelRequest then reaches only the newest one.
        internalRequest = SearchFactory.create(listenerImpl,
                ((NBIContextImpl) ltkContext.getInternalObject())
                        .getNavBuilderContext());
        internalRequest.sendRequest(requestParameters.getParameters());
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "ServerMessageRequest.startRequest()", "");
        }

    }

}
