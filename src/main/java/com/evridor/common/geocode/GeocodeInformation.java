package com.evridor.common.geocode;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.ResultSlice;
import com.jalnetec.nb.data.Location2;

/**
 * This interface is for getting data of a geocode request's result.
 *
 */

public interface GeocodeInformation extends LTKInformation {
    /**
     * Get the internal JCC location.
     * @return internal JCC location
     */
    Location2 getJccLocation();

    /**
     * Get a map location from the result set.
     *
     * @param index zero based index.
     * @return map location
     */
    MapLocation getMapLocation(int index);

    /**
     * Get total result count.
     *
     * @return number of results
     */
    int getResultCount();

    /**
     * Get a result slice of this geocode information.
     *
     * @return a result slice of this geocode information.
     */
    ResultSlice getResultSlice();
}
