/*
 * Extends Place2 with one route step: distance, heading, description, road name, a signpost of
 * type PagingOptions, and visited, alternate and off-route flags. Each field starts null, zero or
 * false and changes only through its setter. isFirstStep and isLastStep are public fields that
 * callers read and write directly.
 */
package com.jalnetec.nb.data;

public class Maneuver2 extends Place2 {

    /**
     * Single-letter codes, kept private to this class.
     */
    private static final String CODE_A = "A";

    private static final String CODE_L = "L";
    
    private static final String CODE_Z = "Z";

    private double distance = 0;

    private double heading = 0;

    /**
     * Starts false and changes only through setVisited; nothing in this class sets it on its own.
     */
    private boolean visited = false;

    private String description;

    private PagingOptions signpost;

    private boolean alternate;

    private boolean offRoute;

    private String roadName;

    /**
     * Both default to false and have no accessors, unlike the other fields.
     */
    public boolean isFirstStep, isLastStep;

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setSignpost(PagingOptions signpost) {
        this.signpost = signpost;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }

    public void setOffRoute(boolean offRoute) {
        this.offRoute = offRoute;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public String getDescription() {
        return description;
    }

    public double getHeading() {
        return heading;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public String getRoadName() {
        return roadName;
    }

    public boolean isVisited() {
        return visited;
    }

    /**
     * Returns the signpost.
     * 
     * @return PagingOptions
     */
    public PagingOptions getSignpost() {
        return signpost;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Returns the alternate.
     * 
     * @return boolean
     */
    public boolean isAlternate() {
        return alternate;
    }

    /**
     * Returns the offRoute.
     * 
     * @return boolean
     */
    public boolean isOffRoute() {
        return offRoute;
    }

}
