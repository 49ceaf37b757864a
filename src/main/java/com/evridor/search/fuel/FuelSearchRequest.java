package com.evridor.search.fuel;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.search.SearchRequest;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.search.SearchInformationInternal;

import evridor.sdk.FuelSearchRequest2;
import evridor.sdk.SearchRequest3;
import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;

/**
 * Searches for stations within a search region providing fuel detail.

 * Sample Code:
 * <pre class="prettyprint">
 * if (ltk == null || searchView == null) {
 *     return;
 * }
 *
 * LTKContext nbContext = ltk.getContext();
 * 
 * // Creates a fuel search request
 * FuelSearchRequest fuelSearchRequest = new FuelSearchRequest(nbContext, SEARCH_REGION, FILTER_NAME,
 *         FuelSearchRequest.FUEL_GASOLINE, SLICESIZE, DEFAULT_SEARCH_MODE, this);
 *
 * // Cancel the search if it takes too long, based on a timer
 *  new Timer().schedule(new TimerTask() {
 * 		public void run() {
 * 			fuelSearchRequest.cancelRequest();
 * 		}
 * }, timeout);
 *    
 * // Start the request
 * fuelSearchRequest.startRequest();
 * 
 * public void onFuelSearch(FuelSearchInformation searchInfo, FuelSearchRequest searchRequest) {
 * 
 * 	if (searchRequest == null) {
 * 		// The Search Request received is invalid
 * 		return;
 * 	}
 * 
 *	if (searchInfo == null) {
 * 		// The Search Information received is invalid
 * 		return;
 * 	}
 *
 * System.out.println("Number of fuel search results available for this search = " + searchInfo.getResultCount());
 * System.out.println("Average price for the fuel stations in the search results" + searchInfo.getAverage());
 * System.out.println("Low price for the fuel stations in the search results" + searchInfo.getLow());
 * System.out.println("POI at index 1 in search result: " + searchInfo.getFuelPOI(1)); 
 * 	
 * // Check whether the request is still in progress; if not, it can be started again:
 * if (!searchRequest.isRequestInProgress())
 *     searchRequest.startRequest();
 * }
 * </pre>
 */
public class FuelSearchRequest extends SearchRequest implements LTKObject {

    /**
     * Holds the native handler together with the query it runs. Only startSearch assigns it.
     * getInternalObject returns it, so a follow-up request can reach the query.
     */
    private RequestHandle nativeRequest;
    
    /**
     *  Search Type Fuel Diesel.
     */
    public final static String FUEL_DIESEL = "d";

    /**
     *  Search Type Fuel Ethanol.
     */
    public final static String FUEL_ETHANOL = "e";
    
    /** 
     * Search Type Fuel Gasoline.
     */
    public final static String FUEL_GASOLINE = "r";
    
    /**
     * Leaves nativeRequest unset. It can only be called from within this package.
     */
    FuelSearchRequest() {
    }
    /**
     * Constructor with regionSearch parameter.
     * 
     * @param context
     *            LTKContext
     * @param region
     *            SearchRegion with a center. If the bounding box and both of its points are set, the bounding box
     *            is used as well.
     * @param filterName
     *            Filter name of the search
     * @param fuelType
     *            String value of fuelType; only FUEL_DIESEL, FUEL_ETHANOL and FUEL_GASOLINE are supported
     * @param sliceSize
     *            Size of result pool, must be larger than 0 and smaller than or equals to 50, or -1 for a size of 10.
     * @param extendedConfiguration
     *            Search mode; the values 0, 2 and 4 select the avoid options of the search.
     * @param searchListener
     *            Callback when the response for search is ready
     * @throws IllegalArgumentException
     *             if context, region, center of region or searchListener is null, sliceSize is out of range,
     *             extendedConfiguration is not supported or fuelType is not valid
     */
    public FuelSearchRequest(LTKContext context, SearchRegion region, String filterName, String fuelType, int sliceSize, int extendedConfiguration, FuelSearchListener searchListener) {
        // Any invalid argument leads into the chain below. That chain repeats every test, so one
        // of its throws always fires, naming the first failing check in this order. Valid
        // sliceSize values are -1 and 1 to 50.
        if (null == context || null == region || null == region.getCenter() || sliceSize < -1 || sliceSize > 50 || 0 == sliceSize || null == searchListener
                || !SearchUtils.isSupportedMode(extendedConfiguration) || !isValidFuelType(fuelType)) {
            if (null == context) {
                throw new IllegalArgumentException("context is null");
            }
            if (null == region) {
                throw new IllegalArgumentException("region is null");
            }
            if (null == region.getCenter()) {
                throw new IllegalArgumentException("center of region is null");
            }
            if (sliceSize < -1 || sliceSize > 50 || 0 == sliceSize) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            }
            if (null == searchListener) {
                throw new IllegalArgumentException("listener is null");
            }
            if (!SearchUtils.isSupportedMode(extendedConfiguration)) {
                throw new IllegalArgumentException("extendedConfiguration is incorrect.");
            }
            if (!isValidFuelType(fuelType)) {
                throw new IllegalArgumentException("fuelType is incorrect.");
            }
        } else {

            // Only the latitude and longitude of the center are passed on.
            GpsPoint point = new GpsPoint(region.getCenter().getLatitude(), region.getCenter().getLongitude());
            // -1 selects the default page size. For example, -1 becomes 10, while 1 to 50 pass
            // through unchanged.
            if (sliceSize == -1) {
                sliceSize = 10;
            }

            evridor.sdk.FuelSearchRequest request = new evridor.sdk.FuelSearchRequest(point, "atlasbook-standard");
            request.setFilter(fuelType);
            request.setFilterName(filterName);
            request.setPageSize(sliceSize);
            // The context's internal object must be an NBIContextImpl, or the cast throws
            // ClassCastException.
            request.setLanguage(((NBIContextImpl) context.getInternalObject()).getLocale());
            // The bounding box is used only when the box and both of its points are set. Otherwise
            // the search uses the center alone.
            if((region.getBoundingBox() != null) && (region.getBoundingBox().getPoint1() != null) && (region.getBoundingBox().getPoint2() != null)) {
                request.setPoints(new GpsPoint(region.getBoundingBox().getPoint1().getLatitude(), region.getBoundingBox().getPoint1().getLongitude()), new GpsPoint(region.getBoundingBox().getPoint2().getLatitude(), region.getBoundingBox().getPoint2().getLongitude()));
            }
            request.setSortBy("d");
            // The extended configuration selects the avoid options
            switch (extendedConfiguration) {
            // Other modes that pass isSupportedMode fall to default and leave the avoid options as
            // the query sets them.
            case 0:
            	request.setAvoidOptions(false, false, false);
                break;
            case 2:
            	request.setAvoidOptions(false, true, false);
                break;
            case 4:
            	request.setAvoidOptions(false, false, true);
                break;
            default:
                break;
            }
            // This only builds the handler. Nothing is sent until startRequest.
            startSearch(context, searchListener, request);
        }

    }

    /**
     * Constructor with request parameter.
     * 
     * @param context
     *            LTKContext
     * @param request
     *            FuelSearchRequest passed in onFuelSearch
     * @param searchInformation
     *            FuelSearchInformation passed in onFuelSearch
     * @param iteratorCommand
     *            Iterator command, 2 or 3
     * @param searchListener
     *            Callback when the response for search is ready
     * @throws IllegalArgumentException
     *             if context, searchListener, request or searchInformation is null, request is invalid or
     *             iteratorCommand is invalid
     */
    public FuelSearchRequest(LTKContext context, FuelSearchRequest request, FuelSearchInformation searchInformation, byte iteratorCommand, FuelSearchListener searchListener) {
        // Arguments are checked in this order, and only the first null or bad command is reported.
        if (null == context) {
            throw new IllegalArgumentException("context is null");
        } else if (null == request) {
            throw new IllegalArgumentException("request is null");
        } else if (null == searchListener) {
            throw new IllegalArgumentException("listener is null");
        } else if (null == searchInformation) {
            throw new IllegalArgumentException("information is null");
        } else if (iteratorCommand != 2 && iteratorCommand != 3) {
            throw new IllegalArgumentException("invalid iteratorCommand");
        }
        // The earlier request must have gone through startSearch, so that its internal object is a
        // RequestHandle.
        Object internalObject = request.getInternalObject();
        if (!(internalObject instanceof RequestHandle)) {
            throw new IllegalArgumentException("request parameter is invalid.");
        }
        RequestHandle nativeRequest = (RequestHandle) internalObject;
        // The cast assumes the handle carries an sdk FuelSearchRequest, which startSearch always stores.
        // The earlier query is then given the iterator command and the earlier result, and run by
        // a new handler.
        evridor.sdk.FuelSearchRequest nativeSearch = (evridor.sdk.FuelSearchRequest) nativeRequest.getOperation();
        // The information's internal object must be a SearchInformationInternal, or the cast
        // throws.
        nativeSearch.setSearchStyle(iteratorCommand, (SearchInformationInternal)searchInformation.getInternalObject());
        startSearch(context, searchListener, nativeSearch);
    }

    /**
     * Checks if fuelType is one of the supported fuel types.
     * 
     * @param fuelType
     *            The fuel type to check
     * @return true if fuelType is any of FUEL_DIESEL, FUEL_ETHANOL, and FUEL_GASOLINE, false otherwise
     */
    private static boolean isValidFuelType(String fuelType) {
        // Calling equals on the constants means a null fuelType returns false instead of throwing.
        return FUEL_DIESEL.equals(fuelType) || FUEL_ETHANOL.equals(fuelType) || FUEL_GASOLINE.equals(fuelType);
    }

    /**
     * Each call makes a new listener wrapper and handler, and replaces nativeRequest.
     */
    private void startSearch(LTKContext context, FuelSearchListener searchListener, evridor.sdk.FuelSearchRequest nativeSearch) {
        FuelSearchListenerImpl listener = new FuelSearchListenerImpl(this, searchListener);
        NBIContextImpl thisContext = (NBIContextImpl) context.getInternalObject();
        SearchRequest3 request = SearchRequestFactory.createFuelSearch(new FuelSearchRequest2(listener), thisContext.getNavBuilderContext());
        nativeRequest = new RequestHandle(request, nativeSearch);
    }

    @Override
    public void cancelRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "FuelSearchRequest.cancelRequest()", "");
        }

        nativeRequest.cancel();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "FuelSearchRequest.cancelRequest()", "");
        }
    }

    @Override
    public Object getInternalObject() {
        return nativeRequest;
    }

    @Override
    public boolean isRequestInProgress() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "FuelSearchRequest.isRequestInProgress()", "");
        }

        boolean requestInProgress = nativeRequest.isInProgress();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "FuelSearchRequest.isRequestInProgress()", "" + requestInProgress);
        }
        return requestInProgress;
    }

    @Override
    public void startRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "FuelSearchRequest.startRequest()", "");
        }

        // This runs the stored query. The sample calls it again from onFuelSearch once the request
        // is no longer in progress.
        SearchRequest3 request = (SearchRequest3) nativeRequest.getRequest();
        request.execute((evridor.sdk.FuelSearchRequest) nativeRequest.getOperation());

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "FuelSearchRequest.startRequest()", "");
        }
    }

}
