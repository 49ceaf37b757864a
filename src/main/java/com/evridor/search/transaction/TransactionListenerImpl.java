/*
 * Receives the transaction reply from the lower-level request and passes it to the client's
 * TransactionListener. The reply is wrapped in a TransactionInformationImpl and delivered together
 * with the TransactionRequest given at construction.
 */
package com.evridor.search.transaction;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;

import evridor.sdk.RequestHandler;
import evridor.sdk.TransactionListener3;
import evridor.sdk.TransactionReply;

/**
 * The class which listens to a TransactionRequest and returns a TransactionInformationImpl 
 * 
 */
public class TransactionListenerImpl extends RequestListenerAdapter implements TransactionListener3 {

    public TransactionListenerImpl(TransactionRequest request, TransactionListener listener) {
        super(request, listener);
    }

    @Override
    public void onTransaction(TransactionReply response, RequestHandler request) {
        if (LtkConstants.LOGGING_ENABLED) {
            // Code 2 is logged before the client callback and code 3 after it, so the pair
            // brackets the client's handling time.
            SegmentLogger.logNbiApiCall((byte) 2, "TransactionListenerImpl.onTransaction()", "");
        }
        
        ((TransactionListener)mListener).onTransaction(new TransactionInformationImpl(response), 
                (TransactionRequest) mRequest);

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "TransactionListenerImpl.onTransaction()", "");
        }
    }
}
