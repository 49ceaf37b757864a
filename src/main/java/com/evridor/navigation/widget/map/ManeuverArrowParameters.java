package com.evridor.navigation.widget.map;

import com.evridor.common.data.Coordinates;

import java.util.List;

/**
 * Parameters describing the maneuver arrow
 *
 */
public class ManeuverArrowParameters {

    /**
     * The points list is held by reference, not copied. Changes the caller makes later show up
     * here, and getPoints exposes the same list.
     */
    private List<Coordinates> points;
    /**
     * None of these values is checked. Color, widths, length and draw order accept any int,
     * including zero or negative values.
     */
    private int color;
    private int drawOrder;
    private int maneuverWidth;
    private int arrowWidth;
    private int arrowLength;
    private boolean uTurn;
    private boolean header;

    /**
     * ManeuverArrowParameters
     *
     * @param points
     *            List of coordinates
     * @param color
     *            value of the color
     * @param drawOrder
     * @param maneuverWidth
     * @param arrowWidth
     * @param arrowLength
     * @param uTurn
     *            Boolean value
     * @param header
     *            Boolean value
     */
    public ManeuverArrowParameters(final List<Coordinates> points,
            final int color, final int drawOrder, final int maneuverWidth,
            final int arrowWidth, final int arrowLength,
            final boolean uTurn, final boolean header) {
        // Arguments are stored exactly as given. A null points list is kept as null.
        this.points = points;
        this.color = color;
        this.drawOrder = drawOrder;
        this.maneuverWidth = maneuverWidth;
        this.arrowWidth = arrowWidth;
        this.arrowLength = arrowLength;
        this.uTurn = uTurn;
        this.header = header;
    }

    /**
     * Get arrow length
     *
     * @return value of the arrow length
     */
    public int getArrowLength() {
        return arrowLength;
    }

    /**
     * Get arrow width
     *
     * @return value of the arrow width
     */
    public int getArrowWidth() {
        return arrowWidth;
    }

    /**
     * Get color
     *
     * @return value of the color
     */
    public int getColor() {
        return color;
    }

    /**
     * Get draw order
     *
     * @return value of draw order
     */
    public int getDrawOrder() {
        return drawOrder;
    }

    /**
     * Get maneuver width
     *
     * @return value of maneuver width
     */
    public int getManeuverwidth() {
        // The accessor pair is spelled getManeuverwidth/setManeuverwidth, and callers must use
        // these exact names.
        return maneuverWidth;
    }

    /**
     * Return points list
     *
     * @return value of the points
     */
    public List<Coordinates> getPoints() {
        // Returns the stored list itself, so modifying it changes this object's arrow.
        return points;
    }

    /**
     * Get boolean flag header
     *
     * @return boolean flag
     */
    public boolean isHeader() {
        return header;
    }

    /**
     * Get boolean flag Uturn
     *
     * @return boolean flag
     */
    public boolean isUTurn() {
        return uTurn;
    }

    /**
     * Set arrow length
     *
     * @param arrowLength
     */
    public void setArrowLength(final int arrowLength) {
        this.arrowLength = arrowLength;
    }

    /**
     * Set arrow width
     *
     * @param arrowWidth
     */
    public void setArrowWidth(final int arrowWidth) {
        this.arrowWidth = arrowWidth;
    }

    /**
     * Set color
     *
     * @param color
     */
    public void setColor(final int color) {
        this.color = color;
    }

    /**
     * Set draw order
     *
     * @param drawOrder
     */
    public void setDrawOrder(final int drawOrder) {
        this.drawOrder = drawOrder;
    }

    /**
     * Set boolean header
     *
     * @param header
     */
    public void setHeader(final boolean header) {
        this.header = header;
    }

    /**
     * Set maneuver width
     *
     * @param maneuverWidth
     */
    public void setManeuverwidth(final int maneuverWidth) {
        this.maneuverWidth = maneuverWidth;
    }

    /**
     * Set points (list of coordinates)
     *
     * @param points
     */
    public void setPoints(final List<Coordinates> points) {
        // Replaces the reference without copying. A list the caller keeps modifying still affects
        // this arrow.
        this.points = points;
    }

    /**
     * Set boolean Uturn
     *
     * @param uTurn
     */
    public void setUTurn(final boolean uTurn) {
        this.uTurn = uTurn;
    }

}
