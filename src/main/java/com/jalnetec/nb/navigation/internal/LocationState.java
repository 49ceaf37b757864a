package com.jalnetec.nb.navigation.internal;

import com.jalnetec.nb.data.Maneuver2;

/**
 * Mutable snapshot of a position on the route: segment, shape and point indices, coordinates,
 * heading, a distance range and the road it refers to. As the route-match state of a navigation
 * update it also holds the matched maneuver, the match state code, the fix's time, accuracy and
 * speed, the distances and time left (segment, maneuver, route) and the wrong-way flag.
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
    private int maneuverIndex;
    private short stateCode;
    private long time;
    private double accuracy;
    private double verticalAccuracy;
    private double distance;
    private double segmentRemaining;
    private double remainingDistance;
    private double routeDistance;
    private long totalTime;
    private double speed;
    private double rawSpeed;
    private double maxInstructionDistance;
    private boolean headingValid;
    private boolean wrongWay;
    private boolean previousWrongWay;
    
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
        this.maneuverIndex = locationState.maneuverIndex;
        this.stateCode = locationState.stateCode;
        this.time = locationState.time;
        this.accuracy = locationState.accuracy;
        this.verticalAccuracy = locationState.verticalAccuracy;
        this.distance = locationState.distance;
        this.segmentRemaining = locationState.segmentRemaining;
        this.remainingDistance = locationState.remainingDistance;
        this.routeDistance = locationState.routeDistance;
        this.totalTime = locationState.totalTime;
        this.speed = locationState.speed;
        this.rawSpeed = locationState.rawSpeed;
        this.maxInstructionDistance = locationState.maxInstructionDistance;
        this.headingValid = locationState.headingValid;
        this.wrongWay = locationState.wrongWay;
        this.previousWrongWay = locationState.previousWrongWay;
    }
    
    /**
     * Segment, shape and maneuver indices reset to -1, coordinates and heading to -1.0, the start
     * and end distances to -999.0 and roadRef to null. pointIndex and the match values reset to 0
     * and false.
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
        this.maneuverIndex = -1;
        this.stateCode = 0;
        this.time = 0;
        this.accuracy = 0.0;
        this.verticalAccuracy = 0.0;
        this.distance = 0.0;
        this.segmentRemaining = 0.0;
        this.remainingDistance = 0.0;
        this.routeDistance = 0.0;
        this.totalTime = 0;
        this.speed = 0.0;
        this.rawSpeed = 0.0;
        this.maxInstructionDistance = 0.0;
        this.headingValid = false;
        this.wrongWay = false;
        this.previousWrongWay = false;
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

    public int getManeuverIndex() {
        return this.maneuverIndex;
    }

    public void setManeuverIndex(final int maneuverIndex) {
        this.maneuverIndex = maneuverIndex;
    }

    public short getStateCode() {
        return this.stateCode;
    }

    public void setStateCode(final short stateCode) {
        this.stateCode = stateCode;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(final long time) {
        this.time = time;
    }

    public double getAccuracy() {
        return this.accuracy;
    }

    public void setAccuracy(final double accuracy) {
        this.accuracy = accuracy;
    }

    public double getVerticalAccuracy() {
        return this.verticalAccuracy;
    }

    public void setVerticalAccuracy(final double verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    /** The distance of the fix from the matched segment. */
    public double getDistance() {
        return this.distance;
    }

    public void setDistance(final double distance) {
        this.distance = distance;
    }

    /** The distance left on the matched segment (the match's latitude offset). */
    public double getLatitudeOffset() {
        return this.segmentRemaining;
    }

    public void setLatitudeOffset(final double segmentRemaining) {
        this.segmentRemaining = segmentRemaining;
    }

    /** The distance left to the end of the matched maneuver. */
    public double getRemainingDistance() {
        return this.remainingDistance;
    }

    public void setRemainingDistance(final double remainingDistance) {
        this.remainingDistance = remainingDistance;
    }

    /** The distance of the maneuvers after the matched one. */
    public double getRouteDistance() {
        return this.routeDistance;
    }

    public void setRouteDistance(final double routeDistance) {
        this.routeDistance = routeDistance;
    }

    /** The travel time and delay of the maneuvers after the matched one. */
    public long getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(final long totalTime) {
        this.totalTime = totalTime;
    }

    /** The speed of the matched maneuver. */
    public double getSpeed() {
        return this.speed;
    }

    public void setSpeed(final double speed) {
        this.speed = speed;
    }

    /** The fix's own speed, -1 when its heading disagrees with the segment. */
    public double getRawSpeed() {
        return this.rawSpeed;
    }

    public void setRawSpeed(final double rawSpeed) {
        this.rawSpeed = rawSpeed;
    }

    public double getMaxInstructionDistance() {
        return this.maxInstructionDistance;
    }

    public void setMaxInstructionDistance(final double maxInstructionDistance) {
        this.maxInstructionDistance = maxInstructionDistance;
    }

    public boolean isHeadingValid() {
        return this.headingValid;
    }

    public void setHeadingValid(final boolean headingValid) {
        this.headingValid = headingValid;
    }

    /** Marks the match as going the wrong way; the value it replaces stays readable. */
    public void setOutOfRange(final boolean wrongWay) {
        this.previousWrongWay = this.wrongWay;
        this.wrongWay = wrongWay;
    }

    public boolean isWrongWay() {
        return this.wrongWay;
    }

    /** The wrong-way value before the last setOutOfRange. */
    public boolean wasWrongWay() {
        return this.previousWrongWay;
    }
}
