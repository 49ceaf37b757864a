/*
 * Exposes a venue search result by index, count and paging flag, each read straight from the
 * wrapped Request2. Each accessor logs before and after its lookup when
 * LtkConstants.LOGGING_ENABLED is set. VenueSearchListenerImpl creates one of these per callback
 * result. None of the accessors checks for a null result, so every method except getInternalObject
 * needs a non-null Request2.
 */
package com.evridor.map.search.event;

import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.Request2;

/**
 * Wraps a venue search result. Each POI accessor passes straight through to the wrapped
 * Request2.
 */
class VenueSearchInformationImpl
implements VenueSearchInformation
{
    /**
     * Set once in the constructor. getInternalObject hands back this same reference for callers
     * that need the raw Request2.
     */
    private Request2 searchResult;

    /**
     * The argument must be a Request2 or null; any other type makes the cast throw
     * ClassCastException.
     */
    public VenueSearchInformationImpl(Object oSearchResult)
    {
        searchResult = (Request2)oSearchResult;
    }

    @Override
    public Object getInternalObject()
    {
        return searchResult;
    }

    @Override
    public EventPOI getPOI(int index)
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "VenueSearchInformationImpl.getPOI()", "" + index);
        }
        // A new EventPOI is built on each call, so repeated calls for one index give distinct
        // objects. The range of index is left to Request2.getPoiAt.
        EventPOI poi = new EventPOI(searchResult.getPoiAt(index));
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "VenueSearchInformationImpl.getPOI()", "");
        }
        return poi;
    }

    @Override
    public int getResultCount()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "VenueSearchInformationImpl.getResultCount()", "");
        }
        // Here the result count is the POI count, whereas EventSearchInformationImpl sums the
        // events held by each POI.
        int count = searchResult.getPOICount();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "VenueSearchInformationImpl.getResultCount()", "" + count);
        }
        return count;
    }

    @Override
    public boolean hasMoreResults()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "VenueSearchInformationImpl.hasMoreResults()", "");
        }
        // The paging flag comes straight from Request2, with nothing added here beyond logging.
        boolean moreResult = searchResult.hasMoreResults();
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "VenueSearchInformationImpl.hasMoreResults()", "" + moreResult);
        }
        return moreResult;
    }
}
