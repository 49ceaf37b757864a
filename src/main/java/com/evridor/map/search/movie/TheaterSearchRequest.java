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
import com.jalnetec.nb.search.SearchInformationInternal;

import evridor.sdk.MovieTheaterSearch;
import evridor.sdk.RequestData;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.TheaterSearchHandler;
import evridor.sdk.ValidationUtils;

/**
 *  The TheaterSearchRequest provides two constructors to create an area of interest to retrieve TheaterSearchInformation in
 * an area or refine TheaterSearchInformation received for further details.  If a search result spans multiple pages, a 
 * request can refine the search result resulting in a similar request to a previous request without having to specify information 
 * that is already provided. The possible values of this group of methods are
 * ITERATOR_COMMAND_MORE and ITERATOR_COMMAND_ALL.
 * <p>
 * To find all theaters for a region, specify a SearchRegion parameter.
 * To start the request, use {@link com.evridor.common.LTKRequest#startRequest()}.
 * After the request has been executed and the response has been received, a <code>TheaterSearchListener</code>
 * parameter can perform action on the results.  The application can get a collection of unique POIs 
 * from TheaterSearchInformation.
 */
public class TheaterSearchRequest extends SearchRequest implements LTKObject {

    private SearchRequestHandle searchOperation;

    /**
     * Creates no search handle, so getInternalObject returns null for such an instance unless a
     * subclass overrides it.
     */
    protected TheaterSearchRequest() {
        // solely for subclass
    }

    /**
     * sliceSize must be -1 or 1..50, and -1 means 10. groupId is passed on without a check, so it
     * may be null.
     */
    public TheaterSearchRequest(LTKContext ctx, SearchRegion searchRegion, String groupId, int sliceSize, int flags,
                          TheaterSearchListener listener) {

        // && short-circuits, so getCenter is never called on a null searchRegion.
        boolean isParamsValid = (ctx != null) && (searchRegion != null) && (searchRegion.getCenter() != null)
                                && (sliceSize >= -1) && (sliceSize <= 50) && (sliceSize != 0)
                                && (listener != null) && ValidationUtils.isValidStatus(flags);

        if (!isParamsValid) {
            if (ctx == null) {
                throw new IllegalArgumentException("context is null");
            }
            if (searchRegion == null) {
                throw new IllegalArgumentException("region is null");
            }
            if (searchRegion.getCenter() == null) {
                throw new IllegalArgumentException("center of region is null");
            }
            if (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            }
            if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            }
            if (!ValidationUtils.isValidStatus(flags)) {
                throw new IllegalArgumentException("extendedConfiguration is incorrect.");
            }
        }

        // Only the region's center is used here. A bounding box, if any, is not passed to the
        // theater search.
        MovieTheaterSearch theaterSearch = new MovieTheaterSearch(new GpsPoint(searchRegion.getCenter().getLatitude(),
                                                                               searchRegion.getCenter().getLongitude()));

        // -1 selects the default page size
        if (sliceSize == -1) {
            // For example, -1 becomes 10, while 50 is sent as 50.
            sliceSize = 10;
        }
        theaterSearch.setFilterName(groupId);
        // ctx's internal object must be an NBIContextImpl, or this cast throws ClassCastException.
        theaterSearch.setLanguage(((NBIContextImpl) ctx.getInternalObject()).getLocale());
        theaterSearch.setPageSize(sliceSize);
        // Only 4, 2 and 0 set avoid options. Any other value that isValidStatus accepts leaves
        // them as they were.
        switch (flags) {
        case 4:
            theaterSearch.setAvoidOptions(false, false, true);
            break;
        case 2:
            theaterSearch.setAvoidOptions(false, true, false);
            break;
        case 0:
            theaterSearch.setAvoidOptions(false, false, false);
            break;
        default:
            break;
        }
        startSearch(ctx, listener, theaterSearch);

    }

    /**
     * Arguments are checked one by one in this order, so the first bad one decides the exception.
     */
    public TheaterSearchRequest(LTKContext ctx, TheaterSearchRequest previousSearch,
                          TheaterSearchInformation previousSearchInformation, byte iteratorCommand,
                          TheaterSearchListener listener) {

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

        Object o = previousSearch.getInternalObject();
        // instanceof is also false for null, so a request built with the protected constructor is
        // rejected here.
        if (!(o instanceof SearchRequestHandle)) {
            throw new IllegalArgumentException("request parameter is invalid.");
        }
        SearchRequestHandle searchRequestHandle = (SearchRequestHandle) o;
        // The handle's listener must be a MovieTheaterSearch. It is reused with a new search style
        // instead of being rebuilt.
        MovieTheaterSearch movieTheaterSearch = (MovieTheaterSearch) searchRequestHandle.getListener();
        movieTheaterSearch.setSearchStyle(iteratorCommand,
                                          (SearchInformationInternal) previousSearchInformation.getInternalObject());
        startSearch(ctx, listener, movieTheaterSearch);
    }

    /**
     * Wraps the caller's listener with this request, so the callback can hand this request back.
     * Replaces any earlier searchOperation.
     */
    private void startSearch(LTKContext ctx, TheaterSearchListener listener, MovieTheaterSearch movieTheaterSearch) {
        TheaterSearchListenerImpl movieSearchListenerImpl = new TheaterSearchListenerImpl(this, listener);
        NavEngine navEngine = ((NBIContextImpl) ctx.getInternalObject()).getNavBuilderContext();
        RequestData requestData = SearchRequestFactory.createFromTheaterSearchHandler(new TheaterSearchHandler(
                                                                                                                                   movieSearchListenerImpl),
                                                                                      navEngine);
        searchOperation = new SearchRequestHandle(requestData, movieTheaterSearch);
    }

    /**
     * <code>cancelRequest</code> cancels this request, if it is in progress.
     * To check if request is in progress, use {@link #isRequestInProgress()}.
     * <p><b>Note:</b>  This call is only valid if the request has not completed its callback
     * {@link TheaterSearchListener#onTheaterSearch(TheaterSearchInformation, TheaterSearchRequest)}.
     */
    @Override
    public void cancelRequest() {

        if (LtkConstants.apiTraceEnabled) {
            SegmentLogger.logNbiApiCall((byte) 0, "TheaterSearchRequest.cancelRequest()", "");
        }

        searchOperation.cancel();

        if (LtkConstants.apiTraceEnabled) {
            SegmentLogger.logNbiApiCall((byte) 1, "TheaterSearchRequest.cancelRequest()", "");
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
    public Object getInternalObject() {
        return searchOperation;
    }

    /**
     * Checks whether the request is in progress.  Use startRequest() to start new requests.
     * @return true if the request is in progress, false otherwise
     */
    @Override
    public boolean isRequestInProgress() {
        if (LtkConstants.apiTraceEnabled) {
            SegmentLogger.logNbiApiCall((byte) 0, "TheaterSearchRequest.isRequestInProgress()", "");
        }
        // The returned status is also written to the trailing trace entry.
        boolean status = searchOperation.isInProgress();
        if (LtkConstants.apiTraceEnabled) {
            SegmentLogger.logNbiApiCall((byte) 1, "TheaterSearchRequest.isRequestInProgress()", "" + status);
        }
        return status;
    }

    /**
     * <code> startRequest</code> method executes this request.
     * On completion the callback
     * {@link TheaterSearchListener#onTheaterSearch(TheaterSearchInformation, TheaterSearchRequest)}
     * will return data.
     */
    @Override
    public void startRequest() {

        // Executes the stored RequestData with the MovieTheaterSearch held in the same handle.
        if (LtkConstants.apiTraceEnabled) {
            SegmentLogger.logNbiApiCall((byte) 0, "TheaterSearchRequest.startRequest()", "");
        }
        ((RequestData) searchOperation.getRequest()).execute((MovieTheaterSearch) searchOperation.getListener());
        if (LtkConstants.apiTraceEnabled) {
            SegmentLogger.logNbiApiCall((byte) 1, "TheaterSearchRequest.startRequest()", "");
        }
    }

}
