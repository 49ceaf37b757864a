package com.evridor.search.event;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;

/**
 * This information provides any related data regarding an event search.
 *
 *
 */
public interface EventSearchInformation extends LTKInformation {

    /**
     * Gets the count of search results from this information. Each result represents an {@code EventPOI} or an {@code EventContent}. If POI data is not retrieved, there
     * will be no POI contained in this information. If Event Content is not retrieved, there will be no Event Content contained in this information.
     *
     * @return the count of search results.
     */
    int getResultCount();

    /**
     * Gets an {@code EventContent} by the given index.
     *
     * @param index Specifies an index for an {@code EventContent}
     *
     * @return the {@code EventContent} with the given index. If the index is invalid, it will throw {@code IndexOutOfBoundsException}.
     *
     * @throws IndexOutOfBoundsException if the index is invalid.
     */
    EventContent getEventContent(int index);

    /**
     * Gets a count of the {@code EventContent} in this information.
     *
     * @return the count of {@code EventContent} in this search information. If Event Content is not retrieved, there will be no Event Content contained in this
     * information.
     */
    int getEventContentCount();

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

    /**
     * Gets a count of the {@code EventPOI} in this information.
     *
     * @return the count of {@code EventPOI} in this search information. If POI data is not retrieved, there will be no POI contained in this information.
     */
    int getPOICount();
}
