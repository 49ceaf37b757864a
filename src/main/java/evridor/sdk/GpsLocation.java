package evridor.sdk;

/**
 * A GPS fix as the engine reads and writes it, and the position a search is made around;
 * com.jalnetec.nb.data.GpsFix is the implementation.
 */
public interface GpsLocation extends GeoPosition {
    /**
     * Uncertainty in metres per level of the packed form (ScaleUtils); the last two entries are
     * "more than the largest" and "not computable".
     */
    double[] scales = { 0.5, 0.75, 1, 1.5, 2, 3, 4, 6, 8, 12, 16, 24, 32, 48, 64, 96, 128, 192,
            256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096, 6144, 8192, 12288, 12288, -1 };

    void setStatus(long status);
    void setLastUpdate(long lastUpdate);
    void clear();
    void setAltitude(int altitude);
    void setLocationMethod(String locationMethod);
    double getHeading();
    double getLatitude();
    double getLongitude();
    double getSpeed();
    long getTime();
    int getValid();
    boolean isActive();
    void setSpeed(double kph);
    void setUncertaintyMagnitude(double uncertainty);
    boolean isSamePosition(GpsLocation fix);
    void setUncertaintyAngle(double uncertainty);
    void setUncertaintyAxis(double uncertainty);
    void setHeading(double degrees);
    void setLatitude(double lat);
    void setLongitude(double lon);
    void setTime(long time);
    void setValid(int newValid);
    void setUncertaintyVertical(double vertical);
    boolean isFasterThan(double kph);
    boolean meetsAccuracy(double metres);
    boolean hasPosition();
    boolean isValid();
    boolean hasAltitude();
    boolean hasSpeed();
    double getUncertaintyMagnitude();
    double getUncertaintyAngle();
    double getUncertaintyAxis();
    double getUncertaintyVertical();
    long getStatus();
    long getLastUpdate();
    String getLocationMethod();
    GpsLocation copy();
    short getFixType();
    int getAltitude();
    /**
     * Satellites and dilution of precision of the fix. GpsFix does not carry them, so both
     * answer 0 (unknown), which TrackEncoder packs as 30.
     */
    default int getSatelliteCount() {
        return 0;
    }
    default double getDopValue() {
        return 0;
    }
}
