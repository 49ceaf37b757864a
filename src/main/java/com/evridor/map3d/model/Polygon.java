package com.evridor.map3d.model;

import com.evridor.common.data.Coordinates;

import java.util.List;

/**
 * A placed polygon's z order is a float, which matches PolygonParameters but not the int z order
 * of Circle and Polyline. The visibility setter is named setIsVisible, not setVisible. Points can
 * be set but not read back.
 */
public interface Polygon {
    /**
     * Gets the border color.
     * 
     * @return the border color
     * 
     */
    public int getBorderColor();

    /**
     * Gets the border width.
     * 
     * @return the border width
     * 
     */
    public float getBorderWidth();

    /**
     * Gets the polygon fill color.
     * 
     * @return the fill color
     * 
     */
    public int getFillColor();

    /**
     * Get the z order.
     * 
     * @return the z order
     * 
     */
    public float getZOrder();

    /**
     * Gets the selection state of the polygon
     * 
     * @return true if selected
     * 
     */
    public boolean isSelected();

    /**
     * Gets the visibility of the polygon.
     * 
     * @return true if visible
     * 
     */
    public boolean isVisible();

    /**
     * Remove polygon.
     */
    void remove();

    /**
     * Sets the border color.
     * @param borderColor The new value.
     * 
     */
    public void setBorderColor(int borderColor);

    /**
     * Sets the border width.
     * @param borderWidth The value.
     * 
     */
    public void setBorderWidth(float borderWidth);

    /**
     * Sets the polygon fill color.
     * @param fillColor The new value.
     * 
     */
    public void setFillColor(int fillColor);

    /**
     * Sets the visibility of the polygon.
     * @param  visible The new flag.
     * 
     */
    public void setIsVisible(boolean visible);

    /**
     * Sets the points of the polygon.
     * @param points The value.
     * 
     */
    public void setPoints(List<Coordinates> points);

    /**
     * Sets the z order.
     * @param zOrder The new value.
     * 
     */
    public void setZOrder(float zOrder);
}
