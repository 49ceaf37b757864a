/*
 * Exposes only the first POI of a Request2 result as an EventPOI, together with whether more
 * results exist. Both accessors log before and after their lookup when
 * LtkConstants.LOGGING_ENABLED is set. VenuePerformancesSearchListenerImpl creates one per result.
 */
package com.evridor.map.search.event;

import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.TypedPlaceResult;

import evridor.sdk.Request2;

class VenuePerformancesSearchInformationImpl
implements VenuePerformancesSearchInformation
{
    /**
     * getPOI and hasMoreResults call this directly, so both require it to be non-null.
     */
    private Request2 searchResult;

    public VenuePerformancesSearchInformationImpl(Object oSearchResult)
    {
        // The cast is unchecked, so an argument that is not a Request2 throws ClassCastException.
        searchResult = (Request2)oSearchResult;
    }

    @Override
    public Object getInternalObject()
    {
        return searchResult;
    }

    @Override
    public EventPOI getPOI()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "VenuePerformancesSearchInformationImpl.getPOI()", "");
        }
        EventPOI poi = null;
        // Only index 0 is read. For a count of 3, just the first POI is returned. Zero POIs, or a
        // null first entry, yield null.
        int count = searchResult.getPOICount();
        if(count > 0){
            TypedPlaceResult result = searchResult.getPoiAt(0);
            if(result != null){
                poi = new EventPOI(result);
            }
        }
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "VenuePerformancesSearchInformationImpl.getPOI()", "");
        }
        return poi;
    }


    @Override
    public boolean hasMoreResults()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "VenuePerformancesSearchInformationImpl.hasMoreResults()", "");
        }
        boolean moreResult = searchResult.hasMoreResults();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "VenuePerformancesSearchInformationImpl.hasMoreResults()", "" + moreResult);
        }
        return moreResult;
    }
}
