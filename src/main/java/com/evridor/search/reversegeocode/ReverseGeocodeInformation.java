package com.evridor.search.reversegeocode;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.MapLocation;

/**
 * ReverseGeocodeInformation is the result data get from the ReverseGeocode request.
 * <P>
 */
public interface ReverseGeocodeInformation extends LTKInformation {
    /**
     * Retrieves the location representing the requested place.
     * 
     * <p>
     * Example usage:<br/>
     * LTKInformation information = getInformation();<br/>
     * ReverseGeocodeInformation reverseGeocodeInfo = (ReverseGeocodeInformation) information;<br/>
     * MapLocation mapLocation = reverseGeocodeInfo.getMapLocation();<br/>
     * 
     * @return the MapLocation representing the requested place.
     * 
     */
    public MapLocation getMapLocation();

}
