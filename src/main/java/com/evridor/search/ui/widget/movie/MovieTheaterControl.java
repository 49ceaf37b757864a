/*
 * Connects a movie and theater list view to the search helper. It starts first-page searches for
 * theaters, or for the movie category picked by an index, and it fetches further pages by handing
 * back the request and search information kept from the last result. Each result is written into
 * the list view, and then an optional data-updated listener is told about it. Click and swipe
 * events from the view are passed on to whichever listeners the caller registered. Four boolean
 * flags stop a second search of the same kind while one is running. Callers can also seed either
 * list directly, which makes the load-more calls possible.
 */
package com.evridor.search.ui.widget.movie;

import android.content.Context;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.Location;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.singlesearch.MovieSingleSearchRequest;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchRequest;
import com.evridor.search.singlesearch.TheaterSingleSearchRequest;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SUKDebugUtils;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.params.MovieTheaterSearchParams;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.ResultDescription;

import java.util.Date;

/**
 * All list content lives in the list view, and the getters read it back from there, so they always
 * return what the view currently holds rather than a copy kept here.
 */
public class MovieTheaterControl {

    private MovieTheaterListView listView;
    private LocationProvider locationProvider;
    private LTKContext ltkContext;
    private Context mContext;

    /**
     * Receives the whole movie array, the view's dates and the tapped position, not just the
     * single movie.
     */
    public interface OnMovieClickListener {
        public void onMovieClick(ProxMatchContent[] movies, Date[] getDates, int index);
    }

    public interface OnTheaterClickListener {
        public void onTheaterClick(Card[] cards, int index);
    }

    /**
     * Called after each list change. Theater updates and load-more movie updates carry the array
     * read back from the view, while first-page and seeded movie updates carry the array just
     * received.
     */
    public interface OnDataUpdatedListener {
        public void onTheatersUpdated(Card[] Cards);

        public void onMoviesUpdated(ProxMatchContent[] movies);
    }

    /**
     * Raised for a single card when the view reports a swipe-to-go gesture.
     */
    public interface OnMovieTheaterViewEventsListener {
        public void onSwipeTogo(Card card);
    }

    private OnMovieTheaterViewEventsListener viewEventListener;
    private OnMovieClickListener movieClickListener;
    private OnTheaterClickListener theaterClickListener;
    private OnDataUpdatedListener dataUpdatedListener;

    /**
     * Captured when each search builds its callback or adapter, so changing it later affects only
     * searches started afterwards.
     */
    private SearchListener searchListener;

    /**
     * Request and search information from the last theater result; both stay null until a first
     * result or setTheaters, and while null, hasMoreTheaterResults returns false and
     * searchMoreTheaters does nothing.
     */
    private LTKRequest theaterRequest;
    private SingleSearchInformation theaterInformation;

    /**
     * Same pairing for movies; searchMoreMovies needs both, and it replaces them with each new
     * page's values.
     */
    private LTKRequest movieRequest;
    private SingleSearchInformation movieInformation;

    /**
     * Guards the load-more calls. Each flag is raised in onSearchRequestCreated rather than when
     * the call starts, and it is lowered in the result, timeout, cancel and error callbacks.
     */
    private boolean theatersLoadingMore = false;
    private boolean moviesLoadingMore = false;

    /**
     * Read into each params object when a request is built, so a change affects only searches
     * started afterwards.
     */
    private boolean wantAdvertisement = true;

    public MovieTheaterControl(Context context, LTKContext ltkContext, LocationProvider locationProvider,
                        MovieTheaterListView listView) {
        this.listView = listView;
        this.ltkContext = ltkContext;
        this.locationProvider = locationProvider;
        mContext = context;
    }

    /**
     * Raised before the request is sent and lowered only by the four terminal callbacks below;
     * until one of them runs, further searchTheaters calls return immediately.
     */
    private boolean theatersSearching = false;

    void searchTheaters() {
        if (theatersSearching) {
            return;
        }
        theatersSearching = true;

        SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search Theaters Start: ");
        // On a first-page result, stores the request and information for paging, then replaces the
        // view's theaters with both show flags false (setTheaters passes false/true and load-more
        // passes true/true), then notifies the data listener.
        SearchListenerAdapter listenerAdapter = new SearchListenerAdapter(searchListener) {
            @Override
            public void onTheatersResult(LTKRequest request, SingleSearchInformation info, EventSummary[] summaries,
                                         Card[] cards) {
                super.onTheatersResult(request, info, summaries, cards);

                theaterRequest = request;
                theaterInformation = info;

                listView.showTheaters(summaries, cards, false, false);

                if (dataUpdatedListener != null) {
                    dataUpdatedListener.onTheatersUpdated(getTheaters());
                }

                SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search Theaters Results Returned: ");
            }
        };

        // Wraps the adapter so each terminal outcome first runs the base handling and then clears
        // theatersSearching; without these overrides a timeout or error would block every later
        // theater search.
        SearchCallback callback = new SearchCallback(listenerAdapter) {

            @Override
            public void onRequestTimeOut(LTKRequest request) {
                super.onRequestTimeOut(request);
                theatersSearching = false;
            }

            @Override
            public void onSearchCanceled() {
                super.onSearchCanceled();
                theatersSearching = false;
            }

            @Override
            public void onSearchError(SearchException error, LTKRequest request) {
                super.onSearchError(error, request);
                theatersSearching = false;
            }

            @Override
            public void onSearchResult(SearchResult result) {
                super.onSearchResult(result);
                theatersSearching = false;
            }
        };

        SingleSearchParams params = new SingleSearchParams(callback);
        params.setWantAdvertisement(isWantAdvertisement());
        // Tags the request with where it came from; the load-more paths build their own contexts
        // with different values.
        InvocationContext context = new InvocationContext();
        context.setSourceModule("search");
        context.setScreenId("theaters-list");
        context.setInputSource("user-location");
        context.setInvocationMethod("tab-click");
        params.setInvocationContext(context);

        SearchHelper.searchTheaters(ltkContext, locationProvider, params);
    }

    void onHide() {

    }

    void onShow() {

    }

    public void clearMovies() {
        listView.clearMovies();
    }

    public void clearTheaters() {
        listView.clearTheaters();
    }

    public Date[] getDates() {
        return listView.getDates();
    }

    public ProxMatchContent[] getMovies() {
        return listView.getMovies();
    }

    public Card[] getTheaters() {
        return listView.getTheaters();
    }

    /**
     * False until movie information exists, so the view shows no load-more option before the first
     * result.
     */
    public boolean hasMoreMovieResults() {
        if (movieInformation == null) {
            return false;
        }
        return movieInformation.hasMoreResults();
    }

    public boolean hasMoreTheaterResults() {
        if (theaterInformation == null) {
            return false;
        }
        return theaterInformation.hasMoreResults();
    }

    /**
     * With no listener registered, the click is only logged.
     */
    void onMovieClick(ProxMatchContent[] movies, Date[] dates, int index) {
        SUKDebugUtils.logP(MovieTheaterListView.TAG, "Movie Item Click: ");
        if (movieClickListener != null) {
            movieClickListener.onMovieClick(movies, dates, index);
        }
    }

    public void onSwipeTogo(Card card) {
        SUKDebugUtils.logP(MovieTheaterListView.TAG, "Swipe togo start: ");
        if (viewEventListener != null) {
            viewEventListener.onSwipeTogo(card);
        }
    }

    void onTheaterClick(Card[] cards, int index) {
        SUKDebugUtils.logP(MovieTheaterListView.TAG, "On Movie Item Click: ");
        if (theaterClickListener != null) {
            theaterClickListener.onTheaterClick(cards, index);
        }
    }

    /**
     * Does nothing unless an earlier result left a request and information that report more
     * results. dateIndex names the category tab that the new page is shown in.
     */
    public void searchMoreMovies(final int dateIndex) {
        if (movieRequest != null && movieInformation != null && movieInformation.hasMoreResults()) {

            if (moviesLoadingMore) {
                return;
            }

            SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search More Movies Start: ");
            // Built on the plain search listener. The timeout, cancel and error overrides do not
            // call the base methods; timeout and error put a readable message into the movie list,
            // and all three clear the loading flag.
            SearchCallback callback = new SearchCallback(searchListener) {
                @Override
                public void onRequestTimeOut(LTKRequest request) {
                    listView.showMovieError(mContext.getString(R.string.ltk_suk_request_timeout));
                    moviesLoadingMore = false;

                    SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search More Movies Result Time Out: ");
                }

                @Override
                public void onSearchCanceled() {
                    moviesLoadingMore = false;

                    SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search More Movies Result Canceled: ");
                }

                @Override
                public void onSearchError(SearchException error, LTKRequest request) {
                    listView.showMovieError(SearchException.getReadableErrorMsg(mContext, error));
                    moviesLoadingMore = false;

                    SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search More Movies Result Error: ");
                }

                @Override
                public void onSearchRequestCreated(LTKRequest request) {
                    super.onSearchRequestCreated(request);
                    moviesLoadingMore = true;
                }

                @Override
                public void onSearchResult(SearchResult result) {
                    super.onSearchResult(result);
                    // Keeping the newest request and information makes the next call continue from
                    // this page and lets hasMoreMovieResults reflect it.
                    movieInformation = result.getSingleSearchInformation();
                    movieRequest = result.getMovieSingleSearchRequest();
                    // Passes true here, where first-page and seeded loads pass false.
                    listView.showMoviesAtIndex(result.getEventSummary(), result.getProxMatchContent(),
                            dateIndex, true);

                    if (dataUpdatedListener != null) {
                        dataUpdatedListener.onMoviesUpdated(getMovies());
                    }
                    // Cleared only after the view and the listener are updated, so a call made
                    // from inside the listener is still ignored.
                    moviesLoadingMore = false;

                    SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search More Movies Result Returned: ");
                }
            };

            SingleSearchParams params = new SingleSearchParams(callback);
            params.setWantAdvertisement(isWantAdvertisement());
            // The previous request and information tell the helper where the next page starts.
            params.setMovieSingleSearchRequest(movieRequest);
            params.setSearchInfo(movieInformation);

            // The context is refreshed only when the request carries an internal object; its point
            // is the provider's last known location at call time.
            if (movieRequest.getInternalObject() != null) {
                InvocationContext context = new InvocationContext();
                context.setSourceModule("search");
                context.setInputSource("server-movies");
                context.setInvocationMethod("list-more");
                context.setScreenId("movies-list");
                Location loc = locationProvider.requestLastLocation();
                context.setPoint(new Coordinates(loc.getLatitude(), loc.getLongitude()));
                // MovieSingleSearchRequest is tested first, then SingleSearchRequest; a request of
                // neither type keeps its old context.
                if (movieRequest instanceof MovieSingleSearchRequest) {
                    ((MovieSingleSearchRequest) movieRequest).updateInvocationContext(context);

                } else if (movieRequest instanceof SingleSearchRequest) {
                    ((SingleSearchRequest) movieRequest).updateInvocationContext(context);

                }
            }

            SearchHelper.searchNextMovies(ltkContext, locationProvider, params);
        }
    }

    /**
     * Mirrors searchMoreMovies for theaters: it needs a stored request and information reporting
     * more results, and otherwise returns silently.
     */
    public void searchMoreTheaters() {
        if (theaterRequest != null && theaterInformation != null && theaterInformation.hasMoreResults()) {

            if (theatersLoadingMore) {
                return;
            }

            SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search More Theaters Start: ");
            // As with movies, the timeout, cancel and error overrides skip the base methods and
            // report into the theater list instead.
            SearchCallback callback = new SearchCallback(searchListener) {
                @Override
                public void onRequestTimeOut(LTKRequest request) {
                    listView.showTheaterError(mContext.getString(R.string.ltk_suk_request_timeout));

                    theatersLoadingMore = false;

                    SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search More Theaters Result Time Out: ");
                }

                @Override
                public void onSearchCanceled() {
                    theatersLoadingMore = false;

                    SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search More Theaters Result Canceled: ");
                }

                @Override
                public void onSearchError(SearchException error, LTKRequest request) {
                    listView.showTheaterError(SearchException.getReadableErrorMsg(mContext, error));
                    theatersLoadingMore = false;

                    SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search More Theaters Result Error: ");
                }

                @Override
                public void onSearchRequestCreated(LTKRequest request) {
                    super.onSearchRequestCreated(request);

                    theatersLoadingMore = true;
                }

                @Override
                public void onSearchResult(SearchResult result) {
                    super.onSearchResult(result);
                    
                    // Replacing the stored pair with this page's values lets each call advance one
                    // page.
                    theaterInformation = result.getSingleSearchInformation();
                    theaterRequest = result.getTheaterSingleSearchRequest();
                    // Both flags are true on this path, unlike the first-page search (false/false)
                    // and setTheaters (false/true).
                    listView.showTheaters(result.getEventSummary(), result.getCards(), true, true);
                    if (dataUpdatedListener != null) {
                        dataUpdatedListener.onTheatersUpdated(getTheaters());
                    }
                    theatersLoadingMore = false;

                    SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search More Theaters Result Returned: ");
                }
            };

            SingleSearchParams params = new SingleSearchParams(callback);
            params.setWantAdvertisement(isWantAdvertisement());
            params.setTheaterSingleSearchRequest(theaterRequest);
            params.setSearchInfo(theaterInformation);
            // Only a request with an internal object gets a new context, which carries the last
            // known location.
            if (theaterRequest.getInternalObject() != null) {
                InvocationContext context = new InvocationContext();
                context.setSourceModule("search");
                context.setInputSource("server-theaters");
                context.setInvocationMethod("list-more");
                context.setScreenId("theaters-list");
                Location loc = locationProvider.requestLastLocation();
                context.setPoint(new Coordinates(loc.getLatitude(), loc.getLongitude()));
                // Narrowed to TheaterSingleSearchRequest first, then SingleSearchRequest; any
                // other type keeps its old context.
                if (theaterRequest instanceof TheaterSingleSearchRequest) {
                    ((TheaterSingleSearchRequest) theaterRequest).updateInvocationContext(context);

                } else if (theaterRequest instanceof SingleSearchRequest) {
                    ((SingleSearchRequest) theaterRequest).updateInvocationContext(context);

                }
            }

            SearchHelper.searchNextTheaters(ltkContext, locationProvider, params);
        }
    }

    /**
     * Shared by setMovies and the first-page movie result, so both store the same paging state and
     * show with the flag false. The listener gets the array passed in, not the view's array.
     */
    private void applyMovies(LTKRequest request, SingleSearchInformation info, EventSummary[] summaries,
                             ProxMatchContent[] movies, int dateIdx) {
        movieRequest = request;
        movieInformation = info;

        listView.showMoviesAtIndex(summaries, movies, dateIdx, false);

        if (dataUpdatedListener != null) {
            dataUpdatedListener.onMoviesUpdated(movies);
        }
    }

    /**
     * Always fills category index 0; seeding with a non-null request and information that report
     * more results enables searchMoreMovies.
     */
    public void setMovies(LTKRequest request, SingleSearchInformation info, EventSummary[] summaries,
                          ProxMatchContent[] movies) {
        applyMovies(request, info, summaries, movies, 0);
    }

    public void setOnDataUpdatedListener(OnDataUpdatedListener listener) {
        this.dataUpdatedListener = listener;
    }

    public void setOnMovieClickListener(OnMovieClickListener listener) {
        this.movieClickListener = listener;
    }

    public void setOnTheaterClickListener(OnTheaterClickListener theaterClickListener) {
        this.theaterClickListener = theaterClickListener;
    }

    public void setOnViewEventListener(OnMovieTheaterViewEventsListener listener) {
        this.viewEventListener = listener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Seeds the theater list and paging state, showing with flags false/true. A null request or
     * information leaves load-more disabled.
     */
    public void setTheaters(LTKRequest request, SingleSearchInformation info, EventSummary[] summaries, Card[] cards) {
        theaterRequest = request;
        theaterInformation = info;

        listView.showTheaters(summaries, cards, false, true);

        if (dataUpdatedListener != null) {
            dataUpdatedListener.onTheatersUpdated(getTheaters());
        }
    }

    public void setWantAdvertisement(boolean wantAdvertisement) {
        this.wantAdvertisement = wantAdvertisement;
    }

    public boolean isWantAdvertisement() {
        return wantAdvertisement;
    }

    /**
     * Works like theatersSearching: it is raised before the request is sent and cleared by any
     * terminal callback.
     */
    private boolean moviesSearching = false;

    /**
     * dateIdx selects the category. For example, 1 sets "OpeningThisWeek" and the results are then
     * shown at index 1. Any value other than 0, 1 or 2 leaves the movie type unset, but the index
     * is still passed on for display.
     */
    void searchMovies(final int dateIdx) {
        if (moviesSearching) {
            return;
        }
        moviesSearching = true;

        SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search Moives Start: ");
        SearchListenerAdapter listenerAdapter = new SearchListenerAdapter(searchListener) {
            @Override
            public void onMoviesResult(LTKRequest request, SingleSearchInformation info, ResultDescription desc,
                                       EventSummary[] summaries, ProxMatchContent[] movies, Card[] cards) {
                super.onMoviesResult(request, info, desc, summaries, movies, cards);

                movieRequest = request;

                applyMovies(request, info, summaries, movies, dateIdx);

                SUKDebugUtils.logP(MovieTheaterListView.TAG, "Search Moives Result Returned: ");
            
            }
        };

        // Clears moviesSearching after the base handling of each terminal outcome, so a failed
        // search does not block the next one.
        SearchCallback callback = new SearchCallback(listenerAdapter) {

            @Override
            public void onRequestTimeOut(LTKRequest request) {
                super.onRequestTimeOut(request);
                moviesSearching = false;
            }

            @Override
            public void onSearchCanceled() {
                super.onSearchCanceled();
                moviesSearching = false;
            }

            @Override
            public void onSearchError(SearchException error, LTKRequest request) {
                super.onSearchError(error, request);
                moviesSearching = false;
            }

            @Override
            public void onSearchResult(SearchResult result) {
                super.onSearchResult(result);
                moviesSearching = false;
            }
        };

        MovieTheaterSearchParams params = new MovieTheaterSearchParams(callback);
        params.setWantAdvertisement(isWantAdvertisement());

        String type = null;
        switch (dateIdx) {
            case 0:
                type = "NowInTheater";
                params.setMovieType(type);
                break;
            case 1:
                type = "OpeningThisWeek";
                params.setMovieType(type);
                break;
            case 2:
                type = "ComingSoon";
                params.setMovieType(type);
                break;
        }

        params.setInvocationContext(new InvocationContext("search", "movies-list", "server-movies", "drop-down"));

        SearchHelper.searchMovies(ltkContext, locationProvider, params);
    }

}
