/*
 * Holds a RouteState as mutable fields: the start and end maneuver indices and offsets, the start,
 * end, remaining and route distances, the start and end coordinates, the traffic and reversed
 * flags, a time, a next-update time and a short flag value. Unset values are marked by sentinels:
 * -999.0 for the start, end and remaining distances, and -1 for the indices, offsets, route
 * distance and coordinates. copyFrom copies every field from another instance. clear restores the
 * sentinels for all fields except time. The interface's getStateTime and getStateCode return the
 * next-update time and the flags.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.RouteState;

public class RouteRegionState implements RouteState
{
    /**
     * clear never touches this field, so it keeps its value across clear. A new instance starts it
     * at the Java default of 0.
     */
    private long time;
    private int startManeuverIndex;
    private int endManeuverIndex;
    private double startManeuverOffset;
    private double endManeuverOffset;
    private double distanceRemaining;
    private double startDistance;
    private double endDistance;
    private double routeDistance;
    private boolean hasTraffic;
    private boolean reversed;
    private double startLatitude;
    private double startLongitude;
    private double endLatitude;
    private double endLongitude;
    private long nextUpdateTime;
    private short flags;
    
    /**
     * The assignments below match clear exactly, and clear then sets the same values again. time
     * is left at 0 by both.
     */
    public RouteRegionState() {
        this.startManeuverIndex = -1;
        this.endManeuverIndex = -1;
        this.startManeuverOffset = -1.0;
        this.endManeuverOffset = -1.0;
        // This distance and the start and end distances use -999.0 as unset, while routeDistance
        // uses -1.0.
        this.distanceRemaining = -999.0;
        this.startDistance = -999.0;
        this.endDistance = -999.0;
        this.routeDistance = -1.0;
        this.hasTraffic = false;
        this.reversed = false;
        this.startLatitude = -1.0;
        this.startLongitude = -1.0;
        this.endLatitude = -1.0;
        this.endLongitude = -1.0;
        this.nextUpdateTime = 0L;
        this.flags = 0;
        this.clear();
    }
    
    @Override
    public void setEndLatitude(final double endLatitude) {
        this.endLatitude = endLatitude;
    }
    
    @Override
    public void copyFrom(final RouteState routeState) {
        // The cast requires the argument to be a RouteRegionState; any other RouteState
        // implementation throws ClassCastException. A null argument throws NullPointerException on
        // the first field read.
        final RouteRegionState routeRegionState = (RouteRegionState)routeState;
        this.endManeuverIndex = routeRegionState.endManeuverIndex;
        this.startManeuverIndex = routeRegionState.startManeuverIndex;
        this.routeDistance = routeRegionState.routeDistance;
        this.startDistance = routeRegionState.startDistance;
        this.endDistance = routeRegionState.endDistance;
        this.endManeuverOffset = routeRegionState.endManeuverOffset;
        this.distanceRemaining = routeRegionState.distanceRemaining;
        this.startManeuverOffset = routeRegionState.startManeuverOffset;
        this.hasTraffic = routeRegionState.hasTraffic;
        this.reversed = routeRegionState.reversed;
        this.startLatitude = routeRegionState.startLatitude;
        this.startLongitude = routeRegionState.startLongitude;
        this.endLatitude = routeRegionState.endLatitude;
        this.endLongitude = routeRegionState.endLongitude;
        this.nextUpdateTime = routeRegionState.nextUpdateTime;
        this.flags = routeRegionState.flags;
        // time is copied here, unlike in clear, which leaves it alone.
        this.time = routeRegionState.time;
    }
    
    /**
     * Resets every field to the constructor's sentinels except time. A caller that needs time
     * reset must call setTime itself.
     */
    @Override
    public void clear() {
        this.endManeuverIndex = -1;
        this.startManeuverIndex = -1;
        this.routeDistance = -1.0;
        this.startDistance = -999.0;
        this.endDistance = -999.0;
        this.endManeuverOffset = -1.0;
        this.distanceRemaining = -999.0;
        this.startManeuverOffset = -1.0;
        this.hasTraffic = false;
        this.reversed = false;
        this.startLatitude = -1.0;
        this.startLongitude = -1.0;
        this.endLatitude = -1.0;
        this.endLongitude = -1.0;
        this.nextUpdateTime = 0L;
        this.flags = 0;
    }
    
    @Override
    public void setStartManeuverIndex(final int startManeuverIndex) {
        this.startManeuverIndex = startManeuverIndex;
    }
    
    @Override
    public void setEndManeuverIndex(final int endManeuverIndex) {
        this.endManeuverIndex = endManeuverIndex;
    }
    
    @Override
    public long getTime() {
        return this.time;
    }
    
    @Override
    public void setTime(final long time) {
        this.time = time;
    }
    
    @Override
    public void setStartManeuverOffset(final double startManeuverOffset) {
        this.startManeuverOffset = startManeuverOffset;
    }
    
    @Override
    public void setEndManeuverOffset(final double endManeuverOffset) {
        this.endManeuverOffset = endManeuverOffset;
    }
    
    @Override
    public int getStartManeuverIndex() {
        return this.startManeuverIndex;
    }
    
    @Override
    public int getEndManeuverIndex() {
        return this.endManeuverIndex;
    }
    
    @Override
    public double getStartManeuverOffset() {
        return this.startManeuverOffset;
    }
    
    @Override
    public double getEndManeuverOffset() {
        return this.endManeuverOffset;
    }
    
    /**
     * Returns -999.0 until setDistanceRemaining is called or copyFrom brings in a set value.
     */
    @Override
    public double getDistanceRemaining() {
        return this.distanceRemaining;
    }
    
    @Override
    public double getStartDistance() {
        return this.startDistance;
    }
    
    @Override
    public double getEndDistance() {
        return this.endDistance;
    }
    
    /**
     * Returns -1.0 until set.
     */
    @Override
    public double getRouteDistance() {
        return this.routeDistance;
    }
    
    @Override
    public boolean hasTraffic() {
        return this.hasTraffic;
    }
    
    @Override
    public boolean isReversed() {
        return this.reversed;
    }
    
    @Override
    public double getStartLatitude() {
        return this.startLatitude;
    }
    
    @Override
    public double getStartLongitude() {
        return this.startLongitude;
    }
    
    @Override
    public double getEndLatitude() {
        return this.endLatitude;
    }
    
    @Override
    public double getEndLongitude() {
        return this.endLongitude;
    }
    
    @Override
    public void setRouteDistance(final double routeDistance) {
        this.routeDistance = routeDistance;
    }
    
    @Override
    public void setStartLatitude(final double startLatitude) {
        this.startLatitude = startLatitude;
    }
    
    @Override
    public void setStartLongitude(final double startLongitude) {
        this.startLongitude = startLongitude;
    }
    
    @Override
    public void setEndLongitude(final double endLongitude) {
        this.endLongitude = endLongitude;
    }
    
    @Override
    public void setDistanceRemaining(final double distanceRemaining) {
        this.distanceRemaining = distanceRemaining;
    }
    
    @Override
    public void setHasTraffic(final boolean hasTraffic) {
        this.hasTraffic = hasTraffic;
    }
    
    @Override
    public void setReversed(final boolean reversed) {
        this.reversed = reversed;
    }
    
    /**
     * The value is stored as given and is read back only through getStateCode.
     */
    @Override
    public void setFlags(final short flags) {
        this.flags = flags;
    }
    
    /**
     * The value is read back only through getStateTime.
     */
    @Override
    public void setNextUpdateTime(final long nextUpdateTime) {
        this.nextUpdateTime = nextUpdateTime;
    }
    
    /**
     * Returns the next-update time, not the time field; use getTime for that.
     */
    @Override
    public long getStateTime() {
        return this.nextUpdateTime;
    }
    
    /**
     * Returns the short passed to setFlags, which is 0 after clear.
     */
    @Override
    public short getStateCode() {
        return this.flags;
    }
    
    @Override
    public void setStartDistance(final double startDistance) {
        this.startDistance = startDistance;
    }
    
    @Override
    public void setEndDistance(final double endDistance) {
        this.endDistance = endDistance;
    }
}
