package com.evridor.navigation.widget.map;

import com.evridor.common.data.Coordinates;

import java.util.ArrayList;
import java.util.List;

/** Holds the visual properties and points of a polygon. */
public class NavPolygon {
    /**
     * Owned by this object and never replaced; setPoints copies the given elements into it, so
     * later changes to the caller's list do not reach the polygon.
     */
    private final List<Coordinates> points = new ArrayList<Coordinates>();
    private int borderColor;
    private float borderWidth;
    /**
     * Starts false, so a new polygon is hidden until setIsVisible(true) is called.
     */
    private boolean visible;
    private int fillColor;
    /**
     * Starts at 0, the default z-order stated in getZOrder.
     */
    private float zOrder;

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
     * Set a border color for the polygon.
     * 
     * @param color The border color in ARGB format, in the range 0x00000000 to 0xAARRGGBB, stored
     *            in a 32-bit integer.
     */
    public void setBorderColor(int color) {
        borderColor = color;
    }

    /**
     * This method can be used to set the stroke width for the polygon.
     * 
     * @param width The width of the polygon stroke, in screen pixels.
     */
    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /**
     * Set a fill color that will be used to fill the polygon area.
     * 
     * @param color The fill color in ARGB format, in the range 0x00000000 to 0xAARRGGBB, stored in
     *            a 32-bit integer.
     */
    public void setFillColor(int color) {
        fillColor = color;
    }

    /**
     * If visible, the polygon is drawn. If not visible, it is not drawn, but all other state is
     * preserved.
     * 
     * @param visible The visibility of the polygon.
     */
    public void setIsVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Update the points which will define the polygon in this NavPolygon object.
     * 
     * @param points The {@link Coordinates} points to be used for drawing.
     */
    public void setPoints(List<Coordinates> points) {
        // Clearing first makes this a replacement, not an append. An empty list leaves no points.
        // A null list throws NullPointerException from addAll after the old points are already
        // gone.
        this.points.clear();
        this.points.addAll(points);
    }

    /**
     * Set the z-order of this NavPolygon.
     * 
     * @param zOrder The z-order value used to determine drawing order.
     */
    public void setZOrder(float zOrder) {
        this.zOrder = zOrder;
    }
}
