package com.evridor.search.event;

import com.evridor.common.LTKListener;

/**
 * The listener to check whether an event summary search is completed or not.
 *
 *
 */
public interface EventSummarySearchListener extends LTKListener {

    /**
     * Gets called when the {@code EventSummarySearchRequest} is completed.
     *
     * @param info specifies an event summary search information.
     * @param request specifies the corresponding search request.
     */
    void onEventSummarySearch(
            EventSummarySearchInformation info, EventSummarySearchRequest request);

}
