package com.evridor.navigation.widget.map;

import com.evridor.common.data.Coordinates;

/**
 * Object used to operate with the circle
 *
 */
public interface NavCircle {

    /**
     * Get the center point of the circle
     *
     * @return the center point of the circle
     */
    Coordinates getCenter();

    /**
     * Get the circle fill color
     *
     * @return the circle fill color
     */
    int getFillColor();

    /**
     * Get the radius of the circle
     *
     * @return the radius of the circle
     */
    float getRadius();

    /**
     * Get the circle stroke color
     *
     * @return the circle stroke color
     */
    int getStrokeColor();

    /**
     * Get the circle z order
     *
     * @return the z order of the circle
     */
    int getZOrder();

    /**
     * Get the circle visibility
     *
     * @return the circle visibility
     */
    boolean isVisible();

    /**
     * Remove the circle
     */
    void remove();

    /**
     * Update the center point of the circle
     *
     * @param center
     */
    void setCenter(Coordinates center);

    /**
     * Update the circle fill color
     *
     * @param fillColor
     */
    void setFillColor(int fillColor);

    /**
     * Update the circle radius
     *
     * @param radius
     */
    void setRadius(float radius);

    /**
     * Update the circle stroke color
     *
     * @param strokeColor
     */
    void setStrokeColor(int strokeColor);

    /**
     * Update the circle visibility
     *
     * @param visibility
     */
    void setVisible(boolean visibility);

    /**
     * Update the circle z order
     *
     * @param zOrder
     */
    void setZOrder(int zOrder);
}
