/*
 * Wraps a native fuel search result so it can be read through the public FuelSearchInformation
 * interface, and FuelSearchListenerImpl builds one for each callback. Nothing is cached: every
 * getter goes back to the wrapped RouteInfo3 on each call. The price getters turn its start and
 * end statuses into FuelProduct objects, and POIs are wrapped one index at a time.
 */
package com.evridor.search.fuel;

import com.evridor.common.data.FuelPOI;
import com.evridor.common.data.FuelProduct;
import com.evridor.common.data.FuelSummary;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.FuelStatus;

import evridor.sdk.RouteInfo3;

/**
 * Every getter reads searchResult directly, so the constructor argument must be a non-null
 * RouteInfo3.
 */
class FuelSearchInformationImpl implements FuelSearchInformation {

    private RouteInfo3 searchResult;

    /**
     * Constructor with internal object parameter.
     * 
     * @param obj
     *            An internal object.
     */
    public FuelSearchInformationImpl(Object obj) {
        // A cast to any other type throws ClassCastException here, at construction, rather than in
        // a later getter.
        this.searchResult = (RouteInfo3) obj;
    }


    @Override
    public FuelProduct getAverage() {
        // The average price comes from the result's start status; if that status is absent, null
        // is returned and no FuelProduct is built.
        FuelStatus fs = searchResult.getStart();
        if (fs == null)
            return null;

        return new FuelProduct(fs);

    }

    @Override
    public FuelPOI getFuelPOI(int index) {
        // Entry is logged with code 0 and the requested index, and exit with code 1.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "FuelSearchInformationImpl.getFuelPOI()", "" + index);
        }

        // The index is passed to getSegment unchecked, so range handling depends on RouteInfo3.
        FuelPOI result = new FuelPOI(searchResult.getSegment(index));

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "FuelSearchInformationImpl.getFuelPOI()", "");
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evridor.common.LTKInformation#getInternalObject()
     */
    @Override
    public Object getInternalObject() {
        // The paging constructor of FuelSearchRequest casts this object to
        // SearchInformationInternal to continue the same query.
        return searchResult;
    }

    @Override
    public FuelProduct getLow() {
        // The low price comes from the end status, read the same way as the start status in
        // getAverage.
        FuelStatus fs = searchResult.getEnd();
        if (fs == null)
            return null;
        return new FuelProduct(fs);
    }

    @Override
    public int getResultCount() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "FuelSearchInformationImpl.getResultCount()", "");
        }
        int count = searchResult.getCount();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "FuelSearchInformationImpl.getResultCount()", ""+count);
        }
        return count;
    }

    @Override
    public boolean hasMoreResults() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "FuelSearchInformationImpl.hasMoreResults()", "");
        }

        boolean result = searchResult.hasMoreResults();

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "FuelSearchInformationImpl.hasMoreResults()", "" + result);
        }
        return result;
    }

    public FuelSummary getFuelSummary() {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "FuelSearchInformationImpl.getFuelSummary()", "");
        }
        FuelSummary summary = null;
        FuelStatus fs = searchResult.getStart();
        FuelStatus fs2 = searchResult.getEnd();
        // A summary needs both statuses; if only one of them is present, null is returned.
        if ((fs != null) && (fs2 != null)) {
            summary = new FuelSummary(new FuelProduct(fs), new FuelProduct(fs2));

        }
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "FuelSearchInformationImpl.getFuelSummary()", "");
        }
        return summary;
    }
}
