package com.evridor.map3d.model;

import android.graphics.Color;

import com.evridor.common.data.Coordinates;

/**
 * CircleParameters are used to define circle settings and characteristics.
 * 
 * 
 */
public class CircleParameters {
    /**
     * Applies only to the no-argument constructor. The full constructor overwrites it.
     */
    private int fillColor = Color.WHITE;
    /**
     * In an Android color int, 0 is fully transparent, so by default the stroke is not seen.
     */
    private int strokeColor = 0;
    private Coordinates center;
    /**
     * Defaults to 0 meters. Negative radii are stored unchecked.
     */
    private float radius; // in meters
    private int zOrder;
    /**
     * Defaults to false, so a default-built circle stays hidden until visible(true) is called.
     */
    private boolean visible;

    /**
     * Creates default CircleParameters
     */
    public CircleParameters() {
        // Only this constructor gives center a non-null default. Every other path stores whatever
        // is passed, including null.
        center = new Coordinates();
    }

    /**
     * Creates CircleParameters.
     * 
     * @param center
     *            coordinates of the circle
     * @param radius
     *            of the circle in meters
     * @param fillColor
     *            of the circle
     * @param strokeColor
     *            of the circle
     * @param zOrder
     *            of the circle
     * @param visible
     *            indicates visibility of the circle
     */
    public CircleParameters(Coordinates center, float radius, int fillColor, int strokeColor,
                            int zOrder, boolean visible) {
        // No value is validated. The Coordinates reference is stored, not copied.
        this.center = center;
        this.radius = radius;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.zOrder = zOrder;
        this.visible = visible;

    }

    /**
     * Sets the center of the circle.
     * 
     * @param center
     *            values of the center location of the circle
     * @return this instance for cascading setters.
     */
    public CircleParameters center(Coordinates center) {
        // Stored by reference; null is accepted.
        this.center = center;

        return this;
    }

    /**
     * Sets the fill color of the circle.
     * 
     * @param fillColor
     *            representation of the new fill color.
     * @return this instance for cascading setters.
     */
    public CircleParameters fillColor(int fillColor) {
        this.fillColor = fillColor;

        return this;
    }

    /**
     * Retrieves the coordinates of the center of the circle.
     * 
     * @return values of the center location of the circle
     */
    public Coordinates getCenter() {
        return center;
    }

    /**
     * Retrieves the fill color of the circle.
     * 
     * @return the circle fill color.
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Retrieves the circle radius in meters.
     * 
     * @return the circle radius value in meters.
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Retrieves the stroke color of the circle.
     * 
     * @return the circle stroke color.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Retrieves the zOrder of the circle.
     * 
     * @return zOrder value of the circle.
     */
    public int getZOrder() {
        return zOrder;
    }

    /**
     * Retrieves the flag indicating the visibility state of the circle.
     * 
     * @return true if the circle is visible else false.
     */

    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the radius of the circle.
     * 
     * @param radius
     *            value for new circle radius in meters
     * @return this instance for cascading setters.
     */
    public CircleParameters radius(float radius) {
        // A negative or zero radius is stored unchanged.
        this.radius = radius;

        return this;
    }

    /**
     * Sets the stroke color of the circle.
     * 
     * @param strokeColor
     *            representation of the new stroke color.
     * @return this instance for cascading setters.
     */
    public CircleParameters strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;

        return this;
    }

    /**
     * Sets the visibility of the circle.
     * 
     * @param visible
     *            true if the circle should be visible else false.
     * @return this instance for cascading setters.
     */
    public CircleParameters visible(boolean visible) {
        this.visible = visible;

        return this;
    }

    /**
     * Sets a new zOrder value.
     * 
     * @param zOrder
     *            the new zOrder for the circle.
     * @return this instance for cascading setters.
     */
    public CircleParameters zOrder(int zOrder) {
        this.zOrder = zOrder;

        return this;
    }
}
