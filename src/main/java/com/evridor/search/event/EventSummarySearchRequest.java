/*
 * Builds an event summary search from a region, filters, a time window, a rating and a page size,
 * or pages on from an earlier request, and stores the configured EventSearch with a request object
 * in a RequestHandle. Both constructors validate their arguments and then call startSearch, which
 * wraps the caller's listener in EventSummarySearchListenerImpl. Nothing is sent until
 * startRequest hands the stored operation to the request data's handleResult. cancelRequest and
 * isRequestInProgress act on the same handle. The paging constructor reuses the earlier request's
 * EventSearch object, so its search style changes for both requests.
 */
package com.evridor.search.event;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.search.SearchRequest;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.search.SearchInformationInternal;

import java.util.Date;

import evridor.sdk.EventSearch;
import evridor.sdk.EventSummarySearch;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;
import evridor.sdk.TimeUtil;

/**
 * Searches for an event information by event summary.
 *
 *
 */
public class EventSummarySearchRequest extends SearchRequest implements LTKObject {

    /**
     * Set once by startSearch, which each constructor calls before returning; every public method
     * dereferences it.
     */
    private RequestHandle requestHandle;

    /**
     * A sliceSize of -1 selects the default page size of 10, and 1 to 50 is used as given. For
     * example, 25 gives pages of 25, while 0 or 51 is rejected.
     */
    public EventSummarySearchRequest(LTKContext context, SearchRegion searchRegion, String filterName,
                                     String[] categoryType, Date startTime, Date endTime,
                                     String rating, int sliceSize, int configuration, EventSummarySearchListener listener) {

        // One combined test runs first, and the else-if chain only picks the message. The chain's
        // order decides which error is reported when several arguments are wrong: a null listener
        // together with sliceSize 0 reports sliceSize. filterName, categoryType, startTime and
        // endTime may be null.
        if (context == null || searchRegion == null
                || searchRegion.getCenter() == null
                || (sliceSize < -1 || sliceSize > 50)
                || sliceSize == 0
                || listener == null
                || !SearchUtils.isSupportedMode(configuration)
                || !SearchUtils.isDefaultFilter(rating)) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            } else if (searchRegion == null) {
                throw new IllegalArgumentException("region is null");
            } else if (searchRegion.getCenter() == null) {
                throw new IllegalArgumentException("center of region is null");
            } else if (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            } else if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            } else if (!SearchUtils.isSupportedMode(configuration)) {
                throw new IllegalArgumentException("extendedConfiguration is incorrect.");
            } else if (!SearchUtils.isDefaultFilter(rating)) {
                throw new IllegalArgumentException("rating is incorrect.");
            }
        }
        // The region centre is required. The bounding box is applied only when it and both of its
        // corners are present; otherwise the search has only the centre.
        EventSearch eventSearch = new EventSearch(new GpsPoint(
                searchRegion.getCenter().getLatitude(), searchRegion.getCenter().getLongitude()));
        eventSearch.setFilterName(filterName);
        if (searchRegion.getBoundingBox() != null
                && searchRegion.getBoundingBox().getPoint1() != null
                && searchRegion.getBoundingBox().getPoint2() != null) {
            eventSearch.setPoints(new GpsPoint(searchRegion.getBoundingBox().getPoint1()
                    .getLatitude(), searchRegion.getBoundingBox().getPoint1().getLongitude()),
                    new GpsPoint(searchRegion.getBoundingBox().getPoint2()
                            .getLatitude(), searchRegion.getBoundingBox().getPoint2()
                            .getLongitude()));
        }
        // Dates are in milliseconds and TimeUtil converts them to GPS seconds. A null date leaves
        // that end of the window unset.
        if (startTime != null) {
            long startTimeInSeconds = TimeUtil.toGpsSeconds(startTime.getTime());
            eventSearch.setStartTime(startTimeInSeconds);
        }
        if (endTime != null) {
            long endTimeInSeconds = TimeUtil.toGpsSeconds(endTime.getTime());
            eventSearch.setEndTime(endTimeInSeconds);
        }
        // The rating is added as a keyword whether or not categories are given.
        eventSearch.addKeyword(rating);

        // A null array leaves the filter as it is. An empty array still resets the filter but adds
        // no category.
        if (categoryType != null) {
            eventSearch.resetFilter();
            for (int i = 0; i < categoryType.length; i++) {
                eventSearch.addCategory(categoryType[i]);
            }
        }
        eventSearch.setPageSize(sliceSize == -1 ? 10 : sliceSize);
        // POI_NONE sets all three avoid options to false, POI_ENHANCED sets only the second to
        // true, and POI_CONTENT sets only the third. Any other mode that passed isSupportedMode
        // falls to default and leaves the options untouched.
        if (configuration != SearchRequest.POI_NONE) {
            switch (configuration) {
                case SearchRequest.POI_ENHANCED:
                    eventSearch.setAvoidOptions(false, true, false);
                    break;
                case SearchRequest.POI_CONTENT:
                    eventSearch.setAvoidOptions(false, false, true);
                    break;
                default:
                    break;
            }
        } else {
            eventSearch.setAvoidOptions(false, false, false);
        }
        // The context's internal object must be an NBIContextImpl, or this cast throws
        // ClassCastException.
        eventSearch.setLanguage(((NBIContextImpl) context.getInternalObject()).getLocale());
        startSearch(context, listener, eventSearch);
    }

    /**
     * Pages on from an earlier summary request. iteratorCommand must be 2 or 3; any other value is
     * rejected after the null checks.
     */
    public EventSummarySearchRequest(LTKContext context, EventSummarySearchRequest request,
                              EventSummarySearchInformation information, byte iteratorCommand,
                              EventSummarySearchListener listener) {
        if (context == null || request == null || information == null || listener == null
                || !(iteratorCommand == 2
                || iteratorCommand == 3)) {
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
        } else {
            // No new EventSearch is made here: the earlier request's operation is changed in place
            // using the earlier result's internal information.
            EventSearch eventSearch = (EventSearch) ((RequestHandle) request.getInternalObject()).getOperation();
            eventSearch.setSearchStyle(iteratorCommand,
                    (SearchInformationInternal) information.getInternalObject());
            startSearch(context, listener, eventSearch);
        }
    }

    /**
     * The operation passed in becomes the one that startRequest later sends. A new listener
     * wrapper and request data are created on each call.
     */
    private void startSearch(LTKContext context, EventSummarySearchListener listener,
                             EventSearch eventSearch) {
        EventSummarySearchListenerImpl listenerImpl = new EventSummarySearchListenerImpl(this, listener);
        NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
        EventSummarySearch summarySearch = new EventSummarySearch(listenerImpl);

        AbstractSearchListener requestData =
                SearchRequestFactory.createEventSearch(summarySearch, contextImpl.getNavBuilderContext());
        // The handle pairs the request data with the operation so that startRequest can read both
        // back from it.
        requestHandle = new RequestHandle(requestData, eventSearch);

    }

    /**
     @see com.evridor.common.LTKRequest
     */
    @Override
    public void cancelRequest() {

        // Logging brackets each call, with byte 0 logged before it and byte 1 after it.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSummarySearchRequest.cancelRequest()", "");
        }
        requestHandle.cancel();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSummarySearchRequest.cancelRequest()", "");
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
            SegmentLogger.logNbiApiCall((byte) 0, "EventSummarySearchRequest.isRequestInProgress()", "");
        }
        // Reports the handle's state; the result is also written into the closing log entry.
        boolean result = requestHandle.isInProgress();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSummarySearchRequest.isRequestInProgress()", result + "");
        }
        return result;
    }

    /**
     @see com.evridor.common.LTKRequest
     */
    @Override
    public void startRequest() {

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSummarySearchRequest.startRequest()", "");
        }
        // Both casts depend on the pairing made in startSearch: request data first, then the
        // EventSearch operation.
        AbstractSearchListener requestData = (AbstractSearchListener) requestHandle.getRequest();
        EventSearch eventSearch = (EventSearch) requestHandle.getOperation();
        requestData.handleResult(eventSearch);
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSummarySearchRequest.startRequest()", "");
        }
    }
}
