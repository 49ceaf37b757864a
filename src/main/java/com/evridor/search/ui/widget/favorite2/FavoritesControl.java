package com.evridor.search.ui.widget.favorite2;

import android.content.Context;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.SearchFilter;
import com.evridor.search.place.FavoriteList;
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
import com.evridor.search.ui.model.RouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link FavoritesControl} processes the business logic for displaying favorites
 * on the {@link FavoritesView}.
 * <p>
 * On {@link #selectFavorite(Card)} and
 * {@link #onSuperFavoriteSelected(Card)}, this class invokes the
 * methods in {@link SearchListener} for optionally retrieving card
 * details, and {@link OnFavoriteSelectedListener} for notifying the client that
 * a specific card was selected.
 * <p>
 * The setter methods {@link #setDetailSearchEnabled(boolean)},
 * {@link #setOnFavoriteSelectedListener(OnFavoriteSelectedListener)},
 * {@link #setOnSuperFavoriteAddedListener(OnSuperFavoriteAddedListener)}
 * and {@link #setSearchListener(SearchListener)} can be invoked at any time.
 *
 */
public class FavoritesControl {

    /**
     * Super favorites are 0,1,2 favorites.
     */
    private List<FavoritePlace> superFavorites;

    private OnFavoriteSelectedListener favoriteSelectedListener;

    private OnSuperFavoriteAddedListener superFavoriteAddedListener;

    private LTKContext ltkContext;

    protected LTKRequest mLastSearchRequest;

    private SearchListener searchListener;

    private boolean detailSearchEnabled = true;

    private FavoritesWidget widget;

    private Map<FavoritePlace, RouteInfo> superFavoriteRouteInfos = new HashMap<FavoritePlace, RouteInfo>();
    
    private LocationProvider locationProvider;
    
    FavoritesControl(LTKContext ltkContext, Context context,
            LocationProvider locationProvider, FavoritesWidget widget) {
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        this.widget = widget;
    }

    /**
     * Only the first card is reported. Null or empty input, or no listener, means nothing is
     * reported.
     */
    private void notifySelected(Card[] cards, boolean isSuperFavorite) {
        if (cards != null && cards.length > 0 && favoriteSelectedListener != null) {
            cards[0].setInputSource("favorites");
            if (isSuperFavorite) {
                favoriteSelectedListener.onSuperFavoriteSelected(cards[0]);
            } else {
                favoriteSelectedListener.onFavoriteSelected(cards[0]);
            }
        }
    }

    /**
     * The detail search is skipped when the place has no filters or detail search is disabled; the
     * card is then reported as is.
     */
    private void selectCardWithDetails(final Card card, final boolean isSuperFavorite) {
        SearchFilter filter = card.getPlace().getSearchFilter();
        if (filter == null || filter.getFilterCount() == 0 || !detailSearchEnabled) {
            notifySelected(new Card[] {card}, isSuperFavorite);
            return;
        }

        // A new selection cancels the earlier pending detail search.
        if (mLastSearchRequest != null) {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }

        SingleSearchParams searchParams = new SingleSearchParams(new SearchCallback(
                searchListener) {
            @Override
            public void onRequestTimeOut(LTKRequest request) {
                super.onRequestTimeOut(request);
                notifySelected(new Card[] {card}, isSuperFavorite);
            }

            @Override
            public void onSearchError(SearchException se, LTKRequest request) {
                super.onSearchError(se, request);
                notifySelected(new Card[] {card}, isSuperFavorite);
            }
            @Override
            public void onSearchRequestCreated(LTKRequest request) {
                super.onSearchRequestCreated(request);
                // Kept so that the next selection can cancel this request.
                mLastSearchRequest = request;
            }
            @Override
            public void onSearchResult(SearchResult result) {
                super.onSearchResult(result);
                Card[] cards = result.getCards();
                // The detail result is rewrapped as a FavoritePlace with the user's name and row
                // id, so it still maps to the stored favorite.
                if (cards !=null && cards.length > 0 && cards[0].getPlace() != null) {
                    cards[0].setPlace(new FavoritePlace(cards[0]
                            .getPlace()));
                    cards[0].setName(card.getName());
                    cards[0].getPlace().setName(card.getName());
                    cards[0].getPlace().setRowId(card.getPlace().getRowId());
                    Fuel.disableCheapestPrice();                        
                } 
                // An empty result reports the original card, as the timeout and error paths do.
                if (cards == null || cards.length == 0) {
                    cards = new Card[] {card};
                }
                notifySelected(cards, isSuperFavorite);
            }
        });

        searchParams.setPlace(card.getPlace());
        searchParams.setInvocationContext(new InvocationContext("search", "favorites-list", "favorites", "favorite-list"));
        SearchHelper.searchDetails(ltkContext,
                locationProvider, searchParams);
    }

    private boolean superFavoritesChanged = false;

    /**
     * The first call, when no super favorites are known yet, returns all the input without setting
     * the changed flag, so the first load is not persisted. Matching uses FavoritePlace equality.
     */
    private List<FavoritePlace> filterNewFavorites(List<FavoritePlace> favorites) {
        if (superFavorites == null) {
            return favorites;
        }

        List<FavoritePlace> newFavorites = new ArrayList<FavoritePlace>();

        for (FavoritePlace favorite : favorites) {
            if (!superFavorites.contains(favorite)) {
                newFavorites.add(favorite);
                superFavoritesChanged = true;
            }
        }

        return newFavorites;
    }

    List<FavoritePlace> getSuperFavoriteList() {
        return superFavorites;
    }

    /**
     * Writes each super favorite back to the stored favorite list.
     */
    void persistSuperFavorites() {
        if (superFavorites == null) return;
        
        FavoriteList<FavoritePlace> favoriteList = PlaceUtil.getFavoriteList(ltkContext);
        
        for (FavoritePlace val : superFavorites) {
            favoriteList.update(val);
        }
    }
    
    /**
     * Assumes the widget is a FavoritesView, and fails on any other implementation.
     */
    public void addSuperFavoriteRouteInfo (FavoritePlace favoritePlace, RouteInfo routeInfo) {
    	superFavoriteRouteInfos.put(favoritePlace, routeInfo);
    	((FavoritesView) widget).refreshAdapter();
    }
    
    Map<FavoritePlace, RouteInfo> getSuperFavoriteRouteInfos () {
    	return superFavoriteRouteInfos;
    }
    
    /**
     * Without an added listener, updates are ignored and the known super favorites stay unchanged.
     */
    void updateSuperFavoritesFromCards(List<Card> cards) {
        if (cards == null || cards.size() <= 0) {
            return;
        }

        if (superFavoriteAddedListener == null) {
            return;
        }

        List<FavoritePlace> favoritePlaces = new ArrayList<FavoritePlace>(3);

        // Only the first 3 cards count; for example, 5 cards give 3 super favorites. Each place
        // must be a FavoritePlace.
        for (int i = 0; i < cards.size() && i < 3; ++i) {
            FavoritePlace favoritePlace = (FavoritePlace) cards.get(i).getPlace();
            favoritePlaces.add(favoritePlace);
        }
        List<FavoritePlace> newFavorites = filterNewFavorites(favoritePlaces);

        // This must follow filterNewFavorites, which compares against the previous list.
        superFavorites = favoritePlaces;

        if (superFavoritesChanged) {
            persistSuperFavorites();
            superFavoritesChanged = false;
        }

        FavoritePlace[] newFavoriteArray = null;
        // The listener is called only with a non-empty array.
        if (newFavorites != null && newFavorites.size() > 0) {
            newFavoriteArray = newFavorites.toArray(new FavoritePlace[0]);
            superFavoriteAddedListener.onSuperFavoriteAdded(newFavoriteArray);
        }
    }

    /**
     * Returns null until the first update.
     */
    public FavoritePlace[] getSuperFavorites() {
        if (superFavorites == null) {
            return null; 
        }

        return superFavorites.toArray(new FavoritePlace[0]);
    }

    void onSuperFavoriteSelected(Card card) {
        selectCardWithDetails(card, true);
    }

    void selectFavorite(Card card) {
        selectCardWithDetails(card, false);
    }

    /**
     * Configures whether detail search is enabled on {@link #selectFavorite(Card)}.
     * This is true by default.
     * 
     * @param detailSearchEnabled true to enable detail search; false to disable detail search.
     */ 
    public void setDetailSearchEnabled(boolean detailSearchEnabled) {
        this.detailSearchEnabled = detailSearchEnabled;
    }

    /**
     * Configures the {@link OnFavoriteSelectedListener} to listen
     * for {@link OnFavoriteSelectedListener#onSuperFavoriteSelected} and
     * {@link OnFavoriteSelectedListener#onFavoriteSelected} callbacks.
     * 
     * @param listener
     */
    public void setOnFavoriteSelectedListener(OnFavoriteSelectedListener listener) {
        this.favoriteSelectedListener = listener;
    }

    /**
     * Configures the {@link OnSuperFavoriteAddedListener} to listen
     * for {@link OnSuperFavoriteAddedListener#onSuperFavoriteAdded}.
     * 
     * @param listener
     */
    public void setOnSuperFavoriteAddedListener(
            OnSuperFavoriteAddedListener listener) {
        superFavoriteAddedListener = listener;
        // Clearing forces the next update to report every super favorite as new.
        superFavorites = null;
        ((FavoritesView) widget).refershList();
    }

    /**
     * Configures the {@link SearchListener} to listen
     * for search callbacks.
     * 
     * @param l
     */
    public void setSearchListener(SearchListener l) {
        this.searchListener = l;
    }

    public static interface OnFavoriteSelectedListener {
        /**
         * Client implements this method to respond to super favorite 
         * selection, which is the 0/1/2 favorites.
         *  
         * @param card a deep card for super favorite, or the original card if deep search failed 
         */
        public void onSuperFavoriteSelected(Card card);
        
        /**
         * Client implements this method to respond to non-super favorite
         * selection, which is the after first 0/1/2 favorites.
         * 
         * @param card a deep card for favorite, or the original card if deep search failed
         */
        public void onFavoriteSelected(Card card);
    }
    
    public static interface OnSuperFavoriteAddedListener {
        public void onSuperFavoriteAdded(FavoritePlace[] favorites);
    }
}
