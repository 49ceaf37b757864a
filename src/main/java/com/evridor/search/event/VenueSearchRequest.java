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

import evridor.sdk.EventVenueSearch;
import evridor.sdk.AbstractSearchListener;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;
import evridor.sdk.TimeUtil;

/**
 * Venue search request.<br>
 * Venue search request that can be issued to get POIs or continue the POI search iterating with the status of another POI search.
 *
 */

public class VenueSearchRequest extends SearchRequest implements LTKObject {
    /**
     * Holds the native request and the search operation together. Each constructor sets it through
     * initNativeRequest, and every public method dereferences it.
     */
    private RequestHandle nativeRequest;

    /**
     * Constructor of VenueSearchRequest. Creates a search request which can be used to get all the POIs matching user query.
     *
     * @param context
     *            is the LTKContext object used by LTK components and operations.
     * @param region
     *            is the search center.
     * @param name
     *            (optional) is Venue name.
     * @param startTime
     *            (optional) is search start time.
     * @param endTime
     *            (optional) is search end time.
     * @param sliceSize
     *            is the maximum number of POIs returned for partial results, or -1 for the default of 10.
     * @param extendedConfiguration
     *            is the additional setting.
     * @param searchListener
     *            is the search listener.
     * @throws IllegalArgumentException
     *             when context, region or searchListener is null. when region.getCenter() is null. when sliceSize is less than -1, 0 or greater than 50.
     *             when extendedConfiguration is a not supported value.
     */
    public VenueSearchRequest(LTKContext context, SearchRegion region, String name, Date startTime, Date endTime, int sliceSize, int extendedConfiguration,
                              VenueSearchListener searchListener) {
        // One combined test keeps the valid path to a single branch. The inner checks then run in
        // this order, so the first bad argument decides the message. If both context and region
        // are null, the message is "context is null". The accepted sliceSize values are -1 and 1
        // to 50.
        if (context == null || region == null || region.getCenter() == null || sliceSize < -1 || sliceSize > 50 || sliceSize == 0 || searchListener == null || !SearchUtils.isSupportedMode(extendedConfiguration)) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            if (region == null) {
                throw new IllegalArgumentException("region is null");
            }
            if (region.getCenter() == null) {
                throw new IllegalArgumentException("center of region is null");
            }
            if (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            }
            if (searchListener == null) {
                throw new IllegalArgumentException("listener is null");
            }
            if (!SearchUtils.isSupportedMode(extendedConfiguration)) {
                throw new IllegalArgumentException("extendedConfiguration is incorrect.");
            }
        }

        // Only the latitude and longitude of the region center are copied into the search.
        EventVenueSearch search = new EventVenueSearch(new GpsPoint(region.getCenter().getLatitude(), region
                .getCenter().getLongitude()));
        search.setFilterName(name);
        // The cast requires the context's internal object to be an NBIContextImpl; anything else
        // throws ClassCastException.
        NBIContextImpl impl = (NBIContextImpl) context.getInternalObject();
        search.setLanguage(impl.getLocale());

        // The bounding box is applied only when the box and both corner points are present.
        // Otherwise only the center is set.
        if (region.getBoundingBox() != null && region.getBoundingBox().getPoint1() != null && region.getBoundingBox().getPoint2() != null) {
            search.setPoints(new GpsPoint(region.getBoundingBox().getPoint1().getLatitude(), region
                    .getBoundingBox().getPoint1().getLongitude()), new GpsPoint(region.getBoundingBox()
                    .getPoint2().getLatitude(), region.getBoundingBox().getPoint2().getLongitude()));
        }

        // A null start time sets no start bound. The Date's epoch milliseconds go through
        // TimeUtil.toGpsSeconds.
        if (startTime != null) {
            search.setStartTime(TimeUtil.toGpsSeconds(startTime.getTime()));
        }

        // A null end time sets no end bound, and the value is converted the same way as the start
        // time.
        if (endTime != null) {
            search.setEndTime(TimeUtil.toGpsSeconds(endTime.getTime()));
        }

        // -1 maps to the default of 10, so setPageSize always receives a value from 1 to 50.
        if (sliceSize == -1) {
            sliceSize = 10;
        }
        search.setPageSize(sliceSize);

        // Value 0 clears all three avoid flags, 2 sets only the second flag, and 4 sets only the
        // third. Any other value accepted by isSupportedMode matches no case and sets no avoid
        // options.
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
            // default is avoid none
            search.setAvoidOptions(false, false, false);
        }
        initNativeRequest(context, searchListener, search);
    }

    /**
     * The constructor of VenueSearchRequest. Creates a search request with which can be used to get remaining POIs if the POI list matching user query has been
     * partitioned into several slices.
     *
     * @param context
     *            is the LTKContext object used by LTK components and operations.
     * @param request
     *            is the last search request.
     * @param info
     *            is the status of most recently executed search.
     * @param iteratorCommand
     *            is the command used to request another slice of POIs in current search.<br>
     *            Supported values are 2 and 3.
     * @param searchListener
     *            is the search listener.
     * @throws IllegalArgumentException
     *             when the context, request, information or searchListener is null. when iteratorCommand is neither 2 nor 3.
     */
    public VenueSearchRequest(LTKContext context, VenueSearchRequest request, VenueSearchInformation info,
                              byte iteratorCommand, VenueSearchListener searchListener) {
        // Same pattern as the first constructor, with the checks in order. iteratorCommand must be
        // 2 or 3.
        if (context == null || request == null || info == null || searchListener == null || (iteratorCommand != 2 && iteratorCommand != 3)) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            if (request == null) {
                throw new IllegalArgumentException("request is null");
            }
            if (info == null) {
                throw new IllegalArgumentException("information is null");
            }
            if (searchListener == null) {
                throw new IllegalArgumentException("listener is null");
            }
            if (iteratorCommand != 2 && iteratorCommand != 3) {
                throw new IllegalArgumentException("invalid iteratorCommand");
            }
        }

        // The cast relies on getInternalObject of a VenueSearchRequest returning the RequestHandle
        // built in initNativeRequest.
        RequestHandle lastRequest = (RequestHandle) request.getInternalObject();
        EventVenueSearch lastSearch = (EventVenueSearch) lastRequest.getOperation();
        // The iterator command and the previous status are set on the operation taken from the
        // previous request's handle. That same object is then passed on to this request.
        lastSearch.setSearchStyle(iteratorCommand, (SearchInformationInternal) info.getInternalObject());

        initNativeRequest(context, searchListener, lastSearch);
    }

    /**
     * Wraps the caller's listener so native results reach it as VenueSearchInformation together
     * with this request. It must run in every constructor before any public method is used.
     */
    private void initNativeRequest(LTKContext context, VenueSearchListener ltkListener, EventVenueSearch search) {
        VenueSearchListenerImpl listener = new VenueSearchListenerImpl(this, ltkListener);
        NBIContextImpl impl = (NBIContextImpl) context.getInternalObject();
        AbstractSearchListener request = SearchRequestFactory.createEventSearch(new evridor.sdk.VenueSearchRequest(listener), impl.getNavBuilderContext());
        nativeRequest = new RequestHandle(request, search);

    }

    /**
     * Cancels this request even it's not started.
     */
    @Override
    public void cancelRequest() {
        // Each public call logs code 0 before the work and code 1 after it.
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "VenueSearchRequest.cancelRequest()", "");

        nativeRequest.cancel();

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "VenueSearchRequest.cancelRequest()", "");

    }


    /**
     * Gets the internal object of the NAV object.
     */
    @Override
    public Object getInternalObject() {
        // The continuation constructor casts this value back to RequestHandle, so it must stay a
        // RequestHandle.
        return nativeRequest;
    }

    /**
     * Checks if there is an on-going request.
     *
     * @return True if there is an on-going request.
     */
    @Override
    public boolean isRequestInProgress() {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "VenueSearchRequest.isRequestInProgress()", "");

        boolean inProgress = nativeRequest.isInProgress();

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "VenueSearchRequest.isRequestInProgress()", "" + inProgress);

        return inProgress;


    }

    /**
     * Starts the request.
     */
    @Override
    public void startRequest() {
        // Starting passes the stored EventVenueSearch to handleResult of the AbstractSearchListener built in
        // initNativeRequest. Both casts depend on the types given to the RequestHandle there.
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "VenueSearchRequest.startRequest()", "");

        ((AbstractSearchListener) this.nativeRequest.getRequest()).handleResult((EventVenueSearch) this.nativeRequest.getOperation());

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "VenueSearchRequest.startRequest()", "");

    }
}
