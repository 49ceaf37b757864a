/*
 * Wraps an event search result held as a Request2 and exposes its events and POIs by index, their
 * counts, a derived result total and a paging flag. Every accessor checks the wrapped result for
 * null and falls back to null, 0 or false. When LtkConstants.LOGGING_ENABLED is set, each accessor
 * also logs before and after its lookup. EventSearchListenerImpl builds one of these for each
 * result it receives, and EventSummarySearchInformationImpl extends it and reads the protected
 * field directly.
 */
package com.evridor.map.search.event;

import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;
import com.jalnetec.nb.data.TypedPlaceResult;

import evridor.sdk.Request2;

class EventSearchInformationImpl
implements EventSearchInformation
{
    /**
     * Protected so EventSummarySearchInformationImpl can read it. Null is allowed, and the
     * accessors then return null, 0 or false instead of touching it.
     */
    protected Request2 searchResult;

    /**
     * The cast is unchecked, so any argument that is not a Request2 throws ClassCastException,
     * while null is kept as null.
     */
    public EventSearchInformationImpl(Object oSearchResult)
    {
        searchResult = (Request2) oSearchResult;
    }

    @Override
    public EventContent getEventContent(int index)
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.getEventContent()", "" + index);
        }
        EventContent content =  null;
        if (searchResult != null) {
            // Each call wraps the event at index in a new EventContent. Index bounds are left to
            // Request2.getEventAt.
            content = new EventContent(searchResult.getEventAt(index));
        }
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.getEventContent()", "");
        }

        return content;
    }

    @Override
    public int getEventContentCount()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.getEventContentCount()", "");
        }
        int count = 0;
        if (searchResult != null) {
            // This is the event count Request2 reports itself, which may differ from the per-POI
            // sum that getResultCount builds.
            count = searchResult.getEventCount();
        }
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.getEventContentCount()", "" + count);
        }
        return count;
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
            SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.getPOI()", "" + index);
        }
        EventPOI poi = null;
        if (searchResult != null) {
            // A new EventPOI is built on every call, so two calls for the same index give distinct
            // objects.
            poi = new EventPOI(searchResult.getPoiAt(index));
        }
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.getPOI()", "");
        }

        return poi;
    }

    @Override
    public int getPOICount()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.getPOICount()", "");
        }
        int count = 0;
        if (searchResult != null) {
            // With no result the count stays 0, so a caller looping up to this count never reaches
            // getPOI.
            count = searchResult.getPOICount();
        }
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.getPOICount()", "" + count);
        }
        return count;
    }

    @Override
    public int getResultCount()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.getResultCount()", "");
        }
        // Sums the event counts of each POI's typed place instead of asking Request2 for a total.
        // For example, POIs holding 2, 0 and 5 events give 7. With no result, or with zero POIs,
        // the loop never runs and 0 is returned.
        int eventCountTotal = 0;
        if (searchResult != null) {
            int poiCount = searchResult.getPOICount();
            for (int i = 0; i < poiCount; i++) {
                TypedPlaceResult result = searchResult.getPoiAt(i);
                eventCountTotal += result.getTypedPlace().getEventsCount();
            }
        }

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.getResultCount()", "" + eventCountTotal);
        }
        return eventCountTotal;
    }

    @Override
    public boolean hasMoreResults()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.hasMoreResults()", "");
        }
        boolean hasMore = false;
        // Without a result there is nothing more to page through, so false is returned.
        if (searchResult != null) {
            hasMore = searchResult.hasMoreResults();
        }
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.hasMoreResults()", "" + hasMore);
        }
        return hasMore;
    }
}
