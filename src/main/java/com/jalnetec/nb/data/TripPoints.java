package com.jalnetec.nb.data;

import java.util.Vector;

/**
 * Holds the start, end and via positions, the waypoints and a counter of a trip.
 */
public class TripPoints {

    /**
     * Fields stay null until their setters are called. Getters return exactly the stored
     * references, with no copies.
     */
    private Vector waypoints;
    private MatchedPosition end;
    private MatchedPosition start;
    private MatchedPosition via;
    private int count;

    public void setWaypoints(Vector waypoints) {
        this.waypoints = waypoints;
    }

    public void setEnd(MatchedPosition end) {
        this.end = end;
    }

    public void setStart(MatchedPosition start) {
        this.start = start;
    }

    public void setVia(MatchedPosition via) {
        this.via = via;
    }

    /**
     * 
     * @return MatchedPosition
     */
    public MatchedPosition getEnd() {
        return end;
    }

    /**
     * 
     * @return MatchedPosition
     */
    public MatchedPosition getStart() {
        return start;
    }

    /**
     * 
     * @return Vector
     */
    public Vector getWaypoints() {
        return waypoints;
    }

    /**
     * @return the current counter value
     */
    public int getCount() {
        return count;
    }

    /**
     * Not synchronized and never bounded. Only reset returns the counter to 0.
     */
    public void increment() {
        count++;
    }

    public void reset() {
        count = 0;
    }

    public MatchedPosition getVia() {
        return via;
    }
}
