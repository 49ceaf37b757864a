package com.evridor.search.event;

import com.evridor.common.LTKListener;

/**
 * The listener to check whether an event search is completed or not.
 *
 *
 */
public interface EventSearchListener extends LTKListener {

    /**
     * Gets called when the {@code EventSearch} is completed.
     *
     * @param info specifies an event search information.
     * @param request specifies the corresponding search request.
     */
    void onEventSearch(EventSearchInformation info, EventSearchRequest request);

}
