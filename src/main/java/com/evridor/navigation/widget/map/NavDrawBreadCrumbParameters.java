package com.evridor.navigation.widget.map;

import com.evridor.common.data.Coordinates;

/**
 * Parameters describing the bread crumb
 *
 *
 */
public class NavDrawBreadCrumbParameters {

    /**
     * Style of bread crumb
     */
    public static enum DrawStyle {
        /**
         * Draw bread crumb as arrow
         */
        DrawArrow,
        /**
         * Draw bread crumb as dots
         */
        DrawDot
    }

    /**
     * Coordinates center point for bread crumb drawing
     */
    private Coordinates center;

    /**
     * Bread crumb style
     */
    private final DrawStyle drawStyle;

    /**
     * Bread crumb heading
     */
    private float heading;

    /**
     * Flag for visibility of bread crumbs
     */
    private boolean visible;

    /**
     * Pair of parameters for size(width, height)
     */
    private final float[] size;

    /**
     * Creates NavDrawBreadCrumbParameters
     *
     * @param center
     *            The center point of the bead crumb
     * @param width
     *            The width of the bead crumb
     * @param height
     *            The hight of the bread crumb
     * @param heading
     *            The heading of the bread crumb
     * @param visibility
     *            The visibility of the bread crumb
     * @param drawStyle
     *            The draw style of the bread crumb
     */
    public NavDrawBreadCrumbParameters(final Coordinates center,
            final float width, final float height, final int heading,
            final boolean visibility, final DrawStyle drawStyle) {
        // Center is held by reference. A null center is stored as null.
        this.center = center;
        // Size lives in a two-element array, with width at index 0 and height at index 1.
        size = new float[2];
        size[0] = width;
        size[1] = height;
        // The constructor takes heading as an int and widens it to float. Only heading(float) can
        // set a fractional value.
        this.heading = heading;
        this.visible = visibility;
        // Draw style is final and cannot change after construction, unlike center, heading, size
        // and visibility.
        this.drawStyle = drawStyle;
    }

    /**
     * Speficy the center point of the bread crumb
     *
     * @param center
     *            The center point of the bread crumb
     * @return The NavDrawBreadCrumbParameters itself
     */
    public NavDrawBreadCrumbParameters center(final Coordinates center) {
        this.center = center;
        return this;
    }

    /**
     * Get the center point of the bread crumb
     *
     * @return The center point of the bread crumb
     */
    public Coordinates getCenter() {
        return center;
    }

    /**
     * Get the draw style of the bread crumb
     *
     * @return The draw style of the bread crumb
     */
    public DrawStyle getDrawStyle() {
        return drawStyle;
    }

    /**
     * Get the heading of the bread crumb
     *
     * @return The heading of the bread crumb
     */
    public float getHeading() {
        return heading;
    }

    /**
     * Get the size of the bread crumb
     *
     * @return The size array of the bread crumb
     */
    public float[] getSize() {
        // Returns the internal array itself. Writing to it changes this object's size without
        // calling size().
        return size;
    }

    /**
     * Specify the heading of the bread crumb
     *
     * @param heading
     *            The heading of the bread crumb
     * @return The NavDrawBreadCrumbParameters itself
     */
    public NavDrawBreadCrumbParameters heading(final float heading) {
        this.heading = heading;
        return this;
    }

    /**
     * Get the visibility of the bread crumb
     *
     * @return The flag of visibility of the bread crumb
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Specify the size (width x height) of the bread crumb
     *
     * @param width
     *            The width of the bread crumb
     * @param height
     *            The height of the bread crumb
     * @return The NavDrawBreadCrumbParameters itself
     */
    public NavDrawBreadCrumbParameters size(final float width, final float height) {
        // Writes into the existing array rather than replacing it, so an array obtained earlier
        // from getSize sees the new width and height.
        this.size[0] = width;
        this.size[1] = height;
        return this;
    }

    /**
     * Specify the visibility of the bread crumb
     *
     * @param visibility
     *            The visibility of the bead crumb
     * @return The NavDrawBreadCrumbParameters itself
     */
    public NavDrawBreadCrumbParameters visible(final boolean visibility) {
        this.visible = visibility;
        return this;
    }
}
