package com.evridor.map3d.model;

import com.evridor.common.data.Coordinates;

/**
 * The CameraParameters represent the current and future settings of the camera.
 * Negative zoom level and tilt values are replaced by the invalid markers.
 * <p>
 * Parameter values:
 * <ul>
 * <li>latitude: [-90 .. 90]</li>
 * <li>longitude: [-180 .. 180]</li>
 * <li>headingAngle: [0 .. 359]</li>
 * <li>zoomLevel: [0 .. 22]</li>
 * <li>tiltAngle: depends on the zoom level</li>
 * </ul>
 */
public class CameraParameters {
    /**
     * -999 lies outside every documented range, so it marks a value as unset. Nothing in this
     * class assigns the latitude or longitude markers.
     */
    public static final double INVALID_LATITUED = -999.0;
    public static final double INVALID_LONGTITUED = -999.0;
    public static final float INVALID_ZOOMLEVEL_VALUE = -999.0f;
    public static final float INVALID_TILT_VALUE = -999.0f;
    public static final float INVALID_HEADING_VALUE = -999.0f;

    private Coordinates position;
    private float zoomLevel;
    private float tiltAngle;
    private float headingAngle;

    /**
     * 
     * Constructor of a CameraParameters instance with invalid zoom level, tilt
     * and heading values
     * 
     * @param position
     *            Coordinates position of the desired point located center of
     *            the screen
     * 
     * @see #CameraParameters(Coordinates, float, float, float)
     */
    public CameraParameters(Coordinates position) {
        // The markers are already negative, so the main constructor keeps them unchanged.
        this(position, INVALID_ZOOMLEVEL_VALUE, INVALID_TILT_VALUE, INVALID_HEADING_VALUE);
    }

    /**
     * Constructor of a CameraParameters instance.
     * 
     * @param position
     *            Coordinates position of the desired point located center of the
     *            screen.
     * @param zoomLevel
     *            ZoomLevel. Valid value: [0, ..., maximum zoom Level]
     * @param tiltAngle
     *            Angle of the tilt from the Z axis in degrees. Values between 0
     *            and maximum tilt are valid, where 0 is top parallel view.
     * @param headingAngle
     *            Angle of the forward direction towards North in degrees
     *            rotating clockwise looking down
     */
    public CameraParameters(Coordinates position, float zoomLevel, float tiltAngle,
                            float headingAngle) {
        // Any negative zoom or tilt, for example -1, becomes -999, so callers compare against one
        // marker value. Heading gets no such check.
        zoomLevel = zoomLevel < 0 ? INVALID_ZOOMLEVEL_VALUE : zoomLevel;
        tiltAngle = tiltAngle < 0 ? INVALID_TILT_VALUE : tiltAngle;

        this.position = position;
        this.zoomLevel = zoomLevel;
        this.tiltAngle = tiltAngle;
        this.headingAngle = headingAngle;
    }

    /**
     * Angle of the forward direction towards North in degrees rotating
     * clockwise looking down from sky. Range [0..359]
     * 
     * @return A value in degrees
     */
    public float getHeadingAngle() {
        return headingAngle;
    }

    public Coordinates getPosition() {
        return position;
    }

    /**
     * Angle of the tilt from the Z axis in degrees.
     * 
     * @return The current or desired tilted angle.
     * @see #setTiltAngle(float)
     */
    public float getTiltAngle() {
        return tiltAngle;
    }

    /**
     * Zoom level value [0..22] that decides the ratio between
     * meter on the map and the pixel on the screen.
     * 
     * @return The zoom level value
     */
    public float getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Update the desired or current heading angle.
     * 
     * @param headingAngle
     *            The desired angle with value between 0 .. 360 degrees
     * @return The current instance for cascading calls.
     */
    public CameraParameters setHeadingAngle(float headingAngle) {
        // Not clamped or normalized, so 360 or -10 is stored as given.
        this.headingAngle = headingAngle;

        return this;
    }

    /**
     * Updates the desired or current camera position.
     * 
     * @param position
     *            coordinates of the target to be displayed in the middle of the
     *            view.
     * @return The current instance for cascading calls.
     */
    public CameraParameters setPosition(Coordinates position) {

        // Stored by reference; null is accepted.
        this.position = position;

        return this;
    }

    /**
     * Sets the desired or current tilt angle
     * 
     * @param tiltAngle
     *            The desired new angle; negative values mark it as invalid.
     * @return The current instance for cascading calls.
     */
    public CameraParameters setTiltAngle(float tiltAngle) {
        // Same rule as the constructor: any negative value becomes INVALID_TILT_VALUE.
        this.tiltAngle = tiltAngle < 0 ? INVALID_TILT_VALUE : tiltAngle;

        return this;
    }

    /**
     * Sets the desired or current zoom level value of the camera.
     * 
     * @param zoomLevel
     *            The new desired zoom level value [0..22]; negative values mark
     *            it as invalid.
     *            <p>
     *            The greater the value, the smaller the ratio between pixel and
     *            meter
     * @return The current instance for cascading calls.
     */
    public CameraParameters setZoomLevel(float zoomLevel) {
        // Values above 22 are not clamped. Only negative values are replaced.
        this.zoomLevel = zoomLevel < 0 ? INVALID_ZOOMLEVEL_VALUE : zoomLevel;

        return this;
    }
}
