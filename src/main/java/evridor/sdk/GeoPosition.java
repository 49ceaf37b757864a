package evridor.sdk;

/**
 * Represents a single position fix
 * 
 *
 */
public interface GeoPosition {

    /**
     * Fix type codes returned by getFixType, from 1 to 4.
     */
    public static final short FIX_TYPE_1 = 0x01;

    public static final short FIX_TYPE_2 = 0x02;

    public static final short FIX_TYPE_3 = 0x03;

    public static final short FIX_TYPE_4 = 0x04;

    /**
     * Returns the latitude for this GeoPosition instance
     * 
     * @return the latitude
     */
    public double getLatitude();

    /**
     * Returns the longitude for this GeoPosition instance
     * 
     * @return the longitude
     */
    public double getLongitude();

    /**
     * Returns the type of fix
     * 
     * @return the type of fix
     */
    public short getFixType();

}
