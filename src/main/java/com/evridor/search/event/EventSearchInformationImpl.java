/*
 * Adapts a Request2 search result, received as an Object, into the EventSearchInformation
 * accessors for events, POIs, counts and the more-results flag. The constructor casts the argument
 * once into nativeInfo, and every accessor reads through it; when it is null the accessors return
 * null, 0 or false instead of calling into it. While logging is enabled, each accessor except
 * getInternalObject logs on entry with code 0, carrying any index argument, and on exit with code
 * 1, carrying the result when it is a count or flag.
 */
package com.evridor.search.event;

import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import tellanex.SegmentLogger;

import evridor.sdk.Request2;

class EventSearchInformationImpl implements EventSearchInformation {
    /**
     * Protected so that the summary subclass reads the same wrapped result; it may be null, which
     * each logging accessor checks before use.
     */
    protected Request2 nativeInfo;

    public EventSearchInformationImpl(Object object) {
        // A non-null argument that is not a Request2 throws ClassCastException here; null passes
        // through and makes the accessors return their empty answers.
        this.nativeInfo = (Request2) object;
    }

    @Override
    public EventContent getEventContent(int index) {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.getEventContent()", "" + index);

        EventContent result = null;
        if (nativeInfo != null) {
            // No range check is made here; the index goes unchanged to getEventAt.
            result = new EventContent(nativeInfo.getEventAt(index));
        } else {
            result = null;
        }

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.getEventContent()", "");

        return result;
    }

    @Override
    public int getEventContentCount() {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.getEventContentCount()", "");

        int count = 0;
        if (nativeInfo != null) {
            count = nativeInfo.getEventCount();
        }

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.getEventContentCount()", "" + count);

        return count;
    }

    @Override
    public Object getInternalObject() {
        // Returns the wrapped Request2 as stored, possibly null, with no logging.
        return nativeInfo;
    }

    @Override
    public EventPOI getPOI(int index) {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.getPOI()", "" + index);

        EventPOI result = null;
        if (nativeInfo != null) {
            // As with events, the index reaches getPoiAt unchecked and each call builds a new
            // EventPOI wrapper.
            result = new EventPOI(nativeInfo.getPoiAt(index));
        } else {
            result = null;
        }

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.getPOI()", "");

        return result;
    }

    @Override
    public int getPOICount() {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.getPOICount()", "");

        int count = 0;
        if (nativeInfo != null) {
            count = nativeInfo.getPOICount();

        }

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.getPOICount()", "" + count);

        return count;
    }

    @Override
    public int getResultCount() {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.getResultCount()", "");
        int result = 0;
        if (nativeInfo != null) {
            // sum of the events over all returned POIs
            for (int i = 0; i < nativeInfo.getPOICount(); i++) {
                // Counts events across POIs rather than POIs themselves: for two POIs holding 3
                // and 2 events the result is 5, while getPOICount() returns 2.
                result += nativeInfo.getPoiAt(i).getTypedPlace().getEventsCount();
            }
        }

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.getResultCount()", "" + result);

        return result;
    }

    @Override
    public boolean hasMoreResults() {
        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 0, "EventSearchInformationImpl.hasMoreResults()", "");

        boolean result = false;
        if (nativeInfo != null) {
            result = nativeInfo.hasMoreResults();
        }

        if (LtkConstants.LOGGING_ENABLED) SegmentLogger.logNbiApiCall((byte) 1, "EventSearchInformationImpl.hasMoreResults()", "" + result);

        return result;
    }
}
