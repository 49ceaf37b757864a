package com.jalnetec.nb.data;

/**
 * Stores latest device-location estimations.
 */
public interface LocationState {
    /**
     * Codes 0 through 3 that setStateCode accepts and getStateCode returns. Only the
     * implementation gives each code its meaning, so compare against these constants rather than
     * literal numbers.
     */
    public static final short STATE_A = 0;
    public static final short STATE_B = 1;
    public static final short STATE_C = 2;
    /**
     * STATE_D is the highest code. Any short outside 0 to 3 is not one of the codes the interface
     * documents for setStateCode.
     */
    public static final short STATE_D = 3;

    /**
     * Sets the direction of the device's movement.
     */
    public void setBearing(double val);

    /**
     * Sets the device's movement speed.
     */
    public void setSpeed(double val);

    /**
     * Sets the device's altitude.
     */
    public void setAltitude(double val);

    /**
     * Sets the device's total accuracy.
     */
    public void setAccuracy(double val);

    /**
     * Sets the horizontal location accuracy.
     */
    public void setHorizontalAccuracy(double val);

    /**
     * Sets the event time for this state.
     */
    public void setStateTime(long val);

    /**
     * Copies the states from another LocationState instance.
     */
    public void copyFrom(LocationState s);

    /**
     * Sets whether the position state is valid.
     */
    public void setValid(boolean aValid);

    /**
     * Sets whether the position data is available.
     */
    public void setAvailable(boolean val);

    /**
     * Sets state code as one of STATE_A through STATE_D constants
     */
    public void setStateCode(short stateCode);

    /**
     * Clears position and accuracy estimations
     */
    public void clear();

    /**
     * Sets the number of satellites.
     */
    public void setSatelliteCount(int val);

    /**
     * Sets the number of satellites used in the estimation.
     */
    public void setSatellitesInUse(int val);

    /**
     * Gets the device's last known time.
     */
    public long getTime();

    /**
     * Sets the current time as returned by the location provider.
     */
    public void setTime(long val);

    /**
     * Sets the device's last known latitude.
     */
    public void setLatitude(double val);

    /**
     * Sets the device's last known longitude.
     */
    public void setLongitude(double val);

    /**
     * Gets the number of satellites.
     */
    public int getSatelliteCount();

    /**
     * Gets the number of satellites used in the estimation.
     */
    public int getSatellitesInUse();

    /**
     * Gets the direction of the device's movement.
     */
    public double getBearing();

    /**
     * Gets the device's movement speed.
     */
    public double getSpeed();

    /**
     * Gets the device's altitude.
     */
    public double getAltitude();

    /**
     * Gets the device's total accuracy.
     */
    public double getAccuracy();

    /**
     * Gets the horizontal location accuracy.
     */
    public double getHorizontalAccuracy();

    /**
     * Gets the vertical location accuracy.
     */
    public double getVerticalAccuracy();

    /**
     * Returns if the position and accuracy estimation is valid or not.
     */
    public boolean isValid();

    /**
     * Returns if the estimated position data is available.
     */
    public boolean isAvailable();

    /**
     * Gets the device's last known latitude.
     */
    public double getLatitude();

    /**
     * Gets the device's last known longitude.
     */
    public double getLongitude();

    /**
     * Gets the device's height.
     */
    public double getHeight();

    /**
     * Gets the distance.
     */
    public double getDistance();

    /**
     * Sets the device's height.
     */
    public void setHeight(double val);

    /**
     * @return the event time for this location state
     */
    public long getStateTime();

    /**
     * @return as one of STATE_A through STATE_D constants
     */
    public short getStateCode();

    /**
     * Sets the distance.
     */
    public void setDistance(double val);

    /**
     * Sets the tilt.
     */
    public void setTilt(double val);
}
