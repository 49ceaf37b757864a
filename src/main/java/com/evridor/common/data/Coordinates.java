package com.evridor.common.data;

/**
 * A Coordinates object represents a location on the earth that is identified by
 * using latitude and longitude.
 * <p>
 * Latitude and longitude cover the ranges described below. The following
 * conventions determine whether angles measuring latitude and longitude are
 * positive or negative:
 * <ul>
 * <li>Degrees latitude: -90 to +90 (southern hemisphere to northern hemisphere)
 * <li>Degrees longitude: -180 (west) to +180 (east) (180 "west" and 180 "east"
 * are the same meridian)
 * </ul>
 * 
 */
public class Coordinates {

    /**
     * The Coordinates value that represents an invalid location.
     */
    public static final double INVALID = -999.0;

    /**
     * The maximum number of degrees latitude.
     */
    public static final double MAX_LATITUDE = 90.0;

    /**
     * The maximum number of degrees longitude.
     */
    public static final double MAX_LONGITUDE = 180.0;

    /**
     * The minimum number of degrees latitude.
     */
    public static final double MIN_LATITUDE = -90.0;

    /**
     * The minimum number of degrees longitude.
     */
    public static final double MIN_LONGITUDE = -180.0;

    /**
     * These fields are package-private so that BoundingBox can read them directly. Renaming or
     * hiding them breaks containsPoint.
     */
    double latitude;

    double longitude;

    /**
     * Constructor that initializes a invalid coordinates.
     */
    public Coordinates() {
        // -999 lies outside both ranges, so a default-constructed instance fails isValid.
        latitude = INVALID;
        longitude = INVALID;
    }

    /**
     * Constructor that initializes a coordinates with latitude and longitude.
     * 
     * @param latitude
     *            the latitude.
     * @param longitude
     *            the longitude.
     */
    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Determines whether one coordinates equal the other coordinates.
     * 
     * @param point
     * 
     * @return <code>true</code> if the coordinates are the same.
     * 
     */
    public boolean equal(Coordinates point) {
        // This is an exact double comparison, not an override of equals. A null argument throws
        // NullPointerException, and 0.1+0.2 is not equal to 0.3.
        return (latitude == point.latitude && longitude == point.longitude);
    }

    /**
     * @return the latitude measured as a decimal degrees value. Latitude values
     *         range from -90 to +90 degrees, with negative numbers
     *         corresponding to the southern hemisphere.
     * 
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @return the longitude measured as a decimal degrees value. Longitude
     *         values range from -180 to +180 degrees, with negative numbers
     *         corresponding to western longitude values.
     * 
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Determines whether the coordinates represent a valid location. <br>
     * <code>true</code> if the coordinates are valid.
     * 
     */
    public boolean isValid() {

        // Bounds are inclusive: (90,180) and (-90,-180) are valid. NaN fails every comparison and
        // so is invalid.
        if (MIN_LATITUDE <= latitude && latitude <= MAX_LATITUDE) {

            if (MIN_LONGITUDE <= longitude && longitude <= MAX_LONGITUDE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the latitude measured as a decimal degrees value.
     * 
     */
    public void setLatitude(double latitude) {
        // No range check is done here. Use isValid after setting values.
        this.latitude = latitude;
    }

    /**
     * Sets the longitude measured as a decimal degrees value.
     * 
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
