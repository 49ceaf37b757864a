package com.evridor.map3d.model;

import com.evridor.common.data.Coordinates;

/**
 *  TrafficIncident used in public interface for
 *  store information associate with map 3D traffic incident
 */
public class TrafficIncident {
    /**
     * Fields are set only by the constructor and there are no setters.
     */
    private int severity;
    private long startTime;
    private long endTime;
    private String description;
    private String road;
    private Coordinates location;

    // construct a new traffic incident
    public TrafficIncident(
            int severity_, 
            long startTime_, 
            long endTime_,
            String string_, 
            String road_, 
            Coordinates location_) {
        this.severity = severity_;
        this.startTime = startTime_;
        this.endTime = endTime_;
        // The parameter string_ becomes the description.
        this.description = string_;
        this.road = road_;
        // The same Coordinates object is kept, so later changes to it show up in getLocation. No
        // check is made that endTime follows startTime.
        this.location = location_;
    }
    
    // get string describe this incident
    public String getDescription() {
        return this.description;
    }

    // get the end time of this incident
    public long getEndTime() {
        return this.endTime;
    }

    // get the Location of this incident
    public Coordinates getLocation() {
        return this.location;
    }
    
    //get the name of road where this incident happened
    public String getRoad() {
        return this.road;
    }
    
    //get incident's severity
    public int getSeverity() {
        return this.severity;
    }
    
    // get the start Time of this incident
    public long getStartTime() {
        return this.startTime;
    }
}
