/*
 * Bridges the add-favorite screen to its callers: the view hands it suggestion taps, recent picks
 * and my-location taps, and it reports each as a Card through one OnPlaceSelectedListener. A
 * suggestion tap is first turned into a Card by the SuggestionBoxControl that AddFavoriteView
 * injects during its setup, so selectSuggestion needs setSuggestionBoxControl to have run first.
 * setMyLocation stores the card and has the view redraw its my-location row, which reads the card
 * back through getMyLocation.
 */
package com.evridor.search.ui.widget.favorite2;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Place;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Suggestion;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxControl;

public class AddFavoriteControl {
    private LTKContext ltkContext;
    private LocationProvider locationProvider;
    private AddFavoriteView view;
    private Card myLocation;
    private OnPlaceSelectedListener onPlaceSelectedListener;
    private SuggestionBoxControl suggestionBoxControl;
    private SearchListener searchListener;

    AddFavoriteControl(LTKContext context, LocationProvider locationProvider, AddFavoriteView view) {
        this.view = view;
        this.ltkContext = context;
        this.locationProvider = locationProvider;
    }

    /**
     * Resolves the suggestion to cards asynchronously. The wrapper keeps the caller's
     * searchListener involved through the adapter's own handling, then reports only the first card
     * as the selected place.
     */
    void selectSuggestion(Suggestion suggestion) {
        suggestionBoxControl.getCardBySuggestion(suggestion, new SearchListenerAdapter(searchListener) {
            @Override
            public void onSearchResult(LTKRequest request, SingleSearchInformation result, Card[] cards) {
                super.onSearchResult(request, result, cards);
                AddFavoriteControl.this.onPlaceSelected(cards[0]);
            }
        });
    }

    void setSuggestionBoxControl(SuggestionBoxControl suggestionBoxControl) {
        this.suggestionBoxControl = suggestionBoxControl;
    }

    public Card getMyLocation() {
        return myLocation;
    }

    /**
     * With no listener set, the selection is dropped silently.
     */
    void onPlaceSelected(Card card) {
        if (onPlaceSelectedListener != null) {
            onPlaceSelectedListener.onPlaceSelected(card);
        }
    }

    /**
     * Call this only after the view is initialized, because the view's refresh reads the
     * suggestion box query.
     */
    public void setMyLocation(Place place) {
        myLocation = new Card(place);
        view.updateMyLocation();
    }

    public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
        this.onPlaceSelectedListener = listener;
    }

    /**
     * Submit is false, so the keyword fills the box without submitting the query.
     */
    public void setSearchKeyWord(String keyword) {
        view.getSuggestionBoxView().setQuery(keyword, false);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * A listener that listens when a place is selected in AddFavoriteView
     * 
     */
    public interface OnPlaceSelectedListener {
        /**
         * The callback will called when a place is selected by user inside
         * Add favorite screen.
         *
         * @param card the place was selected.
         */
        void onPlaceSelected(Card card);
    }
}
