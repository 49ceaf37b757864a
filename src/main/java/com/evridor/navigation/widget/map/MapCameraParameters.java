package com.evridor.navigation.widget.map;

import com.evridor.common.data.Coordinates;

/**
 * Parameters describing camera position
 *
 */
public class MapCameraParameters {

    /**
     * Mutable holder. The position is kept by reference, not copied, in the constructor, the
     * getter and the setter.
     */
    private Coordinates position;
    /**
     * Zoom, tilt and heading take any float without range checks. Unlike NavCameraParameters,
     * there is no sentinel for an unset tilt or zoom.
     */
    private float zoomLevel;
    private float tiltAngle;
    private float headingAngle;

    /**
     * Creates new MapCameraParameters
     */
    public MapCameraParameters(Coordinates position, float zoomLevel, float tiltAngle, float headingAngle) {
        // The constructor order is position, zoom, tilt, heading. The last three are all floats,
        // so swapped arguments still compile.
        this.position = position;
        this.zoomLevel = zoomLevel;
        this.tiltAngle = tiltAngle;
        this.headingAngle = headingAngle;
    }

    /**
     *
     * Get heading angle
     *
     * @return heading angle value
     */
    public float getHeadingAngle() {
        return headingAngle;
    }

    /**
     * Get position
     *
     * @return position
     */
    public Coordinates getPosition() {
        return position;
    }

    /**
     * Get tilt angle
     *
     * @return value of tilt angle
     */
    public float getTiltAngle() {
        return tiltAngle;
    }

    /**
     * Get zoom level
     *
     * @return value of zoom level
     */
    public float getZoomLevel() {
        return zoomLevel;
    }

    /**
     *
     * Set heading angle
     *
     * @param headingAngle
     *            float argument
     */
    public void setHeadingAngle(final float headingAngle) {
        this.headingAngle = headingAngle;
    }

    /**
     * Set position
     *
     * @param position
     *            Coordinates class
     */
    public void setPosition(final Coordinates position) {
        this.position = position;
    }

    /**
     * Set tilt angle
     *
     * @param tiltAngle
     *            float argument
     */
    public void setTiltAngle(final float tiltAngle) {
        this.tiltAngle = tiltAngle;
    }

    /**
     * Set zoom level
     *
     * @param zoomLevel
     *            float argument
     */
    public void setZoomLevel(final float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

}
