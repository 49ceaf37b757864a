/*
 * Extends MapLocation with the details of a GPS fix: validity, speed, heading, altitude, four
 * uncertainty values, a status and two timestamps. Every member beyond the inherited ones is a
 * plain field with a getter and a setter that performs no checks, so any combination of values can
 * be stored.
 */
package com.evridor.app2app.internal;

import com.evridor.common.data.MapLocation;

/**
 * Defines GPSPosition. 
 *
 */
public class GPSPositionData extends MapLocation{

    
    /**
     * valid is an int, not a boolean; nothing here restricts it to 0 and 1.
     */
    private int valid;
    private double speed;
    /**
     * Only heading has an explicit initial value; every other field starts at Java's default of
     * zero or false, so a freshly built instance, like those App2appParameters creates, reports
     * heading -999.
     */
    private double heading = -999;
    private int altitude;
    /**
     * The availability flags are independent of the values: setAltitude and setSpeed leave
     * altitudeAvailable and speedAvailable unchanged.
     */
    private boolean altitudeAvailable;
    private boolean speedAvailable;

    private double uncertaintyMag;
    private double uncertaintyPerp;
    private double uncertaintyAxis;
    private double uncertaintyAngle;
    private long status;
    /**
     * time and lastUpdateTime are separate fields; setting one never updates the other.
     */
    private long time;
    private long lastUpdateTime;

    public int getAltitude() {
        return altitude;
    }

    public double getHeading() {
        return heading;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public double getSpeed() {
        return speed;
    }

    public long getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public double getUncertaintyAngle() {
        return uncertaintyAngle;
    }

    public double getUncertaintyAxis() {
        return uncertaintyAxis;
    }

    public double getUncertaintyMag() {
        return uncertaintyMag;
    }

    public double getUncertaintyPerp() {
        return uncertaintyPerp;
    }

    public int getValid() {
        return valid;
    }

    public boolean isAltitudeAvailable() {
        return altitudeAvailable;
    }

    public boolean isSpeedAvailable() {
        return speedAvailable;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setAltitudeAvailable(boolean altitudeAvailable) {
        this.altitudeAvailable = altitudeAvailable;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setSpeedAvailable(boolean speedAvailable) {
        this.speedAvailable = speedAvailable;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUncertaintyAngle(double uncertaintyAngle) {
        this.uncertaintyAngle = uncertaintyAngle;
    }

    public void setUncertaintyAxis(double uncertaintyAxis) {
        this.uncertaintyAxis = uncertaintyAxis;
    }

    public void setUncertaintyMag(double uncertaintyMag) {
        this.uncertaintyMag = uncertaintyMag;
    }

    public void setUncertaintyPerp(double uncertaintyPerp) {
        this.uncertaintyPerp = uncertaintyPerp;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }
}
