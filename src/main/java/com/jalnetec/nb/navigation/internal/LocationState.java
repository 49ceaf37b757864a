package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.Maneuver2;

/**
 * Mutable snapshot of a position on the route: segment, shape and point indices, coordinates,
 * heading, a distance range and the road it refers to.
 */
public class LocationState
{
    private int segmentIndex;
    private int shapeIndex;
    private int pointIndex;
    private double latitude;
    private double longitude;
    private double heading;
    private double startDistance;
    private double endDistance;
    private Maneuver2 roadRef;
    
    /**
     * Starts in the cleared state, so a new instance and a cleared one hold the same values.
     */
    public LocationState() {
        this.clear();
    }
    
    public int getSegmentIndex() {
        return this.segmentIndex;
    }
    
    public int getPointIndex() {
        return this.pointIndex;
    }
    
    public int getShapeIndex() {
        return this.shapeIndex;
    }
    
    public double getLatitude() {
        return this.latitude;
    }
    
    public double getLongitude() {
        return this.longitude;
    }
    
    public double getHeading() {
        return this.heading;
    }
    
    public Maneuver2 getRoadRef() {
        return this.roadRef;
    }
    
    public void setRoadRef(final Maneuver2 roadRef) {
        this.roadRef = roadRef;
    }
    
    public void setLatitude(final double latitude) {
        this.latitude = latitude;
    }
    
    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }
    
    public void setHeading(final double heading) {
        this.heading = heading;
    }
    
    /**
     * Copies every field. roadRef is shared by reference, so both states point at the same
     * Maneuver2 afterward. A null argument throws NullPointerException.
     */
    public void copyFrom(final LocationState locationState) {
        this.segmentIndex = locationState.segmentIndex;
        this.shapeIndex = locationState.shapeIndex;
        this.pointIndex = locationState.pointIndex;
        this.latitude = locationState.latitude;
        this.longitude = locationState.longitude;
        this.heading = locationState.heading;
        this.startDistance = locationState.startDistance;
        this.endDistance = locationState.endDistance;
        this.roadRef = locationState.roadRef;
    }
    
    /**
     * Segment and shape indices reset to -1, coordinates and heading to -1.0, distances to -999.0
     * and roadRef to null. pointIndex resets to 0, not -1.
     */
    public void clear() {
        this.segmentIndex = -1;
        this.shapeIndex = -1;
        this.pointIndex = 0;
        this.latitude = -1.0;
        this.longitude = -1.0;
        this.heading = -1.0;
        this.startDistance = -999.0;
        this.endDistance = -999.0;
        this.roadRef = null;
    }
    
    public void setSegmentIndex(final int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }
    
    public void setPointIndex(final int pointIndex) {
        this.pointIndex = pointIndex;
    }
    
    public void setShapeIndex(final int shapeIndex) {
        this.shapeIndex = shapeIndex;
    }
    
    public double getStartDistance() {
        return this.startDistance;
    }
    
    public double getEndDistance() {
        return this.endDistance;
    }
    
    public void setStartDistance(final double startDistance) {
        this.startDistance = startDistance;
    }
    
    public void setEndDistance(final double endDistance) {
        this.endDistance = endDistance;
    }
}
