package com.evridor.search.event;

import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.Request2;

/**
 * Wraps a Request2 for venue search results. The constructor throws ClassCastException for
 * any other type. A null argument is accepted, but every accessor then throws
 * NullPointerException.
 */
class VenueSearchInformationImpl implements VenueSearchInformation {
    private Request2 nativeInfo;


    public VenueSearchInformationImpl(Object object) {
        this.nativeInfo = (Request2) object;
    }


    @Override
    public Object getInternalObject() {
        return this.nativeInfo;
    }

    /**
     * Gets the POI at specified index in the search result.
     *
     * @param index is the index of the POI requested.
     * @return The POI at specified index.
     */
    @Override
    public EventPOI getPOI(int index) {

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "VenueSearchInformationImpl.getPOI()", "" + index);

        // The index goes to getPoiAt without a range check, and each call builds a new EventPOI.
        EventPOI poi = new EventPOI(this.nativeInfo.getPoiAt(index));

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "VenueSearchInformationImpl.getPOI()", "");

        return poi;


    }

    /**
     * Gets the total count of POIs returned for the query.
     *
     * @return The total count of POIs for the user query.
     */
    @Override
    public int getResultCount() {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "VenueSearchInformationImpl.getResultCount()", "");

        // This is the number of POIs in this result only; hasMoreResults tells whether further
        // slices exist.
        int result = this.nativeInfo.getPOICount();

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "VenueSearchInformationImpl.getResultCount()", "" + result);

        return result;

    }

    /**
     * Gets the indicator of whether more POIs can be found.
     *
     * @return True if more POIs can be found for the query.
     */
    @Override
    public boolean hasMoreResults() {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "VenueSearchInformationImpl.hasMoreResults()", "");

        boolean hasMoreResults = nativeInfo.hasMoreResults();

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "VenueSearchInformationImpl.hasMoreResults()", "" + hasMoreResults);

        return hasMoreResults;
    }
}
