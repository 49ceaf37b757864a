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
import com.jalnetec.nb.search.SearchInformationInternal;

import evridor.sdk.MovieTheaterSearch;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;

/**
 * TheaterSearchRequest is a search object for movie theater per request. It performs a movie
 * theater search and notifies client listeners.
 */
public class TheaterSearchRequest extends SearchRequest implements LTKObject {
    private RequestHandle searchHandle;

    /**
     * Sets no handle, so searchHandle stays null. A follow-up built from such an instance fails
     * the instanceof test below and throws IllegalArgumentException.
     */
    protected TheaterSearchRequest() {

    }

    /**
     * @param context
     *            is the Ltk context.
     * @param searchRegion
     *            The search region that to search (based upon center point).
     * @param filterName
     *            Filter to use for search. If there is no filter null may be passed in.
     *
     * @param sliceSize
     *            The size of the slice of the returned result set. Value must be between 1-50.
     *            Pass -1 to use the default size of 10.
     *
     * @param extendedConfiguration
     *            Search network mode setting.
     *
     * @param listener
     *            Performed action after searching by this query.
     */
    public TheaterSearchRequest(LTKContext context, SearchRegion searchRegion, String filterName,
            int sliceSize, int extendedConfiguration, TheaterSearchListener listener) {

        // Starts true and becomes false only just before an exception is thrown, so the build step
        // below runs only when every argument passed.
        boolean hasParameter = true;
        // One combined test, then individual checks in this order, so the exception names the
        // first bad argument.
        if (context == null || searchRegion == null || searchRegion.getCenter() == null
                || (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) || listener == null
                || (!SearchUtils.isSupportedMode(extendedConfiguration))) {
            hasParameter = false;
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            if (searchRegion == null) {
                throw new IllegalArgumentException("region is null");
            }
            if (searchRegion.getCenter() == null) {
                throw new IllegalArgumentException("center of region is null");
            }
            // Accepted slice sizes are -1 and 1 through 50. Zero and anything below -1 are
            // rejected.
            if (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            }
            if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            }
            if (!SearchUtils.isSupportedMode(extendedConfiguration)) {
                throw new IllegalArgumentException("extendedConfiguration is incorrect.");
            }
        }

        if (hasParameter) {
            // Only the region center is used; any bounding box in searchRegion is not passed to
            // this search.
            MovieTheaterSearch search = new MovieTheaterSearch(new GpsPoint(searchRegion
                    .getCenter().getLatitude(), searchRegion.getCenter().getLongitude()));
            // -1 selects the default page size of 10. Values 1 to 50 are sent unchanged.
            int sliceSize2 = sliceSize;
            if (sliceSize2 == -1) {
                sliceSize2 = 10;
            }
            search.setFilterName(filterName);
            // The language comes from the context locale, so the context's internal object must be
            // an NBIContextImpl.
            search.setLanguage(((NBIContextImpl) context.getInternalObject()).getLocale());
            search.setPageSize(sliceSize2);
            // Mode 0 clears all three avoid options, 2 sets only the second and 4 sets only the
            // third. Any other mode that isSupportedMode accepts makes no setAvoidOptions call.
            if (extendedConfiguration != 0) {
                switch (extendedConfiguration) {
                    case 2:
                        search.setAvoidOptions(false, true, false);
                        break;
                    case 4:
                        search.setAvoidOptions(false, false, true);
                        break;
                }
            } else {
                search.setAvoidOptions(false, false, false);
            }
            // This only prepares the handle; nothing is sent until startRequest runs.
            startSearch(context, listener, search);
        }
    }

    /**
     * @param context
     *            LTKContext holds the current settings for the client environment.
     * @param request
     *            The previous TheaterSearchRequest.
     * @param information
     *            The information from the previous TheaterSearchInformation.
     * @param sliceCommand
     *            Specifies if the result set is modified using either next or previous slice.
     * @param listener
     *            Listener is called once the search is completed.
     */
    public TheaterSearchRequest(LTKContext context, TheaterSearchRequest request,
            TheaterSearchInformation information, byte sliceCommand,
            TheaterSearchListener listener) {
        // Checks run in this order, so when several arguments are bad, the first one listed is
        // reported.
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
        // Only 2 and 3 are accepted; the value goes to setSearchStyle along with the earlier
        // results.
        if (sliceCommand != 2 && sliceCommand != 3) {
            throw new IllegalArgumentException("invalid iteratorCommand");
        }

        // instanceof is false for a null handle as well, so a request that never got a handle
        // throws IllegalArgumentException here. The operation must be a MovieTheaterSearch. The
        // information's internal object must be a SearchInformationInternal.
        Object obj = request.getInternalObject();
        if (obj instanceof RequestHandle) {
            MovieTheaterSearch oldRequest = (MovieTheaterSearch) ((RequestHandle) obj)
                    .getOperation();
            oldRequest.setSearchStyle(sliceCommand, (SearchInformationInternal) information
                    .getInternalObject());
            startSearch(context, listener, oldRequest);
        } else {
            throw new IllegalArgumentException("request parameter is invalid.");
        }

    }

    /**
     * Wraps this request and the client listener in a forwarder and builds the request data on the
     * context's NavEngine. It stores both, with the operation, in a new handle.
     */
    private void startSearch(LTKContext context, TheaterSearchListener listener,
            MovieTheaterSearch operation) {
        TheaterSearchListenerImpl forwarderListener = new TheaterSearchListenerImpl(this, listener);
        NavEngine navEngine = ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext();
        AbstractSearchListener internalRequest = SearchRequestFactory.createEventSearch(
                new evridor.sdk.TheaterSearchRequest(forwarderListener), navEngine);
        searchHandle = new RequestHandle(internalRequest, operation);
    }

    /**
     * Cancel the search, without guarantee to succeed.
     */
    @Override
    public void cancelRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "TheaterSearchRequest.cancelRequest()", "");
        }
        // When logging is enabled, each call is logged with marker 0 before the work and marker 1
        // after it.
        searchHandle.cancel();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "TheaterSearchRequest.cancelRequest()", "");
        }
    }

    /**
     * @return the object
     */
    @Override
    public Object getInternalObject() {
        // Follow-up and showtime constructors cast this to RequestHandle to reach the stored
        // MovieTheaterSearch.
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
                    "TheaterSearchRequest.isRequestInProgress()", "");
        }
        boolean inProgress = searchHandle.isInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "TheaterSearchRequest.isRequestInProgress()", "" + inProgress);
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
                    "TheaterSearchRequest.startRequest()", "");
        }
        ((AbstractSearchListener) searchHandle.getRequest()).handleResult((MovieTheaterSearch) searchHandle
                .getOperation());
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "TheaterSearchRequest.startRequest()",
                    "");
        }
    }

}
