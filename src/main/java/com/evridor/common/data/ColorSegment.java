package com.evridor.common.data;

/**
 * The color of a polyline from the end of the previous segment up to an end point index
 * (exclusive).
 */
public class ColorSegment extends SegmentAttribute {

    /** The traffic colors, by severity. */
    public enum COLORS {
        GREEN, YELLOW, RED
    }

    private int color;

    public ColorSegment(int endPointIndex, int color) {
        super(endPointIndex);
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
