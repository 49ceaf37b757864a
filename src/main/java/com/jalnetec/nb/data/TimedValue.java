/*
 * Pairs a double value with a long timestamp; both are set in the constructor and can be replaced
 * later, with the timestamp setter taking an int that widens to long.
 */
package com.jalnetec.nb.data;

public class TimedValue {
    
    private double value;
    private long timestamp;
    
    public TimedValue(double value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
    
    public void setValue(double value) {
        this.value = value;
    }
    
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
    
    public double getValue() {
        return value;
    }
    
    public long getTimestamp() {
        return timestamp;
    }

}
