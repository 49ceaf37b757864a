package com.jalnetec.nb.data;

/**
 * Traffic related information.
 */
public interface TrafficInfo {
    /**
     * No traffic congestion.
     */
    public static final byte NORMAL_CONGESTION = 0;

    /**
     * Moderate traffic congestion.
     */
    public static final byte MODERATE_CONGESTION = 1;

    /**
     * Severe traffic congestion.
     */
    public static final byte SEVERE_CONGESTION = 2;

    /**
     * Returns the speed that vehicles are going in the traffic.
     * 
     * @return The speed that vehicles are going in the traffic.
     */
    public double getSpeed();

    /**
     * Tests the given speed against the speed of this traffic.
     * 
     * @param speed Speed to test
     * @return <code>true</code> if the speed parameter exceeds the traffic speed.
     */
    public boolean exceedsSpeed(double speed);

    /**
     * Returns the start of the traffic, measured from the start of the trip.
     * 
     * @return Distance from the start of the trip.
     */
    public double getStartFromTrip();

    /**
     * Returns the length of the road for which this traffic information applies.
     * 
     * @return Length of the road.
     */
    public double getLength();

    /**
     * Returns the duration information.
     * 
     * @return Duration information
     */
    public double getDuration();

    /**
     * Returns congestion level.
     * 
     * @return Congestion level. See NORMAL, MODERATE or SEVERE_CONGESTION.
     */
    public byte getCongestionLevel();

    /**
     * Returns the delay caused by the traffic.
     * 
     * @return The delay.
     */
    public double getDelay2();

    /**
     * Returns <code>true</code> if this traffic is blocked, also known as a closure.
     * 
     * @return <code>true</code> if this traffic is blocked.
     */
    public boolean isBlocked();

    /**
     * Returns whether the traffic info applies only partially.
     * 
     * @return <code>true</code> if this traffic is partially applied.
     */
    public boolean isPartial();

    /**
     * Returns maneuver number.
     * 
     * @return Maneuver number for which information was retrieved.
     */
    public int getManeuverNumber();
}
