/*
 * Opens favorites and tracks "super favorites" for a favorites list widget. When a card is
 * selected, openCard either reports it at once or first runs a details search, and the listener
 * receives the first result or the original card as a fallback. updateSuperFavorites keeps up to
 * four places and tells the added listener only about those not already held. Route info is cached
 * per place, and both the route-info and listener setters refresh the widget, which they cast to
 * FavoritesView.
 */
package com.evridor.search.ui.widget.favorite;

import android.content.Context;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.FavoritePlace;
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
import com.evridor.search.ui.model.RouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesControl
{
    /**
     * Upper bound on how many super favorites updateSuperFavorites keeps.
     */
    public static final int                  MAX_SUPER_FAVORITE_SIZE     = 4;

    private LocationProvider                 locationProvider;

    private LTKContext                       ltkContext;

    private OnSuperFavoriteAddedListener     superFavoriteAddedListener;

    private OnFavoriteSelectedListener       favoriteSelectedListener;

    private SearchListener                   searchListener;

    private FavoritesWidget                  widget;

    /**
     * Null until the first update and again after a new added-listener is set. While it is null,
     * every place counts as new.
     */
    private List<FavoritePlace>              superFavorites;

    /**
     * Lookups depend on FavoritePlace equality and hashing.
     */
    private Map<FavoritePlace, RouteInfo>    superFavoriteRouteInfos     = new HashMap<FavoritePlace, RouteInfo>();

    /**
     * Last search request.
     */
    protected LTKRequest                     mLastSearchRequest;

    FavoritesControl(LTKContext ltkContext, Context context, LocationProvider locationProvider,
                     FavoritesWidget widget)
    {
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        this.widget = widget;
    }

    /**
     * Only the first card is reported. Null or empty input, or a missing listener, reports
     * nothing.
     */
    private void notifySelected(Card[] cards, boolean isSuperFavorite)
    {
        if (cards == null || cards.length == 0 || favoriteSelectedListener == null)
            return;

        if (isSuperFavorite)
            favoriteSelectedListener.onSuperFavoriteSelected(cards[0]);
        else
            favoriteSelectedListener.onFavoriteSelected(cards[0]);
    }

    /**
     * Cards whose place has a non-empty search filter go through a details search. Timeout, error
     * and empty results all fall back to reporting the card unchanged.
     */
    private void openCard(final Card card, final boolean isSuperFavorite)
    {
        SearchFilter searchFilter = card.getPlace().getSearchFilter();
        if (searchFilter == null || searchFilter.getFilterCount() == 0)
        { // Without a search filter the card is passed on as it is.
            notifySelected(new Card[] { card }, isSuperFavorite);
            return;
        }

        // Cancels any search still running, so only the latest selection leads to a report.
        if (mLastSearchRequest != null)
        {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }
        SingleSearchParams params = new SingleSearchParams(new SearchCallback(searchListener)
        {
            public void onRequestTimeOut(LTKRequest ltkRequest)
            {
                super.onRequestTimeOut(ltkRequest);
                notifySelected(new Card[] { card }, isSuperFavorite);
            }

            public void onSearchError(SearchException exception, LTKRequest ltkRequest)
            {
                super.onSearchError(exception, ltkRequest);
                notifySelected(new Card[] { card }, isSuperFavorite);
            }

            @Override
            public void onSearchRequestCreated(LTKRequest ltkRequest)
            {
                super.onSearchRequestCreated(ltkRequest);
                // Stored so the next openCard call can cancel this request.
                mLastSearchRequest = ltkRequest;
            }

            @Override
            public void onSearchResult(SearchResult searchResult)
            {
                super.onSearchResult(searchResult);
                Card[] cards = searchResult.getCards();
                if (cards != null && cards.length > 0 && cards[0].getPlace() != null)
                {
                    // The result takes the favorite's own name and row id, so the reported card
                    // stays linked to the stored favorite.
                    cards[0].setName(card.getName());
                    cards[0].getPlace().setRowId(card.getPlace().getRowId());
                    Fuel.disableCheapestPrice();
                }

                // If the search returns no cards, the original card is reported, as on timeout.
                if (cards == null || cards.length == 0)
                    cards = new Card[] { card };
                FavoritesControl.this.notifySelected(cards, isSuperFavorite);
            }
        });

        params.setPlace(card.getPlace());
        params.setInvocationContext(new InvocationContext("search", "favorites-list", "favorites",
                                                          "list-item"));
        SearchHelper.searchDetails(ltkContext, locationProvider, params);
    }

    /**
     * Returns the places not already in superFavorites, using List.contains and therefore equals.
     * For example, held [A, B] and incoming [B, C] gives [C]. With nothing held, the input list
     * itself is returned.
     */
    private List<FavoritePlace> filterOutSuperFavorites(List<FavoritePlace> favorites)
    {
        if (superFavorites == null)
            return favorites;
        List<FavoritePlace> favoritePlaces = new ArrayList<FavoritePlace>();
        for (FavoritePlace place : favorites)
        {
            if (!superFavorites.contains(place))
                favoritePlaces.add(place);
        }
        return favoritePlaces;
    }

    List<FavoritePlace> getSuperFavoriteList()
    {
        return superFavorites;
    }

    /**
     * Caching route info triggers a redraw of the list; the widget must be a FavoritesView for the
     * cast.
     */
    public void addSuperFavoriteRouteInfo(FavoritePlace favoritePlace, RouteInfo routeInfo)
    {
        superFavoriteRouteInfos.put(favoritePlace, routeInfo);
        FavoritesView favoritesView = (FavoritesView)widget;
        favoritesView.notifyListChanged();
    }

    Map<FavoritePlace, RouteInfo> getRouteInfos()
    {
        return superFavoriteRouteInfos;
    }

    /**
     * Empty input or a missing added-listener leaves superFavorites unchanged. Otherwise only the
     * first four cards are used, so six cards give four places.
     */
    void updateSuperFavorites(List<Card> superFavoriteCards)
    {
        if (superFavoriteCards == null || superFavoriteCards.size() <= 0)
            return;
        if (superFavoriteAddedListener == null)
            return;

        List<FavoritePlace> favorites = new ArrayList<FavoritePlace>(MAX_SUPER_FAVORITE_SIZE);
        for (int i = 0; i < superFavoriteCards.size() && i < MAX_SUPER_FAVORITE_SIZE; i++)
        {
            // Each card's place must be a FavoritePlace for this cast.
            FavoritePlace place = (FavoritePlace)superFavoriteCards.get(i).getPlace();
            favorites.add(place);
        }

        List<FavoritePlace> newSuperFavorites = filterOutSuperFavorites(favorites);
        // The stored list is replaced before the listener is called, and the listener receives
        // only the places that are new to it.
        this.superFavorites = favorites;
        if (newSuperFavorites == null || newSuperFavorites.size() <= 0)
            return;
        superFavoriteAddedListener.onSuperFavoriteAdded(newSuperFavorites.toArray(new FavoritePlace[0]));
    }

    /**
     * Returns a new array each call, or null before any update.
     */
    public FavoritePlace[] getSuperFavorites()
    {
        if (superFavorites == null)
            return null;
        else
            return superFavorites.toArray(new FavoritePlace[0]);
    }

    void onSuperFavoriteSelected(Card card)
    {
        openCard(card, true);
    }

    void selectFavorite(Card card)
    {
        openCard(card, false);
    }

    public void setOnFavoriteSelectedListener(OnFavoriteSelectedListener l)
    {
        this.favoriteSelectedListener = l;
    }

    /**
     * Clearing superFavorites makes the next update report every place as new, and the list is
     * refreshed right away.
     */
    public void setOnSuperFavoriteAddedListener(OnSuperFavoriteAddedListener listener)
    {
        superFavoriteAddedListener = listener;
        superFavorites = null;
        FavoritesView favoritesView = (FavoritesView)widget;
        favoritesView.refershList();
    }

    public void setSearchListener(SearchListener searchListener)
    {
        this.searchListener = searchListener;
    }

    /**
     * Receives only super favorites not held before the update.
     */
    public interface OnSuperFavoriteAddedListener
    {
        void onSuperFavoriteAdded(FavoritePlace[] favorites);
    }

    /**
     * Receives the card (possibly replaced by a search result), with the call chosen by whether it
     * came from the super-favorite row.
     */
    public static interface OnFavoriteSelectedListener
    {
        void onSuperFavoriteSelected(final Card card);

        void onFavoriteSelected(final Card card);
    }
}
