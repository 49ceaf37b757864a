package com.evridor.search.event;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventPOI;

/**
 * Contains information that is related to a venue search.
 *
 *
 */
public interface VenueSearchInformation extends LTKInformation {

    /**
     * Get the results returned.
     *
     * @return the number of results returned.
     */
    int getResultCount();

    /**
     * Gets an {@code EventPOI} by the given index.
     *
     * @param index specifies an index for an {@code EventPOI}.
     *
     * @return the {@code EventPOI} with the given index. If the index is invalid, it will throw {@code IndexOutOfBoundsException}.
     *
     * @throws IndexOutOfBoundsException if the index is invalid.
     */
    EventPOI getPOI(int index);

}
