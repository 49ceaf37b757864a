package com.evridor.search.movie;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.search.SearchRequest;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.PlaceResult;

import evridor.sdk.MovieTheaterSearch;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;
import evridor.sdk.TheaterShowtimeRequest;

/**
 * TheaterShowtimeSearchRequest performs a movie theater showtime search and notifies client
 * listeners.
 * 
 * @see TheaterShowtimeSearchInformation
 */
public class TheaterShowtimeSearchRequest extends SearchRequest implements LTKObject {
    /**
     * Assigned only on the valid path of the constructor. Every method below reads it.
     */
    private RequestHandle searchHandle;

    /**
     * Asynchronously requests movie theater showtime information.
     * 
     * @param context LTKContext holds the current settings for the client environment.
     * @param info is the search information that contains the result of previous Theater search.
     * @param theaterNameIndex is the index of the theater name in the information.
     * @param request is the search request of previous Theater search.
     * @param sliceSize is the slice size.
     * @param listener is the listener.
     * 
     * @exception IllegalArgumentException if the parameters are invalid.
     * @exception IndexOutOfBoundsException if the theaterNameIndex is invalid.
     * 
     */
    public TheaterShowtimeSearchRequest(LTKContext context, TheaterSearchInformation info,
            int theaterNameIndex, TheaterSearchRequest request, int sliceSize,
            TheaterShowtimeSearchListener listener) {
        boolean hasParameter = true;
        // info is tested for null before getResultCount is called, both here and in the checks
        // below. So a null info raises IllegalArgumentException, not NullPointerException.
        if (context == null || info == null || (sliceSize < -1 || sliceSize > 50 || sliceSize == 0)
                || listener == null || request == null
                || (!SearchUtils.isIndexInRange(info.getResultCount(), theaterNameIndex))) {
            hasParameter = false;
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
            // An out-of-range theater index throws IndexOutOfBoundsException rather than
            // IllegalArgumentException.
            if (!SearchUtils.isIndexInRange(info.getResultCount(), theaterNameIndex)) {
                throw new IndexOutOfBoundsException("theaterIndex is invalid");
            }
        }

        if (hasParameter) {
            // The showtime search runs on the earlier theater search's operation, given the chosen
            // theater's search filter and a new page size. The request's internal object must be a
            // RequestHandle. The POI's internal object must be a PlaceResult, or the cast throws
            // ClassCastException.
            MovieTheaterSearch oldRequest = (MovieTheaterSearch) ((RequestHandle) request
                    .getInternalObject()).getOperation();
            oldRequest.setSearchFilter(((PlaceResult) (info.getPOI(theaterNameIndex)
                    .getInternalObject())).getSearchFilter());
            // -1 selects the default page size of 10. Values 1 to 50 are sent unchanged.
            int sliceSize2 = sliceSize;
            if (sliceSize2 == -1) {
                sliceSize2 = 10;
            }
            oldRequest.setPageSize(sliceSize2);

            // The handle is built inline here. The request data comes from a
            // TheaterShowtimeRequest around the forwarder, while the operation stays a
            // MovieTheaterSearch. Nothing is sent until startRequest runs.
            TheaterShowtimeSearchListenerImpl forwarder = new TheaterShowtimeSearchListenerImpl(this,
                    listener);
            NavEngine navEngine = ((NBIContextImpl) context.getInternalObject())
                    .getNavBuilderContext();
            AbstractSearchListener internalRequest = SearchRequestFactory.createEventSearch(
                    new TheaterShowtimeRequest(forwarder), navEngine);
            searchHandle = new RequestHandle(internalRequest, oldRequest);
        }
    }

    /**
     * Cancel the search, without guarantee to succeed.
     */
    @Override
    public void cancelRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "TheaterShowtimeSearchRequest.cancelRequest()", "");
        }
        // When logging is enabled, each call is logged with marker 0 before the work and marker 1
        // after it.
        searchHandle.cancel();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "TheaterShowtimeSearchRequest.cancelRequest()", "");
        }
    }

    /**
     * @return the object
     */
    @Override
    public Object getInternalObject() {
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
                    "TheaterShowtimeSearchRequest.isRequestInProgress()", "");
        }
        boolean inProgress = searchHandle.isInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "TheaterShowtimeSearchRequest.isRequestInProgress()", "" + inProgress);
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
                    "TheaterShowtimeSearchRequest.startRequest()", "");
        }
        ((AbstractSearchListener) searchHandle.getRequest())
                .handleResult((MovieTheaterSearch) searchHandle.getOperation());
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "TheaterShowtimeSearchRequest.startRequest()", "");
        }
    }
}
