/*
 * Groups the PairGroup entries returned for one Location2 request, together with an accuracy byte
 * and a flag that marks the set as incomplete.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class LocationSet {

    /**
     * The field default below is always replaced by the constructor argument.
     */
    public static byte UNKNOWN_ACCURACY = -1;

    private Location2 request;

    private byte accuracy = UNKNOWN_ACCURACY;

    private Vector entries;

    private boolean incomplete = false;

    public LocationSet(Location2 request, byte accuracy, boolean incomplete) {
        this.entries = new Vector();
        this.request = request;
        this.accuracy = accuracy;
        this.incomplete = incomplete;
    }

    public void addEntry(PairGroup pg) {
        entries.addElement(pg);
    }

    /**
     * Returns the accuracy.
     * 
     * @return byte
     */
    public byte getAccuracy() {
        return accuracy;
    }

    public boolean isIncomplete() {
        return incomplete;
    }

    public Location2 getRequest() {
        return request;
    }

    /**
     * Returns the live Vector, so callers see, and can change, the stored entries.
     */
    public Vector getEntries() {
        return entries;
    }
}
