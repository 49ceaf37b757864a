/*
 * Extends the event search result wrapper with per-index event summaries and replaces its result
 * count with the native total count, sharing the inherited nativeInfo field and its null handling.
 */
package com.evridor.search.event;

import com.evridor.common.data.EventSummary;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

class EventSummarySearchInformationImpl extends EventSearchInformationImpl implements EventSummarySearchInformation {

    public EventSummarySearchInformationImpl(Object object) {
        super(object);
    }

    @Override
    public EventSummary getEventSummary(int index) {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "EventSummarySearchInformationImpl.getEventSummary()", "" + index);

        EventSummary result = null;
        if (nativeInfo != null) {
            // Summaries come from getPoiDetailAt, so this index addresses POI details rather than
            // the events read by getEventContent.
            result = new EventSummary(nativeInfo.getPoiDetailAt(index));
        } else {
            result = null;
        }

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "EventSummarySearchInformationImpl.getEventSummary()", "");

        return result;
    }

    @Override
    public int getResultCount() {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "EventSummarySearchInformationImpl.getResultCount()", "");

        int result = 0;

        if (nativeInfo != null) {
            // Replaces the parent's per-POI event sum with getTotalCount() taken directly; 0 is
            // returned when nothing is wrapped.
            result = nativeInfo.getTotalCount();
        }

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "EventSummarySearchInformationImpl.getResultCount()", "" + result);

        return result;
    }
}
