package com.evridor.search.event;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.search.SearchRequest;
import com.jalnetec.nb.data.Pair;

import evridor.sdk.EventSearch;
import com.jalnetec.nb.search.SearchInformationInternal;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;

/**
 * Provides means to execute an event search.
 *
 *
 */
public class EventSearchRequest extends SearchRequest implements LTKObject {

    /**
     * Set once by startSearch in every constructor; cancel, progress and start all go through it.
     */
    private RequestHandle requestHandle;

    /**
     * Constructor of {@code EventSearchRequest}.
     * <p>
     * Executes search for more results after the execution of {@code EventSearchRequest}. This form requires that a previous {@code EventSearchInformation} was given and the
     * {@code iteratorCommand} for the previous {@code EventSearchInformation} was set to be either 2 or 3. An exception will be thrown if the {@code iteratorCommand} is not set correctly.
     * </p>
     *
     *
     * @param context       The context for the search request.
     * @param request       The request to search more results with the given iterator command.
     * @param information   The information obtained from the previous {@code EventSearchRequest} from which this new request is generated.
     * @param iteratorCommand Either 2 or 3.
     * @param listener      Will be notified once search is complete.
     * @throws IllegalArgumentException if {@code context}, {@code request}, {@code information} or {@code listener} is <code>null</code>, or {@code iteratorCommand} is invalid.
     */
    public EventSearchRequest(LTKContext context, EventSearchRequest request,
                              EventSearchInformation information, byte iteratorCommand,
                              EventSearchListener listener) {
        // Only iterator commands 2 and 3 pass. The second chain reports the first failing
        // argument, checked in this order.
        if (context == null || request == null || information == null || listener == null
                || !(iteratorCommand == 2 || iteratorCommand == 3)) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            } else if (request == null) {
                throw new IllegalArgumentException("request is null");
            } else if (information == null) {
                throw new IllegalArgumentException("information is null");
            } else if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            } else {
                throw new IllegalArgumentException("invalid iteratorCommand");
            }
        }
        // The previous request must have been built on an EventSearch operation, or this cast
        // throws ClassCastException.
        EventSearch eventSearch = (EventSearch) ((RequestHandle) request.getInternalObject()).getOperation();
        eventSearch.setSearchStyle(iteratorCommand, (SearchInformationInternal) information.getInternalObject());
        // Builds the handle only; nothing is sent until startRequest is called.
        startSearch(context, listener, eventSearch);
    }

    /**
     * Constructor - requesting the event search for a number of entries.
     *
     *
     * This results will return only the one event category matching the one selected.
     * 
     * @param context       The context for the search request.
     * @param info          The information obtained from the {@code EventSummarySearchRequest} from which this new request is generated.
     * @param request       The previous request that obtained the given information.
     * @param eventIndex    The index of the event or events to be obtained by the request.
     * @param sliceSize     The amount of information to be obtained.
     * @param listener      Will be notified once search is complete.
     *
     * @throws IllegalArgumentException if {@code context}, {@code info}, {@code request}, {@code sliceSize} or {@code listener} is invalid.
     * @throws IndexOutOfBoundsException if the {@code eventIndex} is out of the range of {@link EventSummarySearchInformation#getResultCount()}
     *
     * @see EventSearchInformation
     * @see EventSearchListener
     */
    public EventSearchRequest(LTKContext context, EventSummarySearchInformation info,
                              EventSummarySearchRequest request, int eventIndex, int sliceSize,
                              EventSearchListener listener) {
        // isIndexInRange comes last so that short-circuiting has already ruled out a null info.
        // sliceSize may be -1 or 1 to 50; 0, -2 and 51 are rejected.
        if (context == null || info == null || (sliceSize < -1 || sliceSize > 50)
                || sliceSize == 0 || listener == null || request == null
                || !SearchUtils.isIndexInRange(info.getResultCount(), eventIndex)) {
            // request is reported before info here, unlike the order of the combined check above.
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            } else if (request == null) {
                throw new IllegalArgumentException("request is null");
            } else if (info == null) {
                throw new IllegalArgumentException("information is null");
            } else if (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            } else if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            } else if (!SearchUtils.isIndexInRange(info.getResultCount(), eventIndex)) {
                // A bad index throws IndexOutOfBoundsException, not IllegalArgumentException.
                throw new IndexOutOfBoundsException("eventIndex is invalid");
            }
        }

        EventSearch eventSearch = (EventSearch) ((RequestHandle) request.getInternalObject()).getOperation();
        // Clears the earlier filter so that the only category searched is the selected summary's
        // category.
        eventSearch.resetFilter();
        eventSearch.addCategory(info.getEventSummary(eventIndex).getCategory().getCode());
        long startTimeInSeconds = info.getEventSummary(eventIndex).getTime();
        // Start and end are the same summary time, so the search window is that single moment.
        eventSearch.setStartTime(startTimeInSeconds);
        eventSearch.setEndTime(startTimeInSeconds);
        eventSearch.getSearchFilter().addFilter(new Pair("proxmatch", "1"));

        // Passes the summary's own result count along with the search.
        eventSearch.getSearchFilter().addFilter(new Pair("count"
                , String.valueOf(info.getEventSummary(eventIndex).getCount())));
        // -1 selects the default page size of 10; any other accepted value, 1 to 50, is used as
        // is.
        eventSearch.setPageSize(sliceSize == -1 ? 10 : sliceSize);
        startSearch(context, listener, eventSearch);
    }

    /**
     * Wires the caller's listener through EventSearchListenerImpl and the sdk EventSearchRequest, then
     * keeps the request data and operation together in requestHandle.
     */
    private void startSearch(LTKContext context, EventSearchListener listener,
                             EventSearch eventSearch) {
        EventSearchListenerImpl listenerImpl = new EventSearchListenerImpl(this, listener);
        NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        evridor.sdk.EventSearchRequest handler = new evridor.sdk.EventSearchRequest(listenerImpl);
        AbstractSearchListener requestData =
                SearchRequestFactory.createEventSearch(handler, contextImpl.getNavBuilderContext());
        requestHandle = new RequestHandle(requestData, eventSearch);
    }

    /**
     * Cancels an event search request if it is currently in progress.
     *
     * @see com.evridor.common.LTKRequest#cancelRequest()
     * @see #isRequestInProgress()
     * @see #startRequest()
     */
    @Override
    public void cancelRequest() {
        // Logs once before and once after the call, distinguished by the first argument; nothing
        // is logged unless LOGGING_ENABLED is set.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSearchRequest.cancelRequest()", "");
        }
        requestHandle.cancel();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSearchRequest.cancelRequest()", "");
        }
    }

    /**
     * Gets the internal object (a RequestHandle) that is managed by the nbi layer.
     *
     * @return The requestHandle containing the request and operation.
     */
    @Override
    public Object getInternalObject() {
        return requestHandle;
    }

    /**
     * Checks whether the request is in progress.
     *
     * @see com.evridor.common.LTKRequest#isRequestInProgress()
     * @see #cancelRequest()
     * @see #startRequest()
     *
     * @return true if a request is in progress; otherwise return false.
     */
    @Override
    public boolean isRequestInProgress() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSearchRequest.isRequestInProgress()", "");
        }
        boolean result = requestHandle.isInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSearchRequest.isRequestInProgress()", result + "");
        }
        return result;
    }

    /**
     * Starts a event search request.
     *
     * @see com.evridor.common.LTKRequest#startRequest()
     * @see #cancelRequest()
     * @see #isRequestInProgress()
     */
    @Override
    public void startRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSearchRequest.startRequest()", "");
        }
        // Each call starts the operation stored in the handle, including any iterator or filter
        // set by the constructor.
        AbstractSearchListener requestData = (AbstractSearchListener) requestHandle.getRequest();
        EventSearch eventSearch = (EventSearch) requestHandle.getOperation();
        requestData.handleResult(eventSearch);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSearchRequest.startRequest()", "");
        }
    }
}
