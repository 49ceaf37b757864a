package com.evridor.search.movie;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventPOI;

/**
 * TheaterShowtimeSearchInformation is the object that contains information of a
 * TheaterShowtimeSearchRequest.
 * 
 * @see TheaterShowtimeSearchRequest
 */
public interface TheaterShowtimeSearchInformation extends LTKInformation {

    /**
     * Obtain the POI of the specified movie theater.
     * 
     * @return a POI of the specified movie theater.
     */
    EventPOI getEventPOI();

}
