package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

import evridor.sdk.GeoPosition;
import evridor.sdk.ExtendedPoiSearch;

/**
 * A single search request.
 */
public class SingleSearchRequest2 extends ExtendedPoiSearch {

    /**
     * Search request from Main Screen
     */
    public static final byte mainScreenCode = 21;

    /**
     * Search request from Place Screen
     */
    public static final byte placeScreenCode = 22;

    /**
     * Search request from Address Screen
     */
    public static final byte addressScreenCode = 23;

    /**
     * Search request from Airport Screen
     */
    public static final byte airportScreenCode = 24;

    /**
     * Search request from Default Location Screen
     */
    public static final byte defaultLocationCode = 25;

    /**
     * Search request from Home Screen
     */
    public static final byte homeScreenCode = 26;

    /**
     * Search request from Add Location Screen
     */
    public static final byte addLocationScreenCode = 27;

    /**
     * Search request from Interest Screen
     */
    public static final byte interestScreenCode = 28;

    /**
     * Search request from Movie Screen
     */
    public static final byte movieScreenCode = 29;

    /**
     * Search request from Theater Screen
     */
    public static final byte movieTheaterScreenCode = 30;

    /**
     * Search request from POI Layer
     */
    public static final byte poiLayerCode = 31;

    /**
     * Search Request from Explore Screen
     */
    public static final byte exploreScreenCode = 32;

    /**
     * Style types for the first constructor; each maps to one SingleSearchFilter style string and
     * any other int throws. The screen codes above are the bytes SingleSearchFilter.setSource
     * accepts.
     */
    public static final int singleSearchType = 1;
    public static final int suggestType = 2;
    public static final int geocodeType = 3;
    public static final int airportType = 4;
    public static final int defaultLocationType = 5;
    public static final int interestType = 6;
    public static final int interestSearchType = 7;
    public static final int addLocationSearchType = 8;
    public static final int addInterestSuggestType = 9;
    public static final int relatedSearchType = 10;
    public static final int movieListType = 11;
    public static final int movieTheaterType = 12;
    public static final int listInterestSuggestType = 13;
    public static final int addressOnlyType = 14;
    public static final int summaryType = 15;

    /**
     * Set by addKeyword and setFilterName; the second argument of a constructor is the scheme
     * that goes to the superclass.
     */
    private String keyword;

    /**
     * Separate from the position given to the superclass; null until setLocation is called.
     */
    private Location2 location;

    /**
     * Instantiates a new single search request.
     * 
     * @param searchLocation the search location
     * @param keyword the keyword
     * @param styleType the style type
     */
    public SingleSearchRequest2(GeoPosition searchLocation, String keyword, int styleType) {
        // A null searchLocation is replaced by a GpsPoint at (-999.0, -999.0), so the superclass
        // always gets a position.
        super((searchLocation == null) ? new GpsPoint(-999.0, -999.0) : searchLocation, keyword);
        // The new filter carries only its result style and no pairs.
        switch (styleType) {
        case singleSearchType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.singleSearchStyle);
            break;
        case suggestType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.suggestStyle);
            break;
        case geocodeType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.geocodeStyle);
            break;
        case airportType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.airportStyle);
            break;
        case defaultLocationType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.defaultLocationStyle);
            break;
        case interestType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.interestStyle);
            break;
        case interestSearchType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.interestSearchStyle);
            break;
        case addLocationSearchType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.addLocationSearchStyle);
            break;
        case addInterestSuggestType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.addInterestSuggestStyle);
            break;
        case relatedSearchType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.relatedSearchStyle);
            break;
        case movieListType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.movieListStyle);
            break;
        case movieTheaterType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.movieTheaterStyle);
            break;
        case listInterestSuggestType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.listInterestSuggestStyle);
            break;
        case addressOnlyType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.addressOnlyStyle);
            break;
        case summaryType:
            searchFilter = new SingleSearchFilter(SingleSearchFilter.summaryStyle);
            break;
        default:
            throw new IllegalArgumentException("result style type parameter is invalid");
        }


    }

    /**
     * Instantiates a new single search request.
     * 
     * @param searchLocation the search location
     * @param keyword the keyword
     * @param filter the filter
     */
    public SingleSearchRequest2(GeoPosition searchLocation, String keyword, SearchFilter filter) {
        // filter is stored as given, with no null check, unlike the style-type constructor which
        // always creates one.
        super((searchLocation == null) ? new GpsPoint(-999.0, -999.0) : searchLocation, keyword);
        this.searchFilter = filter;
    }

    /**
     * Gets the keyword.
     * 
     * @return the keyword
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * Sets the location.
     * 
     * @param location the new location
     */
    public void setLocation(Location2 location) {
        this.location = location;
    }

    /**
     * Sets the keyword.
     * 
     * @param name the new full text
     */
    @Override
    public void setFilterName(String name) {
        // Keeps keyword in step with the name held by the superclass.
        super.setFilterName(name);
        this.keyword = name;
    }

    /**
     * Gets the location.
     * 
     * @return the location
     */
    public Location2 getLocation() {
        return location;
    }

    /**
     * Adds a keyword pair to the filter; each call adds one more.
     */
    public void addKeyword(String keyword) {
        this.keyword = keyword;
        searchFilter.addFilter(new Pair("keyword", keyword));
    }

    /**
     * The fix held back while location fix use is off.
     */
    private GeoPosition savedGeoPosition;

    /**
     * The fix set through setGeoPosition is sent only while this is true.
     */
    public void setUseLocationFix(boolean useLocationFix) {
        if (!useLocationFix) {
            if (geoPosition != null) {
                savedGeoPosition = geoPosition;
            }
            geoPosition = null;
        } else if (geoPosition == null) {
            geoPosition = savedGeoPosition;
            savedGeoPosition = null;
        }
    }

    // The flags below are the fields the request writer reads for these elements.
    public void setWantEnhancedPois(boolean want) {
        avoidTolls = want;
    }

    public void setWantFormattedResults(boolean want) {
        avoidHighways = want;
    }

    public void setWantNonProximityPois(boolean want) {
        autoUpdate = want;
    }

}
