/*
 * Builds and runs a fuel search against the native SDK. The first public constructor validates its
 * arguments and turns the region, fuel type, filter, page size and extended configuration into a
 * native evridor.sdk.FuelSearchRequest. The second public constructor continues from an earlier
 * request and its result with iterator command 2 or 3. Both end in startSearch, which wires a
 * FuelSearchListenerImpl into a native SearchRequest3 and stores it with the parameters in
 * requestHolder. Nothing is sent until startRequest executes that request, and the result arrives
 * later through the listener's onEvent.
 */
package com.evridor.map.search.fuel;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.map.search.SearchRequest;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.search.SearchInformationInternal;

import evridor.sdk.SearchRequest3;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.ValidationUtils;
import evridor.sdk.FuelSearchRequest2;

/**
 * A Search Request initiates a Location Based Service.
 * <p>
 * The responses are returned asynchronously to a listener passed as a
 * parameter.
 * </p>
 */
public class FuelSearchRequest extends SearchRequest implements LTKObject {

    /**
     * Pairs the native SearchRequest3 with the native fuel parameters. getInternalObject exposes
     * it, so a later paging request can recover those parameters.
     */
    private SearchRequestHandle requestHolder;

    /**
     * Leaves requestHolder null, so cancelRequest, isRequestInProgress and startRequest throw
     * NullPointerException on such an instance.
     */
    FuelSearchRequest() {

    }

    /**
     * Search Type for DIESEL.
     *
     */
    public static final String FUEL_DIESEL = "d";

    /**
     * Search Type for ETHANOL.
     *
     */
    public static final String FUEL_ETHANOL = "e";

    /**
     * Search Type for GASOLINE.
     *
     */
    public static final String FUEL_GASOLINE = "r";

    /**
     * A constructor that initializes a Fuel Search Request object.
     *
     * @param context
     *            To perform a Fuel Search
     * @param region
     *            Region defined for the boundary. Only the returned POI inside
     *            this area will be returned.
     * @param filter
     *            Name of the applied Filter.
     * @param fuelType
     *            Type of fuel to search. Options are DIESEL, ETHANOL and
     *            GASOLINE
     * @param sliceSize
     *            Number of elements that are retrieved per request; -1 uses
     *            the default of 10.
     * @param extendedConfiguration
     *            Extended configuration of the search.
     * @param listener
     *            to notify the Fuel Search response.
     */
    public FuelSearchRequest(LTKContext context, SearchRegion region,
            String filter, String fuelType, int sliceSize, int extendedConfiguration,
            FuelSearchListener listener) {
        // All arguments are checked in one combined test first. Only when it fails does the chain
        // below find the first failing argument, in the same order, and name it in the exception.
        // sliceSize accepts -1 or 1 to 50, so 0, -2 and 51 are rejected. A null fuelType is
        // rejected because isValidFuelType returns false for it.
        if (context == null || region == null || region.getCenter() == null
                || sliceSize < -1 || sliceSize > 50 || sliceSize == 0
                || listener == null || !ValidationUtils.isValidStatus(extendedConfiguration)
                || !FuelSearchRequest.isValidFuelType(fuelType)) {

            if (context == null) {
                throw new IllegalArgumentException("context is null");
            } else if (region == null) {
                throw new IllegalArgumentException("region is null");
            } else if (region.getCenter() == null) {
                throw new IllegalArgumentException("center of region is null");
            } else if (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) {
                throw new IllegalArgumentException("sliceSize is incorrect");
            } else if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            } else if (!ValidationUtils.isValidStatus(extendedConfiguration)) {
                throw new IllegalArgumentException("extendedConfiguration is incorrect.");
            } else if (!FuelSearchRequest.isValidFuelType(fuelType)) {
                throw new IllegalArgumentException("fuelType is incorrect.");
            }
        } else {
            GpsPoint centerPoi = new GpsPoint(region.getCenter()
                    .getLatitude(), region.getCenter().getLongitude());
            // -1 selects the default, so sliceSize -1 sends a page size of 10, while 25 is sent as
            // is.
            if (sliceSize == -1) {
                sliceSize = 10;
            }

            evridor.sdk.FuelSearchRequest fuelSearchRequest = new evridor.sdk.FuelSearchRequest(
                    centerPoi, "atlasbook-standard");

            fuelSearchRequest.setFilter(fuelType);
            fuelSearchRequest.setFilterName(filter);
            fuelSearchRequest.setPageSize(sliceSize);
            // The language comes from the context's locale. This requires the context's internal
            // object to be an NBIContextImpl, or the cast throws.
            fuelSearchRequest.setLanguage(((NBIContextImpl) context
                    .getInternalObject()).getLocale());
            // The box is applied only when it and both corner points are present. Otherwise no
            // points are set and only the center is sent.
            if (region.getBoundingBox() != null
                    && region.getBoundingBox().getPoint1() != null
                    && region.getBoundingBox().getPoint2() != null) {
                GpsPoint boundBoxPoint1 = new GpsPoint(region.getBoundingBox()
                        .getPoint1().getLatitude(), region.getBoundingBox()
                        .getPoint1().getLongitude());
                GpsPoint boundBoxPoint2 = new GpsPoint(region.getBoundingBox()
                        .getPoint2().getLatitude(), region.getBoundingBox()
                        .getPoint2().getLongitude());
                fuelSearchRequest
                        .setPoints(boundBoxPoint1, boundBoxPoint2);
            }

            // The sort key is the same for every new search, whatever fuelType is.
            fuelSearchRequest.setSortBy("d");
            // Only 0, 2 and 4 set avoid options, and each turns on at most one of the three flags.
            // Any other value accepted by ValidationUtils leaves the avoid options unset.
            switch (extendedConfiguration) {
            case 0:
                fuelSearchRequest.setAvoidOptions(false, false,
                        false);
                break;
            case 2:
                fuelSearchRequest.setAvoidOptions(false, true,
                        false);
                break;
            case 4:
                fuelSearchRequest.setAvoidOptions(false, false,
                        true);
                break;
            }
            // No network work happens yet; startRequest must be called to execute the search.
            startSearch(context, listener, fuelSearchRequest);
        }

    }

    /**
     * Constructor that initializes a Fuel Search Request object.
     *
     * @param context
     *            To perform Fuel Search
     * @param request
     *            Previous request object that was used
     * @param information
     *            Previous Information object
     * @param iteratorCommand
     *            Specifies the type of iterator command used with this search
     * @param listener
     *            to notify the Fuel Search response.
     */
    public FuelSearchRequest(LTKContext context, FuelSearchRequest request,
            FuelSearchInformation information, byte iteratorCommand,
            FuelSearchListener listener) {

        // Arguments are checked one at a time, so the exception names the first null among
        // context, request, listener and information.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }

        if (information == null) {
            throw new IllegalArgumentException("information is null");
        }

        // Any iterator command other than 2 or 3 is rejected before the earlier request is
        // touched.
        if (iteratorCommand != 2
                && iteratorCommand != 3) {
            throw new IllegalArgumentException("invalid iteratorCommand");
        }

        // The earlier request must have reached startSearch. One built by the no-arg constructor
        // returns null here, and instanceof rejects null.
        Object obj = request.getInternalObject();
        if (!(obj instanceof SearchRequestHandle)) {
            throw new IllegalArgumentException(
                    "request parameter is invalid.");
        }
        // The native parameters are fetched back from the earlier handle. setSearchStyle then
        // records the iterator command and the previous result on them before startSearch runs.
        // The previous result's internal object must be a SearchInformationInternal, or the cast
        // throws.
        evridor.sdk.FuelSearchRequest fuelSearchRequest = (evridor.sdk.FuelSearchRequest) ((SearchRequestHandle) obj)
                .getListener();
        fuelSearchRequest.setSearchStyle(iteratorCommand,
                (SearchInformationInternal) information.getInternalObject());
        startSearch(context, listener, fuelSearchRequest);

    }

    /**
     * equals is called on each constant, so a null fuelType returns false instead of throwing.
     * Matching is case-sensitive, so "D" is rejected.
     */
    private static boolean isValidFuelType(String fuelType) {
        boolean retVal = false;

        if (FuelSearchRequest.FUEL_DIESEL.equals(fuelType)
                || FuelSearchRequest.FUEL_ETHANOL.equals(fuelType)
                || FuelSearchRequest.FUEL_GASOLINE.equals(fuelType)) {

            retVal = true;
        }

        return retVal;
    }

    private void startSearch(LTKContext context, FuelSearchListener listener,
            evridor.sdk.FuelSearchRequest fuelSearchRequest) {

        // The wrapper is given this request so the callback can hand it back to the application.
        FuelSearchListenerImpl nbListener = new FuelSearchListenerImpl(this,
                listener);
        NBIContextImpl nbcontext = (NBIContextImpl) context.getInternalObject();
        // The native request is built around the listener wrapper only. The parameters object is
        // kept separately in the handle and supplied when startRequest executes.
        FuelSearchRequest2 req = new FuelSearchRequest2(nbListener);
        SearchRequest3 wrapper = SearchRequestFactory
                .createFuelSearchRequest(req, nbcontext.getNavBuilderContext());

        // Each constructor call creates a fresh handle, which all later cancel, progress and start
        // calls use.
        requestHolder = new SearchRequestHandle(wrapper, fuelSearchRequest);
    }

    @Override
    public void cancelRequest() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "FuelSearchRequest.cancelRequest()", "");
        }

        // Cancellation is delegated to the handle that startSearch created.
        requestHolder.cancel();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "FuelSearchRequest.cancelRequest()", "");
        }
    }

    @Override
    public Object getInternalObject() {
        // Returns the handle, which the paging constructor requires to be a SearchRequestHandle.
        return requestHolder;
    }

    @Override
    public boolean isRequestInProgress() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "FuelSearchRequest.isRequestInProgress()", "");
        }

        // The progress state comes from the handle and is logged as the exit value.
        boolean retVal = requestHolder.isInProgress();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "FuelSearchRequest.isRequestInProgress()", "" + retVal);
        }

        return retVal;
    }

    @Override
    public void startRequest() {
        // Executes the stored native request with the parameters kept in the handle. The outcome
        // arrives asynchronously through FuelSearchListenerImpl.onEvent.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "FuelSearchRequest.startRequest()", "");
        }

        ((SearchRequest3) requestHolder.getRequest())
                .execute((evridor.sdk.FuelSearchRequest) requestHolder
                        .getListener());

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "FuelSearchRequest.startRequest()", "");
        }
    }

}
