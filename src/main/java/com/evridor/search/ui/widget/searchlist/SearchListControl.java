/*
 * Runs searches for the result list and keeps the paging state between them. The query overloads
 * hand one shared SearchCallback to SearchWrapper. setData stores the request and search
 * information that come back and pushes the first page of cards to the view through
 * ResultCallback. loadMore reuses that stored pair to ask SearchHelper for the next page and
 * appends the cards it returns, while the loadingMore flag stops overlapping page requests.
 * Selection, swipe and data-update events from the view go to whichever listeners are set, and
 * favorite toggles go to the favorite list taken from the LTK context. setResultCallback must be
 * called before setData or any load-more reply, because both call the callback without a null
 * check.
 */
package com.evridor.search.ui.widget.searchlist;

import android.content.Context;
import android.view.View;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.RelatedSearch;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchRequest;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SUKDebugUtils;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.SearchWrapper;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.model.Suggestion;

public class SearchListControl {
    private OnCardSelectedListener cardSelectedListener;

    private OnDataUpdatedListener dataUpdatedListener;

    private LTKContext ltkContext;

    private LocationProvider locationProvider;

    private SearchListView listView;

    private OnResultListViewEventListener viewEventListener;

    /**
     * Shared by every query overload. setSearchListener changes its listener, and each load-more
     * callback is built from the listener it holds at that moment.
     */
    private SearchCallback searchCallback = new SearchCallback();

    private SearchWrapper searchWrapper;

    private FavoriteList<FavoritePlace> favoriteList;

    /**
     * Defaults to true and is copied into the parameters of every load-more request.
     */
    private boolean wantAdvertisement = true;

    private ResultCallback resultCallback;

    private Context mContext;

    /**
     * Set to true once searchNext has been issued. The result, timeout, error and cancel callbacks
     * set it back to false, and loadMore returns early while it is true.
     */
    private boolean loadingMore = false;

    /**
     * Replaced by setData and by each load-more result. loadMore does nothing unless both this and
     * lastSearchRequest are non-null.
     */
    private SingleSearchInformation searchInfo;

    private SingleSearchRequest lastSearchRequest;

    /**
     * notifyCardSelected calls both overloads for one selection: first the one with a view, then
     * the one without.
     */
    public interface OnCardSelectedListener {
        void onCardSelected(Card[] datas, int position);

        void onCardSelected(View view, Card[] datas, int position);
    }

    /**
     * Both methods are empty, so a subclass only needs to override the overload it uses.
     */
    public static class OnCardSelectedAdapter implements OnCardSelectedListener {
        public void onCardSelected(Card[] datas, int position) {

        }

        public void onCardSelected(View view, Card[] datas, int position) {

        }
    }

    public interface OnDataUpdatedListener {
        void onDataUpdated(Card[] cards);
    }

    public interface OnResultListViewEventListener {
        void onSwipeTogo(Card card);
    }

    /**
     * Package-private. SearchListView.initialize creates it and passes itself as listView, which
     * getData reads from.
     */
    SearchListControl(LTKContext ltkContext, Context context,
            LocationProvider locationProvider, SearchListView listView) {
        searchWrapper = new SearchWrapper(ltkContext, context, locationProvider);
        this.locationProvider = locationProvider;
        this.ltkContext = ltkContext;
        this.listView = listView;
        mContext = context;
        favoriteList = PlaceUtil.getFavoriteList(ltkContext);
    }

    /**
     * Both overloads fire in order. When the call comes from a tap in SearchListView, parent is
     * null.
     */
    void notifyCardSelected(View parent, Card[] cards, int position) {
        if (cardSelectedListener != null) {
            cardSelectedListener.onCardSelected(parent, cards, position);
            cardSelectedListener.onCardSelected(cards, position);
        }
    }

    /**
     * The card's current bookmark flag decides the action: a bookmarked card is removed and any
     * other card is added. The observer is installed before the change so that it receives the
     * resulting notification.
     */
    void toggleFavorite(LTKContext context, Card card,
            DataSetObserver<FavoritePlace> observer) {
        FavoritePlace favPlace = PlaceUtil.getFavoritePlace(card.getPlace());
        favoriteList.setDataSetObserver(observer);
        if (card.isBookmarked()) {
            favoriteList.remove(favPlace);
        } else {
            favoriteList.add(favPlace);
        }
    }

    void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Load more cards of previous query. If previous search doesn't have more
     * results or current used is loading more cards old, this request will be
     * ignored
     */
    void loadMore() {
        // Before setData has stored a request and search information, or once the last page
        // reports no more results, the call does nothing.
        if (lastSearchRequest != null && searchInfo != null) {
            if (searchInfo.hasMoreResults()) {
                // A second call while a page is still loading is dropped instead of queued.
                if (loadingMore) {
                    return;
                }
                SUKDebugUtils.logP(SearchListView.TAG, "Loading more start at: ");
                // Subclasses the callback but carries over the current SearchListener, so the app
                // still hears load-more results through its super calls.
                SearchCallback callback = new SearchCallback(
                        searchCallback.getSearchListener()) {
                    public void onSearchResult(SearchResult searchResult) {
                        super.onSearchResult(searchResult);
                        // Replaces the paging state so that the next loadMore continues from the
                        // page just received.
                        searchInfo = searchResult.getSingleSearchInformation();
                        lastSearchRequest = searchResult.getSingleSearchRequest();
                        // Passing true makes the view append these cards instead of replacing the
                        // list.
                        resultCallback.updateCards(searchResult.getCards(), true);
                        if (dataUpdatedListener != null) {
                            dataUpdatedListener.onDataUpdated(SearchListControl.this.getData());
                        }
                        loadingMore = false;
                        SUKDebugUtils.logP(SearchListView.TAG, "Loading more result returned at: ");
                    }

                    public void onRequestTimeOut(LTKRequest request) {
                        super.onRequestTimeOut(request);
                        // A timeout is shown as the list's loading-more error text and does not
                        // clear the cards already loaded.
                        resultCallback.showLoadingError(SearchListControl.this.mContext.getString(
                                R.string.ltk_suk_request_timeout));
                        loadingMore = false;
                        SUKDebugUtils.logP(SearchListView.TAG, "Loading more onRequestTimeOut at: ");
                    }

                    public void onSearchError(SearchException exception,
                            LTKRequest request) {
                        super.onSearchError(exception, request);
                        SearchException.getReadableErrorMsg(
                                SearchListControl.this.mContext, exception);
                        resultCallback.onSearchError(exception);
                        loadingMore = false;
                        SUKDebugUtils.logP(SearchListView.TAG, "Loading more error at: ");
                    }

                    // A cancel only clears the flag. The view is not updated, so another loadMore
                    // may be attempted.
                    public void onSearchCanceled() {
                        super.onSearchCanceled();
                        loadingMore = false;
                    }
                };
                SingleSearchParams params = new SingleSearchParams(callback);
                params.setWantAdvertisement(isWantAdvertisement());
                // The next page is described entirely by the request and information of the last
                // page received.
                params.setSearchRequest(getSearchRequest());
                params.setSearchInfo(getSearchInfo());
                params.setInvocationContext(new InvocationContext(
                        "search",
                        "poi-list",
                        "server",
                        "search-result-list"));
                SearchHelper.searchNext(ltkContext, locationProvider, params);
                // Set only after the request has been handed off. The callbacks above clear it
                // again.
                loadingMore = true;
            }
        }
    }

    /**
     * Returns the view's current cards, or null when no view was given.
     */
    public Card[] getData() {
        if (listView != null) {
            return listView.getData();
        }
        return null;
    }

    SingleSearchInformation getSearchInfo() {
        return searchInfo;
    }

    SingleSearchRequest getSearchRequest() {
        return lastSearchRequest;
    }

    /**
     * Returns false before any data has arrived. SearchListView checks this before calling
     * loadMore on over-scroll.
     */
    boolean hasMoreResults() {
        if (searchInfo == null) {
            return false;
        }
        return searchInfo.hasMoreResults();
    }

    /**
     * Returns whether want advertisement or not.
     * 
     * @return true/false If Want Advertisement.
     */
    public boolean isWantAdvertisement() {
        return wantAdvertisement;
    }

    /**
     * This method gets a {@link RelatedSearch} and querys the searchItem on the current position.
     * 
     * @param relatedSearch the {@link RelatedSearch}.
     */
    public void query(RelatedSearch relatedSearch) {
        searchWrapper.query(relatedSearch, searchCallback);
    }

    /**
     * This method gets a {@link Suggestion} and querys the searchItem on the current position.
     * 
     * @param suggestion the {@link Suggestion}.
     */
    public void query(Suggestion suggestion) {
        searchWrapper.query(suggestion, searchCallback);
    }

    /**
     * This method gets a String and querys the searchItem on the current position.
     * 
     * @param searchItem the String
     */
    public void query(String searchItem) {
        searchWrapper.query(searchItem, searchCallback);
    }

    /**
     * This method gets a String and querys the searchItem on the {@link Coordinates}.
     * 
     * @param searchItem the String
     * @param at the {@link Coordinates}
     */
    public void query(String searchItem, Coordinates at) {
        searchWrapper.query(searchItem, at, searchCallback);
    }

    /**
     * This method gets an {@link Interest} array and querys the POI on the current position.
     * 
     * @param category the category
     */
    public void query(Interest[] category) {
        searchWrapper.query(category, searchCallback);
    }

    /**
     * This method gets an {@link Interest} array and querys the POI on the {@link Coordinates}.
     * 
     * @param category the category
     * @param at the {@link Coordinates}
     */
    public void query(Interest[] category, Coordinates at) {
        searchWrapper.query(category, at, searchCallback);
    }

    void notifySwipeTogo(Card card) {
        if (viewEventListener != null) {
            viewEventListener.onSwipeTogo(card);
        }
    }

    /**
     * The request is stored only when it is a SingleSearchRequest. Any other type keeps the
     * previous request while the search information is still replaced. Passing false makes the
     * view clear the list before adding the cards, and the listener then receives the view's
     * contents after that update.
     */
    public void setData(LTKRequest request, SingleSearchInformation searchInfo,
            Card[] cards) {
        if (request instanceof SingleSearchRequest) {
            lastSearchRequest = (SingleSearchRequest) request;
        }
        this.searchInfo = searchInfo;
        resultCallback.updateCards(cards, false);
        if (dataUpdatedListener != null) {
            dataUpdatedListener.onDataUpdated(getData());
        }
    }

    public void setOnCardSelectedListener(OnCardSelectedListener listener) {
        cardSelectedListener = listener;
    }

    public void setOnDataUpdatedListener(OnDataUpdatedListener listener) {
        dataUpdatedListener = listener;
    }

    public void setOnViewEventListener(OnResultListViewEventListener listener) {
        viewEventListener = listener;
    }

    /**
     * This method set SearchListener.
     * 
     * @param listener the SearchListener
     */
    public void setSearchListener(SearchListener listener) {
        // Updates the shared callback. A load-more already in flight keeps the listener it copied
        // when it was created.
        searchCallback.setSearchListener(listener);
    }

    /**
     * This method set want advertisement.
     * 
     * @param advertisement true/false
     */
    public void setWantAdvertisement(boolean advertisement) {
        this.wantAdvertisement = advertisement;
    }

    /**
     * Receives search results and errors for the list view.
     */
    interface ResultCallback {
        /**
         * When loadingMoreResult is true the cards are appended. When it is false they replace the
         * list and the view scrolls to the top.
         */
        void updateCards(Card[] cards, boolean loadingMoreResult);

        void showLoadingError(String errMsg);

        void onSearchError(SearchException searchError);
    }
}
