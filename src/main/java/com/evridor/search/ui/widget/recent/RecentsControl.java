package com.evridor.search.ui.widget.recent;

import android.content.Context;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.SearchFilter;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Fuel;

/**
 * RecentsControl should be set action listeners, and provide extensive control
 * to parent.
 * 
 */
public class RecentsControl {

    /**
     * Parent class should implement this interface if you want to be notified
     * Recent is opening.
     * 
     */
    public interface OnRecentSelectedListener {
        /**
         * Called when a Recent is selected
         * 
         * @param card
         *            The selected card
         */
        void onRecentSelected(Card card);
    }

    /**
     * Parent class should implement this interface to be notified recents's
     * view event.
     * 
     */
    public interface OnRecentsViewEventListener {
        /**
         * Called when a card is swiped to go.
         * 
         * @param card
         */
        void onSwipeTogo(Card card);
    }

    /**
     * Defaults to true, so each selection runs a detail search unless
     * setDetailSearchEnabled(false) is called.
     */
    private boolean detailSearchEnabled = true;
    private OnRecentSelectedListener recentSelectedListener;
    private SearchListener searchListener;
    private OnRecentsViewEventListener viewEventListener;
    private LocationProvider locationProvider;
    private LTKContext ltkContext;
    /**
     * Holds the detail request in flight. selectCard cancels it before starting another, so only
     * the newest tap can deliver a result.
     */
    protected LTKRequest mLastSearchRequest;

    RecentsControl(LTKContext ltkContext, Context context, LocationProvider locationProvider, RecentsWidget recentsWidget) {
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
    }

    /**
     * Triggered when a card is selected. This method will notify registered {@link OnRecentSelectedListener}
     * 
     * @param card the selected card.
     */
    void selectCard(final Card card) {
        // The card is tagged as coming from recents before any listener sees it, on every path
        // below.
        if (card != null) {
            card.setInputSource("recents");
        }
        // With detail search off, the stored card goes straight to the listener and no request is
        // made.
        if (detailSearchEnabled == false) {
            if (recentSelectedListener != null) {
                recentSelectedListener.onRecentSelected(card);
            }
            return;
        }
        
        SearchFilter filter = card.getPlace().getSearchFilter();
        // A place without search filters has nothing to look up in detail, so the recent card is
        // delivered as it is.
        if (filter == null || filter.getFilterCount() == 0) {
            // no detail search
            if (recentSelectedListener != null) {
                recentSelectedListener.onRecentSelected(card);
            }
            return;
        }

        // Cancel the earlier detail request so a slow reply for a previous tap cannot arrive after
        // this one.
        if (mLastSearchRequest != null) {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }
        SingleSearchParams params = new SingleSearchParams(new SearchCallback(searchListener) {
            @Override
            public void onRequestTimeOut(LTKRequest request) {
                // On timeout the selection falls back to the recent card itself, so the tap is not
                // lost.
                super.onRequestTimeOut(request);
                if (recentSelectedListener != null) {
                    recentSelectedListener.onRecentSelected(card);
                }
            }

            @Override
            public void onSearchError(SearchException exception, LTKRequest request) {
                // On error the recent card is delivered instead, as on timeout.
                super.onSearchError(exception, request);
                if (recentSelectedListener != null) {
                    recentSelectedListener.onRecentSelected(card);
                }
            }

            @Override
            public void onSearchRequestCreated(LTKRequest request) {
                super.onSearchRequestCreated(request);
                // Recording the request here is what lets the next selectCard cancel it.
                RecentsControl.this.mLastSearchRequest = request;
            }

            @Override
            public void onSearchResult(SearchResult searchResult) {
                super.onSearchResult(searchResult);
                Card[] places = searchResult.getCards();
                // Only the first returned card is delivered. A null or empty result delivers the
                // recent card, as on timeout.
                if (places != null && places.length > 0) {
                    if (recentSelectedListener != null) {
                        places[0].setInputSource("recents");
                        recentSelectedListener.onRecentSelected(places[0]);
                        Fuel.disableCheapestPrice();
                    }
                } else if (recentSelectedListener != null) {
                    recentSelectedListener.onRecentSelected(card);
                }

            }
        });
            params.setPlace(card.getPlace());
            // Only favorite places get this invocation context. Other places are searched without
            // one.
            if (PlaceUtil.isFavoritePlace(card.getPlace())) {
                params.setInvocationContext(new InvocationContext("search", "recents-list", "recents", "list-item"));
            }
        SearchHelper.searchDetails(ltkContext, locationProvider, params);
    }

    /**
     * Triggered when a card item is swiped to show To Go options. This method
     * will notify registered {@link OnRecentsViewEventListener}
     * 
     * @param card The card item that is swiped.
     */
    void onSwipeTogo(Card card) {
        if (viewEventListener != null) {
            viewEventListener.onSwipeTogo(card);
        }
    }

    /**
     * set detail search.
     * 
     * @param enabled
     */
    public void setDetailSearchEnabled(boolean enabled) {
        this.detailSearchEnabled = enabled;
    }

    /**
     * Parent class should implement {@link OnRecentSelectedListener} to be
     * notified if a card is selected
     * 
     * @param listener the listener that will receive on card selected event.
     */
    public void setOnRecentSelectedListener(OnRecentSelectedListener listener) {
        this.recentSelectedListener = listener;
    }

    /**
     * Parent class should implement {@link OnRecentsViewEventListener} to be
     * notified recents's view event.
     * 
     * @param listener The listener that will receive the view event.
     */
    public void setOnViewEventListener(OnRecentsViewEventListener listener) {
        this.viewEventListener = listener;
    }

    /**
     * Set search listener to observe the search request's created and perform
     * request's cancel.
     * 
     * @param listener The search listener
     */
    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }
}
