package com.evridor.navigation.widget;

import com.evridor.common.data.Place;

/**
 *  Interface for share information.
 * 
 */
public interface ShareInformation {
    
    /**
     * Get the destination place.
     * 
     * @return Place destination
     */
    public Place getDestination();

    /**
     * Get the route name for current trip.
     * 
     * @return current route name.
     */
    public String getCurrentRouteName();

    /**
     * Get the trip remaining time.
     * 
     * @return trip remaining time.
     */
    public int getTripRemainingTime();

    /**
     * Test whether current location is within traffic area or not.
     * 
     * @return true if within traffic area
     */
    public boolean getInTrafficArea();

}
