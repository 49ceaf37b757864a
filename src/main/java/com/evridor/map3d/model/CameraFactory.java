package com.evridor.map3d.model;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Point;
import com.evridor.map3d.internal.jni.NativeMapController;

/**
 * A camera factory is responsible to create camera parameters.
 * <p>
 * The factory allows to get camera parameters
 * <li>By setting the desired camera position</li>
 * <li>By setting the desired camera position and set the location on the screen</li>
 * <li>To fit a given bounding box</li>
 * 
 */
public class CameraFactory {
    /**
     * A null controller is accepted here and only fails when a create method first calls it.
     */
    NativeMapController nativeMapController;

    /**
     * Creates a new factory with a reference to the available native map
     * controller.
     * 
     * @param nativeMapController
     *            The map controller reference to use to create the camera
     *            instances.
     */
    public CameraFactory(NativeMapController nativeMapController) {
        this.nativeMapController = nativeMapController;
    }

    /**
     * Create camera parameters for a desired coordinate and zoom level.
     * 
     * @param width
     *            The inclusive value in the range (0, MaxX].
     * @param height
     *            The inclusive value in the range (0, MaxY].
     * @param maxZoomLevel
     *            The max allowed zoom level, valid range [0,...,MaxZoomLevel].
     * @param destinationBoundingBox
     *            The {@link LatLngBound} to fit into the view.
     * @return The created camera parameters.
     */
    public CameraParameters createCamera(int width, int height, float maxZoomLevel,
                                         LatLngBound destinationBoundingBox) {
        // One-element arrays serve as out-parameters: the native call writes each result into
        // index 0.
        double[] latitude = new double[1];
        double[] longitude = new double[1];
        float[] zoomLevel = new float[1];
        float[] heading = new float[1];
        float[] tilt = new float[1];

        // Throws NullPointerException if destinationBoundingBox is null. The corners go in as
        // top-left latitude and longitude, then bottom-right latitude and longitude.
        nativeMapController.createCamera(width, height, maxZoomLevel,
                                         destinationBoundingBox.topLeftLatitude,
                                         destinationBoundingBox.topLeftLongitude,
                                         destinationBoundingBox.bottomRightLatitude,
                                         destinationBoundingBox.bottomRightLongitude, latitude,
                                         longitude, zoomLevel, heading, tilt);

        // Heading and tilt come back in the opposite order from the CameraParameters constructor,
        // which takes tilt before heading. Swapping the indexes would silently mix up the two
        // angles. Negative zoom or tilt from the native side becomes the invalid marker.
        return new CameraParameters(new Coordinates(latitude[0], longitude[0]), zoomLevel[0],
                                    tilt[0], heading[0]);
    }

    /**
     * Create camera parameters for a desired destinationBoundingBox to fit
     * within the given view dimensions with the destinationBoundingBox position
     * rendered at targetPosition on the viewport. This method can be used to
     * move the camera to a give rectangle region.
     * 
     * @param width
     *            The inclusive value in the range (0, MaxX].
     * @param height
     *            The inclusive value in the range (0, MaxY].
     * @param targetPositionX
     *            On screen X coordinate of the position that is to show
     *            destinationBoundingBox position
     * @param targetPositionY
     *            On screen Y coordinate of the position that is to show
     *            destinationBoundingBox position
     * @param maxZoomLevel
     *            The max allowed zoom level, valid range [0,...,MaxZoomLevel].
     * @param destinationBoundingBox
     *            The {@link LatLngBound} to fit into the view.
     * @return The created camera parameters.
     */
    public CameraParameters createCamera(int width, int height, int targetPositionX,
                                         int targetPositionY, float maxZoomLevel,
                                         LatLngBound destinationBoundingBox, int offsetX ,int offsetY) {

        // Same out-parameter pattern as the overload above.
        double[] latitude = new double[1];
        double[] longitude = new double[1];
        float[] zoomLevel = new float[1];
        float[] heading = new float[1];
        float[] tilt = new float[1];

        // offsetX and offsetY are passed before targetPositionX and targetPositionY, although this
        // method's parameters list the target position first.
        nativeMapController.createCamera(width, height, maxZoomLevel,
                                         destinationBoundingBox.topLeftLatitude,
                                         destinationBoundingBox.topLeftLongitude,
                                         destinationBoundingBox.bottomRightLatitude,
                                         destinationBoundingBox.bottomRightLongitude,
                                         offsetX,offsetY,
                                         targetPositionX, targetPositionY,
                                         latitude, longitude, zoomLevel, heading, tilt);

        return new CameraParameters(new Coordinates(latitude[0], longitude[0]), zoomLevel[0],
                                    tilt[0], heading[0]);
    }

    /**
     * Create camera parameters for a desired camera position based on the given
     * coodinates, on-screen locaton and zoom level.
     * 
     * @param locationOnMap
     *            On-screen destination point for the given coordinates.
     * @param width
     *            The inclusive value in the range (0, MaxX].
     * @param height
     *            The inclusive value in the range (0, MaxY].
     * @param coordinates
     *            coordinate value.
     * @param angle
     *            map heading angle in degrees.
     * @param zoomLevel
     *            The desired zoom level.
     * @param tilt
     *            The desired tilt angle.
     * @return The created camera parameters.
     */
    public CameraParameters createCameraParametersForCoordinatesAtPosition(Point locationOnMap,
                                                                           int width, int height,
                                                                           Coordinates coordinates,
                                                                           float angle,
                                                                           float zoomLevel,
                                                                           float tilt) {
        // The suffixed names keep these output arrays apart from the zoomLevel and tilt arguments.
        double[] latitude = new double[1];
        double[] longitude = new double[1];
        float[] zoomLevelValue = new float[1];
        float[] headingValue = new float[1];
        float[] tiltValue = new float[1];

        // Here tilt goes before angle, which is the heading. Then come the view size and the
        // on-screen point. A null locationOnMap or coordinates throws NullPointerException.
        nativeMapController.createCamera(coordinates.getLatitude(), coordinates.getLongitude(),
                                         zoomLevel, tilt, angle, width, height,
                                         locationOnMap.getX(), locationOnMap.getY(), latitude,
                                         longitude, zoomLevelValue, headingValue, tiltValue);

        // As before, tilt precedes heading in the constructor call.
        return new CameraParameters(new Coordinates(latitude[0], longitude[0]), zoomLevelValue[0],
                                    tiltValue[0], headingValue[0]);

    }

}
