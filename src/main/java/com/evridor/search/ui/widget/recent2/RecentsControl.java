/*
 * Routes a tapped recent card to the selection listener, either directly or after a details search
 * on its place. When detail search is enabled and the card's place carries a search filter with a
 * non-zero count, any outstanding request is cancelled and SearchHelper runs a details search. The
 * listener then gets the first result card, or the tapped card on error, timeout or an empty
 * result. The request created by each search is kept in mLastSearchRequest so the next selection
 * can cancel it, and swipe-to-go events are relayed to the view event listener.
 */
package com.evridor.search.ui.widget.recent2;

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
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Fuel;

public class RecentsControl {
    
    public interface OnRecentSelectedListener {
        void onRecentSelected(Card recent);
    }
    
    public interface OnRecentsViewEventListener {
        void onSwipeTogo(Card recent);
    }

    private OnRecentSelectedListener recentSelectedListener;
    private OnRecentsViewEventListener viewEventListener;
    private LTKContext ltkContext;
    private SearchListener searchListener;
    private boolean detailSearchEnabled = true;
    private LocationProvider locationProvider;
    /**
     * Holds the details request currently in flight, set when the search creates it and cleared
     * once cancelled, so a new selection can abandon the previous search.
     */
    protected LTKRequest mLastSearchRequest;
    
    /**
     * Only the LTK context and location provider are kept, because the details search needs both
     * later.
     */
    RecentsControl(LTKContext ltkContext, Context context,  LocationProvider locationProvider, RecentsWidget widget) {
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
    }
    
    void handleRecentSelected(final Card card) {
    	// With detail search turned off, each selection goes straight to the listener with the
    	// tapped card and no search runs.
    	if (!detailSearchEnabled) {
    		if (recentSelectedListener != null) {
    			recentSelectedListener.onRecentSelected(card);
    		}
    		return;
    	}
    		
    	SearchFilter searchFilter = card.getPlace().getSearchFilter();
    	boolean isFavorite = false;
    	
    	// The card counts as a favorite only when its place has a filter with a non-zero count; a
    	// null filter or a count of 0 sends the tapped card directly to the listener.
    	if (searchFilter != null && searchFilter.getFilterCount() != 0) isFavorite = true;
    	
    	if (!isFavorite) {
    		if (recentSelectedListener != null) {
    			recentSelectedListener.onRecentSelected(card);
    		}
    		return;
    	}
    	
        // Cancels the previous details search before starting another, so this control has at most
        // one outstanding.
        if (mLastSearchRequest != null) {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }
        SingleSearchParams searchParam = new SingleSearchParams(new SearchCallback(searchListener) {
            @Override
            public void onSearchError(SearchException error, LTKRequest request) {
                // On error, the listener still receives the tapped recent card, the same fallback
                // used on timeout and on an empty result.
                super.onSearchError(error, request);
                if (recentSelectedListener != null) {
                    recentSelectedListener.onRecentSelected(card);
                }
            }

            @Override
            public void onSearchResult(SearchResult result) {
                super.onSearchResult(result);
                Card[] cards = result.getCards();
                if (cards != null && cards.length > 0) {
                    if (recentSelectedListener != null) {
                    	// The first result card replaces the tapped one, so the listener receives
                    	// the details just fetched.
                    	recentSelectedListener.onRecentSelected(cards[0]);
                    	
                    	// Clear the cheapest fuel price marking
                    	Fuel.disableCheapestPrice();
                    }
                } else if (recentSelectedListener != null) {
                    // An empty result delivers the recent card, as on error.
                    recentSelectedListener.onRecentSelected(card);
                }
            }

            @Override
            public void onSearchRequestCreated(LTKRequest request) {
                super.onSearchRequestCreated(request);
                // Recording the request here is what allows the next selection to cancel it.
                mLastSearchRequest = request;
            }

            @Override
            public void onRequestTimeOut(LTKRequest request) {
                super.onRequestTimeOut(request);
                if (recentSelectedListener != null) {
                    recentSelectedListener.onRecentSelected(card);
                }
            }
        });
        searchParam.setPlace(card.getPlace());
        // Tags the search as coming from a list item in the recents list.
        searchParam.setInvocationContext(new InvocationContext("search", "recents-list", "recents-list",
                "list-item"));
        SearchHelper.searchDetails(ltkContext, locationProvider, searchParam);
    }

    /**
     * Swipe-to-go is passed to the view event listener unchanged; with no listener set, the event
     * is dropped.
     */
    void onSwipeTogo(Card card) {
    	if (viewEventListener != null) viewEventListener.onSwipeTogo(card);
    }
    
    /**
     * Sets the detailSearchEnabled flag. When set to true, selecting a recent
     * whose place has a search filter performs a details search on that place.
     */
    public void setDetailSearchEnabled(boolean detailSearchEnabled) {
        this.detailSearchEnabled = detailSearchEnabled;
    }

    public void setOnRecentSelectedListener(OnRecentSelectedListener recentSelectedListener) {
        this.recentSelectedListener = recentSelectedListener;
    }
    
    public void setOnViewEventListener(OnRecentsViewEventListener listener) {
    	viewEventListener = listener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }
    
    
}
