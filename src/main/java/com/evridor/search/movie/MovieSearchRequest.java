/*
 * Builds a movie search from a region, an optional bounding box, locations, a time window, a
 * showing category, a sort order, a page size and a network mode. It then wraps that search,
 * together with a listener forwarder, in a RequestHandle kept in searchHandle. The second
 * constructor reuses the search operation held in an earlier request's handle to fetch another
 * slice. Construction only prepares the search: startRequest hands the operation to the search
 * listener, and cancelRequest and isRequestInProgress act on the same handle. getInternalObject
 * exposes that handle so other requests can cast it back and reach the operation.
 */
package com.evridor.search.movie;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.search.SearchRequest;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.GpsPoint;

import java.util.Date;

import evridor.sdk.Request2;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;
import evridor.sdk.TimeUtil;

/**
 * MovieSearchRequest performs a movie search and notifies the client listener with the result.
 */
public class MovieSearchRequest extends SearchRequest implements LTKObject {
    /**
     * Accepted sort orders: isValidSortBy matches exactly these three strings, and the chosen one
     * is passed to setTheaterFilter.
     */
    public static final String MOVIE_SORT_ALPHABETICAL = "Alphabetical";

    public static final String MOVIE_SORT_MOST_POPULAR = "MostPopular";

    public static final String MOVIE_SORT_MOST_RECENT = "MostRecent";

    /**
     * Accepted showing categories: isValidShowing matches exactly these four strings, and the
     * chosen one is passed to setDateFilter.
     */
    public static final String MOVIE_SHOWING_TOP_BOX_OFFICE = "TopBoxOffice";

    public static final String MOVIE_SHOWING_COMING_SOON = "ComingSoon";

    public static final String MOVIE_SHOWING_OPENING_THIS_WEEK = "OpeningThisWeek";

    public static final String MOVIE_SHOWING_NOW_IN_THEATER = "NowInTheater";

    public static final String MOVIE_GENRE_ALL = "All";

    public static final String MOVIE_GENRE_ACTION_ADVENTURE = "GAA";

    public static final String MOVIE_GENRE_COMEDY = "GCO";

    public static final String MOVIE_GENRE_DRAMA_ROMANCE = "GDR";

    public static final String MOVIE_GENRE_FOREIGN_DOCUMENTARY = "GFD";

    public static final String MOVIE_GENRE_FAMILY = "GFA";

    public static final String MOVIE_GENRE_HORROR_SCIENCE_FICTION = "GHS";

    /**
     * Pairs the search listener with the operation; startSearch sets it in both constructors, and
     * every other instance method reads it.
     */
    private RequestHandle searchHandle;

    /**
     * @param context
     *            Contains the SDK context
     * @param oSearchRegion
     *            The search region that to search (based upon center point). If a bounding
     *            box is also specified within searchRegion, it is passed to the search as well.
     * @param oFilterName
     *            Filter to use for search. If there is no filter null may be passed in.
     *
     * @param oLocations
     *            A set of locations to search for.
     *
     * @param oStartTime
     *            The start time of interest for the search.
     *
     * @param oEndTime
     *            The end time of interest for the search.
     *
     * @param oMovieShowing
     *            Movie showing category, one of the MOVIE_SHOWING_ values. E.g. NowInTheater,
     *            ComingSoon, etc.
     *
     * @param oMovieSortBy
     *            Sort order, one of the MOVIE_SORT_ values. E.g. Alphabetical, MostPopular, etc.
     *
     * @param oSliceSize
     *            The size of the slice of the returned result set. Value must be between 1-50.
     *            Pass -1 to use the default size of 10.
     *
     * @param oExtendedConfiguration
     *            Search network mode setting.
     *
     * @param oListener
     *            Performed action after searching by this query.
     *
     */
    public MovieSearchRequest(LTKContext context, SearchRegion oSearchRegion, String oFilterName,
            String[] oLocations, Date oStartTime, Date oEndTime, String oMovieShowing,
            String oMovieSortBy, int oSliceSize, int oExtendedConfiguration,
            MovieSearchListener oListener) {
        // The combined test only chooses the path. Inside it, each check is repeated in a fixed
        // order so the first failing argument picks the message: with a slice size of 0 and a null
        // listener, "sliceSize is incorrect" is thrown. Each part of the condition has its own
        // throw, so this branch always ends in an exception.
        if (context == null || oSearchRegion == null || oSearchRegion.getCenter() == null
                || (oSliceSize < -1 || oSliceSize > 50 || oSliceSize == 0) || oListener == null
                || (!SearchUtils.isSupportedMode(oExtendedConfiguration))
                || (!isValidSortBy(oMovieSortBy)) || (!isValidShowing(oMovieShowing))) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            if (oSearchRegion == null) {
                throw new IllegalArgumentException("region is null");
            }
            if (oSearchRegion.getCenter() == null) {
                throw new IllegalArgumentException("center of region is null");
            }
            // Valid slice sizes are -1 and 1 through 50; 0, -2 and 51 are all rejected.
            if (oSliceSize < -1 || oSliceSize > 50 || oSliceSize == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            }
            if (oListener == null) {
                throw new IllegalArgumentException("listener is null");
            }
            if (!SearchUtils.isSupportedMode(oExtendedConfiguration)) {
                throw new IllegalArgumentException("extendedConfiguration is incorrect.");
            }

            // Showing is checked before sort order here, so if both are wrong, the showing message
            // wins.
            if (!isValidShowing(oMovieShowing)) {
                throw new IllegalArgumentException("movieShowing is incorrect");
            }
            if (!isValidSortBy(oMovieSortBy)) {
                throw new IllegalArgumentException("movieSortBy is incorrect");
            }
        } else {
            // The search is centred on the region's center, copied into a new GpsPoint.
            evridor.sdk.MovieSearchRequest request = new evridor.sdk.MovieSearchRequest(
                    new GpsPoint(oSearchRegion.getCenter().getLatitude(), oSearchRegion.getCenter()
                            .getLongitude()));

            // The bounding box is added only when the box and both of its corner points are
            // present; otherwise the search uses the center alone.
            if (oSearchRegion.getBoundingBox() != null
                    && oSearchRegion.getBoundingBox().getPoint1() != null
                    && oSearchRegion.getBoundingBox().getPoint2() != null) {
                request.setPoints(new GpsPoint(oSearchRegion.getBoundingBox().getPoint1()
                        .getLatitude(), oSearchRegion.getBoundingBox().getPoint1().getLongitude()),
                        new GpsPoint(oSearchRegion.getBoundingBox().getPoint2().getLatitude(),
                                oSearchRegion.getBoundingBox().getPoint2().getLongitude()));
            }

            // setLocation is called once for each entry, in array order; a null array adds none.
            if (oLocations != null) {
                for (int i = 0; i < oLocations.length; i++) {
                    request.setLocation(oLocations[i]);
                }
            }

            request.setFilterName(oFilterName);
            // The language comes from the context's locale, so the context's internal object must
            // be an NBIContextImpl or this cast throws ClassCastException.
            request.setLanguage(((NBIContextImpl) context.getInternalObject()).getLocale());

            // Both times are optional; each given Date is converted from its millisecond value to
            // GPS seconds by TimeUtil before being set.
            if (oStartTime != null) {
                int gpsStartTime = TimeUtil.toGpsSeconds(oStartTime.getTime());
                request.setStartTime(gpsStartTime);
            }
            if (oEndTime != null) {
                int gpsEndTime = TimeUtil.toGpsSeconds(oEndTime.getTime());
                request.setEndTime(gpsEndTime);
            }
            // -1 selects the default page of 10: -1 becomes 10, while 25 is kept as 25.
            int sliceSize = oSliceSize;
            if (sliceSize == -1) {
                sliceSize = 10;
            }
            request.setDateFilter(oMovieShowing);
            request.setTheaterFilter(oMovieSortBy);
            request.setPageSize(sliceSize);
            // Mode 0 sets all three avoid options to false, 2 sets only the second and 4 only the
            // third; any other supported mode leaves the options as the operation has them.
            if (oExtendedConfiguration != 0) {
                switch (oExtendedConfiguration) {
                    case 2:
                        request.setAvoidOptions(false, true, false);
                        break;
                    case 4:
                        request.setAvoidOptions(false, false, true);
                        break;
                }
            } else {
                request.setAvoidOptions(false, false, false);
            }
            // The operation is wrapped here, not run; startRequest later passes it to the listener
            // created in startSearch.
            startSearch(context, oListener, request);
        }
    }

    /**
     * Requests another slice of an earlier movie search. The iteratorCommand must be 2 or 3, and
     * the earlier request's handle supplies the operation, which is updated and wrapped again with
     * the new listener.
     */
    public MovieSearchRequest(LTKContext context, MovieSearchRequest request,
            MovieSearchInformation information, byte iteratorCommand, MovieSearchListener listener) {
        if (context != null && request != null && information != null && listener != null
                && (iteratorCommand == 2 || iteratorCommand == 3)) {
            // This is the same operation object held by the earlier request's handle, so its page
            // size, filters and other settings carry over. setSearchStyle also changes it for the
            // earlier request.
            evridor.sdk.MovieSearchRequest request2 = (evridor.sdk.MovieSearchRequest) (((RequestHandle) request
                    .getInternalObject()).getOperation());
            // The command and the earlier result's internal object, cast to Request2, are stored
            // on the operation before it is wrapped again.
            request2.setSearchStyle(iteratorCommand,
                    (Request2) information.getInternalObject());
            startSearch(context, listener, request2);
        } else {
            // Reached only when some check failed; the checks run in order, so the first failing
            // argument decides the message.
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            if (request == null) {
                throw new IllegalArgumentException("request is null");
            }
            if (information == null) {
                throw new IllegalArgumentException("information is null");
            }
            if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            }

            if (iteratorCommand != 2
                    && iteratorCommand != 3) {
                throw new IllegalArgumentException("invalid iteratorCommand");
            }
        }
    }

    /**
     * equals is called on the constants, so a null argument yields false instead of throwing, and
     * matching is case-sensitive.
     */
    private static boolean isValidSortBy(String movieSortBy) {
        return MovieSearchRequest.MOVIE_SORT_ALPHABETICAL.equals(movieSortBy)
                || (MovieSearchRequest.MOVIE_SORT_MOST_POPULAR.equals(movieSortBy))
                || (MovieSearchRequest.MOVIE_SORT_MOST_RECENT.equals(movieSortBy));
    }

    private static boolean isValidShowing(String movieShowing) {
        return MovieSearchRequest.MOVIE_SHOWING_COMING_SOON.equals(movieShowing)
                || (MovieSearchRequest.MOVIE_SHOWING_NOW_IN_THEATER.equals(movieShowing))
                || (MovieSearchRequest.MOVIE_SHOWING_OPENING_THIS_WEEK.equals(movieShowing))
                || (MovieSearchRequest.MOVIE_SHOWING_TOP_BOX_OFFICE.equals(movieShowing));
    }

    /**
     * Wraps the client listener in a forwarder that also holds this request, and builds the search
     * listener through the factory with the context's engine. It then stores that listener with
     * the operation in searchHandle, replacing any earlier handle.
     */
    private void startSearch(LTKContext context, MovieSearchListener listener,
            evridor.sdk.MovieSearchRequest request) {
        MovieSearchListenerImpl forwarder = new MovieSearchListenerImpl(this, listener);
        NavEngine navEngine = ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext();
        AbstractSearchListener request2 = SearchRequestFactory.createEventSearch(
                new evridor.sdk.MovieSearchListener(forwarder), navEngine);
        searchHandle = new RequestHandle(request2, request);
    }

    /**
     * Cancel the search, without guaranteeing success.
     */
    @Override
    public void cancelRequest() {
        // When logging is enabled, the call is logged before and after the cancel.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "MovieSearchRequest.cancelRequest()", "");
        }
        searchHandle.cancel();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "MovieSearchRequest.cancelRequest()", "");
        }
    }

    /**
     * @return the object
     */
    @Override
    public Object getInternalObject() {
        // Returns the handle that the slice constructor and the showtime request cast back to
        // RequestHandle to reach the operation.
        return searchHandle;
    }

    /**
     * Request the state of the search. Return the current state of the search (true, the search is
     * being processed, and false, the search has been completed, either due to cancellation or due
     * to success).
     *
     * @return true when the request is currently being processed.
     */
    @Override
    public boolean isRequestInProgress() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "MovieSearchRequest.isRequestInProgress()", "");
        }
        // The state comes from the handle alone; this object keeps no flag of its own.
        boolean inProgress = searchHandle.isInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "MovieSearchRequest.isRequestInProgress()", "" + inProgress);
        }
        return inProgress;
    }

    /**
     * Start the actual request.
     */
    @Override
    public void startRequest() {
        // Runs the search by handing the stored operation, cast back to the movie search type, to
        // the search listener held in the handle.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "MovieSearchRequest.startRequest()", "");
        }
        ((AbstractSearchListener) searchHandle.getRequest())
                .handleResult((evridor.sdk.MovieSearchRequest) searchHandle.getOperation());
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "MovieSearchRequest.startRequest()", "");
        }
    }
}
