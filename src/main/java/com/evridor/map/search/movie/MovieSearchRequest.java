package com.evridor.map.search.movie;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.map.search.SearchRequest;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.GpsPoint;

import java.util.Date;

import evridor.sdk.MovieSearchHandler;
import evridor.sdk.MovieSearchQuery;
import evridor.sdk.MovieSearchResult;
import evridor.sdk.RequestData;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.TimeUtil;
import evridor.sdk.ValidationUtils;

/**
 * The MovieSearchRequest provides two constructors to create 
 *  an area of interest to retrieve MovieSearchInformation in an area 
 *  or refine MovieSearchInformation received for further details.  If 
 *  a search result spans multiple pages, an application can refine the 
 *  search result resulting in a similar request to a previous request 
 *  without having to specify information that is already provided.
 *   The possible values of this group of methods are 
 *   <code>ITERATOR_COMMAND_MORE</code> and 
 *   <code>ITERATOR_COMMAND_ALL</code>.
 * <p>
 * To find all movie listings for a region, specify a
 *  <code>SearchRegion</code> parameter.  To start the request, use 
 *  {@link com.evridor.common.LTKRequest#startRequest()}. 
 * After the request has been executed and the response has been 
 * received, a <code>MovieSearchListener</code> parameter can perform 
 * action on the results. The applications can get a collection of 
 * unique POIs from {@link MovieSearchInformation} and a list of 
 * {@link com.evridor.common.data.EventContent} of a POI.
 */
public class MovieSearchRequest extends SearchRequest implements LTKObject{
  /**
   * Set only by startSearch. getInternalObject returns it, and a refinement constructor reads the
   * query back out of it with getListener().
   */
  private SearchRequestHandle searchOperation;
    
    /**
     * Indicate Coming Soon in the first level search.
     */
    public static final String MOVIE_SHOWING_COMING_SOON = "ComingSoon";
    /**
     * Indicate Now In Theater in the first level search.
     */
    public static final String MOVIE_SHOWING_NOW_IN_THEATER = "NowInTheater";
    /**
     * Indicate Opening This Week in the first level search.
     */
    public static final String MOVIE_SHOWING_OPENING_THIS_WEEK = "OpeningThisWeek";
    /**
     * Indicate Top Box Office in the first level search.
     */
    public static final String MOVIE_SHOWING_TOP_BOX_OFFICE = "TopBoxOffice";

    /**
     * Indicate movie genre = "All".
     */
    public static final String MOVIE_GENRE_ALL = "All";

    /**
     * Indicate movie genre = "GAA".
     */
    public static final String MOVIE_GENRE_ACTION_ADVENTURE = "GAA";

    /**
     * Indicate movie genre = "GCO".
     */
    public static final String MOVIE_GENRE_COMEDY = "GCO";

    /**
     * Indicate movie genre = "GDR".
     */
    public static final String MOVIE_GENRE_DRAMA_ROMANCE = "GDR";

    /**
     * Indicate movie genre = "GFD".
     */
    public static final String MOVIE_GENRE_FOREIGN_DOCUMENTARY = "GFD";

    /**
     * Indicate movie genre = "GHS".
     */
    public static final String MOVIE_GENRE_HORROR_SCIENCE_FICTION = "GHS";

    /**
     * Indicate movie genre = "GFA".
     */
    public static final String MOVIE_GENRE_FAMILY = "GFA";

    /**
     * Indicate sort the movies depend on Alphabetical order.
     */
    public static final String MOVIE_SORT_ALPHABETICAL = "Alphabetical";

    /**
     * Indicate sort the movies depend on Most Popular order.
     */
    public static final String MOVIE_SORT_MOST_POPULAR = "MostPopular";

    /**
     * Indicate sort the movies depend on Most Recent order.
     */
    public static final String MOVIE_SORT_MOST_RECENT = "MostRecent";

  /**
   * Builds the query but sends nothing; startRequest sends it. pageSize must be -1 or 1..50, and
   * -1 means 10. nowPlaying and sortBy must each equal one of the MOVIE_SHOWING_ or MOVIE_SORT_
   * constants, so null is rejected.
   */
  public MovieSearchRequest(LTKContext ctx, SearchRegion searchRegion, String groupId, String[] locations, Date startTime,
                       Date endTime, String nowPlaying, String sortBy, int pageSize, int flags,
                       MovieSearchListener listener) {

    // All checks are combined first so the per-argument branches run only on failure. When several
    // arguments are bad, the first failing branch below picks the message.
    boolean isParamsValid = (ctx != null) && (searchRegion != null) && (searchRegion.getCenter() != null)
                            && (pageSize >= -1) && (pageSize <= 50) && (pageSize != 0)
                            && (listener != null) && ValidationUtils.isValidStatus(flags) && isValidSortBy(sortBy)
                            && isValidShowing(nowPlaying);

    if (!isParamsValid) {
      if (ctx == null) {
        throw new IllegalArgumentException("context is null");
      }
      if (searchRegion == null) {
        throw new IllegalArgumentException("region is null");
      }
      // Checked here because the center is dereferenced at once to build the query.
      if (searchRegion.getCenter() == null) {
        throw new IllegalArgumentException("center of region is null");
      }
      // The message says sliceSize, although the parameter is pageSize.
      if (pageSize < -1 || pageSize > 50 || pageSize == 0) {
        throw new IllegalArgumentException("sliceSize is incorrect");
      }
      if (listener == null) {
        throw new IllegalArgumentException("listener is null");
      }
      if (!ValidationUtils.isValidStatus(flags)) {
        throw new IllegalArgumentException("extendedConfiguration is incorrect.");
      }
      if (!isValidShowing(nowPlaying)) {
        throw new IllegalArgumentException("movieShowing is incorrect");
      }
      if (!isValidSortBy(sortBy)) {
        throw new IllegalArgumentException("movieSortBy is incorrect");
      }
    }

    MovieSearchQuery movieSearchRequest = new MovieSearchQuery(new GpsPoint(searchRegion.getCenter().getLatitude(),
                                                                                searchRegion.getCenter().getLongitude()));

    // The bounding box is applied only when both corners are present. Otherwise the search uses
    // the center alone.
    if (searchRegion.getBoundingBox() != null && searchRegion.getBoundingBox().getPoint1() != null
        && searchRegion.getBoundingBox().getPoint2() != null) {
      movieSearchRequest.setPoints(new GpsPoint(searchRegion.getBoundingBox().getPoint1().getLatitude(), searchRegion
          .getBoundingBox().getPoint1().getLongitude()),
                                   new GpsPoint(searchRegion.getBoundingBox().getPoint2().getLatitude(), searchRegion
                                       .getBoundingBox().getPoint2().getLongitude()));
    }

    // A null array is skipped. Each entry is passed to setLocation in array order.
    if (locations != null) {
      for (int i = 0; i < locations.length; i++) {
        movieSearchRequest.setLocation(locations[i]);
      }
    }
    movieSearchRequest.setFilterName(groupId);
    // ctx's internal object must be an NBIContextImpl, or this cast throws ClassCastException.
    movieSearchRequest.setLanguage(((NBIContextImpl) ctx.getInternalObject()).getLocale());

    // Both times are optional and are converted from epoch milliseconds with
    // TimeUtil.toServerTime.
    if (startTime != null) {
      movieSearchRequest.setStartTime(TimeUtil.toServerTime(startTime.getTime()));
    }

    if (endTime != null) {
      movieSearchRequest.setEndTime(TimeUtil.toServerTime(endTime.getTime()));
    }

    // -1 selects the default page size
    if (pageSize == -1) {
      // For example, -1 becomes 10, while 25 is sent as 25.
      pageSize = 10;
    }
    // nowPlaying goes to the date filter and sortBy to the theater filter.
    movieSearchRequest.setDateFilter(nowPlaying);
    movieSearchRequest.setTheaterFilter(sortBy);
    movieSearchRequest.setPageSize(pageSize);
    // Only 4, 2 and 0 set avoid options. Any other value that isValidStatus accepts leaves the
    // query's avoid options as they were.
    switch (flags) {
    case 4:
      movieSearchRequest.setAvoidOptions(false, false, true);
      break;
    case 2:
      movieSearchRequest.setAvoidOptions(false, true, false);
      break;
    case 0:
      movieSearchRequest.setAvoidOptions(false, false, false);
      break;
    default:
      break;
    }

    startSearch(ctx, listener, movieSearchRequest);

  }

  /**
   * Refines an earlier search. iteratorCommand must be 2 or 3. previousSearch must be a request
   * whose internal object is a SearchRequestHandle holding a MovieSearchQuery, or the casts below
   * throw ClassCastException.
   */
  public MovieSearchRequest(LTKContext ctx, MovieSearchRequest previousSearch,
                       MovieSearchInformation previousSearchInformation, byte iteratorCommand,
                       MovieSearchListener listener) {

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

    // The query comes from the previous request's handle rather than being rebuilt, so the region,
    // filters and page size are not passed again.
    MovieSearchQuery movieSearchRequest = (MovieSearchQuery) ((SearchRequestHandle) previousSearch.getInternalObject())
        .getListener();

    // previousSearchInformation's internal object must be a MovieSearchResult.
    movieSearchRequest.setSearchStyle(iteratorCommand, (MovieSearchResult) previousSearchInformation.getInternalObject());

    startSearch(ctx, listener, movieSearchRequest);
  }

    /**
     * The match is exact and case-sensitive. Null returns false because constant.equals(null) is
     * false.
     */
    private static boolean isValidSortBy(String movieSortBy) {
        if (MOVIE_SORT_ALPHABETICAL.equals(movieSortBy)
            || MOVIE_SORT_MOST_POPULAR.equals(movieSortBy)
            || MOVIE_SORT_MOST_RECENT.equals(movieSortBy)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The match is exact and case-sensitive. Null returns false.
     */
    private static boolean isValidShowing(String movieShowing) {
        if (MOVIE_SHOWING_COMING_SOON.equals(movieShowing)
            || MOVIE_SHOWING_NOW_IN_THEATER.equals(movieShowing)
            || MOVIE_SHOWING_OPENING_THIS_WEEK.equals(movieShowing)
            || MOVIE_SHOWING_TOP_BOX_OFFICE.equals(movieShowing)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wraps the caller's listener with this request, so the callback can hand this request back.
     * Replaces any earlier searchOperation.
     */
    private void startSearch(LTKContext ctx, MovieSearchListener listener, MovieSearchQuery movieSearchRequest) {
        MovieSearchListenerImpl movieSearchListenerImpl = new MovieSearchListenerImpl(this, listener);

        NavEngine navEngine = ((NBIContextImpl) ctx.getInternalObject()).getNavBuilderContext();
        RequestData requestData = SearchRequestFactory.createFromMovieSearchHandler
        (new MovieSearchHandler(movieSearchListenerImpl), navEngine);
        searchOperation = new SearchRequestHandle(requestData, movieSearchRequest);
    }
   
  /**
   * <code>cancelRequest</code> cancels this request, if it is in progress.
   * To check if request is in progress, use {@link #isRequestInProgress()}.
   * <p><b>Note:</b>  This call is only valid if the request has not completed its callback
   * {@link MovieSearchListener#onMovieSearch(MovieSearchInformation, MovieSearchRequest)}.
   */
   @Override
   public void cancelRequest() {
      // Tracing runs before and after the cancel only when apiTraceEnabled is set.
      if (LtkConstants.apiTraceEnabled) {
          SegmentLogger.logNbiApiCall((byte) 0, "MovieSearchRequest.cancelRequest()", "");
      }

      searchOperation.cancel();

      if (LtkConstants.apiTraceEnabled) {
          SegmentLogger.logNbiApiCall((byte) 1, "MovieSearchRequest.cancelRequest()", "");
        }

    }
   
  /**
   * <code>getInternalObject</code> method returns the SDK
   * {@link SearchRequestHandle} object which contains the information about
   * this request.
   * 
   * @return SDK SearchRequestHandle object
   */
   @Override
   public Object getInternalObject(){
             return searchOperation;
   }
  
  /**
   * Checks whether the request is in progress.  Use startRequest() to start new requests.
   * @return true if the request is in progress, false otherwise
   */
       @Override
       public boolean isRequestInProgress() {
        if (LtkConstants.apiTraceEnabled) {
            SegmentLogger.logNbiApiCall((byte) 0, "MovieSearchRequest.isRequestInProgress()", "");
        }
            // The returned status is also written to the trailing trace entry.
            boolean status = searchOperation.isInProgress();
        if (LtkConstants.apiTraceEnabled) {
            SegmentLogger.logNbiApiCall((byte) 1, "MovieSearchRequest.isRequestInProgress()", "" + status);
            }
            return status;
        }
  
  /**
   * <code> startRequest</code> method executes this request.
   * On completion the callback
   * {@link MovieSearchListener#onMovieSearch(MovieSearchInformation, MovieSearchRequest)}
   * will return data.
   */
       @Override
       public void startRequest() {

        // Executes the stored RequestData with the query held in the same handle.
        if (LtkConstants.apiTraceEnabled) {
            SegmentLogger.logNbiApiCall((byte) 0, "MovieSearchRequest.startRequest()", "");
        }
       ((RequestData)searchOperation.getRequest()).execute((MovieSearchQuery)searchOperation.getListener());
       if (LtkConstants.apiTraceEnabled) {
           SegmentLogger.logNbiApiCall((byte) 1, "MovieSearchRequest.startRequest()", "");
       }
}

}
