package com.evridor.map.search.movie;

import com.evridor.common.LTKListener;

/**
 * A class that implements this interface receives callbacks
 * (via the {@link #onTheaterShowtimesSearch(TheaterShowtimeSearchInformation, TheaterShowtimeSearchRequest)}
 * method) when an application 
 * has made an explicit request for theater showtime information.
 */
public interface TheaterShowtimeSearchListener extends LTKListener {

    /**
     * This callback is invoked when a TheaterShowtimeSearch is finished.
     * 
     * @param theaterShowtimeSearchInfo a TheaterShowtimeSearchInformation instance
     * @param theaterShowtimeSearchRequest a TheaterShowtimeSearchRequest object
     */
    public void onTheaterShowtimesSearch(TheaterShowtimeSearchInformation theaterShowtimeSearchInfo,
                                         TheaterShowtimeSearchRequest theaterShowtimeSearchRequest);
    }
