package com.evridor.search.event;

import com.evridor.common.LTKListener;

/**
 * The listener to check whether an Location Based Events search is completed or not.
 *
 *
 */
public interface VenueSearchListener extends LTKListener {

    /**
     * Gets called when the {@code VenueSearchRequest} is completed.
     *
     * @param info specifies an venue search information.
     * @param request specifies the corresponding search request.
     */
    void onVenueSearch(VenueSearchInformation info, VenueSearchRequest request);

}
