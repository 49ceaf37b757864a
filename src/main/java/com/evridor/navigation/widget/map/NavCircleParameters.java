package com.evridor.navigation.widget.map;

import android.graphics.Color;

import com.evridor.common.data.Coordinates;

/**
 * Parameters describing the circle
 *
 */
public class NavCircleParameters {

    /**
     * The circle fill color
     */
    private int fillColor = Color.WHITE;
    /**
     * The center point of the circle
     */
    private Coordinates center;
    /**
     * The radius of the circle
     */
    private float radius;

    /**
     * The circle stroke color
     */
    private int strokeColor = Color.TRANSPARENT;

    /**
     * The z order of the circle
     */
    private int zOrder;

    /**
     * The flag of visibility of the circle
     */
    private boolean visible;

    /**
     * Creates new NavCircleParameters with no pre-selected values
     */
    public NavCircleParameters() {
        // Center starts as a new Coordinates rather than null. Other defaults are white fill,
        // transparent stroke, radius 0, z order 0 and visible false, so the circle is hidden until
        // visible(true).
        center = new Coordinates();
    }

    /**
     * Creates new NavCircleParameters
     *
     * @param center
     *            The center point of the circle
     * @param radius
     *            The radius of the circle
     * @param fillColor
     *            The circle fill color
     * @param strokeColor
     *            The circle stroke color
     * @param zOrder
     *            The z order of the circle
     * @param visisbility
     *            The flag of visibility of the circle
     */
    public NavCircleParameters(final Coordinates center, final float radius,
            final int fillColor, final int strokeColor,
            final int zOrder, final boolean visisbility) {
        // This constructor overrides the white fill and transparent stroke defaults with the given
        // values. It stores center as given, so a null center stays null.
        this.center = center;
        this.radius = radius;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.zOrder = zOrder;
        this.visible = visisbility;
    }

    /**
     * Specify the center point of the circle
     *
     * @param center
     *            The center point of the circle
     * @return The NavCircleParameters itself
     */
    public NavCircleParameters center(final Coordinates center) {
        // Builder-style setters return this, so calls chain, as in new
        // NavCircleParameters().radius(50f).visible(true). The center is held by reference.
        this.center = center;
        return this;
    }

    /**
     * Specify the fill color of the circle
     *
     * @param color
     *            The circle fill color
     * @return The NavCircleParameters itself
     */
    public NavCircleParameters fillColor(final int color) {
        fillColor = color;
        return this;
    }

    /**
     * Get the center point of the circle
     *
     * @return The center point of the circle
     */
    public Coordinates getCenter() {
        return center;
    }

    /**
     * Get the circle fill color
     *
     * @return The circle fill color
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Get the radius of the circle
     *
     * @return The radius of the circle
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Get the circle stroke color
     *
     * @return The circle stroke color
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Get the z order of the circle
     *
     * @return The z order of the circle
     */
    public int getZOrder() {
        return zOrder;
    }

    /**
     * Get the visiblity of the circle
     *
     * @return The flag of visibility of the circle
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Specify the radius of the circle
     *
     * @param radius
     *            The radius of the circle
     * @return The NavCircleParameters itself
     */
    public NavCircleParameters radius(final float radius) {
        // Radius is not checked, so zero or negative values are stored as given.
        this.radius = radius;
        return this;
    }

    /**
     * Specify the stroke color of the circle
     *
     * @param color
     *            The circle stroke color
     * @return The NavCircleParameters itself
     */
    public NavCircleParameters strokeColor(final int color) {
        strokeColor = color;
        return this;
    }

    /**
     * Specify the visibility of the circle
     *
     * @param visibility
     *            The flag of visibility of the circle
     * @return The NavCircleParameters itself
     */
    public NavCircleParameters visible(final boolean visibility) {
        visible = visibility;
        return this;
    }

    /**
     * Specify the z order of the circle
     *
     * @param drawOrder
     *            The z order of the circle
     * @return The NavCircleParameters itself
     */
    public NavCircleParameters zOrder(final int drawOrder) {
        // The parameter is named drawOrder but sets the same z order read by getZOrder.
        zOrder = drawOrder;
        return this;
    }

}
