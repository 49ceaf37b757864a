package com.evridor.search.ui.common;

import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.Suggestion;

/**
 * Receives search result callbacks. Must implement all interface methods of this
 * class to receive result callbacks.
 */
public interface SearchListener {
    /**
     * SearchListenerAdapter answers this from the last request passed to onSearchRequestCreated.
     */
    boolean isRequestInProgress();

    void onMovieDetailResult(final LTKRequest request,
            final SingleSearchInformation searchInformation,
            final ProxMatchContent searchProxContent, final Card[] searchResult);

    /**
     * On movies result including cards with movies info.
     *
     * @param request             request
     * @param searchInformation   searchInformation
     * @param searchResult        searchResult
     * @param events              events
     * @param proxMatchContents   proxMatchContents
     * @param interestTraitsArray interestTraitsArray
     */
    void onMoviesResult(final LTKRequest request, final SingleSearchInformation searchInformation,
            final ResultDescription searchResult,
            final EventSummary[] events, final ProxMatchContent[] proxMatchContents,
            final Card[] interestTraitsArray);

    void onRequestTimeout();

    void onSearchCanceled();

    /**
     * Failures of the main search arrive here. Suggestion failures arrive on
     * onSuggestionSearchError, so the two can be told apart.
     */
    void onSearchError(SearchException ex);

    /**
     * Call when search request was sent.
     *
     * @param request search request object
     */
    void onSearchRequestCreated(LTKRequest request);

    void onSearchResult(final LTKRequest request, final SingleSearchInformation searchInformation,
            final Card[] searchResult);

    /**
     * Signals a main search. Suggestion searches report through onSuggestionSearchStart instead.
     */
    void onSearchStart();

    void onSuggestionSearchError(SearchException ex);

    void onSuggestionSearchStart();

    /**
     * Carries suggestion results only. Main search results arrive through onSearchResult and the
     * movie and theater callbacks.
     */
    void onSuggestionsResult(final Suggestion[] suggestions);

    void onTheaterDetailResult(final LTKRequest request,
            final SingleSearchInformation searchInformation, final Card ticketTime);

    void onTheatersResult(final LTKRequest request, final SingleSearchInformation searchInformation,
            final EventSummary[] eventSummaries, final Card[] cardResult);
}
