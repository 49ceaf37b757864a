package evridor.sdk;

/**
 * Point i is read from index i of both arrays, so the latitude and longitude arrays should have
 * the same length.
 */
public interface GeoPolygon {
    
    /**
     * Get the latitudes.
     * 
     * @return latitudes of the points
     */
    double[] getLatitudes();

    /**
     * Get the longitudes.
     * 
     * @return longitudes of the points
     */
    double[] getLongitudes();

    /**
     * Get the center latitude
     * 
     * @return latitude of the center
     */
    double getCenterLatitude();

    /**
     * Get the center longitude.
     * 
     * @return longitude of the center
     */
    double getCenterLongitude();

    /**
     * Get the radius
     * 
     * @return radius from center
     */
    double getRadius();
}
