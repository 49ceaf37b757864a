package com.jalnetec.nb.search;

import java.util.Vector;

/**
 * Hours of operation of a place: the UTC offset of its time zone and its time ranges, each a
 * triple of day of week, start time and end time, in the order they were added.
 */
public class SearchCountryInfo {

    private String utcOffset;

    private final Vector dateRanges = new Vector();

    public String getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(String utcOffset) {
        this.utcOffset = utcOffset;
    }

    public Vector getDateRanges() {
        return dateRanges;
    }

    public void addTimeRange(MutableIntTriple range) {
        dateRanges.addElement(range);
    }
}
