package com.evridor.search.ui.internal.search;

import android.content.Context;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.RelatedSearch;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.internal.search.params.InterestSearchParams;
import com.evridor.search.ui.internal.search.params.MovieTheaterSearchParams;
import com.evridor.search.ui.internal.search.params.QuickSearchParams;
import com.evridor.search.ui.internal.search.params.SearchParams;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.internal.search.params.SuggestionListParams;
import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.model.Suggestion;

import java.util.HashSet;
import java.util.Set;

/**
 * a wrapper class to access the search function.
 * 
 */
public class SearchWrapper {
    /**
     * Holds requests reported through SearchCallbackWrapper.onSearchStart. Every new query that
     * goes through replaceParams cancels all of them and empties the set.
     */
    private Set<LTKRequest> activeRequests = new HashSet<LTKRequest>();
    private SearchParams currentParams;
    private LocationProvider locationProvider;
    private LTKContext ltkContext;
    /**
     * Copied onto each new params object before it is searched. Defaults to true, the same as the
     * SearchParams default.
     */
    private boolean wantAdvertisement = true;

    /**
     * The Android context is accepted but not stored.
     */
    public SearchWrapper(LTKContext ltkContext, Context context, LocationProvider provider) {
        this.ltkContext = ltkContext;
        this.locationProvider = provider;
    }

    /**
     * The ad flag is applied first, then every tracked request is cancelled, and only then do the
     * new params become current. This way an earlier query is cut off before the new one starts.
     */
    private void replaceParams(SearchParams newParams) {
        newParams.setWantAdvertisement(isWantAdvertisement());
        cancelActiveRequests();
        currentParams = newParams;
    }

    /**
     * Callers pass the first quick search. A null quick search, or one whose suggest match is
     * missing or not default, is labelled "user-shortcuts".
     */
    private void applyInvocationContext(SearchParams searchParams, QuickSearch quickSearch) {
        String type = null;

        if (quickSearch != null && quickSearch.getSuggestMatch() != null
                && quickSearch.getSuggestMatch().isDefault()) {
            type = "default-shortcuts";
        } else {
            type = "user-shortcuts";
        }

        searchParams
                .setInvocationContext(new InvocationContext("search",
                        "explore", type,
                        "button"));
    }

    /**
     * Null entries are skipped. The set is cleared even when nothing was cancelled.
     */
    private void cancelActiveRequests() {
        if (!activeRequests.isEmpty()) {
            for (LTKRequest request : activeRequests) {
                if (request != null) {
                    request.cancelRequest();
                }
            }
        }
        activeRequests.clear();
    }

    public boolean isWantAdvertisement() {
        return this.wantAdvertisement;
    }

    /**
     * search with a related search
     * 
     * @param relatedSearch
     *            the related search to use
     * @param callback
     *            the callback to receive the result
     */
    public void query(RelatedSearch relatedSearch, SearchCallback callback) {
        // TODO
    }

    /**
     * search with a the suggestion
     * 
     * @param suggestion
     *            the suggestion to use
     * @param callback
     *            the callback to receive the result
     */
    public void query(Suggestion suggestion, SearchCallback callback) {
        // The params are new, so they hold no suggestion search information. setSuggestion
        // therefore leaves suggestIndex at 0.
        SingleSearchParams singleSearchParams = new SingleSearchParams(
                new SearchCallbackWrapper(callback));
        singleSearchParams.setWantAdvertisement(isWantAdvertisement());
        singleSearchParams.setSuggestion(suggestion);
        replaceParams(singleSearchParams);
        SearchHelper.searchCards(ltkContext, locationProvider, singleSearchParams);
    }

    /**
     * search with a coordinate and a keyword
     * 
     * @param keyword
     *            the keyword to use
     * @param coordinates
     *            the coordinate to search in; not used by this search
     * @param callback
     *            the callback to receive the result
     */
    public void query(String keyword, Coordinates coordinates, SearchCallback callback) {
        // The coordinates are ignored. searchAddressOnly keeps its default of false, so both
        // addresses and POIs may come back.
        SingleSearchParams singleSearchParams = new SingleSearchParams(
                new SearchCallbackWrapper(callback));
        singleSearchParams.setWantAdvertisement(isWantAdvertisement());
        singleSearchParams.setKeyword(keyword);
        replaceParams(singleSearchParams);
        SearchHelper.searchCards(ltkContext, locationProvider, singleSearchParams);
    }

    /**
     * search with a keyword only.
     * 
     * @param keyword
     *            the keyword to search
     * @param callback
     *            the callback to receive the result
     */
    public void query(String keyword, SearchCallback callback) {
        // Delegates with searchAddressOnly false.
        query(keyword, callback, false);
    }

    /**
     * search with a keyword only.
     * 
     * @param searchAddressOnly
     *            if true, only addresses will be returned; otherwise it may return both addresses
     *            and POIs
     * @param keyword
     *            the keyword to search
     * @param callback
     *            the callback to receive the result
     */
    public void query(String keyword, SearchCallback callback, boolean searchAddressOnly) {
        SingleSearchParams singleSearchParams = new SingleSearchParams(
                new SearchCallbackWrapper(callback));
        singleSearchParams.setWantAdvertisement(isWantAdvertisement());
        singleSearchParams.setSearchAddressOnly(searchAddressOnly);
        singleSearchParams.setKeyword(keyword);
        replaceParams(singleSearchParams);
        SearchHelper.searchCards(ltkContext, locationProvider, singleSearchParams);
    }

    /**
     * search with a coordinate and interests
     * 
     * @param interests
     *            the interests to search
     * @param coordinates
     *            the coordinate to search in; not used by this search
     * @param callback
     *            the callback to receive the result
     */
    public void query(Interest[] interests, Coordinates coordinates, SearchCallback callback) {
        // The delegated call builds and installs its own params. The only lasting effect of these
        // ones is cancelling the active requests.
        InterestSearchParams interestSearchParams = new InterestSearchParams(
                new SearchCallbackWrapper(callback));
        interestSearchParams.setWantAdvertisement(isWantAdvertisement());
        replaceParams(interestSearchParams);
        query(interests, callback);
    }

    /**
     * search with interests
     * 
     * @param interests
     *            the interests to search
     * @param callback
     *            the callback to receive the result
     */
    public void query(Interest[] interests, SearchCallback callback) {
        // A null array is ignored and running requests keep going. An empty array falls through to
        // an interest search with no interests.
        if (interests == null) {
            return;
        }
        // Only a single interest is special-cased. "custom" becomes a keyword search on its name,
        // and "movie" becomes a movie search. Several interests always go to the interest search,
        // whatever their types.
        if (interests.length == 1) {
            if ("custom".equals(interests[0].getType())) {
                query(interests[0].getName(), callback);
                return;
            } else if ("movie".equals(interests[0].getType())) {
                // The callback is passed unwrapped, so this request never enters activeRequests
                // and later queries do not cancel it.
                MovieTheaterSearchParams movieTheaterSearchParams = new MovieTheaterSearchParams(
                        callback);
                movieTheaterSearchParams.setWantAdvertisement(isWantAdvertisement());
                replaceParams(movieTheaterSearchParams);
                SearchHelper.searchMovies(ltkContext, locationProvider, movieTheaterSearchParams);
                return;
            }
        }

        InterestSearchParams interestSearchParams = new InterestSearchParams(
                new SearchCallbackWrapper(callback));
        interestSearchParams.setWantAdvertisement(isWantAdvertisement());
        replaceParams(interestSearchParams);
        // Set after replaceParams. The order does not matter, because replaceParams does not read
        // the interests.
        interestSearchParams.setInterests(interests);
        SearchHelper.searchCards(ltkContext, locationProvider, interestSearchParams);
    }

    /**
     * search with quicksearches
     * 
     * @param quickSearchs
     *            the quickSearchs to search
     * @param callback
     *            the callback to receive the result
     */
    public void query(QuickSearch[] quickSearchs, SearchCallback callback) {
        query(quickSearchs, callback, null);
    }

    /**
     * search with quicksearches.
     * 
     * @param quickSearchs
     *            the quickSearchs to search
     * @param callback
     *            the callback to receive the result
     * @param routeId
     *            Apply search with a route id
     */
    public void query(QuickSearch[] quickSearchs, SearchCallback callback, byte[] routeId) {
        // Returning here leaves any active requests running.
        if (quickSearchs == null || quickSearchs.length == 0) {
            return; // do nothing.
        }

        // Only the first icon of the first entry is checked. If it is "movie", the whole query
        // becomes a movie search and the remaining entries are ignored.
        if (quickSearchs[0].getIcons() != null && quickSearchs[0].getIcons().length > 0
                && "movie".equals(quickSearchs[0].getIcons()[0])) {
            // Unwrapped callback, as in the interest movie search, so the request is not tracked
            // for cancellation.
            MovieTheaterSearchParams movieTheaterSearchParams = new MovieTheaterSearchParams(
                    callback);
            // Null when called through the two-argument overload.
            movieTheaterSearchParams.setRouteId(routeId);
            replaceParams(movieTheaterSearchParams);
            // Replaces the default "OpeningThisWeek".
            movieTheaterSearchParams.setMovieType("NowInTheater");
            applyInvocationContext(movieTheaterSearchParams, quickSearchs[0]);
            SearchHelper.searchMovies(ltkContext, locationProvider, movieTheaterSearchParams);
        } else {
            QuickSearchParams quickSearchParams = new QuickSearchParams(new SearchCallbackWrapper(
                    callback));
            quickSearchParams.setRouteId(routeId);
            replaceParams(quickSearchParams);
            quickSearchParams.setQuickSearchs(quickSearchs);
            applyInvocationContext(quickSearchParams, quickSearchs[0]);
            SearchHelper.searchCardsByQuickSearch(ltkContext, locationProvider, quickSearchParams);
        }
    }

    /**
     * Does not go through replaceParams. It cancels nothing, becomes not current, and its request
     * is not tracked.
     */
    public void requestSyncInterest(SearchCallback callback) {
        SuggestionListParams suggestionListParams = new SuggestionListParams(callback);
        suggestionListParams.setWantAdvertisement(isWantAdvertisement());
        suggestionListParams.setWantIconId(true);
        SearchHelper.requestSyncInterest(ltkContext, suggestionListParams, locationProvider);
    }

    public void setWantAdvertisement(boolean wantAdvertisement) {
        this.wantAdvertisement = wantAdvertisement;
    }

    /**
     * a search callback wrapper, act as a bridge between the ui and single search.
     * 
     */
    private class SearchCallbackWrapper extends SearchCallback {
        private SearchCallback callback;

        private SearchCallbackWrapper(SearchCallback callback) {
            // The callback must be non-null, since getSearchListener is called on it here.
            super(callback.getSearchListener());
            this.callback = callback;
        }

        @Override
        public void onRequestTimeOut(LTKRequest request) {
            super.onRequestTimeOut(request);
            callback.onRequestTimeOut(request);
        }

        @Override
        public void onSearchCanceled() {
            super.onSearchCanceled();
            callback.onSearchCanceled();
        }

        @Override
        public void onSearchError(SearchException exception, LTKRequest request) {
            callback.onSearchError(exception, request);
        }

        @Override
        public void onSearchResult(SearchResult result) {
            callback.onSearchResult(result);
        }

        @Override
        public void onSearchStart(LTKRequest request) {
            activeRequests.add(request);
            callback.onSearchStart(request);
        }
    }
}
