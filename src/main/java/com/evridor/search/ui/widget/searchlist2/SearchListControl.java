package com.evridor.search.ui.widget.searchlist2;

import android.content.Context;
import android.view.View;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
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

/**
 * Drives a search result list. It keeps the latest request and search information so more pages
 * can be fetched, and forwards results, errors and card events to the listeners set on it.
 */
public class SearchListControl {

    private ResultListener resultListener;

    private SearchCallback searchCallback = new SearchCallback();

    private SearchWrapper searchWrapper;

    private LTKContext ltkContext;

    private SingleSearchRequest singleSearchRequest;

    private SingleSearchInformation singleSearchInformation;

    private Context mContext;

    private boolean wantAdvertisement = true;

    private FavoriteList<FavoritePlace> favoritePlaces;

    private SearchListView searchListView;

    private OnResultListViewEventListener viewEventListener;

    private OnCardSelectedListener cardSelectedListener;

    private com.evridor.search.ui.common.LocationProvider locationProvider;

    private boolean loadingMore = false;

    private OnDataUpdatedListener dataUpdatedListener;

    /**
     * The favorite list is fetched once here and reused by every updateBookmark call.
     */
    SearchListControl(LTKContext iLTKContext, Context iContext, LocationProvider locationProvider,
            SearchListView iSearchListView) {
        this.searchWrapper = new SearchWrapper(iLTKContext, iContext, locationProvider);
        this.locationProvider = locationProvider;
        this.ltkContext = iLTKContext;
        this.searchListView = iSearchListView;
        this.mContext = iContext;
        this.favoritePlaces = PlaceUtil.getFavoriteList(iLTKContext);
    }

    /**
     * Both overloads are invoked on every selection, the view-based one first. With no listener
     * set, the selection is dropped.
     */
    void dispatchCardSelected(View view, Card[] cards, int position) {
        if (cardSelectedListener != null) {
            cardSelectedListener.onCardSelected(view, cards, position);
            cardSelectedListener.onCardSelected(cards, position);
        }
    }

    /**
     * The observer is attached before the list is changed so it receives this add or remove. The
     * stored bookmark state decides the direction: a bookmarked card is removed and any other card
     * is added.
     */
    void updateBookmark(LTKContext iLtkContext, Card card,
            DataSetObserver<FavoritePlace> actionDataSetObserver) {
        FavoritePlace favoritePlace = PlaceUtil.getFavoritePlace(card.getPlace());
        // set action data set observer
        this.favoritePlaces.setDataSetObserver(actionDataSetObserver);
        if (card.isBookmarked()) {
            this.favoritePlaces.remove(favoritePlace);
        } else {
            this.favoritePlaces.add(favoritePlace);
        }
    }

    /**
     * Set result listener
     */
    void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Load more
     */
    void loadMore() {
        // Just load more if next request is not null
        if ((singleSearchRequest == null) || (singleSearchInformation == null)
                || !singleSearchInformation.hasMoreResults()) {
            // Do nothing
            return;
        }

        // Just requesting more again; just wait for finishing previous request
        if (loadingMore) {
            return;
        }

        SUKDebugUtils.logP(SearchListView.TAG, "Loading more start at: ");

        // This callback forwards to the search listener held at the time of this call, so a later
        // setSearchListener does not reach a page that is already in flight. Every terminal
        // callback below clears loadingMore; otherwise later loadMore calls would return early.
        SearchCallback loadMoreCallback = new SearchCallback(searchCallback.getSearchListener()) {
            @Override
            public void onRequestTimeOut(LTKRequest iRequest) {
                super.onRequestTimeOut(iRequest);
                // Show warning message
                resultListener.showMessage(mContext
                        .getString(R.string.ltk_suk_request_timeout));
                // Clearing the flag lets the user retry paging after a timeout.
                loadingMore = false;
                SUKDebugUtils.logP(SearchListView.TAG, "Loading more onRequestTimeOut at: ");
            }

            @Override
            public void onSearchResult(SearchResult iResult) {
                super.onSearchResult(iResult);
                // Storing the request and information returned with this page lets the next
                // loadMore continue from it, and stops paging once hasMoreResults is false.
                singleSearchInformation = iResult.getSingleSearchInformation();
                singleSearchRequest = iResult.getSingleSearchRequest();

                // Always append the result
                resultListener.onCardsLoaded(iResult.getCards(), true);
                // Notify data updated
                if (dataUpdatedListener != null) {
                    // This is read after onCardsLoaded has appended the page, so the first
                    // argument reflects the list as it is now and the second holds only the new
                    // cards.
                    Card[] data = getData();
                    dataUpdatedListener.onDataUpdated(data, iResult.getCards());
                }

                loadingMore = false;
                SUKDebugUtils.logP(SearchListView.TAG, "Loading more result returned at: ");
            }

            @Override
            public void onSearchError(SearchException iError, LTKRequest iRequest) {
                super.onSearchError(iError, iRequest);
                // get error message
                SearchException.getReadableErrorMsg(mContext, iError);
                resultListener.onSearchError(iError);
                loadingMore = false;
                SUKDebugUtils.logP(SearchListView.TAG, "Loading more error at: ");
            }

            @Override
            public void onSearchCanceled() {
                super.onSearchCanceled();
                // A cancelled page also clears the flag, so paging can start again.
                loadingMore = false;
            }
        };

        // Prepare SingleSearchParams
        SingleSearchParams params = new SingleSearchParams(loadMoreCallback);

        // update settings
        params.setWantAdvertisement(this.isWantAdvertisement());
        // The advertisement flag, request and information are read on each call, so changes made
        // between pages apply to the next page.
        params.setSearchRequest(this.getSearchRequest());
        params.setSearchInfo(this.getSearchInfo());

        // Add invocation context with the known information
        InvocationContext invocationContext =
                new InvocationContext("search", "poi-list", "server-poi", "list-more");
        // A point is added only when a last location is known; otherwise the context is sent
        // without one.
        Location location = locationProvider.requestLastLocation();
        if (location != null) {
            invocationContext
                    .setPoint(new Coordinates(location.getLatitude(), location.getLongitude()));
        }
        params.setInvocationContext(invocationContext);
        // loadingMore is set after searchNext returns. While it is true, repeated calls, such as
        // from scrolling to the end again, are ignored until one of the callbacks clears it.
        SearchHelper.searchNext(ltkContext, locationProvider, params);
        // Update status
        loadingMore = true;
    }

    /**
     * get data
     * 
     * @return cards
     */
    public Card[] getData() {
        // This returns null when the control has no list view.
        Card[] data = null;
        if (searchListView != null) {
            data = searchListView.getData();
        }
        return data;
    }

    SingleSearchInformation getSearchInfo() {
        return singleSearchInformation;
    }

    SingleSearchRequest getSearchRequest() {
        return singleSearchRequest;
    }

    boolean hasMoreResults() {
        // This is false until a first result has supplied search information.
        return singleSearchInformation == null ? false : singleSearchInformation.hasMoreResults();
    }

    public boolean isWantAdvertisement() {
        return wantAdvertisement;
    }

    /**
     * Query search by {@link RelatedSearch}
     * 
     * @param item RelatedSearch
     */
    public void query(RelatedSearch item) {
        searchWrapper.query(item, searchCallback);
    }

    /**
     * Query search by {@link Suggestion}
     * 
     * @param item suggestion
     */
    public void query(Suggestion item) {
        searchWrapper.query(item, searchCallback);
    }

    /**
     * Query search by search text
     * 
     * @param searchText text
     */
    public void query(String searchText) {
        searchWrapper.query(searchText, searchCallback);
    }

    /**
     * Query search by its search text and coordinates
     * 
     * @param searchText text
     * @param point Coordinate
     */
    public void query(String searchText, Coordinates point) {
        searchWrapper.query(searchText, point, searchCallback);
    }

    /**
     * Query search by interests
     * 
     * @param interests to be processed
     */
    public void query(Interest[] interests) {
        searchWrapper.query(interests, searchCallback);
    }

    /**
     * Query search by interests
     * 
     * @param interests to be processed
     * @param point location
     */
    public void query(Interest[] interests, Coordinates point) {
        searchWrapper.query(interests, point, searchCallback);
    }

    void notifySwipeToGo(Card item) {
        if (viewEventListener != null) {
            viewEventListener.onSwipeTogo(item);
        }
    }

    /**
     * Replaces the whole list. resultListener must already be set or this throws. A request that
     * is not a SingleSearchRequest leaves the previously stored request unchanged, while the
     * search information is always replaced, even with null.
     */
    public void setData(LTKRequest request, SingleSearchInformation searchInfo, Card[] data) {
        if (request instanceof SingleSearchRequest) {
            singleSearchRequest = (SingleSearchRequest) request;
        }

        singleSearchInformation = searchInfo;

        // Notify and update UI; do not append
        resultListener.onCardsLoaded(data, false);

        // Notify data updated
        if (dataUpdatedListener != null) {
            // This runs after onCardsLoaded, so it returns whatever the view holds after the
            // replacement. It is null when there is no view.
            Card[] oldData = getData();
            dataUpdatedListener.onDataUpdated(oldData, data);
        }
    }

    public void setOnCardSelectedListener(OnCardSelectedListener listener) {
        this.cardSelectedListener = listener;
    }

    public void setOnDataUpdatedListener(OnDataUpdatedListener iListener) {
        this.dataUpdatedListener = iListener;
    }

    public void setOnViewEventListener(OnResultListViewEventListener iListener) {
        this.viewEventListener = iListener;
    }

    /**
     * Set search listener
     * 
     * @param iListener SearchListener
     */
    public void setSearchListener(SearchListener iListener) {
        // All query overloads share searchCallback, so this listener receives their results.
        // loadMore copies it only when a page request starts.
        searchCallback.setSearchListener(iListener);
    }

    /**
     * Set wantAdvertisement; default is true
     * 
     * @param wantAdvertisement
     */
    public void setWantAdvertisement(boolean wantAdvertisement) {
        this.wantAdvertisement = wantAdvertisement;
    }

    public interface OnResultListViewEventListener {
        /**
         * Notify OnSwipeToGo event
         * 
         * @param item card to go
         */
        void onSwipeTogo(Card item);
    }

    /**
     * Receives loaded cards. The append flag is true for an extra page from loadMore and false for
     * a full replacement from setData.
     */
    interface ResultListener {
        void onCardsLoaded(Card[] data, boolean append);

        void showMessage(String msg);

        /**
         * Notify error message occurring
         * 
         * @param error message that occurs
         */
        void onSearchError(SearchException error);

    }

    /**
     * Empty implementation of {@link OnCardSelectedListener}
     */
    public static class OnCardSelectedAdapter implements OnCardSelectedListener {

        /**
         * Notify onClick event.
         * @param view the selected view
         * @param data the card data that is associated with that view
         * @param index the index of the data list
         */
        @Override
        public void onCardSelected(View view, Card[] data, int index) {
        }

        /**
         * Notify the selected card together with all search result cards.
         * 
         * @param data all search result cards
         * @param index index of the current selected card
         */
        @Override
        public void onCardSelected(Card[] data, int index) {
        }
    }

    public interface OnCardSelectedListener {
        /**
         * Notify onClick event.
         * @param view the selected view
         * @param data the card data that is associated with that view
         * @param index the index of the data list
         */
        void onCardSelected(View view, Card[] data, int index);

        /**
         * Notify the selected card together with all search result cards.
         * 
         * @param data all search result cards
         * @param index index of the current selected card
         */
        void onCardSelected(Card[] data, int index);
    }

    /**
     * This is called after every setData and after every page appended by loadMore.
     */
    public interface OnDataUpdatedListener {
        /**
         * Notify data updated
         * 
         * @param oldData Old data
         * @param newData New data
         */
        void onDataUpdated(Card[] oldData, Card[] newData);
    }
}
