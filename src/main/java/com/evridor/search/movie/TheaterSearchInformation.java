package com.evridor.search.movie;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventPOI;

/**
 * TheaterSearchInformation is the object that contains information of a
 * TheaterSearchRequest.
 */
public interface TheaterSearchInformation extends LTKInformation {
    /**
     * Obtain the number of movie theaters found from the request.
     */
    int getResultCount();

    /**
     * Obtain information about the movie theater.
     *
     * @param theaterIndex - the index of the specified movie theater. Value must be less than the
     *            result count.
     * @return POI of the specified movie theater.
     */
    EventPOI getPOI(int theaterIndex);
}
