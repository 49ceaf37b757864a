/*
 * Wraps either a traffic incident or a congestion region behind one set of getters, chosen by the
 * type byte the constructor sets. Each getter forwards to the incident or the region, or returns a
 * value stored at construction; callers set startFromTrip so getDistanceToTrafficItem measures
 * from their current trip position.
 */
package com.jalnetec.nb.data;

import com.jalnetec.nb.internal.data.TrafficRegion;

public class TrafficItem {
    public static byte TYPE_INCIDENT = 2;
    public static byte TYPE_CONGESTION = 1;
    /**
     * Caller's reference position on the trip; stays 0 until setStartFromTrip is called.
     */
    private double startFromTrip;
    private double delay;
    private int severity;
    private String road;
    private TrafficIncident2 incident;
    private TrafficRegion congestion;
    /**
     * Fixed by the constructor used, TYPE_INCIDENT or TYPE_CONGESTION; isIncident branches on it.
     */
    private byte type;

    public TrafficItem(TrafficIncident2 incident) {
        if (incident == null) {
            throw new IllegalArgumentException("Traffic incident cannot be null");
        }
        this.incident = incident;
        type = TrafficItem.TYPE_INCIDENT;
    }

    /**
     * Snapshots the region's congestion level and delay; getSeverity and getDelay return these
     * copies, which setSeverity and setDelay may overwrite.
     */
    public TrafficItem(TrafficRegion congestion, String road) {
        if (congestion == null || road == null) {
            throw new IllegalArgumentException("Traffic congestion/maneuver cannot be null");
        }
        this.congestion = congestion;
        this.road = road;
        type = TrafficItem.TYPE_CONGESTION;
        severity = congestion.getCongestionLevel();
        delay = congestion.getDelay();
    }

    private boolean isIncident() {
        return type == TrafficItem.TYPE_INCIDENT;
    }

    public void setStartFromTrip(double start) {
        startFromTrip = start;
    }

    public void setDelay(double d) {
        delay = d;
    }

    /**
     * getSeverity ignores this field for incidents, so it only affects congestion items.
     */
    public void setSeverity(int severity) {
        this.severity = severity;
    }

    /**
     * For incidents this is 0 unless setDelay was called, since only the congestion constructor
     * fills it.
     */
    public double getDelay() {
        return delay;
    }

    public String getDescription() {
        if (isIncident()) {
            return incident.getDescription();
        }
        // Congestion items carry no description and return null.
        return null;
    }

    /**
     * Clamped at zero, so items already behind the trip start report 0. Example: congestion
     * starting at 500 with startFromTrip 800 gives 0, not -300. For incidents the position is the
     * value getDistanceFromStart returns, the same one getStartFromTrip uses.
     */
    public double getDistanceToTrafficItem() {
        double dist = 0.0;
        if (!isIncident()) {
            dist = congestion.getStartFromTrip() - startFromTrip;
            return dist > 0 ? dist : 0;
        } else {
            dist = incident.getDistanceFromStart() - startFromTrip;
            return dist > 0 ? dist : 0;
        }
    }

    public long getEndTime() {
        if (isIncident()) {
            return incident.getEndTime();
        }
        return 0;
    }

    public double getLength() {
        if (!isIncident()) {
            return congestion.getBaseSpeed();
        }
        return 0.0;
    }

    public int getManeuverNumber() {
        if (isIncident()) {
            return incident.getManeuverNumber();
        } else {
            return congestion.getManeuverNumber();
        }
    }

    public long getReportTime() {
        if (isIncident()) {
            return incident.getEntryTime();
        }
        return congestion.getTimestamp();
    }

    public String getRoad() {
        if (isIncident()) {
            return incident.getRoad();
        }
        return road;
    }

    public int getSeverity() {
        if (isIncident()) {
            return incident.getSeverity();
        }
        return severity;
    }

    /**
     * Position of the item itself, unlike the startFromTrip field, which is the caller's reference
     * point.
     */
    public double getStartFromTrip() {
        if (isIncident()) {
            return incident.getDistanceFromStart();
        }
        return congestion.getStartFromTrip();
    }

    public byte getType() {
        return type;
    }

    /**
     * Returns the wrapped object; getType tells whether to cast it to TrafficIncident2 or
     * TrafficRegion.
     */
    public Object getItem() {
        if (isIncident()) {
            return incident;
        }
        return congestion;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("TRAFFIC ADAPTOR: ");
        // The casts give the conditional the type Object, so append(Object) is used and prints the
        // chosen item's toString.
        sb.append(type == TrafficItem.TYPE_INCIDENT ? (Object) incident : (Object) congestion);
        return sb.toString();
    }
}
