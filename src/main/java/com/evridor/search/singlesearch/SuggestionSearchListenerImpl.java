/*
 * Turns the low-level suggestion-search callbacks into calls on the SDK's
 * SuggestionSearchListener. A result is wrapped in a SuggestionSearchInformationImpl and delivered
 * with the request that was passed to the constructor. Errors and status callbacks go to the
 * adapter's shared error and timeout handling.
 */
package com.evridor.search.singlesearch;

import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.evridor.common.internal.RequestListenerAdapter;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.search.singlesearch.KeywordSuggestResult;
import com.jalnetec.nb.search.singlesearch.SuggestionListSearchListener;

import evridor.sdk.SuggestionSearchInformationImpl;

class SuggestionSearchListenerImpl extends RequestListenerAdapter implements SuggestionListSearchListener {

    public SuggestionSearchListenerImpl(SuggestionSearchRequest request, SuggestionSearchListener listener) {
        super(request, listener);
    }

    @Override
    public void onError(NBException e, RequestHandle requestHandle, String url) {
        // The url argument is not passed on; only the exception and handle reach the adapter.
        onRequestError(e, requestHandle);
    }

    @Override
    public void onSuggestionsResult(KeywordSuggestResult result, RequestHandle requestHandle) {

        if (LtkConstants.LOGGING_ENABLED) {
            // Code 2 marks entry into the client callback and code 3 marks its return, so the two
            // log lines bracket the time spent in client code.
            SegmentLogger.logNbiApiCall((byte) 2, "SuggestionSearchListenerImpl.onSuggestionSearch()",
                    "");
        }

        ((SuggestionSearchListener) mListener).onSuggestionSearch(
                new SuggestionSearchInformationImpl(result),
                (SuggestionSearchRequest) mRequest);

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 3, "SuggestionSearchListenerImpl.onSuggestionSearch()",
                    "");
        }
    }

    @Override
    public void onStatus(RequestHandle requestHandle, String status) {
        // Every status callback is handled as a timeout, whatever the status string holds.
        onRequestTimedOut(requestHandle);
    }
}
