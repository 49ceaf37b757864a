package com.evridor.search.event;

import com.evridor.common.data.EventSummary;

/**
 * This information provides any related data regarding a summary event search.
 *
 *
 */
public interface EventSummarySearchInformation extends EventSearchInformation {

    /**
     * Get the results returned.
     *
     *  @return the number of results returned.
     */
    int getResultCount();

    /**
     * Gets an {@code EventSummary} by the given index.
     *
     * @param index specifies an index for an {@code EventSummary}.
     *
     * @return the {@code EventSummary} with the given index. If the index is invalid, it will throw {@code IndexOutOfBoundsException}.
     *
     * @throws IndexOutOfBoundsException if the index is invalid.
     */
    EventSummary getEventSummary(int index);

}
