/*
 * Describes a matched position that callers read and update through paired getters and setters. It
 * holds the segment and maneuver it falls on, the distance left on that segment, the travel speed,
 * the heading, the time, a projected latitude and longitude, and a short match status. The STATUS
 * constants give the match status values.
 */
package com.jalnetec.nb.navigation.internal;

/**
 * Implementations store each property separately; the interface declares no method that derives
 * one value from another.
 */
public interface PositionFix {

    /**
     * Status codes for setMatchType and getMatchType. The values run 0 to 4 in the order NONE,
     * ACQUIRING, LOCKED, LOST, FAILED, which differs from the order they are declared.
     */
    public final static short STATUS_NONE = 0;

    public final static short STATUS_LOCKED = 2;

    public final static short STATUS_ACQUIRING = 1;

    public final static short STATUS_LOST = 3;

    public final static short STATUS_FAILED = 4;

    public abstract boolean isHeadingMatch();

    public abstract double getSegmentRemaining();

    public abstract double getTravelSpeed();

    public abstract void setSegmentRemaining(double segmentRemaining);

    public abstract void setTravelSpeed(double travelSpeed);

    public abstract void setMatchType(short matchType);

    public abstract void setHeadingMatch(boolean headingMatch);

    public abstract void setSegmentIndex(int segmentIndex);

    public abstract void setManeuverIndex(int manIndex);

    public abstract double getDistance();

    public abstract double getHeading();

    public abstract long getTime();

    public abstract void setDistance(double distance);

    public abstract void setHeading(double heading);

    public abstract void setTime(long time);

    /**
     * The projected latitude and longitude have separate setters, so updating a projected point
     * takes two calls.
     */
    public abstract double getProjectedLatitude();

    public abstract double getProjectedLongitude();

    public abstract short getMatchType();

    public abstract void setProjectedLatitude(double projectedLatitude);

    public abstract int getSegmentIndex();

    public abstract int getManeuverIndex();

    public abstract void setProjectedLongitude(double projectedLongitude);
}
