/*
 * Turns internal search events into calls on the application's SearchListener. Most methods
 * forward one event and drop the LTKRequest argument, doing nothing when no listener is set.
 * onSearchResult reads a SearchResult, chooses a branch from the first request field that is set
 * (suggestion, theater, movie, generic single search, then suggestion list), and picks a detail or
 * list callback from the shape of the data. Along the way it tags result cards that have no input
 * source with a string that records which branch produced them.
 */
package com.evridor.search.ui.internal.search;

import com.evridor.common.LTKRequest;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Fuel;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.Suggestion;

/**
 *
 * This class handle callback event from kit to application listener
 */
public class SearchCallback {
    /**
     * Matched with contains against the first EventSummary type, so any type string that includes
     * this text counts.
     */
    private static final String THEATER_TYPE = "theater";

    private static final String MOVIE_SHOWING_TYPE = "movie-showing";

    /**
     * May be null, either from the no-argument constructor or from setSearchListener(null); every
     * forwarding method checks it, so events are dropped when it is null.
     */
    private SearchListener searchListener;

    public SearchCallback() {
    }
    
    public SearchCallback(SearchListener searchListener) {
        this.searchListener = searchListener;
    }
    
    public SearchListener getSearchListener() {
        return searchListener;
    }

    public void onRequestTimeOut(LTKRequest ltkRequest) {
        if (searchListener != null) {
            searchListener.onRequestTimeout();
        }
    }

    public void onSearchCanceled() {
        if (searchListener != null) {
            searchListener.onSearchCanceled();
        }
    }

    public void onSearchError(SearchException searchException, LTKRequest ltkRequest) {
        if (searchListener != null) {
            searchListener.onSearchError(searchException);
        }
    }

    public void onSearchRequestCreated(LTKRequest ltkRequest) {
        if (searchListener != null) {
            searchListener.onSearchRequestCreated(ltkRequest);
        }
    }

    /**
     * Branch order matters: a result that carries a suggestion request is sent as suggestions even
     * if other request fields are also set.
     */
    public void onSearchResult(SearchResult searchResult) {
        Suggestion[] suggestions = searchResult.getSuggestions();
        // Resets the shared cheapest-fuel price on every result, before the cards are fetched.
        Fuel.resetCheapestPrice();
        Card[] cards = searchResult.getCards();
        ProxMatchContent[] proxMatchContent = searchResult.getProxMatchContent();
        EventSummary[] eventSummary = searchResult.getEventSummary();
        ResultDescription resultDescription = searchResult.getResultDescription();
        // May be null, for example for a suggestion-list result, since getLtkRequest does not
        // return the suggestion-list request.
        LTKRequest ltkRequest = searchResult.getLtkRequest();
        SingleSearchInformation singleInformation = searchResult.getSingleSearchInformation();
        if (searchResult.getSuggestionSearchRequest() != null) {

            if (searchListener != null) {
                searchListener.onSuggestionsResult(suggestions);
            }

        } else if (searchResult.getTheaterSingleSearchRequest() != null) {
            // Cards that already have an input source keep it; only untagged ones get
            // "server-theaters".
            if (cards != null) {
                for (Card card : cards) {
                    if (card != null && card.getInputSource() == null) {
                        card.setInputSource("server-theaters");
                    }
                }
            }

            // Exactly one card opens theater detail; null, zero or several cards go to the theater
            // list, so an empty result reaches onTheatersResult with an empty or null array.
            if (cards != null && cards.length == 1) {
                // show Theater Detail
                if (searchListener != null) {
                    searchListener.onTheaterDetailResult(ltkRequest, singleInformation, cards[0]);
                }
            } else {
                if (searchListener != null) {
                    searchListener.onTheatersResult(ltkRequest, singleInformation, eventSummary,
                            cards);
                }
            }

        } else if (searchResult.getMovieSingleSearchRequest() != null) {
            // A single movie needs both a first event summary whose type contains "movie-showing"
            // and at least one ProxMatchContent; for example, type "movie-showing" with 2 contents
            // gives detail for the first content.
            boolean mIsSingleMovie =
                    (eventSummary != null && eventSummary.length > 0 && eventSummary[0].getType()
                            .contains(MOVIE_SHOWING_TYPE)) ? true : false;
            mIsSingleMovie = (mIsSingleMovie && proxMatchContent != null && proxMatchContent.length > 0) ? true
                    : false;

            if (mIsSingleMovie) {
                // Show Movie detail
                if (searchListener != null) {
                    searchListener.onMovieDetailResult(ltkRequest, singleInformation,
                            proxMatchContent[0], cards);
                }
            } else {
                // Show list of movies
                if (searchListener != null) {
                    searchListener.onMoviesResult(ltkRequest, singleInformation, resultDescription,
                            eventSummary, proxMatchContent, cards);
                }
            }

        } else if (searchResult.getSingleSearchRequest() != null) {
            // In a generic single search, a first event summary whose type contains "theater"
            // takes priority over every movie check below.
            if (eventSummary != null && eventSummary.length > 0
                    && eventSummary[0].getType().contains(THEATER_TYPE)) {
                for (Card card : cards) {
                    if (card != null && card.getInputSource() == null) {
                        card.setInputSource("server-theaters");
                    }
                }
                // show theater result
                if (searchListener != null) {
                    searchListener.onTheatersResult(ltkRequest, singleInformation, eventSummary,
                            cards);
                }
                // Each matched case returns early so that only one listener callback fires per
                // result.
                return;
            }
            boolean mIsSingleMovie =
                    (eventSummary != null && eventSummary.length > 0 && eventSummary[0].getType()
                            .contains(MOVIE_SHOWING_TYPE)) ? true : false;
            mIsSingleMovie = (mIsSingleMovie && proxMatchContent != null && proxMatchContent.length > 0) ? true
                    : false;
            if (mIsSingleMovie) {
                // Show single moivie detail
                if (searchListener != null) {
                    searchListener.onMovieDetailResult(ltkRequest, singleInformation,
                            proxMatchContent[0], cards);
                }
                return;
            }
            // Without the single-movie shape, any ProxMatchContent at all is treated as a list of
            // movies.
            boolean mIsSearchMovie = (proxMatchContent != null && proxMatchContent.length > 0);

            if (mIsSearchMovie) {
                // show list of moivies
                if (searchListener != null) {
                    searchListener.onMoviesResult(ltkRequest, singleInformation, resultDescription,
                            eventSummary, proxMatchContent, cards);
                }
                return;
            }
            // Plain results: an untagged card with an empty name is tagged "server-address", any
            // other untagged card "server-poi"; for example, names "" and "Cafe" give
            // "server-address" and "server-poi".
            boolean isFromAddress = false;
            for (Card card : cards) {
                if (card != null && card.getInputSource() == null) {
                    isFromAddress = card.getName().equals("") ? true : false;

                    card.setInputSource(isFromAddress ? "server-address" : "server-poi");
                }
            }
            if (searchListener != null) {
                searchListener.onSearchResult(ltkRequest, singleInformation, cards);
            }
        } else if (searchResult.getSuggestionListInformation() != null) {

            if (searchListener != null) {
                // Suggestion-list results send null instead of a Suggestion array.
                searchListener.onSuggestionsResult(null);
            }

        }

    }

    public void onSearchStart(LTKRequest ltkRequest) {
        if (searchListener != null) {
            searchListener.onSearchStart();
        }
    }

    public void onSuggestionSearchError(SearchException searchException, LTKRequest ltkRequest) {
        if (searchListener != null) {
            searchListener.onSuggestionSearchError(searchException);
        }
    }

    public void onSuggestionSearchStart(LTKRequest ltkRequest) {
        if (searchListener != null) {
            searchListener.onSuggestionSearchStart();
        }
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }
}
