package com.evridor.search.event;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.search.SearchRequest;
import com.jalnetec.nb.data.TypedPlaceResult;

import evridor.sdk.EventVenueSearch;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;
import evridor.sdk.VenuePerformanceSearchHandler;

/**
 * There will be events associated with a returned venue.
 *
 *
 */
public class VenuePerformancesSearchRequest extends SearchRequest implements LTKObject {

    /**
     * Created at the end of the constructor; the request is not sent until startRequest is called.
     */
    private RequestHandle requestHandle;

    /**
     * Constructor - there will be events associated with a returned venue.
     *
     * @param context       The context for the search request.
     * @param info          The information obtained from the {@code VenueSearchRequest} from which this new request is generated.
     * @param request       The previous request that obtained the given information.
     * @param venueIndex    The index of the venue to search events.
     * @param sliceSize     The amount of information to be obtained.
     * @param listener      Will be notified once search is complete.
     *
     * @throws IllegalArgumentException if {@code context}, {@code info}, {@code request}, {@code sliceSize} or {@code listener} is invalid.
     * @throws IndexOutOfBoundsException if the {@code venueIndex} is out of the range of {@link VenueSearchInformation#getResultCount()}
     *
     * @see VenueSearchInformation
     * @see VenuePerformancesSearchListener
     */
    public VenuePerformancesSearchRequest(LTKContext context,
                                    VenueSearchInformation info, VenueSearchRequest request,
                                    int venueIndex, int sliceSize, VenuePerformancesSearchListener listener) {

        // sliceSize must be -1 or 1 to 50. The index check is last, so info is known to be
        // non-null when getResultCount is called.
        if (context == null || info == null || (sliceSize < -1 || sliceSize > 50)
                || sliceSize == 0 || listener == null || request == null
                || !SearchUtils.isIndexInRange(info.getResultCount(), venueIndex)) {
            // Reports the first failing argument in this order, which differs from the parameter
            // order.
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            } else if (info == null) {
                throw new IllegalArgumentException("information is null");
            } else if (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            } else if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            } else if (request == null) {
                throw new IllegalArgumentException("request is null");
            } else if (!SearchUtils.isIndexInRange(info.getResultCount(), venueIndex)) {
                throw new IndexOutOfBoundsException("venueIndex is invalid");
            }
        }

        // The venue request's handle must hold an EventVenueSearch operation, or the cast below
        // throws.
        RequestHandle tmpRequestHandle = (RequestHandle) request.getInternalObject();
        // Also throws IndexOutOfBoundsException if the index is out of range, although the range
        // was already checked above.
        EventPOI poi = info.getPOI(venueIndex);
        EventVenueSearch venueRequestSearch = (EventVenueSearch) tmpRequestHandle.getOperation();
        // A search of its own at the venue search's place, language, box and avoid options, so that
        // the venue request and other performance requests keep theirs.
        EventVenueSearch venueSearch = new EventVenueSearch(venueRequestSearch.getPosition());
        venueSearch.setLanguage(venueRequestSearch.getLanguage());
        venueSearch.setPoints(venueRequestSearch.getStartPoint(), venueRequestSearch.getEndPoint());
        venueSearch.setAvoidOptions(venueRequestSearch.isWantPremium(), venueRequestSearch.isAvoidTolls(),
                venueRequestSearch.isAvoidHighways());
        // Searches performances using the filter carried by the chosen venue's internal
        // TypedPlaceResult, which must be the POI's internal object.
        venueSearch.setSearchFilter(((TypedPlaceResult) poi.getInternalObject()).getSearchFilter());
        // -1 means the default page of 10; for example, sliceSize 5 returns pages of 5.
        venueSearch.setPageSize(sliceSize == -1 ? 10 : sliceSize);

        // Results reach the caller's listener through this wrapper, which also passes this request
        // back.
        VenuePerformancesSearchListenerImpl listenerImpl =
                new VenuePerformancesSearchListenerImpl(this, listener);
        NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        AbstractSearchListener requestData =
                SearchRequestFactory.createEventSearch(new VenuePerformanceSearchHandler(listenerImpl), contextImpl.getNavBuilderContext());
        requestHandle = new RequestHandle(requestData, venueSearch);
    }

    /**
     @see com.evridor.common.LTKRequest
     */
    @Override
    public void cancelRequest() {

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "VenuePerformancesSearchRequest.cancelRequest()", "");
        }
        requestHandle.cancel();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "VenuePerformancesSearchRequest.cancelRequest()", "");
        }
    }

    /**
     @see com.evridor.common.LTKRequest
     */
    @Override
    public Object getInternalObject() {
        return requestHandle;
    }

    /**
     @see com.evridor.common.LTKRequest
     */
    @Override
    public boolean isRequestInProgress() {

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "VenuePerformancesSearchRequest.isRequestInProgress()", "");
        }
        boolean result = requestHandle.isInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "VenuePerformancesSearchRequest.isRequestInProgress()", result + "");
        }
        return result;
    }

    /**
     @see com.evridor.common.LTKRequest
     */
    @Override
    public void startRequest() {

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "VenuePerformancesSearchRequest.startRequest()", "");
        }
        // Starts whatever operation the handle holds, with the filter and page size set in the
        // constructor.
        AbstractSearchListener requestData = (AbstractSearchListener) requestHandle.getRequest();
        EventVenueSearch venueSearch = (EventVenueSearch) requestHandle.getOperation();
        requestData.handleResult(venueSearch);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "VenuePerformancesSearchRequest.startRequest()", "");
        }
    }
}
