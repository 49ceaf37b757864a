/*
 * Implements SearchListener by passing each callback unchanged to an optional wrapped listener,
 * and drops the callback when there is none. The only state it keeps is the request passed to
 * onSearchRequestCreated, which isRequestInProgress checks later. Before that call, or when that
 * request is null, isRequestInProgress reports false. A subclass can override chosen callbacks and
 * keep the forwarding for the rest.
 */
package com.evridor.search.ui.common;

import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.Suggestion;

public class SearchListenerAdapter implements SearchListener {

    /**
     * Set only by onSearchRequestCreated, replaced by each later request and never cleared.
     */
    private LTKRequest currentRequest;

    /**
     * Stays null with the no-arg constructor, and every forwarding method checks it before
     * calling.
     */
    private SearchListener listener;

    public SearchListenerAdapter() {
    }

    public SearchListenerAdapter(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Asks only the most recently created request, so it reports that request's state alone.
     */
    public boolean isRequestInProgress() {
        if (currentRequest != null) {
            return currentRequest.isRequestInProgress();
        }

        return false;
    }

    public void onMovieDetailResult(LTKRequest request,
            final SingleSearchInformation searchInformation, final ProxMatchContent searchProxContent,
            final Card[] searchResult) {
        if (listener != null) {
            listener.onMovieDetailResult(request, searchInformation, searchProxContent, searchResult);
        }
    }

    public void onMoviesResult(final LTKRequest request,
            final SingleSearchInformation searchInformation, final ResultDescription searchResult,
            final EventSummary[] events, final ProxMatchContent[] proxMatchContents,
            final Card[] interestTraitsArray) {
        if (listener != null) {
            listener.onMoviesResult(request, searchInformation, searchResult, events, proxMatchContents, interestTraitsArray);
        }
    }

    public void onRequestTimeout() {
        if (listener != null) {
            listener.onRequestTimeout();
        }
    }

    public void onSearchCanceled() {
        if (listener != null) {
            listener.onSearchCanceled();
        }
    }

    /**
     * Passes on the same SearchException object, without wrapping or logging it.
     */
    public void onSearchError(SearchException ex) {
        if (listener != null) {
            listener.onSearchError(ex);
        }
    }

    public void onSearchRequestCreated(LTKRequest request) {
        // Stored before forwarding, so a listener that calls isRequestInProgress inside this
        // callback already sees the new request.
        this.currentRequest = request;
        if (listener != null) {
            listener.onSearchRequestCreated(request);
        }
    }

    public void onSearchResult(LTKRequest request,
            final SingleSearchInformation searchInformation, final Card[] searchResult) {
        if (listener != null) {
            listener.onSearchResult(request, searchInformation, searchResult);
        }
    }

    public void onSearchStart() {
        if (listener != null) {
            listener.onSearchStart();
        }
    }

    public void onSuggestionSearchError(SearchException ex) {
        if (listener != null) {
            listener.onSuggestionSearchError(ex);
        }
    }

    public void onSuggestionSearchStart() {
        if (listener != null) {
            listener.onSuggestionSearchStart();
        }
    }

    public void onSuggestionsResult(final Suggestion[] suggestions) {
        if (listener != null) {
            listener.onSuggestionsResult(suggestions);
        }
    }

    public void onTheaterDetailResult(LTKRequest request,
            final SingleSearchInformation searchInformation, final Card ticketTime) {
        if (listener != null) {
            listener.onTheaterDetailResult(request, searchInformation, ticketTime);
        }
    }

    public void onTheatersResult(LTKRequest request,
            final SingleSearchInformation searchInformation,
            final EventSummary[] eventSummaries, final Card[] cardResult) {
        if (listener != null) {
            listener.onTheatersResult(request, searchInformation, eventSummaries, cardResult);
        }
    }

}
