/*
 * Drives what a DetailView shows for places, locations, static POIs, movies, theaters and traffic
 * incidents. Each public request clears the view first. Requests that need a search or a reverse
 * geocode show a placeholder UnMappableCard until the callback replaces it with a result card, and
 * a failed place search shows the original card. The latest place-detail search and the latest
 * reverse geocode are kept so the next one of the same kind cancels them; static POI searches are
 * not tracked. Route info for favorite places sits in a weak map, and each change calls
 * detailView.updateRouteInfo, which can read it back through getSuperFavoriteRouteInfos.
 */
package com.evridor.search.ui.widget.detail;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.common.data.SearchFilter;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.search.reversegeocode.ReverseGeocodeInformation;
import com.evridor.search.reversegeocode.ReverseGeocodeListener;
import com.evridor.search.reversegeocode.ReverseGeocodeRequest;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.internal.search.params.StaticPOISearchParams;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Fuel;
import com.evridor.search.ui.model.RouteInfo;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

public class DetailControl {
    private LTKContext ltkContext;

    private LocationProvider locationProvider;

    /**
     * Package-private so code in this package can reach the view this controller drives.
     */
    DetailView detailView;

    /**
     * A WeakHashMap drops an entry once its Place key is no longer strongly reachable elsewhere;
     * lookups use Place equals and hashCode.
     */
    private Map<Place, RouteInfo> superFavoriteRouteInfos = new WeakHashMap<Place, RouteInfo>();

    /**
     * Set when the search helper reports that the request was created, and cancelled at the start
     * of the next place-detail search.
     */
    private LTKRequest mLastSearchRequest;
    /**
     * Assigned before startRequest so a later requestLocationDetail can cancel it.
     */
    private ReverseGeocodeRequest reverseGeocodeRequest;
    
    /**
     * The card the user selected.
     */
    private Card selectedCard;

    DetailControl(LTKContext ltkContext, LocationProvider locationProvider, DetailView detailView) {
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        this.detailView = detailView;
    }

    /**
     * Placeholder shown while a detail lookup runs; it carries no place and reports itself
     * unmappable.
     */
    class UnMappableCard extends Card {
        @Override
        public boolean isUnMappable() {
            return true;
        }
    }

    /**
     * A place whose search filter is null or empty is shown as-is without searching. Otherwise the
     * first search result is shown under the original card's name and row id, and any error or
     * empty result falls back to the original card.
     */
    private void searchPlaceDetail(final Card card, SearchListener uiSearchListener) {
        detailView.showCards(new Card[] {new
                UnMappableCard()}, 0);
        // Cancels the previous place search before starting another.
        if (mLastSearchRequest != null) {
            mLastSearchRequest.cancelRequest();
            mLastSearchRequest = null;
        }

        // Assumes the card has a place; its filter decides whether a detail search is possible.
        SearchFilter searchFilter = card.getPlace().getSearchFilter();
        if (searchFilter ==null || searchFilter.getFilterCount() ==0) {
            detailView.showCards(new Card[] {card}, 0);
            return;
        }

        SearchCallback uiSearchCallback;
        uiSearchCallback = new SearchCallback(uiSearchListener) {
            @Override
            public void onSearchError(SearchException e, LTKRequest lloLTKRequest) {
                // Shows the original card before passing the error on to the base callback.
                detailView.showCards(new Card[] {card}, 0);
                super.onSearchError(e, lloLTKRequest);
            }

            @Override
            public void onSearchRequestCreated(LTKRequest ltkRequest) {
                super.onSearchRequestCreated(ltkRequest);
                // Stored after the base callback so the next searchPlaceDetail call can cancel
                // this request.
                mLastSearchRequest = ltkRequest;
            }

            @Override
            public void onSearchResult(SearchResult result) {
                super.onSearchResult(result);
                Card[] cards = result.getCards();
                if (cards != null && cards.length > 0 && cards[0].getPlace() != null) {
                    // Wraps the result's place in a FavoritePlace and gives it the original card's
                    // name and row id, so the fresh details keep the saved identity.
                    cards[0].setPlace(new FavoritePlace(cards[0].getPlace()));
                    cards[0].setName(card.getName());
                    cards[0].getPlace().setName(card.getName());
                    cards[0].getPlace().setRowId(card.getPlace().getRowId());
                    Fuel.disableCheapestPrice();
                    detailView.showCards(new Card[] {cards[0]}, 0);
                    return;
                }
                // Reached when there are no cards or the first card has no place.
                detailView.showCards(new Card[] {card}, 0);
            }
        };

        SingleSearchParams storPlaceSearchParam = new SingleSearchParams(uiSearchCallback);
        storPlaceSearchParam.setPlace(card.getPlace());
        SearchHelper.searchDetails(ltkContext, locationProvider, storPlaceSearchParam);

    }

    /**
     * Each add, remove or clear of route info asks the view to redraw it.
     */
    public void addSuperFavoriteRouteInfo(Place place, RouteInfo routeInfo) {
        superFavoriteRouteInfos.put(place, routeInfo);
        detailView.updateRouteInfo();
    }

    /**
     * Returns the live map, so changes made by callers reach this controller without
     * updateRouteInfo being called.
     */
    Map<Place, RouteInfo> getSuperFavoriteRouteInfos() {
        return superFavoriteRouteInfos;
    }

    public void clear() {
        detailView.clear();
    }

    public void clearSuperFavoriteRouteInfo() {
        superFavoriteRouteInfos.clear();
        detailView.updateRouteInfo();
    }

    public Card getSelectedCard() {
        return selectedCard;
    }

    void setSelectedCard(Card selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void removeSuperFavoriteRouteInfo(Place place) {
        superFavoriteRouteInfos.remove(place);
        detailView.updateRouteInfo();
    }
    
    /**
     * Shows place detail for a location via reverse geocoding.
     */
    public void requestLocationDetail(Location location, final SearchListener listener) {
        // The placeholder shown next stays visible after an error or timeout, since only a
        // successful result replaces it.
        clear();

        if (reverseGeocodeRequest != null) {
            reverseGeocodeRequest.cancelRequest();
            reverseGeocodeRequest = null;
        }
        
        detailView.showCards(new Card[] {new
                UnMappableCard()}, 0);
        
        // The result, error and timeout callbacks are overridden. Cancellation goes to the empty
        // adapter and never reaches the listener.
        reverseGeocodeRequest = new ReverseGeocodeRequest(ltkContext, 
                location.getLatitude(), location.getLongitude(), false, new EmptyReverseGeocodeListener() {

                    @Override
                    public void onReverseGeocode(ReverseGeocodeInformation reverseGeocodeInformation,
                            ReverseGeocodeRequest reverseGeocodeRequest) {
                        // The listener receives no request or search information, only the single
                        // card built from the reverse geocode's map location.
                        MapLocation ml= reverseGeocodeInformation.getMapLocation();
                        Card card = new Card();
                        Place place = new Place();
                        place.setLocation(ml.copy());
                        card.setPlace(place);
                        detailView.showCards(new Card[] {card}, 0);
                        if(listener!=null) {
                            listener.onSearchResult(null, null, new Card[]{card});
                        }
                        
                    }

                    @Override
                    public void onRequestError(LTKException exception, LTKRequest request) {
                        if(listener!=null) {
                            listener.onSearchError(new SearchException(exception));
                        }
                    }

                    @Override
                    public void onRequestTimeOut(LTKRequest request) {
                        if(listener!=null) {
                            // A timeout is reported to the listener as a SearchException with a
                            // fixed message.
                            listener.onSearchError(new SearchException("time out!"));
                        }
                    }
                });
        reverseGeocodeRequest.startRequest();
    }
    
    /**
     * Clears the view before the search so the placeholder and results replace any earlier
     * content.
     */
    public void requestPlaceDetail(Card card, SearchListener listener) {
        this.clear();
        searchPlaceDetail(card, listener);
    }
    
    /**
     * The callback overrides onSearchResult without calling the base version, so the listener is
     * called here. The first card's location is changed in place to the POI's own coordinates and
     * the card is tagged with a fixed input source and screen ID. An empty result is reported as
     * an error and leaves the placeholder shown.
     */
    public void requestStaticPOIDetail (final StaticPOI staticPOI, final SearchListener listener) {
        this.clear();
        detailView.showCards(new Card[] {new
                UnMappableCard()}, 0);
        SearchCallback callback = new SearchCallback(listener) {
            @Override
            public void onSearchResult(SearchResult result) {
                Card[] cards = result.getCards();
                if (cards != null && cards.length > 0) {
                    Card card = cards[0];
                    // Assumes the first result card has a place with a location.
                    MapLocation ml = card.getPlace().getLocation();
                    ml.setLatitude(staticPOI.getLatitude());
                    ml.setLongitude(staticPOI.getLongitude());
                    card.setInputSource("server-static-poi");
                    card.setScreenID("map-bubble");
                    detailView.showCards(new Card[] {card}, 0);
                    if (listener != null) {
                        listener
                                .onSearchResult(result.getLtkRequest(),
                                        result.getSingleSearchInformation(),
                                        cards);
                    }
                } else {
                    if (listener != null) {
                        listener.onSearchError(new SearchException("No results found!"));
                    }
                }
            }
        };

        // The request is not stored, so a later call does not cancel this one.
        StaticPOISearchParams params = new StaticPOISearchParams(callback, staticPOI);
        SearchHelper.searchByStaticPOI(ltkContext, locationProvider, params);
    }
    
    

    /**
     * Shows the given cards without any search, starting at index.
     */
    public void setData(Card[] cards, int index) {
        clear();
        detailView.showCards(cards, index);
    }

    public void setMovie(EventContent event, Card[] cards, Date releaseDate) {
        clear();
        detailView.showEvent(event, cards, releaseDate, false);
    }

    public void setMovie(ProxMatchContent movie, Card[] cards, Date releaseDate) {
        clear();
        detailView.showProxMatch(movie, cards, releaseDate, false);
    }

    /**
     * The overloads without fromMovieTip pass false.
     */
    public void setMovie(ProxMatchContent[] movies, int index) {
        setMovie(movies, index, false);
    }

    public void setMovie(ProxMatchContent[] movies, int index, boolean fromMovieTip) {
        clear();
        detailView.showMovies(movies, index, fromMovieTip);
    }

    public void setMovie(ProxMatchContent[] movies, int index, Date[] theaterDates) {
        setMovie(movies, index, theaterDates, false);
    }

    public void setMovie(ProxMatchContent[] movies, int index, Date[] theaterDates, boolean fromMovieTip) {
        clear();
        detailView.showMoviesWithDates(movies, index, theaterDates, fromMovieTip);
    }

    public void setTheater(Card theater, EventContent[] events, Date releaseDate) {
        clear();
        detailView.showTheater(theater, events, releaseDate);
    }

    public void setTrafficIncidentData(TrafficIncident trafficIncident) {
        this.clear();
        detailView.showTrafficIncident(trafficIncident);
    }
    
    /**
     * No-op adapter so anonymous listeners override only the callbacks they need; the ones not
     * overridden, such as cancellation, do nothing.
     */
    class EmptyReverseGeocodeListener implements ReverseGeocodeListener {

        @Override
        public void onReverseGeocode(
                ReverseGeocodeInformation reverseGeocodeInformation,
                ReverseGeocodeRequest reverseGeocodeRequest) {
            
        }

        @Override
        public void onRequestComplete(LTKRequest request) {
            
        }

        @Override
        public void onRequestProgress(int percent, LTKRequest request) {
            
        }

        @Override
        public void onRequestCancelled(LTKRequest request) {
            
        }

        @Override
        public void onRequestStart(LTKRequest request) {
            
        }

        @Override
        public void onRequestError(LTKException exception, LTKRequest request) {
            
        }

        @Override
        public void onRequestTimeOut(LTKRequest request) {
            
        }
        
    }
}
