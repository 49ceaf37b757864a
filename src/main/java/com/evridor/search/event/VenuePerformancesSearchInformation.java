package com.evridor.search.event;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventPOI;

/**
 * Contains information that is related to a venue search.
 *
 *
 */
public interface VenuePerformancesSearchInformation extends LTKInformation {

    /**
     * Gets an {@code EventPOI} for performances.
     *
     * @return the {@code EventPOI} object.
     */
    EventPOI getPOI();
}
