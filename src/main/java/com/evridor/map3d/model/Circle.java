package com.evridor.map3d.model;

import com.evridor.common.data.Coordinates;

/**
 * A Circle is placed on a geographical position on the map surface.
 * 
 */
public interface Circle {
    /**
     * Retrieves the center of the circle.
     * 
     * @return coordinate value of circle center
     */
    Coordinates getCenter();

    /**
     * Retrieves the fill color of the circle.
     * 
     * @return the circle fill color.
     */
    int getFillColor();

    /**
     * Retrieves the circle radius in meters.
     * 
     * @return the circle radius value in meters.
     */
    float getRadius();

    /**
     * Retrieves the stroke color of the circle.
     * 
     * @return the circle stroke color.
     */
    int getStrokeColor();

    /**
     * Retrieves the zOrder of the circle.
     * 
     * @return zOrder value of the circle.
     */
    int getZOrder();

    /**
     * Retrieves the flag indicating the visibility state of the circle.
     * 
     * @return true if the circle is visible else false.
     */
    boolean isVisible();

    /**
     * Removes the circle from the map.
     */
    void remove();

    /**
     * Sets new values to the center coordinates of the circle.
     * 
     * @param newCenter
     *            values of the new center location of the circle
     */
    void setCenter(Coordinates newCenter);

    /**
     * Sets new value for the fill color of the circle.
     * 
     * @param fillColor
     *            representation of the new fill color.
     */
    void setFillColor(int fillColor);

    /**
     * Sets new radius value of the circle.
     * 
     * @param radius
     *            value for new circle radius in meters
     */
    void setRadius(float radius);

    /**
     * Sets new value for the stroke color of the circle.
     * 
     * @param strokeColor
     *            representation of the new stroke color.
     */
    void setStrokeColor(int strokeColor);

    /**
     * Sets the visibility of the circle.
     * 
     * @param visible
     *            true if the circle should be visible else false.
     */
    void setVisible(boolean visible);

    /**
     * Sets the zOrder of the circle.
     * 
     * @param zOrder
     *            the new zOrder for the circle.
     */
    void setZOrder(int zOrder);
}
