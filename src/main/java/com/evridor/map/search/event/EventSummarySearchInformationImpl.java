/*
 * Extends the event search wrapper with per-index event summaries and a result count taken from
 * the response's own total. Because it shares the inherited Request2 field, the event, POI and
 * paging accessors behave exactly as in EventSearchInformationImpl.
 */
package com.evridor.map.search.event;

import com.evridor.common.data.EventSummary;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

class EventSummarySearchInformationImpl extends EventSearchInformationImpl
implements EventSummarySearchInformation
{

    public EventSummarySearchInformationImpl(Object oSearchResult)
    {
        super(oSearchResult);
    }

    @Override
    public EventSummary getEventSummary(int index)
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSummarySearchInformationImpl.getEventSummary()", "" + index);
        }
        EventSummary summary =  null;
        if (searchResult != null) {
            // Summaries come from getPoiDetailAt, not from the event list, so index here addresses
            // POI details.
            summary = new EventSummary(searchResult.getPoiDetailAt(index));
        }

        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSummarySearchInformationImpl.getEventSummary()", "");
        }
        return summary;
    }

    @Override
    public int getResultCount()
    {
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0, "EventSummarySearchInformationImpl.getResultCount()", "");
        }
        int count = 0;
        if (searchResult != null) {
            // Replaces the parent's per-POI event sum with Request2.getTotalCount. A null result
            // still gives 0.
            count = searchResult.getTotalCount();
        }
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1, "EventSummarySearchInformationImpl.getResultCount()", "" + count);
        }
        return count;
    }
}
