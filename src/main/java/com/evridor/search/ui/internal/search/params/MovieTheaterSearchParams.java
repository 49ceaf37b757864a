/*
 * Adds the movie theater lookup fields to a single search. Every field starts non-null and every
 * setter turns null into an empty string, so the four getters never return null. The movie type
 * defaults to "OpeningThisWeek". SearchWrapper changes it to "NowInTheater" for quick searches and
 * keeps the default for a single movie interest.
 */
package com.evridor.search.ui.internal.search.params;

import com.evridor.common.data.SearchRegion;
import com.evridor.search.ui.internal.search.SearchCallback;

public class MovieTheaterSearchParams extends SingleSearchParams {
    private String movieType = "OpeningThisWeek";
    private String movieTheaterId = "";
    private String startTime = "";
    private String keyName = "";

    public MovieTheaterSearchParams(SearchCallback searchCallback) {
        super(searchCallback);
    }

    public MovieTheaterSearchParams(SearchCallback searchCallback, SearchRegion region) {
        super(searchCallback, region);
    }

    /**
     * Goes through the setters instead of assigning directly, so null arguments become empty
     * strings here too.
     */
    public MovieTheaterSearchParams(SearchCallback searchCallback, String movieTheaterID,
            String startTime, String keyName) {
        super(searchCallback);
        setMovieTheaterID(movieTheaterID);
        setStartTime(startTime);
        setKeyName(keyName);
    }

    /**
     * Supports the non-null guarantee the getters rely on; for example, null becomes "" and "abc"
     * stays "abc".
     */
    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getMovieTheaterID() {
        return movieTheaterId;
    }

    public String getMovieType() {
        return movieType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setKeyName(String keyName) {
        this.keyName = nullToEmpty(keyName);
    }

    public void setMovieTheaterID(String movieTheaterID) {
        this.movieTheaterId = nullToEmpty(movieTheaterID);
    }

    public void setMovieType(String movieType) {
        this.movieType = nullToEmpty(movieType);
    }

    public void setStartTime(String startTime) {
        this.startTime = nullToEmpty(startTime);
    }

}
