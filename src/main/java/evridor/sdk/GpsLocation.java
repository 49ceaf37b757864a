package evridor.sdk;

/**
 * A GPS fix as the engine reads and writes it; com.jalnetec.nb.data.GpsFix is the implementation.
 */
public interface GpsLocation {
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
}
