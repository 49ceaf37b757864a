package com.evridor.search.movie;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.search.SearchRequest;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.BusinessListing;
import com.jalnetec.nb.search.SearchInformationInternal;

import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;
import evridor.sdk.ShowtimeSearchHandler;

/**
 * MovieShowtimeSearchRequest performs a movie showtime search and notifies the client listener
 * with the result.
 *
 * @see MovieShowtimeSearchInformation
 */
public class MovieShowtimeSearchRequest extends SearchRequest implements LTKObject {
    /**
     * startSearch assigns this in both constructors. Follow-up showtime requests read it through
     * getInternalObject.
     */
    private RequestHandle searchHandle;

    /**
     * Asynchronous request for the movie showtime search.
     *
     * @param context LTKContext holds the current settings for the client environment.
     * @param info is the search information that contains the result of previous Movie search.
     * @param request is the search request of previous Movie search.
     * @param movieNameIndex is the index of the movie name in the information.
     * @param sliceSize is the slice size.
     * @param listener is the listener.
     */
    public MovieShowtimeSearchRequest(LTKContext context, MovieSearchInformation info,
            MovieSearchRequest request, int movieNameIndex, int sliceSize,
            MovieShowtimeSearchListener listener) {
        boolean invalidParameter = false;
        // info is tested for null before getResultCount is called, both here and in the checks
        // below. So a null info raises IllegalArgumentException, not NullPointerException.
        if (context == null || info == null || (sliceSize < -1 || sliceSize > 50 || sliceSize == 0)
                || listener == null || request == null
                || (!SearchUtils.isIndexInRange(info.getResultCount(), movieNameIndex))) {
            invalidParameter = true;
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            if (info == null) {
                throw new IllegalArgumentException("information is null");
            }
            if (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            }
            if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            }
            if (request == null) {
                throw new IllegalArgumentException("request is null");
            }
            // An out-of-range movie index throws IndexOutOfBoundsException rather than
            // IllegalArgumentException.
            if (!SearchUtils.isIndexInRange(info.getResultCount(), movieNameIndex)) {
                throw new IndexOutOfBoundsException("movieIndex is invalid");
            }
        }

        if (!invalidParameter) {
            // -1 selects the default page size of 10. Values 1 to 50 are sent unchanged.
            int sliceSize2 = sliceSize;
            if (sliceSize2 == -1) {
                sliceSize2 = 10;
            }
            // The showtime search runs on the earlier movie search's operation, given a new page
            // size and the chosen movie's search filter. That movie's internal object must be a
            // BusinessListing, or the cast throws ClassCastException.
            evridor.sdk.MovieSearchRequest request2 = (evridor.sdk.MovieSearchRequest) ((RequestHandle) request
                    .getInternalObject()).getOperation();
            request2.setPageSize(sliceSize2);
            request2.setSearchFilter(((BusinessListing) (info.getEventContent(movieNameIndex)
                    .getInternalObject())).getSearchFilter());

            startSearch(context, listener, request2);
        }
    }

    /**
     * Starts a follow-up over an earlier showtime result set. iteratorCommand must be 2 or 3, and
     * it goes to setSearchStyle with the earlier results.
     */
    public MovieShowtimeSearchRequest(LTKContext context, MovieShowtimeSearchRequest request,
            MovieShowtimeSearchInformation information, byte iteratorCommand,
            MovieShowtimeSearchListener listener) {
        boolean invalidParameter = false;
        if (context == null || request == null || information == null || listener == null
                || (iteratorCommand != 2 && iteratorCommand != 3)) {
            invalidParameter = true;
        }
        if (invalidParameter) {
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

        if (!invalidParameter) {
            // The earlier handle is read only to reach its operation; startSearch then stores a
            // new handle in this field.
            this.searchHandle = (RequestHandle) request.getInternalObject();
            evridor.sdk.MovieSearchRequest request2 = (evridor.sdk.MovieSearchRequest) searchHandle
                    .getOperation();
            // The information's internal object must be a SearchInformationInternal.
            request2.setSearchStyle(iteratorCommand,
                    (SearchInformationInternal) information.getInternalObject());
            startSearch(context, listener, request2);
        }
    }

    /**
     * Builds the request data from a ShowtimeSearchHandler around the forwarder. The stored
     * operation is still a movie search, and that is what startRequest executes.
     */
    private void startSearch(LTKContext context, MovieShowtimeSearchListener listener,
            evridor.sdk.MovieSearchRequest request) {
        MovieShowtimeSearchListenerImpl forwarder = new MovieShowtimeSearchListenerImpl(this, listener);
        NavEngine navEngine = ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext();
        AbstractSearchListener request2 = SearchRequestFactory.createEventSearch(new ShowtimeSearchHandler(
                forwarder), navEngine);
        searchHandle = new RequestHandle(request2, request);
    }

    /**
     * Cancel the search, without guarantee to succeed.
     */
    @Override
    public void cancelRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "MovieShowtimeSearchRequest.cancelRequest()", "");
        }
        // When logging is enabled, each call is logged with marker 0 before the work and marker 1
        // after it.
        searchHandle.cancel();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "MovieShowtimeSearchRequest.cancelRequest()", "");
        }
    }

    /**
     * @return the object
     */
    @Override
    public Object getInternalObject() {
        // Follow-up showtime constructors cast this to RequestHandle to reach the stored
        // operation.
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
                    "MovieShowtimeSearchRequest.isRequestInProgress()", "");
        }
        boolean inProgress = searchHandle.isInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "MovieShowtimeSearchRequest.isRequestInProgress()", "" + inProgress);
        }
        return inProgress;
    }

    /**
     * Start the actual request.
     */
    @Override
    public void startRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "MovieShowtimeSearchRequest.startRequest()", "");
        }
        ((AbstractSearchListener) searchHandle.getRequest())
                .handleResult((evridor.sdk.MovieSearchRequest) searchHandle.getOperation());
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "MovieShowtimeSearchRequest.startRequest()", "");
        }
    }
}
