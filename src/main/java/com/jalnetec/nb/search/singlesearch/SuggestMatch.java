/*
 * Describes one suggestion entry: a distance, up to three display lines, optional icon ids and the
 * SearchFilter that came with it. The constructor maps the type string to one of the twelve int
 * match-type constants while keeping the string itself, so callers can switch on getMatchType or
 * read the raw type. Icon ids are not set by the constructor and stay null until setIconIds is
 * called.
 */
package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.search.SearchFilter;

import java.io.Serializable;
import java.util.List;

public class SuggestMatch implements Serializable {

    /**
     * Codes returned by getMatchType; each pairs with the type string of the same name below.
     */
    public static final int poiMatchType = 1;
    public static final int addressMatchType = 2;
    public static final int airportMatchType = 3;
    public static final int gasMatchType = 4;
    public static final int categoryMatchType = 5;
    public static final int movieMatchType = 6;
    public static final int eventMatchType = 7;
    public static final int contactMatchType = 8;
    public static final int favoriteMatchType = 9;
    public static final int recentsMatchType = 10;
    public static final int theaterMatchType = 11;
    public static final int brandMatchType = 12;

    /**
     * Strings compared against type_string in the constructor; only contactString is public.
     */
    private static final String poiString = "poi";
    private static final String addressString = "address";
    private static final String airportString = "airport";
    private static final String gasString = "gas";
    private static final String categoryString = "category";
    private static final String movieString = "movie";
    private static final String eventString = "event";
    public static final String contactString = "contact";
    private static final String favoriteString = "favorite";
    private static final String recentsString = "recents";
    private static final String theaterString = "theater";
    private static final String brandString = "brand";

    private static final long serialVersionUID = 1786692676700145926L;
    private int matchType;
    private String matchTypeString;
    private float distance;
    private String line1;
    private String line2;
    private String line3;
    /**
     * Null until setIconIds is called; the setter stores the given list itself, not a copy.
     */
    private List<String> iconIds;
    private SearchFilter searchFilter;


    public SuggestMatch(float distance, String line1, String line2, String line3, String type_string, SearchFilter filter) {

        // type_string must not be null, or the equals calls below throw NullPointerException; the
        // match is case-sensitive, so "gas" gives matchType 4 while "Gas" matches nothing.
        matchTypeString = type_string;
        // an unknown type string leaves matchType at 0
        if (type_string.equals(poiString)) {
            matchType = poiMatchType;
        } else if (type_string.equals(addressString)) {
            matchType = addressMatchType;
        } else if (type_string.equals(airportString)) {
            matchType = airportMatchType;
        } else if (type_string.equals(gasString)) {
            matchType = gasMatchType;
        } else if (type_string.equals(categoryString)) {
            matchType = categoryMatchType;
        } else if (type_string.equals(movieString)) {
            matchType = movieMatchType;
        } else if (type_string.equals(eventString)) {
            matchType = eventMatchType;
        } else if (type_string.equals(contactString)) {
            matchType = contactMatchType;
        } else if (type_string.equals(favoriteString)) {
            matchType = favoriteMatchType;
        } else if (type_string.equals(recentsString)) {
            matchType = recentsMatchType;
        } else if (type_string.equals(theaterString)) {
            matchType = theaterMatchType;
        } else if (type_string.equals(brandString)) {
            matchType = brandMatchType;
        }

        this.distance = distance;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        // The filter is not checked, so a null filter is kept and later returned by
        // getSearchFilter.
        searchFilter = filter;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Returns the list last passed to setIconIds, or null if it was never called.
     */
    public List<String> getIconIds() {
        return iconIds;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine3() {
        return line3;
    }

    public int getMatchType() {
        return matchType;
    }

    public String getMatchTypeString() {
        return matchTypeString;
    }

    public void setIconIds(List<String> iconIds) {
        this.iconIds = iconIds;
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }
}
