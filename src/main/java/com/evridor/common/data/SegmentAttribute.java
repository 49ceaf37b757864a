package com.evridor.common.data;

/**
 * A stretch of a polyline drawn one way, from the end of the previous segment up to an end point
 * index.
 */
public class SegmentAttribute {

    private final int endPointIndex;

    public SegmentAttribute(int endPointIndex) {
        this.endPointIndex = endPointIndex;
    }

    public int getEndPointIndex() {
        return endPointIndex;
    }
}
