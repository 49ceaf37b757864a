/*
 * Wraps one native RouteInfo3 search result and reads from it on each call, turning its FuelStatus
 * values into new FuelProduct or FuelPOI objects every time, with nothing cached. The average
 * product comes from the result's start status and the low product from its end status.
 * getFuelSummary pairs the two only when both are present. Several accessors bracket the native
 * call with entry and exit log records when logging is enabled.
 */
package com.evridor.map.search.fuel;

import com.evridor.common.data.FuelPOI;
import com.evridor.common.data.FuelProduct;
import com.evridor.common.data.FuelSummary;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.FuelStatus;

import evridor.sdk.RouteInfo3;

/**
 * This class contains the information returned to a Fuel Search Request.
 */
class FuelSearchInformationImpl implements FuelSearchInformation {

    private RouteInfo3 nativeInfo;

    /**
     * Constructor wrapping the internal search result.
     *
     * @param nativeObject
     *            Internal object held by this FuelSearchInformationImpl.
     */
    public FuelSearchInformationImpl(Object nativeObject) {
        // The cast throws ClassCastException for any object that is not a RouteInfo3. A null
        // argument is stored as is and only fails once a getter dereferences it.
        this.nativeInfo = (RouteInfo3) nativeObject;

    }

    @Override
    public FuelProduct getAverage() {
        // A missing start status gives null rather than an empty product.
        FuelStatus getStartStatus = nativeInfo.getStart();
        return (getStartStatus == null) ? null : new FuelProduct(
                getStartStatus);
    }

    @Override
    public FuelPOI getFuelPOI(int index) {
        if (LtkConstants.LOGGING_ENABLED) {
            // Byte 0 marks entry and byte 1 marks exit. The third value carries the argument on
            // entry or the result on exit.
            SegmentLogger.logNbiApiCall((byte) 0,
                    "FuelSearchInformationImpl.getFuelPOI()", "" + index);
        }

        // The index goes to the native result unchecked, so what happens to an out-of-range index
        // is decided by getSegment.
        FuelPOI fuelPOI = new FuelPOI(nativeInfo.getSegment(index));

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "FuelSearchInformationImpl.getFuelPOI()", "");
        }

        return fuelPOI;
    }

    @Override
    public Object getInternalObject() {
        // Returns the wrapped RouteInfo3 itself. FuelSearchRequest's paging constructor casts this
        // object to SearchInformationInternal.
        return nativeInfo;
    }

    @Override
    public FuelProduct getLow() {
        // Reads the end status, in the same way that getAverage reads the start status, and
        // returns null when it is missing.
        FuelStatus getEndStatus = nativeInfo.getEnd();
        return (getEndStatus == null) ? null : new FuelProduct(getEndStatus);

    }

    @Override
    public int getResultCount() {

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "FuelSearchInformationImpl.getResultCount()", "");
        }

        // The count is read fresh from the native result on every call, so it is not cached.
        int count = nativeInfo.getCount();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "FuelSearchInformationImpl.getResultCount()", "" + count);
        }

        return count;
    }

    @Override
    public boolean hasMoreResults() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "FuelSearchInformationImpl.hasMoreResults()", "");
        }

        // Delegates to the native result and logs the boolean it returns as the exit value.
        boolean retVal = nativeInfo.hasMoreResults();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "FuelSearchInformationImpl.hasMoreResults()", retVal + "");
        }

        return retVal;
    }

    public FuelSummary getFuelSummary() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "FuelSearchInformationImpl.getFuelSummary()", "");
        }

        FuelSummary fuelSummary = null;

        FuelStatus getStartStatus = nativeInfo.getStart();
        FuelStatus getEndStatus = nativeInfo.getEnd();

        // A summary needs both ends. If either status is null, for example the start is present
        // but the end is missing, the method returns null.
        if (getStartStatus != null && getEndStatus != null) {
            FuelProduct getStartProduct = new FuelProduct(getStartStatus);
            FuelProduct getEndProduct = new FuelProduct(getEndStatus);

            fuelSummary = new FuelSummary(getStartProduct, getEndProduct);
        }

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "FuelSearchInformationImpl.getFuelSummary()", "");
        }

        return fuelSummary;
    }


}
