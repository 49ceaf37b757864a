/*
 * Holds a camera description: a screen point and screen size, together with map coordinates, zoom,
 * tilt and heading. Every field is final and set once in the constructor, and only getters exist,
 * so any change needs a new instance.
 */
package com.evridor.navigation.widget.map;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Point;

public class NavCameraParameters {

    /**
     * Sentinels of -999 named as invalid tilt and zoom values. Nothing in this class compares the
     * stored angles against them, and the constructor accepts any value unchanged.
     */
    public static final float INVALID_TILT_VALUE = -999;

    public static final float INVALID_ZOOMLEVEL_VALUE = -999;

    private final float headingAngle;

    private final Coordinates coordinates;

    /**
     * final fixes only the reference, and the constructor stores the given Point and Coordinates
     * without copying them.
     */
    private final Point screenPosition;

    private final int screenHeight;

    private final int screenWidth;

    private final float tiltAngle;

    private final float zoomLevel;

    public NavCameraParameters(final Point screenPosition,
            final int screenWidth, final int screenHeight,
            final Coordinates coordinates, final float zoomLevel,
            final float tiltAngle, final float headingAngle) {
        super();
        this.screenPosition = screenPosition;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.coordinates = coordinates;
        this.zoomLevel = zoomLevel;
        this.tiltAngle = tiltAngle;
        this.headingAngle = headingAngle;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    /**
     * Get heading angle value (i.e. rotation of the map)
     *
     * @return heading angle
     */
    public float getHeadingAngle() {
        return headingAngle;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Get screen position
     *
     * @return screen position
     */
    public Point getScreenPosition() {
        return screenPosition;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Get tilt angle
     *
     * @return tilt angle
     */
    public float getTiltAngle() {
        return tiltAngle;
    }

    /**
     * Get zoom level
     *
     * @return zoom level
     */
    public float getZoomLevel() {
        return zoomLevel;
    }

}
