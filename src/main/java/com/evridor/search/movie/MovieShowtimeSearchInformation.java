package com.evridor.search.movie;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;

/**
 * MovieShowtimeSearchInformation is the object that contains information of a
 * MovieShowtimeSearch.
 *
 * @see MovieShowtimeSearchRequest
 */
public interface MovieShowtimeSearchInformation extends LTKInformation {
    /**
     * Obtain the number of movie theaters found in this search.
     */
    int getResultCount();

    /**
     * Obtain the content information of the movie.
     */
    EventContent getEventContent();

    /**
     * Obtain a POI of the specified movie theater.
     *
     * @param theaterIndex The index of the specified movie theater. Value must be less than theater
     *            count.
     *
     * @return a POI of the specified movie theater.
     */
    EventPOI getPOI(int theaterIndex);

}
