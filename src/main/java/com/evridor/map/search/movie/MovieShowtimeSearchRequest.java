package com.evridor.map.search.movie;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.EventContent;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.map.search.SearchRequest;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.BusinessListing;
import com.jalnetec.nb.search.SearchInformationInternal;

import evridor.sdk.MovieSearchQuery;
import evridor.sdk.RequestData;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.ShowtimeSearchHandler;
import evridor.sdk.ValidationUtils;

/**
 *  It has to be instantiated with methods that define the operation to perform. 
 *  For retrieving showtime search information, it sets the to_date and from_date. 
 *  To create a <code>MovieShowtimeSearchRequest</code> for a particular movie 
 *  at a particular theater based on a previous request to a service that returned a
 *  {@link MovieSearchInformation}:<p> 
 *  •  Specify a <code>MovieSearchInformation</code> object reference returned from
 * a previous request to a service that returned a <code>MovieSearchInformation</code> 
 * for the movie at the theater AND<p> 
 * •  Specify the index of a movie in a <code>MovieSearchInformation</code> 
 * parameter from a previous request to a service that returned the
 * <code>MovieSearchInformation</code> AND<p>
 * •  A <code>MovieShowtimeSearchListener</code> parameter.
 *  To start the request,use 
 *  {@link com.evridor.common.LTKRequest#startRequest()}.
 *  After the request is executed and the response has been received, a <code>MovieShowtimeSearchListener</code>
 *  parameter can perform action on the results.
 *  To run the request, call <code>startRequest</code> method in <code>MovieShowtimeSearchRequest</code> 
 * with showtime search information being set.
 */
public class MovieShowtimeSearchRequest extends SearchRequest implements LTKObject {

  /**
   * Set by startSearch, which both constructors end with.
   */
  private SearchRequestHandle searchOperation;

  /**
   * Starts from a movie search. poiIndex must be in range of
   * previousSearchInformation.getResultCount() and is then used as the getEventContent index.
   * count must be -1 or 1..50, and -1 means 10.
   */
  public MovieShowtimeSearchRequest(LTKContext context, MovieSearchInformation previousSearchInformation, MovieSearchRequest request, int poiIndex,
                              int count, MovieShowtimeSearchListener listener) {

    // && short-circuits, so getResultCount is never called on a null previousSearchInformation.
    boolean isParamsValid = (context != null) && (previousSearchInformation != null) && (count >= -1)
                            && (count <= 50) && (count != 0) && (listener != null) && (request != null)
                            && ValidationUtils.isIndexInRange(previousSearchInformation.getResultCount(), poiIndex);

    if (!isParamsValid) {
      if (context == null) {
        throw new IllegalArgumentException("context is null");
      }
      if (previousSearchInformation == null) {
        throw new IllegalArgumentException("information is null");
      }
      if (count < -1 || count > 50 || count == 0) {
        throw new IllegalArgumentException("sliceSize is incorrect");
      }
      if (listener == null) {
        throw new IllegalArgumentException("listener is null");
      }
      if (request == null) {
        throw new IllegalArgumentException("request is null");
      }
      // Reached only after the null check above has passed. A bad index throws
      // IndexOutOfBoundsException, not IllegalArgumentException.
      if (!ValidationUtils.isIndexInRange(previousSearchInformation.getResultCount(), poiIndex)) {
        throw new IndexOutOfBoundsException("movieIndex is invalid");
      }
    }

    // request's internal object must be a SearchRequestHandle holding a MovieSearchQuery. That
    // query is reused and changed here, not rebuilt.
    SearchRequestHandle prevSearchRequestHandle = (SearchRequestHandle) request.getInternalObject();
    MovieSearchQuery movieSearchRequest = (MovieSearchQuery) prevSearchRequestHandle.getListener();

    // -1 selects the default page size
    if (count == -1) {
      // For example, -1 becomes 10, while 30 is sent as 30.
      count = 10;
    }
    movieSearchRequest.setPageSize(count);

    EventContent eContent = previousSearchInformation.getEventContent(poiIndex);
    // The selected content's internal object must be a BusinessListing, or this cast throws
    // ClassCastException.
    BusinessListing bl = (BusinessListing) eContent.getInternalObject();

    // The selected movie's search filter narrows the reused query to that movie.
    movieSearchRequest.setSearchFilter(bl.getSearchFilter());

    startSearch(context, listener, movieSearchRequest);
  }

  /**
   * Refines an earlier showtime search. iteratorCommand must be 2 or 3.
   */
  public MovieShowtimeSearchRequest(LTKContext ctx, MovieShowtimeSearchRequest previousSearch,
                              MovieShowtimeSearchInformation previousSearchInformation, byte iteratorCommand,
                              MovieShowtimeSearchListener listener) {

    boolean isParamsValid = (ctx != null)
                            && (previousSearch != null)
                            && (previousSearchInformation != null)
                            && (listener != null)
                            && ((iteratorCommand == 2) || (iteratorCommand == 3));

    if (!isParamsValid) {
      if (ctx == null) {
        throw new IllegalArgumentException("context is null");
      }
      if (previousSearch == null) {
        throw new IllegalArgumentException("request is null");
      }
      if (previousSearchInformation == null) {
        throw new IllegalArgumentException("information is null");
      }
      if (listener == null) {
        throw new IllegalArgumentException("listener is null");
      }
      if ((iteratorCommand != 2) && (iteratorCommand != 3)) {
        throw new IllegalArgumentException("invalid iteratorCommand");
      }
    }

    // Read only to reach the previous query. startSearch below assigns a new handle.
    searchOperation = (SearchRequestHandle) previousSearch.getInternalObject();

    MovieSearchQuery movieSearchRequest = (MovieSearchQuery) searchOperation
        .getListener();

    // previousSearchInformation's internal object must be a SearchInformationInternal.
    movieSearchRequest.setSearchStyle(iteratorCommand,
                                      (SearchInformationInternal) previousSearchInformation.getInternalObject());

    startSearch(ctx, listener, movieSearchRequest);
  }

  /**
   * Construct the request with the search information being set.
   * @param ctx LTKContext.
   * @param listener MovieShowtimeSearchListener to be set.
   * @param movieSearchRequest 		evridor.sdk.MovieSearchQuery
   */
  private void startSearch(LTKContext ctx, MovieShowtimeSearchListener listener,
		  MovieSearchQuery movieSearchRequest) {
    MovieShowtimeSearchListenerImpl movieSearchListenerImpl = new MovieShowtimeSearchListenerImpl(this, listener);

    NavEngine navEngine = ((NBIContextImpl) ctx.getInternalObject()).getNavBuilderContext();
    // A showtime handler is paired with a MovieSearchQuery. startRequest casts the handle's
    // listener back to MovieSearchQuery, so both must stay in step.
    RequestData request = SearchRequestFactory.createFromShowtimeSearchHandler(new ShowtimeSearchHandler(
                                                                                                         movieSearchListenerImpl),
                                                                               navEngine);
       searchOperation = new SearchRequestHandle(request, movieSearchRequest);
  }

  /**
   * <code>cancelRequest</code> cancels this request, if it is in progress.
   * To check if request is in progress, use {@link #isRequestInProgress()}.
   * <p>
   * <b>Note:</b> This call is only valid if the request has not completed its
   * callback
   * {@link MovieShowtimeSearchListener#onMovieShowtimesSearch(MovieShowtimeSearchInformation, MovieShowtimeSearchRequest)}.
   */
  @Override
  public void cancelRequest() {

    if (LtkConstants.apiTraceEnabled) {
      SegmentLogger.logNbiApiCall((byte) 0, "MovieShowtimeSearchRequest.cancelRequest()", "");
    }

    searchOperation.cancel();

    if (LtkConstants.apiTraceEnabled) {
      SegmentLogger.logNbiApiCall((byte) 1, "MovieShowtimeSearchRequest.cancelRequest()", "");
    }
  }

  /**
   * <code>getInternalObject</code> method returns the SDK {@link SearchRequestHandle} object which
   * contains the information about this request.
   * @return SDK SearchRequestHandle object
   */
  @Override
  public Object getInternalObject() {
    return searchOperation;
  }

  /**
   * Checks whether the request is in progress. Use startRequest() to start new requests.
   * @return true if the request is in progress, false otherwise
   */
  @Override
  public boolean isRequestInProgress() {
    if (LtkConstants.apiTraceEnabled) {
      SegmentLogger.logNbiApiCall((byte) 0, "MovieShowtimeSearchRequest.isRequestInProgress()", "");
    }
    boolean status = searchOperation.isInProgress();
    if (LtkConstants.apiTraceEnabled) {
      SegmentLogger.logNbiApiCall((byte) 1, "MovieShowtimeSearchRequest.isRequestInProgress()", "" + status);
    }
    return status;
  }

  /**
   * <code> startRequest</code> method executes this request. On completion the callback
   * {@link MovieShowtimeSearchListener#onMovieShowtimesSearch(MovieShowtimeSearchInformation, MovieShowtimeSearchRequest)}
   * will return data.
   */
  @Override
  public void startRequest() {

    // Executes the stored RequestData with the query held in the same handle.
    if (LtkConstants.apiTraceEnabled) {
      SegmentLogger.logNbiApiCall((byte) 0, "MovieShowtimeSearchRequest.startRequest()", "");
    }
    ((RequestData) searchOperation.getRequest()).execute((MovieSearchQuery) searchOperation
        .getListener());
    if (LtkConstants.apiTraceEnabled) {
      SegmentLogger.logNbiApiCall((byte) 1, "MovieShowtimeSearchRequest.startRequest()", "");
    }
  }
}
