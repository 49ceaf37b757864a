package com.evridor.navigation.widget.map;

import com.evridor.common.data.ColorSegment;
import com.evridor.common.data.Coordinates;

import java.util.List;

/**
 * A line is colored either by one solid color or by a list of ColorSegment, and mode and night
 * state are set apart from the points. The z-order here is an int, while NavPolygon and
 * NavPolygonParameters use float, so values passed between them need conversion.
 */
public interface NavPolyline extends NavGraphic {
	
    /**
     * Passed to setCurrentMode. The interface lets callers switch between driving, non-navigation
     * and pedestrian modes without rebuilding the polyline.
     */
    public enum NavigationMode {
        /**
         * Navigation mode.
         */
        NAVIGATION,
        /**
         * Non-navigation mode.
         */
        NON_NAVIGATION,
        /**
         * Pedestrian navigation mode.
         */
        PEDESTRIAN
    }
    /**
     * @return The stroke color value as a 32-bit ARGB value.
     * @see #updatePolylineTraffic(List, List, int) to update map route traffic.
     * @see #setCurrentMode(NavigationMode) to set Navigation mode on the map.
     */
    int getColor();

    /**
     * @return A list of color segments which define the colors used in the multi-color polyline.
     */
    List<ColorSegment> getColors();

    /**
     * @return The width of this polyline's stroke in display pixels.
     */
    float getWidth();

    /**
     * @return The z-index value used to determine drawing order.
     */
    int getZOrder();

    /**
     * @return Check if this polyline is visible on the map.
     */
    boolean isVisible();

    /**
     * Set a solid color for the polyline.
     *
     * @param color The color to set.
     */
    void setColor(int color);

    /**
     * Set a list of {@link ColorSegment}. One color is used per segment. Set the multicolor
     * polyline and adjust its colors.
     *
     * @param colorSegments The new list of {@link ColorSegment}.
     */
    void setColors(List<ColorSegment> colorSegments);

    /**
     * Set the navigation's current mode.
     *
     * @param mode The navigation mode.
     */
    void setCurrentMode(NavigationMode mode);

    /**
     * Set the navigation's night mode state.
     *
     * @param isNightMode Is the navigation in night mode or not? true for night, false for day.
     */
    void setCurrentNightMode(boolean isNightMode);

    /**
     * If visible, the polyline is drawn. If not visible, it is not drawn, but all other state is
     * preserved.
     * 
     * @param visible The current visibility of the polyline.
     */
    void setVisible(boolean visible);

    /**
     * Set the width of this polyline's stroke in display pixels.
     * 
     * @param width Width of the polyline path.
     */
    void setWidth(float width);

    /**
     * Set the z-index of this NavPolyline.
     * 
     * @param zIndex The z-index value used to determine drawing order.
     */
    void setZOrder(int zIndex);

    /**
     * Update this NavPolyline object with points and a list of ColorSegment.
     * 
     * @param points The points to be used for line drawing.
     * @param colors The list of ColorSegment to be used for coloring the NavPolyline.
     */
    void updatePolylineTraffic(List<Coordinates> points, List<ColorSegment> colors, int activeSegment);
}
