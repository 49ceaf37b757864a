/*
 * Turns either a search suggestion or an array of result cards into one Card and passes it to the
 * OnPlaceSelectedListener. selectSuggestion asks the SuggestionBoxControl for the suggestion's
 * cards, so setSuggestionBoxControl must be called first. selectPlaceFromCards runs a details
 * search when the first card's place has a non-empty search filter, and otherwise reports the card
 * directly. Both paths wrap the stored SearchListener, so it still receives every search result
 * before this class acts on it.
 */
package com.evridor.search.ui.widget.place;

import android.content.Context;
import android.widget.Toast;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.SearchFilter;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Suggestion;
import com.evridor.search.ui.widget.suggestionbox.SuggestionBoxControl;

public class PlaceSelectorControl {

    private SearchListener searchListener;
    private OnPlaceSelectedListener placeSelectedListener;

    private LTKContext ltkContext;
    private LocationProvider locationProvider;

    private Context context;
    private SuggestionBoxControl suggestionBoxControl;

    public interface OnPlaceSelectedListener {
        void onPlaceSelected(Card card);
    }

    public PlaceSelectorControl(Context context, LTKContext ltkContext, LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
        this.ltkContext = ltkContext;
        this.context = context;
    }

    /* package */void selectSuggestion(Suggestion suggestion) {
        // The adapter's super call forwards the result to searchListener first, then the first
        // card, if any, is reported.
        suggestionBoxControl.getCardBySuggestion(suggestion, new SearchListenerAdapter(searchListener) {
            @Override
            public void onSearchResult(LTKRequest request, SingleSearchInformation singleSearchInfo, Card[] result) {
                super.onSearchResult(request, singleSearchInfo, result);
                // The toast also appears when results exist but no place listener is set, because
                // both cases fall into the else branch.
                if (placeSelectedListener != null && result != null && result.length >= 1) {
                    placeSelectedListener.onPlaceSelected(result[0]);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.ltk_suk_no_result),
                            Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /* package */void setSuggestionBoxControl(SuggestionBoxControl suggestionBox) {
        this.suggestionBoxControl = suggestionBox;
    }

    /* package */void selectPlaceFromCards(Card[] cards) {
        if (placeSelectedListener != null && cards != null) {
            // An empty array returns silently, and a null listener or null array does nothing at
            // all.
            if (cards.length == 0) return;
            SearchFilter filter = cards[0].getPlace().getSearchFilter();

            // A filter with at least one entry triggers a details search on the first card's
            // place, and only a single-card answer is reported.
            if (filter != null && filter.getFilterCount() != 0) {

                SearchCallback socb = new SearchCallback(searchListener) {
                    @Override
                    public void onSearchResult(SearchResult result) {
                        super.onSearchResult(result);
                        Card[] cards = result.getCards();
                        if (placeSelectedListener != null && cards != null && cards.length == 1) {
                            placeSelectedListener.onPlaceSelected(cards[0]);
                        }
                    }
                };

                SingleSearchParams params = new SingleSearchParams(socb);
                params.setPlace(cards[0].getPlace());
                SearchHelper.searchDetails(ltkContext, locationProvider, params);
            } else {
                // Without a usable filter, only an array of exactly one card is reported; for
                // example, two cards produce no callback.
                if (placeSelectedListener != null && cards != null && cards.length == 1) {
                    placeSelectedListener.onPlaceSelected(cards[0]);
                }
            }
        }
    }

    public void setOnPlaceSelectedListener(OnPlaceSelectedListener placeSelectedListener) {
        this.placeSelectedListener = placeSelectedListener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

}
