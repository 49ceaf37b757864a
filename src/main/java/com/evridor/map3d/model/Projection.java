package com.evridor.map3d.model;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Point;
import com.evridor.map3d.internal.jni.NativeMapController;

/**
 * Provides functionality to translate coordinates between screen (local) and
 * geographical (GPS or world) coordinates systems.
 * 
 */
public final class Projection {
    private NativeMapController nativeMapController;

    /**
     * Constructor of the Projection class.
     * 
     * @param nativeMapController
     *            the native map controller instance.
     */
    public Projection(NativeMapController nativeMapController) {
        this.nativeMapController = nativeMapController;
    }

    /**
     * Obtains the geographical coordinates corresponding to the screen location
     * coordinates
     * 
     * @param location
     *            local coordinates to translate.
     * @return the corresponding coordinates value.
     */
    public Coordinates fromScreenLocation(Point location) {
        // One-element arrays serve as out-parameters filled by the native call.
        double[] latitude = new double[1];
        double[] longitude = new double[1];

        // A null location throws NullPointerException before the native call.
        nativeMapController.fromScreenPosition(location.getX(), location.getY(), latitude,
                                               longitude);

        return new Coordinates(latitude[0], longitude[0]);
    }

    /**
     * The scale of the map view based on the current zoom level.
     * 
     * @return A value representing the number of meters for one pixel at the
     *         current zoom level.
     */
    public float metersPerPixel() {
        // The native value is a double, narrowed here to float.
        return (float) nativeMapController.metersPerPixel();
    }

    /**
     * Returns the screen location that corresponds to a Coordinates value.
     * 
     * @param location
     *            the Coordinates to translate.
     * @return the location of the given value on the current view.
     */
    public Point toScreenLocation(Coordinates location) {
        // Screen positions come back as ints, so only whole pixels are reported.
        int[] screenX = new int[1];
        int[] screenY = new int[1];

        nativeMapController.toScreenPosition(location.getLatitude(), location.getLongitude(),
                                             screenX, screenY);

        return new Point(screenX[0], screenY[0]);
    }
}
