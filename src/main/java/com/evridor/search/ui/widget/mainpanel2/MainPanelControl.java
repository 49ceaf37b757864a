/*
 * Drives the data behind the main search panel: it loads favorites and recents into the view,
 * keeps them refreshed through data-set observers, supplies quick searches and route infos, and
 * runs searches when an item is tapped. The view creates it, then calls initFavorites, initRecents
 * and registerQuickSearchListener, and methods that render favorites or recents need those lists
 * loaded first. Quick searches and the detail lookups behind favorite and recent taps share one
 * pending request in mLastSearchRequest, so starting any of them cancels the one before.
 */
package com.evridor.search.ui.widget.mainpanel2;

import android.util.Pair;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.common.data.SearchFilter;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.place.PlaceList;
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
import com.evridor.search.ui.model.DataSourceManager;
import com.evridor.search.ui.model.Fuel;
import com.evridor.search.ui.model.QuickSearch;
import com.evridor.search.ui.model.RouteInfo;

import java.util.ArrayList;
import java.util.List;

public class MainPanelControl {
    private LTKContext ltkContext;
    private LocationProvider locationProvider;
    /**
     * Latest request from any search started here; each new search cancels it first, so an older
     * request never keeps running beside a newer one.
     */
    private LTKRequest mLastSearchRequest;
    private MainPanelView view;
    private SearchWrapper searchWrapper;
    private boolean useSearchDetails = true;
    /**
     * Route infos for favorites, appended in order. Lookups return the first entry whose place
     * matches, so a later add for the same favorite is not seen until the list is cleared.
     */
    private List<Pair<FavoritePlace, RouteInfo>> superFavoriteRouteInfos;
    private DataSourceManager.OnQuickSearchChangedListenerAdapter quickSearchChangedListener;
    private PlaceList<Place> recentsList;
    private FavoriteList<FavoritePlace> favoriteList;

    /**
     * Shared callback for quick searches. It records each created request so the next search can
     * cancel it, and it logs how many cards came back, counting zero when the card array is null.
     * Its listener is set through setSearchListner and is copied into the per-tap callbacks below.
     */
    private SearchCallback searchCallback = new SearchCallback() {
        @Override
        public void onSearchRequestCreated(LTKRequest request) {
            super.onSearchRequestCreated(request);
            mLastSearchRequest = request;
        }

        @Override
        public void onSearchResult(SearchResult result) {
            super.onSearchResult(result);
            int resultCount = (result.getCards() != null) ? result.getCards().length : 0;
            SUKDebugUtils.logP("[Explore]", resultCount + " Results returned.");
        }
    };

    MainPanelControl(LTKContext ltkContext, LocationProvider locationProvider, MainPanelView view) {
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        this.view = view;
        this.searchWrapper = new SearchWrapper(ltkContext, view.getContext(), locationProvider);
    }

    /**
     * Passes only the first card to the listener; it does nothing for a null or empty array or a
     * null listener.
     */
    private void dispatchFavoriteClick(Card[] cards, MainPanelView.OnFavoriteItemClickListener favoriteClick) {
        if (cards != null && cards.length > 0 && favoriteClick != null) {
            favoriteClick.onFavoriteItemClick(cards[0]);
        }
    }

    /**
     * A place with no search filter (null or zero filters) goes straight to the listener.
     * Otherwise a detail search runs first, and the listener gets the detailed card on success or
     * the original card on timeout or error.
     */
    void openFavorite(final Card card, final MainPanelView.OnFavoriteItemClickListener favoriteClick) {
        SearchFilter filter = card.getPlace().getSearchFilter();
        if (filter == null || filter.getFilterCount() == 0) {
            dispatchFavoriteClick(new Card[] {
                card
            }, favoriteClick);
            return;
        }
        if (mLastSearchRequest != null) {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }
        // This callback takes the listener that searchCallback holds at this moment, so a
        // setSearchListner call made later does not reach this request.
        SingleSearchParams searchParams = new SingleSearchParams(new SearchCallback(searchCallback.getSearchListener()) {
            @Override
            public void onRequestTimeOut(LTKRequest request) {
                super.onRequestTimeOut(request);
                dispatchFavoriteClick(new Card[] {
                    card
                }, favoriteClick);
            }

            @Override
            public void onSearchError(SearchException exception,
                    LTKRequest request) {
                super.onSearchError(exception, request);
                dispatchFavoriteClick(new Card[] {
                    card
                }, favoriteClick);
            }

            @Override
            public void onSearchRequestCreated(LTKRequest request) {
                super.onSearchRequestCreated(request);
                mLastSearchRequest = request;
            }

            @Override
            public void onSearchResult(SearchResult result) {
                // The result is not passed to super, so it goes only to the click listener; the
                // shared listener is told the search was cancelled instead.
                getSearchListener().onSearchCanceled();

                Card[] cards = result.getCards();
                if (cards != null && cards.length > 0 && cards[0].getPlace() != null) {
                    // Keep the favorite's name and row id on the detailed card
                    cards[0].setName(card.getName());
                    cards[0].getPlace().setRowId(card.getPlace().getRowId());

                    Fuel.disableCheapestPrice();
                }

                // A null or empty result reaches dispatchFavoriteClick and is dropped there, so in
                // that case the listener gets nothing.
                dispatchFavoriteClick(cards, favoriteClick);
            }
        });
        // The lookup is for the favorite's own place, tagged with a fixed invocation context for
        // the favorites list.
        searchParams.setPlace(card.getPlace());
        searchParams.setInvocationContext(new InvocationContext(
                "search",
                "favorites-list",
                "favorites",
                "favorite-list"));
        SearchHelper.searchDetails(ltkContext, locationProvider, searchParams);
    }

    /**
     * Same flow as openFavorite, except that it skips the detail search when useSearchDetails is
     * false and does nothing at all when no listener is given.
     */
    void openRecent(final Card card, final MainPanelView.OnRecentItemClickListener recentItemClick) {
        if (!useSearchDetails || recentItemClick == null) {
            if (recentItemClick != null) {
                recentItemClick.onRecentItemClick(card);
            }
            return;
        }
        SearchFilter filter = card.getPlace().getSearchFilter();
        if (filter == null || filter.getFilterCount() == 0) {
            recentItemClick.onRecentItemClick(card);
            return;
        }

        if (mLastSearchRequest != null) {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }
        SingleSearchParams searchParams = new SingleSearchParams(new SearchCallback(searchCallback.getSearchListener()) {
            @Override
            public void onRequestTimeOut(LTKRequest request) {
                super.onRequestTimeOut(request);
                recentItemClick.onRecentItemClick(card);
            }

            @Override
            public void onSearchError(SearchException exception,
                    LTKRequest request) {
                super.onSearchError(exception, request);
                recentItemClick.onRecentItemClick(card);
            }

            @Override
            public void onSearchRequestCreated(LTKRequest request) {
                super.onSearchRequestCreated(request);
                mLastSearchRequest = request;
            }

            @Override
            public void onSearchResult(SearchResult result) {
                // On success only the first detailed card is passed on, without copying the name
                // or row id; an empty result gives the listener nothing.
                getSearchListener().onSearchCanceled();
                Card[] cards = result.getCards();
                if (cards != null && cards.length > 0 && recentItemClick != null) {
                    recentItemClick.onRecentItemClick(cards[0]);
                    Fuel.disableCheapestPrice();
                }
            }
        });
        searchParams.setPlace(card.getPlace());
        searchParams.setInvocationContext(new InvocationContext(
                "search",
                "recents-list",
                "recents-list",
                "list-item"));
        SearchHelper.searchDetails(ltkContext, locationProvider, searchParams);
    }
    
    /**
     * Appends without replacing, then re-renders favorites from favoriteList, which initFavorites
     * must have loaded first.
     */
    public void addSuperFavoriteRouteInfo(FavoritePlace key,
                                          RouteInfo routeInfo) {
        if (superFavoriteRouteInfos == null) {
            superFavoriteRouteInfos = new ArrayList<Pair<FavoritePlace, RouteInfo>>();
        }
        superFavoriteRouteInfos.add(new Pair<FavoritePlace, RouteInfo>(key, routeInfo));

        // update
        view.updateFavorites(favoriteList.toArray());
    }

    /**
     * Linear scan using PlaceUtil.equals; returns null when nothing is stored or no entry matches.
     */
    RouteInfo getSuperFavoriteRouteInfo(FavoritePlace favPlace) {
        if(superFavoriteRouteInfos == null || superFavoriteRouteInfos.size() <= 0) return null;
        
        for (Pair<FavoritePlace, RouteInfo> pair : superFavoriteRouteInfos) {
            if (PlaceUtil.equals(pair.first, favPlace)) {
                return pair.second;
            }
        }

        return null;
    }

    /**
     * Caps the user's quick searches at six: with ten stored, the loop adds indexes 0 to 5 and
     * returns when i reaches 6.
     */
    List<QuickSearch> getQuickSearches() {
        List<QuickSearch> explorers = new ArrayList<QuickSearch>();
        int i = 0;
        for (QuickSearch qs : DataSourceManager.Interests.getUserQuickSearchs(ltkContext)) {
            if (i == 6) return explorers;
            explorers.add(qs);
            i++;
        }
        
        return explorers;
    }

    /**
     * The listener object is created once and reused on later calls; both additions and updates
     * re-render the quick search grid.
     */
    void registerQuickSearchListener() {
        if (quickSearchChangedListener == null) {
            quickSearchChangedListener = new DataSourceManager.OnQuickSearchChangedListenerAdapter() {
                @Override
                public void onUserQuickSearchsAdded(QuickSearch[] quickSearchs) {
                    view.refreshQuickSearches();
                }

                @Override
                public void onUserQuickSearchsUpdated(QuickSearch[] quickSearchs) {
                    view.refreshQuickSearches();
                }
            };
         }
        DataSourceManager.Interests.addOnQuickSearchChangedListener(quickSearchChangedListener);  
    } 

    /**
     * Loads favorites and renders them. The observer re-renders the whole list on any change,
     * ignoring which place changed and how.
     */
    void initFavorites() {
        favoriteList = PlaceUtil.getFavoriteList(ltkContext);
        favoriteList.setDataSetObserver(new DataSetObserver() {

            public void onFavoritesChanged(FavoritePlace place, DataSetObserver.State state) {
                view.updateFavorites(favoriteList.toArray());
            }

            @Override
            public void onNotify(Object object, DataSetObserver.State state) {
                onFavoritesChanged((FavoritePlace) object, state);
            }
        });
        view.updateFavorites(favoriteList.toArray());
    }

    /**
     * Same as initFavorites for recents; updateRecentView also depends on recentsList being set
     * here.
     */
    void initRecents() {
        recentsList = PlaceUtil.getRecentsList(ltkContext);
        recentsList.setDataSetObserver(new DataSetObserver() {
            public void onRecentsChanged(Place place, DataSetObserver.State state) {
                view.updateRecents(recentsList.toArray());
            }

            @Override
            public void onNotify(Object object, DataSetObserver.State state) {
                onRecentsChanged((Place) object, state);
            }
        });

        view.updateRecents(recentsList.toArray());
    }

    /**
     * Cancels the pending request, then queries with the shared callback, which records the new
     * request.
     */
    void runQuickSearch(QuickSearch... qs) {
        if (mLastSearchRequest != null) {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }
        if (searchCallback != null) {
            searchWrapper.query(qs, searchCallback);
        }
    }
    
    /**
     * Empties the route infos without re-rendering, so favorites keep their old route lines until
     * the next updateFavorites.
     */
    public void clearSuperFavoriteRouteInfo() {
        if (superFavoriteRouteInfos != null) {
            superFavoriteRouteInfos.clear();
        }
    }
    
    /**
     * Sets the listener on the shared callback; favorite and recent lookups copy it when they
     * start.
     */
    public void setSearchListner(SearchListener searchListener) {
        this.searchCallback.setSearchListener(searchListener);
    }

    /**
     * Re-renders recents from the loaded list, for example after the distance unit changes.
     */
    public void updateRecentView() {
        view.updateRecents(recentsList.toArray());
    }

}
