/*
 * Holds the state of one single search. The input can be a keyword inherited from the parent, a
 * suggestion, a related search or a place, along with the address-only flag. The class also stores
 * the request and result objects that the search code records, including separate theater and
 * movie requests. When a suggestion is set, the class finds its position among stored
 * suggestion-search results, so the chosen item can be located by index.
 */
package com.evridor.search.ui.internal.search.params;

import com.evridor.common.LTKRequest;
import com.evridor.common.data.Place;
import com.evridor.common.data.RelatedSearch;
import com.evridor.common.data.SearchRegion;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchRequest;
import com.evridor.search.singlesearch.SuggestionSearchInformation;
import com.evridor.search.singlesearch.SuggestionSearchRequest;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.model.Suggestion;

public class SingleSearchParams extends KeywordSearchParams {
    private SingleSearchInformation searchInfo;
    private SingleSearchRequest searchRequest;
    /**
     * The theater and movie request slots are typed only as LTKRequest, unlike the typed single
     * and suggestion request slots.
     */
    private LTKRequest theaterSingleSearchRequest;
    private LTKRequest movieSingleSearchRequest;
    private int suggestIndex;
    private SuggestionSearchInformation suggestionSearchInformation;
    private SuggestionSearchRequest suggestionSearchRequest;
    private Suggestion suggestion;
    private RelatedSearch relatedSearch;
    private Place place;
    /**
     * When true, the search asks for addresses only. When false, the search may return both
     * addresses and POIs. SearchWrapper passes this flag from its three-argument keyword query.
     */
    private boolean searchAddressOnly = false;

    public SingleSearchParams(SearchCallback searchCallback) {
        super(searchCallback);
    }

    public SingleSearchParams(SearchCallback searchCallback, SearchRegion region) {
        super(searchCallback, region);
    }

    public LTKRequest getMovieSingleSearchRequest() {
        return movieSingleSearchRequest;
    }

    public Place getPlace() {
        return place;
    }

    public RelatedSearch getRelatedSearch() {
        return relatedSearch;
    }

    public SingleSearchInformation getSearchInfo() {
        return searchInfo;
    }

    public SingleSearchRequest getSearchRequest() {
        return searchRequest;
    }

    /**
     * Defaults to 0, so it reads 0 when no suggestion information was present or no match was
     * found.
     */
    public int getSuggestIndex() {
        return suggestIndex;
    }

    public Suggestion getSuggestion() {
        return suggestion;
    }

    public SuggestionSearchInformation getSuggestionSearchInformation() {
        return suggestionSearchInformation;
    }

    public SuggestionSearchRequest getSuggestionSearchRequest() {
        return suggestionSearchRequest;
    }

    public LTKRequest getTheaterSingleSearchRequest() {
        return theaterSingleSearchRequest;
    }

    public boolean isSearchAddressOnly() {
        return searchAddressOnly;
    }

    public void setMovieSingleSearchRequest(LTKRequest movieSingleSearchRequest) {
        this.movieSingleSearchRequest = movieSingleSearchRequest;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public void setRelatedSearch(RelatedSearch relatedSearch) {
        this.relatedSearch = relatedSearch;
    }

    public void setSearchAddressOnly(boolean searchAddressOnly) {
        this.searchAddressOnly = searchAddressOnly;
    }

    public void setSearchInfo(SingleSearchInformation searchInfo) {
        this.searchInfo = searchInfo;
    }

    public void setSearchRequest(SingleSearchRequest searchRequest) {
        this.searchRequest = searchRequest;
    }

    public void setSuggestIndex(int suggestIndex) {
        this.suggestIndex = suggestIndex;
    }

    /**
     * Scans every stored suggestion result and stores the last index whose match equals the new
     * suggestion's match. For example, if matches sit at indexes 1 and 3, suggestIndex becomes 3.
     * If the information is null, or nothing matches, the index keeps its earlier value. When
     * information is present, the suggestion and each stored match must be non-null. In
     * SearchWrapper the params are new when this runs, so no information is stored yet.
     */
    public void setSuggestion(Suggestion suggestion) {
        this.suggestion = suggestion;
        if (suggestionSearchInformation != null) {
            for (int i = 0; i < suggestionSearchInformation.getResultCount(); i++) {
                if (suggestionSearchInformation.getSuggestMatch(i).equals(
                        this.suggestion.getSuggestMatch())) {
                    this.suggestIndex = i;
                }
            }
        }
    }

    /**
     * Does not recompute suggestIndex, so the information must be set before setSuggestion for the
     * lookup to take effect.
     */
    public void setSuggestionSearchInformation(SuggestionSearchInformation suggestionSearchInformation) {
        this.suggestionSearchInformation = suggestionSearchInformation;
    }

    public void setSuggestionSearchRequest(SuggestionSearchRequest suggestionSearchRequest) {
        this.suggestionSearchRequest = suggestionSearchRequest;
    }

    public void setTheaterSingleSearchRequest(LTKRequest theaterSingleSearchRequest) {
        this.theaterSingleSearchRequest = theaterSingleSearchRequest;
    }

}
