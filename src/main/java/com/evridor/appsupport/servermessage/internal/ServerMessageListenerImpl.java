/*
 * Passes SDK callbacks for a server message request on to the app's ServerMessageListener, held by
 * the base class as mListener. onMessage and onStatusUpdate wrap the raw SDK object in the
 * matching information class before handing it over. Errors go through the base class handling
 * first and are then reported to analytics.
 */
package com.evridor.appsupport.servermessage.internal;

import com.evridor.appsupport.analytics.AnalyticsRequest;
import com.evridor.appsupport.servermessage.ServerMessageListener;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import evridor.sdk.FeatureSet;
import evridor.sdk.MessageListener2;
import evridor.sdk.SearchFactory;
import evridor.sdk.SearchSession;
import evridor.sdk.ValueSource;

public class ServerMessageListenerImpl extends RequestListenerAdapter implements MessageListener2 {

    public ServerMessageListenerImpl(LTKRequest request, ServerMessageListener listener) {
        super(request, listener);
    }

    @Override
    public void onMessage(ValueSource svcValueSource, SearchFactory svcSearchFactory) {
        // When logging is on, the listener call is logged once before and once after, so a
        // listener that throws leaves only the first entry.
        if(LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2, "ServerMessageListenerImpl.onMessage()", "");
        }
        ((ServerMessageListener)mListener).onMessage(new ServerMessageInformationImpl(svcValueSource));
        if(LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "ServerMessageListenerImpl.onMessage()", "");
        }
    }

    @Override
    public void onRequestError(NBException svcException, RequestHandle svcRequestHandler) {
        // The base handling runs before the analytics report, so the request's own error path is
        // taken even if reporting fails.
        super.onRequestError(svcException, svcRequestHandler);
        // Reads the code and message from the same exception, so svcException must not be null
        // here.
        AnalyticsRequest.logAppError(svcException.getErrorCode(), "server message requset error, error message:" + svcException.getMessage());
    }

    @Override
    public void onStatusUpdate(FeatureSet svcFeatureSet, SearchSession svcSearchSession) {
        // Uses the same before and after logging as onMessage, around a FeatureSet wrapped as
        // status information.
        if(LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 2, "ServerMessageListenerImpl.onStatusUpdate()", "");
        }
        ((ServerMessageListener)mListener).onStatusUpdate(new ServerMessageStatusInformationImpl(svcFeatureSet));
        if(LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "ServerMessageListenerImpl.onStatusUpdate()", "");
        }
    }

}
