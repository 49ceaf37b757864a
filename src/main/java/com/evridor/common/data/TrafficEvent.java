package com.evridor.common.data;

import com.jalnetec.nb.data.TrafficItem;

/**
 * A traffic incident or congestion along the route.
 */
public class TrafficEvent {

    /** Type of a traffic incident. */
    public static final byte TYPE_INCIDENT = TrafficItem.TYPE_INCIDENT;

    /** Type of a congestion. */
    public static final byte TYPE_CONGESTION = TrafficItem.TYPE_CONGESTION;

    private final TrafficItem item;

    public TrafficEvent(TrafficItem item) {
        this.item = item;
    }

    /**
     * @return TYPE_INCIDENT or TYPE_CONGESTION
     */
    public byte getType() {
        return item.getType();
    }

    /**
     * @return the severity: 0 free flow, 1 slow, 2 congested
     */
    public int getSeverity() {
        return item.getSeverity();
    }

    /**
     * @return the distance in meters from the start of the trip
     */
    public double getStartFromTrip() {
        return item.getStartFromTrip();
    }

    /**
     * @return the length in meters
     */
    public double getLength() {
        return item.getLength();
    }

    /**
     * @return the delay in seconds
     */
    public double getDelay() {
        return item.getDelay();
    }

    public String getDescription() {
        return item.getDescription();
    }
}
