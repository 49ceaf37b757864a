package com.evridor.search.movie;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;

/**
 * MovieSearchInformation is the object that contains information of the MovieSearchRequest.
 */
public interface MovieSearchInformation extends LTKInformation {
    /**
     * Obtain the number of movies that were found by a search.
     */
    int getResultCount();

    /**
     * Obtain the content information of the specified movie.
     *
     * @param movieIndex - the index of the specified movie. Value must be less than the result
     *            count.
     * @return object that contains the content information of the movie.
     */
    EventContent getEventContent(int movieIndex);

    /**
     * Obtain the number of POIs returned by the search.
     *
     * @return integer of the count of POIs.
     */
    int getPOICount();

    /**
     * Obtain the specified POI.
     *
     * @param poiIndex - the index of the specified POI. Value must be less than the POI count.
     *
     * @return object that contains POI information.
     */
    EventPOI getPOI(int poiIndex);
}
