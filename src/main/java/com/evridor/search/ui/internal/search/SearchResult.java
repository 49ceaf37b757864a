/*
 * Wraps one search response, information plus the request that produced it, and turns the
 * information into UI model arrays on demand. Each typed constructor fills one information/request
 * pair; SearchCallback then picks its branch from which request field is non-null. Array getters
 * build their result once from the stored information and cache it in a field, and setters can
 * fill or replace those caches directly.
 */
package com.evridor.search.ui.internal.search;

import android.content.Context;

import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.FuelPOI;
import com.evridor.common.data.POI;
import com.evridor.common.data.Place;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.singlesearch.MovieSingleSearchRequest;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchRequest;
import com.evridor.search.singlesearch.SuggestionListInformation;
import com.evridor.search.singlesearch.SuggestionListRequest;
import com.evridor.search.singlesearch.SuggestionSearchInformation;
import com.evridor.search.singlesearch.SuggestionSearchRequest;
import com.evridor.search.singlesearch.TheaterSingleSearchRequest;
import com.evridor.search.ui.R;
import com.evridor.search.ui.internal.utils.DistanceUtils;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.LocationHistory;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache fields stay null until their getter builds them or a setter fills them.
 */
public class SearchResult {

    private Card[] cards;
    private EventSummary[] eventSummaries;
    private LocationHistory[] locationHistories;
    private ProxMatchContent[] proxMatchContents;
    private ResultDescription resultDescription;

    /**
     * Normally only one request field is set per instance, through the matching constructor or
     * setter.
     */
    private SingleSearchInformation singleSearchInformation;
    private MovieSingleSearchRequest movieSingleSearchRequest;
    private SingleSearchRequest singleSearchRequest;
    private TheaterSingleSearchRequest theaterSingleSearchRequest;
    private SuggestionListInformation suggestionListInformation;
    private SuggestionListRequest suggestionListRequest;
    private SuggestionSearchInformation suggestionSearchInformation;
    private SuggestionSearchRequest suggestionSearchRequest;
    private Suggestion[] suggestions;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public SearchResult() {
    }

    public SearchResult(SingleSearchInformation singleSearchInformation,
            MovieSingleSearchRequest request) {
        this.singleSearchInformation = singleSearchInformation;
        this.movieSingleSearchRequest = request;
    }

    public SearchResult(SingleSearchInformation singleSearchInformation, SingleSearchRequest request) {
        this.singleSearchInformation = singleSearchInformation;
        this.singleSearchRequest = request;
    }

    public SearchResult(SingleSearchInformation singleSearchInformation,
            TheaterSingleSearchRequest request) {
        this.singleSearchInformation = singleSearchInformation;
        this.theaterSingleSearchRequest = request;
    }

    public SearchResult(SuggestionListInformation suggestionListInfo,
            SuggestionListRequest suggestionListRequest) {
        this.suggestionListInformation = suggestionListInfo;
        this.suggestionListRequest = suggestionListRequest;
    }

    public SearchResult(SuggestionSearchInformation suggestionSearchInformation,
            SuggestionSearchRequest suggestionSearchRequest) {
        this.suggestionSearchInformation = suggestionSearchInformation;
        this.suggestionSearchRequest = suggestionSearchRequest;
    }

    /**
     * Built only when information is present and nothing is cached yet: each POI becomes a Card
     * holding that POI and its related searches in order. With 0 results this gives an empty
     * array, not null; without information it returns whatever was set, possibly null.
     */
    public Card[] getCards() {
        if (singleSearchInformation != null && cards == null) {
            List<Card> list = new ArrayList<Card>();
            for (int i = 0; i < singleSearchInformation.getResultCount(); i++) {
                POI poi = singleSearchInformation.getPOI(i);
                Card card = new Card();
                card.setPoi(poi);
                for (int j = 0; j < poi.getRelatedSearchCount(); j++) {
                    card.addRelatedSearch(poi.getRelatedSearch(j));
                }
                list.add(card);
            }
            // Caching here means later calls return this same array, including any input-source
            // tags added to its cards.
            cards = list.toArray(new Card[0]);
            return cards;
        }
        return cards;
    }

    /**
     * Copies every ProxMatchSummary from the information in index order into a cached array, empty
     * when the count is 0.
     */
    public EventSummary[] getEventSummary() {
        if (singleSearchInformation != null && eventSummaries == null) {
            List<EventSummary> list = new ArrayList<EventSummary>();
            for (int i = 0; i < singleSearchInformation.getProxMatchSummaryCount(); i++) {
                list.add(singleSearchInformation.getProxMatchSummary(i));
            }
            eventSummaries = list.toArray(new EventSummary[0]);
            return eventSummaries;
        }
        return eventSummaries;
    }

    /**
     * The Context is used only on the first build; later calls return the cached histories even if
     * a different Context is passed.
     */
    public LocationHistory[] getLocationHistory(Context context) {
        if (singleSearchInformation != null && locationHistories == null) {
            List<LocationHistory> list = new ArrayList<LocationHistory>();
            for (int i = 0; i < singleSearchInformation.getResultCount(); i++) {
                POI poi = singleSearchInformation.getPOI(i);
                LocationHistory lh = new LocationHistory();
                Place place = new Place();
                // Fuel POIs take their place from getFuelPlace, other POIs from getPlace; either
                // way the data is copied into a new Place.
                if (poi instanceof FuelPOI) {
                    place.copy(((FuelPOI) poi).getFuelPlace());
                } else {
                    place.copy(poi.getPlace());
                }
                lh.setPlace(place);
                lh.setName(place.getName());
                String distance =
                        DistanceUtils.formatDistance(context, poi.getDistance(), true, 100.0, true, false,
                                false);
                // The displayed distance is the formatted distance with the away string resource
                // appended directly after it.
                lh.setDistance(distance + context.getString(R.string.ltk_suk_away));
                list.add(lh);
            }
            locationHistories = list.toArray(new LocationHistory[0]);
            return locationHistories;
        }
        return locationHistories;
    }

    /**
     * Precedence is single, then movie, then theater, then suggestion request; the suggestion-list
     * request is not returned, so a suggestion-list result yields null.
     */
    public LTKRequest getLtkRequest() {
        if (singleSearchRequest != null) {
            return singleSearchRequest;
        } else if (movieSingleSearchRequest != null) {
            return movieSingleSearchRequest;
        } else if (theaterSingleSearchRequest != null) {
            return theaterSingleSearchRequest;
        } else if (suggestionSearchRequest != null) {
            return suggestionSearchRequest;
        }
        return null;
    }

    public MovieSingleSearchRequest getMovieSingleSearchRequest() {
        return movieSingleSearchRequest;
    }

    /**
     * Same lazy, cached build as getEventSummary, using the ProxMatchContent count and accessor.
     */
    public ProxMatchContent[] getProxMatchContent() {
        if (singleSearchInformation != null && proxMatchContents == null) {
            List<ProxMatchContent> list = new ArrayList<ProxMatchContent>();
            for (int i = 0; i < singleSearchInformation.getProxMatchContentCount(); i++) {
                list.add(singleSearchInformation.getProxMatchContent(i));
            }
            proxMatchContents = list.toArray(new ProxMatchContent[0]);
            return proxMatchContents;
        }
        return proxMatchContents;
    }

    /**
     * Wraps the information's description only when it exists; if it is null the field stays null
     * and the check repeats on every call.
     */
    public ResultDescription getResultDescription() {

        if (singleSearchInformation != null && resultDescription == null) {
            if (singleSearchInformation.getResultDescription() != null) {
                resultDescription =
                        new ResultDescription(singleSearchInformation.getResultDescription());
            }
            return resultDescription;
        }
        return resultDescription;
    }

    public SingleSearchInformation getSingleSearchInformation() {
        return singleSearchInformation;
    }

    public SingleSearchRequest getSingleSearchRequest() {
        return singleSearchRequest;
    }

    public SuggestionListInformation getSuggestionListInformation() {
        return suggestionListInformation;
    }

    public SuggestionListRequest getSuggestionListRequest() {
        return suggestionListRequest;
    }

    public SuggestionSearchInformation getSuggestionSearchInformation() {
        return suggestionSearchInformation;
    }

    public SuggestionSearchRequest getSuggestionSearchRequest() {
        return suggestionSearchRequest;
    }

    /**
     * Built from the suggestion-search information rather than the single-search information, one
     * Suggestion per match in index order.
     */
    public Suggestion[] getSuggestions() {
        if (suggestionSearchInformation != null && suggestions == null) {
            final int resultCount = suggestionSearchInformation.getResultCount();
            final List<Suggestion> list = new ArrayList<Suggestion>();
            for (int i = 0; i < resultCount; i++) {
                list.add(new Suggestion(suggestionSearchInformation.getSuggestMatch(i)));
            }
            suggestions = list.toArray(new Suggestion[0]);
            return suggestions;
        }
        return suggestions;
    }

    public TheaterSingleSearchRequest getTheaterSingleSearchRequest() {
        return theaterSingleSearchRequest;
    }

    /**
     * Setting a non-null array stops getCards from building from the information, and setting null
     * lets the next call rebuild it; the same holds for the other cache setters below.
     */
    public void setCards(Card[] cards) {
        this.cards = cards;
    }

    public void setEventSummary(EventSummary[] eventSummary) {
        eventSummaries = eventSummary;
    }

    public void setLocationHistory(LocationHistory[] locationHistory) {
        locationHistories = locationHistory;
    }

    public void setProxMatchContent(ProxMatchContent[] proxMatchContent) {
        proxMatchContents = proxMatchContent;
    }

    public void setResultDescription(ResultDescription resultDescription) {
        this.resultDescription = resultDescription;
    }

    /**
     * Replacing the information does not clear arrays that are already cached, so getters keep
     * returning data built from the earlier information.
     */
    public void setSingleSearchInformation(SingleSearchInformation singleSearchInformation) {
        this.singleSearchInformation = singleSearchInformation;
    }

    public void setSingleSearchRequest(SingleSearchRequest singleSearchRequest) {
        this.singleSearchRequest = singleSearchRequest;
    }

    public void setSuggestionListInformation(SuggestionListInformation suggestionListInformation) {
        this.suggestionListInformation = suggestionListInformation;
    }

    public void setSuggestionListRequest(SuggestionListRequest suggestionListRequest) {
        this.suggestionListRequest = suggestionListRequest;
    }

    public void setSuggestionSearchInformation(SuggestionSearchInformation information) {
        suggestionSearchInformation = information;
    }

    public void setSuggestionSearchRequest(SuggestionSearchRequest suggestionSearchRequest) {
        this.suggestionSearchRequest = suggestionSearchRequest;
    }

    /**
     * A non-null value here is returned by getSuggestions in place of anything built from the
     * suggestion-search information.
     */
    public void setSuggestions(Suggestion[] suggestions) {
        this.suggestions = suggestions;
    }
}
