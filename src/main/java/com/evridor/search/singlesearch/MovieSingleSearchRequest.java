package com.evridor.search.singlesearch;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.data.RelatedSearch;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchFilter;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

import evridor.sdk.ItemList5;
import evridor.sdk.MovieSingleSearchListenerImpl;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;
import evridor.sdk.SingleSearchListener2;

/**
 * The {@code MovieSingleSearchRequest} class provides methods for
 * submitting movie search requests for a given geographic area, in asynchronous mode.
 * 
 * <ul>
 * <li>Explicitly call {@code startRequest()} method to
 * initiate the request.
 * <li>The {@link MovieSingleSearchListener#onSingleSearch(SingleSearchInformation, MovieSingleSearchRequest)}
 * callback method will be called with the results of the request.
 * <li>To cancel the active movie search request before it finishes, the
 * {@code cancelRequest()} method needs to be
 * explicitly called.
 * </ul>
 */
public class MovieSingleSearchRequest implements LTKObject, LTKRequest {

    /**
     * Sort option for Movie "Now Showing" search
     */
    public static final String MOVIE_SORT_MOST_RECENT = "MostRecent";

    /**
     * Sort option for Movie "Now Showing" search
     */
    public static final String MOVIE_SORT_MOST_POPULAR = "MostPopular";

    /**
     * Search option for Movie "Now Showing" search
     */
    public static final String MOVIE_SHOWING_NOW_IN_THEATER = "NowInTheater";

    /**
     * Search option for Movie "Now Showing" search
     */
    public static final String MOVIE_SHOWING_COMMING_SOON = "ComingSoon";
    
    /**
     * Search option for Movie "Now Showing" search
     */
    public static final String MOVIE_SHOWING_OPENING_THIS_WEEK = "OpeningThisWeek";

    /**
     * Genre option for Movie "Now Showing" search
     */
    public static final String MOVIE_GENRE_ALL = "All";

    /**
     * Set by every constructor except the continuation constructor when command 2 finds no more
     * results. The request methods below dereference it.
     */
    private RequestHandle internalRequest;
  
    /**
     * Constructs a <code>MovieSingleSearchRequest</code> object which can be used to Search for near by Movies
     * within the given search regions.
     * @param ltkContext The context from which the search would be initiated.
     * @param searchRegion The geographic area within which the search is to be conducted.
     * @param listener The listener to be called once the request has been processed.
     * @param singleSearchConfiguration Search configuration which specifies the fields in the
     *            result.
     * @param showingType The showing type, e.g. one of the MOVIE_SHOWING_ constants
     */
    public MovieSingleSearchRequest(LTKContext ltkContext,
            SearchRegion[] searchRegion, MovieSingleSearchListener listener,
            SingleSearchConfiguration singleSearchConfiguration, String showingType) {
        // Validation runs first, so a bad argument throws before the caller's configuration is
        // changed.
        SingleSearchValidator.validateSearchArguments(ltkContext, searchRegion, listener,
            singleSearchConfiguration);
        SingleSearchValidator.requireNonNull("showingType", showingType);

        // set slice size
        if (singleSearchConfiguration.getSliceSize() == -1) {
            // This changes the caller's own configuration object, and only when its slice size is
            // -1. Any other slice size is kept.
            singleSearchConfiguration.setExtendedConfiguration(10);
        }

        // construct singleSearchRequest
        SingleSearchRequest2 singleSearchRequest = SingleSearchParameterFactory
                .createSingleSearchParameters(ltkContext, null, searchRegion,
                    11, null, singleSearchConfiguration);

        // add the genre "All" and the requested showing type
        singleSearchRequest.getSearchFilter().addFilter(new Pair("genre", MOVIE_GENRE_ALL));
        // Filters go in as genre, then showing, then an optional sort-by. A showing type outside
        // the three constants is still sent, just without a sort-by pair.
        singleSearchRequest.getSearchFilter().addFilter(new Pair("showing", showingType));
        // check the sort-by, special "This Week"/"Coming Soon"/"Now In Theater" search
        if (MOVIE_SHOWING_NOW_IN_THEATER.equals(showingType)) {
            // "Now in theater" sorts by popularity. The other two known showing types sort by
            // recency.
            singleSearchRequest.getSearchFilter().addFilter(new Pair("sort-by", MOVIE_SORT_MOST_POPULAR));
        } else if (MOVIE_SHOWING_OPENING_THIS_WEEK.equals(showingType) || MOVIE_SHOWING_COMMING_SOON.equals(showingType)) {
            singleSearchRequest.getSearchFilter().addFilter(new Pair("sort-by", MOVIE_SORT_MOST_RECENT));
        }
        
        ((SingleSearchFilter) singleSearchRequest.getSearchFilter())
                .setSource((byte) 29);

        // The wrapper is given this object so the callback can hand back the request that started
        // it.
        MovieSingleSearchListenerImpl movieSingleSearchListenerImpl = new MovieSingleSearchListenerImpl(
            this, listener);
        // Create Single Search object from SingleSearchOverAGO
        NBIContextImpl contextImpl = (NBIContextImpl) ltkContext.getInternalObject();
        // ltkContext's internal object must be an NBIContextImpl, or the cast above throws
        // ClassCastException.
        SingleSearch singleSearchOverAGO = SearchRequestFactory.createSingleSearch(
            new SingleSearchListener2(movieSingleSearchListenerImpl),
            contextImpl.getNavBuilderContext());

        // The search is stored as the handle's request and the parameters as its operation.
        // startRequest reads them back in those roles.
        internalRequest = new RequestHandle(singleSearchOverAGO, singleSearchRequest);        
    }
    
    /**
     * Constructs a <code>MovieSingleSearchRequest</code> object which can be used to Search for the showings
     * of a movie within the given search regions.
     * @param ltkContext The context from which the search would be initiated.
     * @param searchRegion The geographic area within which the search is to be conducted.
     * @param listener The listener to be called once the request has been processed.
     * @param singleSearchConfiguration Search configuration which specifies the fields in the
     *            result.
     * @param movieId Specifies the Id of the desired movie
     * @param startTime Specifies the start time of the showings
     * @param santTime the key name passed to the search parameters
     */
    public MovieSingleSearchRequest(LTKContext ltkContext, SearchRegion[] searchRegion,
            MovieSingleSearchListener listener,
            SingleSearchConfiguration singleSearchConfiguration, 
            String movieId, String startTime, String santTime) {
        // Same argument checks as the showing-type constructor, done before the configuration is
        // changed.
        SingleSearchValidator.validateSearchArguments(ltkContext, searchRegion, listener,
            singleSearchConfiguration);
        SingleSearchValidator.requireNonNull("movieID", movieId);
        SingleSearchValidator.requireNonNull("startTime", startTime);
        // The key name is checked under the label "keyName".
        SingleSearchValidator.requireNonNull("keyName", santTime);

        // set slice size
        if (singleSearchConfiguration.getSliceSize() == -1) {
            // TODO: change to named constant
            singleSearchConfiguration.setExtendedConfiguration(10);
        }

        // construct singleSearchRequest
        SingleSearchRequest2 singleSearchRequest = SingleSearchParameterFactory
                .createSingleSearchParameters(ltkContext, santTime, searchRegion,
                        1, null, singleSearchConfiguration);

        // add the movie id and start time
        singleSearchRequest.getSearchFilter().addFilter(new Pair("movie-id", movieId));
        // Showings are filtered only by movie id and start time. No genre, showing or sort-by pair
        // is added.
        singleSearchRequest.getSearchFilter().addFilter(new Pair("start-time", startTime));

        ((SingleSearchFilter) singleSearchRequest.getSearchFilter())
                .setSource((byte) 29);

        MovieSingleSearchListenerImpl movieSingleSearchListenerImpl = new MovieSingleSearchListenerImpl(
            this, listener);
        // Create Single Search object from SingleSearchOverAGO

        NBIContextImpl contextImpl = (NBIContextImpl) ltkContext.getInternalObject();
        SingleSearch singleSearchOverAGO = SearchRequestFactory.createSingleSearch(
            new SingleSearchListener2(movieSingleSearchListenerImpl),
            contextImpl.getNavBuilderContext());

        internalRequest = new RequestHandle(singleSearchOverAGO, singleSearchRequest);
    }
    
    
    
    /**
     * <p>
     * Constructs a MovieSingleSearchRequest object that continues a previous request with the
     * given iterator command. If the command is 2 and there are no more results, the request is
     * left unset.
     * 
     * @param context the LTK context
     * @param request a previous request
     * @param progressInformation the information used to continue the previous request
     * @param next the iterator command, 2 or 3
     * @param listener a listener for receiving asynchronous responses
     */
    public MovieSingleSearchRequest(LTKContext context, LTKRequest request,
            SingleSearchInformation progressInformation, byte next,
            MovieSingleSearchListener listener) {
        // Each null check names the argument by its type's simple name.
        SingleSearchValidator.requireNonNull(LTKContext.class.getSimpleName(), context);
        SingleSearchValidator.requireNonNull(MovieSingleSearchRequest.class.getSimpleName(), request);
        SingleSearchValidator.requireNonNull(SingleSearchInformation.class.getSimpleName(),
            progressInformation);
        SingleSearchValidator.requireNonNull(MovieSingleSearchListener.class.getSimpleName(), listener);

        // Only commands 2 and 3 are accepted. Any other byte throws before the earlier request is
        // touched.
        if (next != 2 && next != 3) {
            throw new IllegalArgumentException("invalid iteratorCommand");
        }
        
        // With nothing left to fetch, the constructor returns before any handle is built, so
        // internalRequest stays null.
        if (next == 2 && !progressInformation.hasMoreResults()) {
            return;
        }

        // request's internal object must be a RequestHandle whose operation is a
        // SingleSearchRequest2, as every constructor here builds. Otherwise these casts throw
        // ClassCastException.
        RequestHandle handle = (RequestHandle) request.getInternalObject();
        SingleSearchRequest2 singleSearchRequest = (SingleSearchRequest2) handle.getOperation();
        // The command is applied to the parameters object taken from the earlier handle, and that
        // same object goes into the new handle. progressInformation's internal object must be an
        // ItemList5.
        singleSearchRequest.setSearchStyle(next, (ItemList5) progressInformation.getInternalObject());

        MovieSingleSearchListenerImpl internalListener = new MovieSingleSearchListenerImpl(this,
            listener);

        NBIContextImpl contextImpl = (NBIContextImpl)context.getInternalObject();
        SingleSearch singleSearch = SearchRequestFactory.createSingleSearch(new SingleSearchListener2(
            internalListener), contextImpl.getNavBuilderContext());

        this.internalRequest = new RequestHandle(singleSearch, singleSearchRequest);
    }
    
    /**
     * Constructs a MovieSingleSearchRequest object from a {@link RelatedSearch}.
     * 
     * @param context the application context for the search
     * @param relatedSearch the related search obtained
     * @param searchRegion a region controlling general boundaries
     * @param listener a listener for receiving asynchronous responses
     * @param config the search configuration
     */
    public MovieSingleSearchRequest(LTKContext context, RelatedSearch relatedSearch,
            SearchRegion[] searchRegion, MovieSingleSearchListener listener,
            SingleSearchConfiguration config) {
        SingleSearchValidator.validateRelatedSearch(context, searchRegion, listener, relatedSearch, config);
        
        // The related search's filter becomes the base filter of the new parameters, in place of
        // the movie filters the other constructors add.
        SearchFilter searchFilter = (SearchFilter) relatedSearch.getSearchFilter().getInternalObject();
        
        SingleSearchRequest2 singleSearchRequest = SingleSearchParameterFactory.createSingleSearchParameters(
            context, null, searchRegion, 0, searchFilter, config);
        
        MovieSingleSearchListenerImpl internalListener = new MovieSingleSearchListenerImpl(this, listener);

        NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        SingleSearch singleSearch = SearchRequestFactory.createSingleSearch(new SingleSearchListener2(
            internalListener), contextImpl.getNavBuilderContext());

        this.internalRequest = new RequestHandle(singleSearch, singleSearchRequest);
    }

    /**
     * Cancels this request that was initiated by the call to <code>startRequest()</code>.
     */
    @Override
    public void cancelRequest() {
        // Logging brackets the call, with code 0 before and 1 after. Both checks read the same
        // flag.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)0, "SingleSearchRequest.cancelRequest()", "");
        }
        
        // stop internal request
        if (internalRequest != null) {
            internalRequest.cancel();
        }
        
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)1, "SingleSearchRequest.cancelRequest()", "");
        }
    }

    /**
     * Returns the internal request handle.
     * 
     * @return the internal object
     */
    @Override
    public Object getInternalObject() {
        return internalRequest;
    }
    

    /**
     * Returns true if the request is in progress.
     * 
     * @return true if the request is in progress
     */
    @Override
    public boolean isRequestInProgress() {

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)0, "SingleSearchRequest.isRequestInProgress()", "");
        }
        
        // The result is also logged as text before it is returned.
        boolean inProgress = this.internalRequest != null && this.internalRequest.isInProgress();
        
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)1, "SingleSearchRequest.isRequestInProgress()", inProgress + "");
        }
        
        return inProgress;
    }

    
    /**
     * Starts this request. Listeners will be informed of the results.
     */
    @Override
    public void startRequest() {
        if (internalRequest == null) {
            return;
        }
        
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)0, "SingleSearchRequest.startRequest()", "");
        }

        SingleSearch agoSearch = (SingleSearch) internalRequest.getRequest();
        SingleSearchRequest2 singleSearchRequest = (SingleSearchRequest2) internalRequest.getOperation();
        // Nothing here prevents a second start. Each call executes the same parameters object
        // again.
        agoSearch.execute(singleSearchRequest);
        
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte)1, "SingleSearchRequest.startRequest()", "");
        }

    }
    
    public void updateInvocationContext(InvocationContext invocationContext) {
        SearchUtils.populateSearchEvent(invocationContext, internalRequest);
    }
}
