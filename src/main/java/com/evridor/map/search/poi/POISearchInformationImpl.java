/*
 * Wraps the raw result list delivered to a POI search callback and exposes it through the public
 * information interface. Each accessor delegates to the wrapped list, with one logger call before
 * and one after when logging is enabled. getInternalObject hands the wrapped list back so that a
 * continuation request can page on from it.
 */
package com.evridor.map.search.poi;

import com.evridor.common.data.POI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.ItemList5;

class POISearchInformationImpl
    implements POISearchInformation {

    /**
     * Set once in the constructor and never replaced; every accessor reads it.
     */
    private ItemList5 result;

    public POISearchInformationImpl(Object o){
        // Any argument that is not an ItemList5 makes this cast throw ClassCastException; a null
        // argument passes the cast and only fails when an accessor is later called.
        result = (ItemList5)o;
    }

    @Override
    public Object getInternalObject() {
        return result;
    }

    @Override
    public POI getPOI(int iIndex) {
        if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"POISearchInformationImpl.getPOI()", iIndex + "");
		}
        // A new POI wrapper is built on every call, so two calls with the same index return
        // distinct objects.
        POI r = new POI(result.getEntry(iIndex));
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"POISearchInformationImpl.getPOI()", "");
		}
		return r;
    }

    @Override
    public int getResultCount() {
        if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"POISearchInformationImpl.getResultCount()", "");
		}
        final int iCount = result.getCount();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"POISearchInformationImpl.getResultCount()", iCount
							+ "");
		}
		return iCount;
    }

    @Override
    public boolean hasMoreResults() {
    	if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"POISearchInformationImpl.hasMoreResults()", "");
		}
        final boolean bHasMoreResults = result.hasMoreResults();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"POISearchInformationImpl.hasMoreResults()", bHasMoreResults
							+ "");
		}
		return(bHasMoreResults);
    }

    public Object getNativeResult() {
        return result.getNativeResult();
    }
}
