package com.evridor.common.data;

import com.jalnetec.nb.data.Range;

/**
 * The part of a result list that a reply holds: its start and end, and the total count.
 */
public class ResultSlice {

    private final Range range;

    public ResultSlice(Range range) {
        this.range = range;
    }

    public int getStart() {
        return range.getStart();
    }

    public int getEnd() {
        return range.getEnd();
    }

    public int getTotal() {
        return range.getTotal();
    }
}
