package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.LocationSet;
import com.jalnetec.nb.data.Location2;

/**
 * This class help the developer to see if the location has accuracy
 */

public class MapLocationMatch implements LTKObject {
    private final MapLocation location;
    private final LocationSet internalMatch;

    /**
     * Constructor
     * 
     * @param location passes in the location
     * @param accuracy passes in the accuracy for a location
     * @param matchIncomplete whether the match is incomplete
     */
    public MapLocationMatch(MapLocation location, byte accuracy, boolean matchIncomplete) {
        // Null is rejected here because the location's Location2 is read on the next line to build
        // the set.
        if (location == null)
            throw new IllegalArgumentException("location argument is null");
        this.location = location;
        internalMatch = new LocationSet((Location2) location.getInternalObject(), accuracy,
                matchIncomplete);
    }

    public MapLocationMatch(Object object){

        // Matches built from an internal LocationSet get no MapLocation wrapper, so getLocation
        // returns null for them. A non-LocationSet argument throws ClassCastException.
        location = null;
        internalMatch = (LocationSet) object;
    }

    /**
     * Returns the accuracy of the current location
     * 
     * @return accuracy of the location
     */
    public byte getAccuracy() {
        return internalMatch.getAccuracy();
    }

    /**
     * Returns the object encapsulated by this object
     */
    @Override
    public Object getInternalObject() {
        return internalMatch;
    }

    /**
     * return the location in the internalMatch
     * @return the location inside the set
     */
    public MapLocation getLocation() {
        return location;
    }

    /**
     * @return the internal check of the incomplete status for the application
     */
    public boolean isIncomplete() {
        return internalMatch.isIncomplete();
    }

}
