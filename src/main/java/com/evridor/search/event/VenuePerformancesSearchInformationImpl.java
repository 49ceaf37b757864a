package com.evridor.search.event;

import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.TypedPlaceResult;

import evridor.sdk.Request2;

/**
 * Exposes only the first POI of a Request2. Unlike EventSearchInformationImpl, every
 * method assumes nativeInfo is non-null.
 */
class VenuePerformancesSearchInformationImpl implements VenuePerformancesSearchInformation {
    private Request2 nativeInfo;

    public VenuePerformancesSearchInformationImpl(Object object) {
        this.nativeInfo = (Request2) object;
    }

    @Override
    public Object getInternalObject() {
        return this.nativeInfo;
    }

    /**
     * Gets the first POI in the search result.
     *
     * @return The first POI, or null if there is none.
     */
    @Override
    public EventPOI getPOI() {

        if (LtkConstants.LOGGING_ENABLED)
            SegmentLogger.logNbiApiCall((byte) 0, "VenuePerformancesSearchInformationImpl.getPOI()", "");

        EventPOI poi = null;
        // An empty result or a null first entry yields null instead of throwing.
        if (this.nativeInfo.getPOICount() > 0) {
            TypedPlaceResult place = this.nativeInfo.getPoiAt(0);
            if (place != null) {
                poi = new EventPOI(place);
            }
        }

        if (LtkConstants.LOGGING_ENABLED)
            SegmentLogger.logNbiApiCall((byte) 1, "VenuePerformancesSearchInformationImpl.getPOI()", "");

        return poi;
    }

    /**
     * Gets the indicator of whether more POIs can be found.
     *
     * @return True if more POIs can be found for the query. False otherwise.
     */
    @Override
    public boolean hasMoreResults() {
        if (LtkConstants.LOGGING_ENABLED)
            SegmentLogger.logNbiApiCall((byte) 0, "VenuePerformancesSearchInformationImpl.hasMoreResults()", "");

        // A null nativeInfo throws NullPointerException here, because there is no guard.
        boolean hasMoreResults = nativeInfo.hasMoreResults();

        if (LtkConstants.LOGGING_ENABLED)
            SegmentLogger.logNbiApiCall((byte) 1, "VenuePerformancesSearchInformationImpl.hasMoreResults()", "" + hasMoreResults);

        return hasMoreResults;
    }
}
