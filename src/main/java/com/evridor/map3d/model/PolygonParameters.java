package com.evridor.map3d.model;

import com.evridor.common.data.Coordinates;

import java.util.ArrayList;
import java.util.List;

public class PolygonParameters {

    /**
     * Defaults to false, so a polygon stays hidden until visible(true) is called.
     */
    private boolean visible;
    /**
     * Initialized up front so addPoint works on a new instance. Insertion order and duplicates are
     * kept.
     */
    private List<Coordinates> points = new ArrayList<Coordinates>();
    private float borderWidth;
    private int fillColor;
    private int borderColor;
    /**
     * A float, matching Polygon. Defaults to 0.
     */
    private float zOrder;

    /**
     * Adds point to polygon.
     * @param point Coordinates
     * @return PolygonParameters
     */
    public PolygonParameters addPoint(Coordinates point) {
        // null is added as an element without any check.
        points.add(point);
        return this;
    }

    /**
     * Adds list of points to polygon.
     * @param points List <Coordinates>;
     * @return PolygonParameters
     */
    public PolygonParameters addPoints(List<Coordinates> points) {
        // Copies the elements, not the list, so later changes to the caller's list do not show
        // here. A null list throws NullPointerException.
        this.points.addAll(points);
        return this;
    }

    /**
     * Defines border color.
     * @param color Color
     * @return PolygonParameters
     */
    public PolygonParameters borderColor(int color) {
        this.borderColor = color;
        return this;
    }

    /**
     * Defines border width.
     * @param width Float.
     * @return PolygonParameters.
     */
    public PolygonParameters borderWidth(float width) {
        this.borderWidth = width;
        return this;
    }

    /**
     * Defines polygon fill color.
     * @param color Color
     * @return PolygonParameters
     */
    public PolygonParameters fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    /**
     * Gets border color
     * @return Color
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Gets border width
     * @return Float.
     */
    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Gets fill color
     * @return Color
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Gets z order.
     * @return the z order
     */
    public float getZOrder() {
        return zOrder;
    }

    /**
     * Gets visibility flag.
     * @return the visibility flag
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets visibility flag.
     * @return PolygonParameters
     */
    public PolygonParameters visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Sets z order of the polygon.
     * @param zOrder the z order
     * @return PolygonParameters
     */
    public PolygonParameters zOrder(float zOrder) {
        this.zOrder = zOrder;
        return this;
    }

}
