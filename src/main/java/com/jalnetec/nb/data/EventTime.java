/*
 * Holds the timing of one event: start and end times, a UTC offset, three flags, and an ordered
 * list of Pair details. equals compares every field and then the details pairwise by position.
 * copy builds a new instance holding whatever Pair.copy returns for each detail. The details list
 * is created in the constructor, so a fresh instance can take details at once.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class EventTime {

    
    private long startTime;
    private long endTime;
    private int utcOffset;
    /**
     * Holds Pair objects in insertion order, and that order matters to equals.
     */
    private Vector performanceDetails;
    private boolean indeterminateTime = false;
    private boolean floating = false;
    private boolean allDay = false;
    

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setIndeterminateTime(boolean indeterminateTime) {
        this.indeterminateTime = indeterminateTime;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    public void addPerformanceDetail(Pair pair) {
        performanceDetails.addElement(pair);
    }

    public void setUtcOffset(int utcOffset) {
        this.utcOffset = utcOffset;
    }

    public Pair getPerformanceDetail(int index) {
        return (Pair)performanceDetails.elementAt(index);
    }

    public EventTime() {
        performanceDetails = new Vector(1);
    }

    @Override
    public boolean equals(Object obj) {
        // Requires exactly the same class, so an instance of a subclass never equals an EventTime.
        if ((obj == null) || !(obj.getClass().equals(this.getClass()))) {
            return false;
        }
        
        EventTime that = (EventTime)obj;
        
        if (this.startTime != that.startTime) {
            return false;
        }
        if (this.endTime != that.endTime) {
            return false;
        }
        if (this.utcOffset != that.utcOffset) {
            return false;
        }
        if (this.allDay != that.allDay) {
            return false;
        }
        if (this.indeterminateTime != that.indeterminateTime) {
            return false;
        }
        if (this.floating != that.floating) {
            return false;
        }
        if (performanceDetails.size() != that.performanceDetails.size()) {
            return false;
        }
        // Compares key with key and value with value at each index, so the same details added in a
        // different order make the two unequal; a null key or value in the other object's pair
        // throws NullPointerException.
        for (int i = 0; i < getPerformanceDetailsCount(); i++) {
            if (that.getPerformanceDetail(i).getKey().equals(getPerformanceDetail(i).getKey()) == false) {
                return false;
            }
            if (that.getPerformanceDetail(i).getValue().equals(getPerformanceDetail(i).getValue()) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the endTime.
     * 
     * @return long
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the performanceDetailsCount.
     * 
     * @return int
     */
    public int getPerformanceDetailsCount() {
        return performanceDetails.size();
    }

    /**
     * Returns the startTime.
     * 
     * @return long
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns the utcOffset.
     * 
     * @return int
     */
    public int getUtcOffset() {
        return utcOffset;
    }

    /**
     * Returns the allDay.
     * 
     * @return boolean
     */
    public boolean isAllDay() {
        return allDay;
    }

    /**
     * Returns the indeterminateTime.
     * 
     * @return boolean
     */
    public boolean isIndeterminateTime() {
        return indeterminateTime;
    }

    /**
     * Sets the startTime.
     * 
     * @param startTime
     *            The startTime to set
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    /**
     * Synchronized on this instance while it reads the fields. Each detail is added as the result
     * of Pair.copy rather than as the original Pair object.
     */
    synchronized public EventTime copy() {
        EventTime theCopy = new EventTime();
        theCopy.startTime = startTime;
        theCopy.endTime = endTime;
        theCopy.utcOffset = utcOffset;
        theCopy.allDay = allDay;
        theCopy.indeterminateTime = indeterminateTime;
        theCopy.floating = floating;
        for (int i = 0; i < getPerformanceDetailsCount(); i++) {
            theCopy.addPerformanceDetail(getPerformanceDetail(i).copy());
        }
        return theCopy;
    }

    /**
     * @return Returns the floating.
     */
    public boolean isFloating() {
        return floating;
    }
}
