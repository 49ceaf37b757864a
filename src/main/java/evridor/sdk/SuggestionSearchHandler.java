/*
 * Runs keyword suggestion searches for one listener, keeping at most one SearchRequest4 in its
 * field. execute cancels any earlier request before starting a new one, and notifyResult drops
 * replies from cancelled requests. The other notify callbacks relay request events to the listener
 * with this handler as the source.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.internal.data.SuggestResponseParser;
import com.jalnetec.nb.search.singlesearch.KeywordSuggestResult;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;
import com.jalnetec.nb.search.singlesearch.SuggestionListSearchListener;

public class SuggestionSearchHandler extends SingleSearch implements
        RequestListener3 {

    private SuggestionListSearchListener listener;

    private SearchRequest4 suggestionRequest;

    public SuggestionSearchHandler(SuggestionListSearchListener listener,
            NavEngine navEngine) {
        // A null listener is rejected here, so no callback checks it later.
        if (listener == null) {
            throw new IllegalArgumentException(
                    "suggestion search listener parameter is null");
        }
        this.listener = listener;
    }

    @Override
    public synchronized void execute(SingleSearchRequest2 searchRequest) {
        // Cancelling the earlier request means only the latest query's results reach the listener.
        if (suggestionRequest != null) {
            suggestionRequest.cancel();
        }

        // The handler passes itself as the callback target, so the reply comes back through the
        // notify methods.
        suggestionRequest = new SearchRequest4(searchRequest, this, 2);

        // The listener hears about the start before the request is started.
        listener.onRequestStart(this);

        Log2.log("startRequest : SuggestionSearchHandlerImpl", 2199023255552L);
        suggestionRequest.start();
    }

    @Override
    public void notifyStarted(RequestListener2 payload) {
        listener.onRequestCancelled(this);
    }

    @Override
    public void notifyProgress(RequestListener2 payload, int progress) {
        listener.onRequestProgress(progress, this);
    }

    @Override
    public synchronized void notifyResult(RequestListener2 payload,
            Node resultInfoElement) {

        // The payload is the request that produced this reply, which may be older than the field
        // it shadows; its own cancel flag decides.
        SearchRequest4 suggestionRequest = (SearchRequest4) payload;
        if (suggestionRequest.isCancelled()) {
            // the request has been cancelled
            // ignore this response
            return;
        }

        // Parse failures are logged and swallowed, and the listener then gets neither a result nor
        // completion.
        try {
            KeywordSuggestResult result = SuggestResponseParser
                    .parseSuggestMatches(resultInfoElement, suggestionRequest);

            Log2.log("requestComplete : SuggestionSearchHandlerImpl", 2199023255552L);

            listener.onSuggestionsResult(result, this);
            listener.onRequestComplete(this);
        } catch (Exception e) {
            Log2
                    .log("Internal Exception on Suggestion Search Handling",
                            2199023255552L, (byte) 2);

            Log2.logException(e, 2199023255552L, (byte) 2);
        }
    }

    @Override
    public void notifyError(RequestListener2 payload, NBException e) {
        // The query string is reported only when a payload is present; onRequestError is called
        // either way.
        if (payload != null) {
            listener.onError(e, this, ((SearchRequest4) payload)
                    .getQueryString());
        }
        listener.onRequestError(e, this);

    }

    @Override
    public void notifyCancelled(RequestListener2 payload) {
        if (payload != null) {
            listener.onStatus(this, ((SearchRequest4) payload)
                    .getQueryString());
        }
        listener.onRequestTimedOut(this);
    }

    @Override
    public synchronized void cancelRequest() {
        // Clearing the field means the next execute has nothing to cancel.
        if (suggestionRequest != null) {
            suggestionRequest.cancel();
            suggestionRequest = null;
        }
    }

}
