package com.evridor.common.geocode;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.MapLocation;

/**
 * This interface is for getting data of a reverse geocode request's
 * result.
 *
 */
public interface ReverseGeocodeInformation extends LTKInformation {
    /**
     * Returns a single result, unlike GeocodeInformation, which is indexed.
     */
    MapLocation getMapLocation();
}
