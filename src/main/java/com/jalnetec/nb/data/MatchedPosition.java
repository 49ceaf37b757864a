/*
 * Holds one position matched against a route and implements MotionInfo: coordinates, altitude,
 * heading, speed, two timestamps, on-route and predicted flags, and maneuver and segment numbers.
 * The constructor sets only latitude and longitude; every other field starts at zero or false
 * until its setter runs.
 */
package com.jalnetec.nb.data;

public class MatchedPosition implements MotionInfo {
    
    private double altitude; 

    private double latitude = 0;

    private double longitude = 0;
    
    /**
     * lastUpdate and timestamp are stored separately, and nothing here keeps the two consistent.
     */
    private long lastUpdate;
    
    private long timestamp;
    
    private double heading = 0;
    
    private double speed = 0;
    
    private boolean onRoute = false;

    private boolean predicted = false;

    /**
     * Maneuver and segment are plain integers with no range check; both start at 0.
     */
    private int maneuver = 0;

    private int segment = 0;

    public MatchedPosition(double lat, double lon) {
        this.latitude = lat;
        this.longitude = lon;
    }
    
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    
    public void setLastUpdate(long time) {
        lastUpdate = time;
    }
    
    public void setTimestamp(long time) {
        timestamp = time;
    }

    public void setOnRoute(boolean onRoute) {
        this.onRoute = onRoute;
    }

    public void setPredicted(boolean predicted) {
        this.predicted = predicted;
    }

    public void setManeuver(int maneuver) {
        this.maneuver = maneuver;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }
    
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public double getHeading() {
        return heading;
    }

    @Override
    public double getSpeed() {
        return speed;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    @Override
    public String toString() {
        // Prints the coordinates, speed, flags, maneuver, segment and heading, but not the
        // altitude or the timestamps. For 1.5, 2.5 with all defaults it gives 1.5 2.5 speed:0.0
        // onRoute:false IsPredict:false Man:0 Seg:0 heading:0.0.
        StringBuffer sb = new StringBuffer();
        sb.append(latitude).append(" ").append(longitude)
            .append(" speed:").append(speed)
            .append(" onRoute:").append(onRoute)
            .append(" IsPredict:").append(predicted)
            .append(" Man:").append(maneuver)
            .append(" Seg:").append(segment)
            .append(" heading:").append(heading);
        
        return sb.toString();
    }

    @Override
    public double getClimbRate() {
        return latitude;
    }

    @Override
    public double getAccuracy() {
        return longitude;
    }

    public boolean isPredicted() {
        return predicted;
    }

    public int getManeuver() {
        return maneuver;
    }

    public int getSegment() {
        return segment;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean isOnRoute() {
        return onRoute;
    }
}
