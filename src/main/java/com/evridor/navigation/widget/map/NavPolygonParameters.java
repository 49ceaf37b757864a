package com.evridor.navigation.widget.map;

import com.evridor.common.data.Coordinates;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains options which are used to define the visual properties of an NavPolygon.
 *
 */
public class NavPolygonParameters {
    /**
     * Vertices accumulate in call order across addPoint and addPoints. Nothing here removes them,
     * so one instance reused for a second polygon keeps the first one's points.
     */
    private final List<Coordinates> points = new ArrayList<Coordinates>();
    private int borderColor;
    private float borderWidth;
    /**
     * Starts false, so a polygon built without visible(true) is hidden.
     */
    private boolean visible;
    private int fillColor;
    /**
     * Starts at 0 unless zOrder is called.
     */
    private float zOrder;

    /**
     * Add a point to the polygon.
     *
     * @param point The Coordinates to be added.
     * @return The same instance of the NavPolygonParameters per design pattern.
     */
    public NavPolygonParameters addPoint(Coordinates point) {
        // No null check and no duplicate check; each call adds exactly one vertex as given.
        points.add(point);
        return this;
    }

    /**
     * @param points The points which will define the polygon. Add GPS coordinates to the polygon,
     *                forming it's vertices. Defaults to an empty list.
     * @return The same instance of the NavPolygonParameters per design pattern.
     */
    public NavPolygonParameters addPoints(List<Coordinates> points) {
        // Appends to the points already added, unlike NavPolygon.setPoints, which replaces them. A
        // null list throws NullPointerException.
        this.points.addAll(points);
        return this;
    }

    /**
     * Set a border color for the polygon.
     *
     * @param color The border color in ARGB format in the range 0x00000000 to 0xAARRGGBB,
     *                stored in a 32-bit integer.
     * @return The same instance of the NavPolygonParameters per design pattern.
     */
    public NavPolygonParameters borderColor(int color) {
        // Each setter returns this, so calls can be chained; a later call to the same setter
        // overwrites the earlier value.
        borderColor = color;
        return this;
    }

    /**
     * This method can be used to set the stroke width for the polygon.
     *
     * @param width The width of the polygon stroke, in screen pixels.
     * @return The same instance of the NavPolygonParameters per design pattern.
     */
    public NavPolygonParameters borderWidth(float width) {
        borderWidth = width;
        return this;
    }

    /**
     * Set a fill color that will be used to fill the polygon area.
     *
     * @param color The fill color in ARGB format, in the range 0x00000000 to 0xAARRGGBB, stored in
     *            a 32-bit integer.
     * @return The same instance of the NavPolygonParameters per design pattern.
     */
    public NavPolygonParameters fillColor(int color) {
        fillColor = color;
        return this;
    }

    /**
     * @return The stroke color in ARGB format, in the range 0x00000000 to 0xAARRGGBB, stored in a
     *         32-bit integer.
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * @return The width of the polygon's stroke in screen pixels.
     */
    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * @return The fill color in ARGB format, in the range 0x00000000 to 0xAARRGGBB, stored in a
     *         32-bit integer.
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * The z-order of this Polygon relative to other overlays. If this method is not called, the
     * default is 0.
     *
     * @return The z-order value used to determine drawing order.
     */
    public float getZOrder() {
        return zOrder;
    }

    /**
     * @return True if this Polygon is visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param visible The initial visibility of the polygon.
     * @return The same instance of the NavPolygonParameters per design pattern.
     */
    public NavPolygonParameters visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Set the z-order of this NavPolygon.
     *
     * @param zOrder The z-order value used to determine drawing order.
     * @return The same instance of the NavPolygonParameters per design pattern.
     */
    public NavPolygonParameters zOrder(float zOrder) {
        this.zOrder = zOrder;
        return this;
    }
}
