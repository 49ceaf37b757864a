package com.evridor.search.event;

import com.evridor.common.LTKListener;

/**
 * There will be events associated with a returned venue.
 *
 *
 */
public interface VenuePerformancesSearchListener extends LTKListener {

    /**
     * Gets called when the {@code VenuePerformancesSearchRequest} is completed.
     *
     * @param info specifies a venue search information.
     * @param request specifies the corresponding search request.
     */
    void onVenuePerformancesSearch(
            VenuePerformancesSearchInformation info, VenuePerformancesSearchRequest request);

}
