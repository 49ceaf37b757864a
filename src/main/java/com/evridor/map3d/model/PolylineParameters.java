/*
 * Collects a polyline's settings through chained setters that each return this, and hands them
 * back through getters. Only setPoints transforms its input, flattening the coordinates into one
 * array. Every other setter stores its value as given, and anything never set keeps the Java
 * default of 0, 0.0 or null. Caps are given as CapParameter objects, such as an arrow or a round
 * end.
 */
package com.evridor.map3d.model;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.SegmentAttribute;

import java.util.List;

/**
 * PolylineParameters are used to define polyline settings: points, segments, width, caps and
 * outline.
 */
public class PolylineParameters {
    /**
     * Length is twice the point count: each latitude sits at an even index, with its longitude at
     * the odd index after it.
     */
    private double[] points;
    /**
     * Kept by reference, so later changes to the caller's list show through getSegmentAttributes.
     */
    private List<SegmentAttribute> segmentAttributes;
    private int unhighlightColor;
    private int zOrder;
    private float width;
    private CapParameter startCap;
    private CapParameter endCap;
    private int outlineColor;
    /**
     * A byte, so widths above 127 can't be held.
     */
    private byte outlineWidth;

    /**
     * Sets the points of the polyline. They are kept as latitude, longitude pairs in one array.
     * @param points List <Coordinates>
     * @return PolylineParameters
     */
    public PolylineParameters setPoints(List<Coordinates> points) {
        // A new array is made on each call; for example, points (37.1, -122.0) and (37.2, -122.1)
        // become [37.1, -122.0, 37.2, -122.1]. An empty list gives an empty array, not null, and a
        // null list throws NullPointerException.
        this.points = new double[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            this.points[2 * i] = points.get(i).getLatitude();
            this.points[2 * i + 1] = points.get(i).getLongitude();
        }
        return this;
    }

    public PolylineParameters segmentAttributes(List<SegmentAttribute> segmentAttributes) {
        this.segmentAttributes = segmentAttributes;
        return this;
    }

    public PolylineParameters unhighlightColor(int color) {
        this.unhighlightColor = color;
        return this;
    }

    public PolylineParameters zOrder(int zOrder) {
        this.zOrder = zOrder;
        return this;
    }

    public PolylineParameters width(float width) {
        this.width = width;
        return this;
    }

    public PolylineParameters startCap(CapParameter cap) {
        this.startCap = cap;
        return this;
    }

    public PolylineParameters endCap(CapParameter cap) {
        this.endCap = cap;
        return this;
    }

    public PolylineParameters setOutlineColor(int color) {
        this.outlineColor = color;
        return this;
    }

    public PolylineParameters setOutlineWidth(byte width) {
        this.outlineWidth = width;
        return this;
    }

    /**
     * @return the points as latitude, longitude pairs, or null if none were set
     */
    public double[] getPoints() {
        // Returns the stored array itself, so writes to it change these parameters.
        return points;
    }

    public List<SegmentAttribute> getSegmentAttributes() {
        return segmentAttributes;
    }

    public int getUnhighlightColor() {
        return unhighlightColor;
    }

    public int getZOrder() {
        return zOrder;
    }

    public float getWidth() {
        return width;
    }

    public CapParameter getStartCap() {
        return startCap;
    }

    public CapParameter getEndCap() {
        return endCap;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public byte getOutlineWidth() {
        return outlineWidth;
    }

    /**
     * The shape drawn at one end of the polyline.
     */
    public static abstract class CapParameter {
    }

    /**
     * An arrow head, in pixels.
     */
    public static class ArrowCapParameter extends CapParameter {
        /**
         * Both values are in pixels, taken as given by the constructor; no range is checked.
         */
        private int width;
        private int length;

        public ArrowCapParameter(int width, int length) {
            this.width = width;
            this.length = length;
        }

        public int getWidth() {
            return width;
        }

        public int getLength() {
            return length;
        }
    }

    /**
     * A round end, in pixels.
     */
    public static class RoundCapParameter extends CapParameter {
        private int radius;

        public RoundCapParameter(int radius) {
            this.radius = radius;
        }

        public int getRadius() {
            return radius;
        }
    }
}
