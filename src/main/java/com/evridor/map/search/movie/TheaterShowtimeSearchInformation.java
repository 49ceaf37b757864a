package com.evridor.map.search.movie;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventPOI;

/**
 * Holds the data return from the {@link TheaterShowtimeSearchRequest}.
 * <p>
 * Only a single {@link com.evridor.common.data.EventPOI} is returned.
 * It contains the showtime data of a theater depending on input parameters. 
 */
public interface TheaterShowtimeSearchInformation extends LTKInformation
{

    /**
     * Returns an <code>EventPOI</code> object that includes theater
     * showtime information for the user specified date.
     * <p>
     * Call <code>getContentCount()</code> of <code>EventPOI</code> object to find how many
     * different events are being played in the theater at that time. A
     * <code>EventContent</code> object is retrieved by calling
     * <code>getContent()</code> method of <code>EventPOI</code> object.
     * @return EventPOI object that includes showtime information
     */
    public EventPOI getEventPOI();
}
