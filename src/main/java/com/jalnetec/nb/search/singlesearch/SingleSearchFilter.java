/*
 * Builds the key/value filter sent with a single search, either rebuilt from the "pair" children
 * of a node or started from a result style name. After construction, setSource stores a "source"
 * pair naming the screen the request came from, chosen by the screen codes that
 * SingleSearchRequest2 declares, and setCountryCode stores a "countrycode" pair; both go through
 * putFilter from the SearchFilter base. The pairs and the result style are held by that base
 * class, and toString writes them all out in one line.
 */
package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.binary.Node;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

import java.util.Enumeration;

public class SingleSearchFilter extends SearchFilter {
    /**
     * Key of the pair that setSource writes; its value is one of the screen source strings below.
     */
    private static final String sourceKey = "source";
    private static final String countryCodeKey = "countrycode";

    /**
     * Values for the source pair, one for each screen code accepted by setSource.
     */
    private static final String mainScreenSource = "main-screen";
    private static final String placeScreenSource = "place-screen";
    private static final String addressScreenSource = "address-screen";
    private static final String airportScreenSource = "airport-screen";
    private static final String navigationSource = "navigation";
    private static final String defaultLocationSource = "default-location";
    private static final String homeScreenSource = "home-screen";
    private static final String addLocationScreenSource = "add-location-screen";
    private static final String interestScreenSource = "interest-screen";
    private static final String movieScreenSource = "movie-screen";
    private static final String movieTheaterScreenSource = "movietheater-screen";
    private static final String poiLayerSource = "poi-layer";
    private static final String exploreScreenSource = "explore-screen";

    /**
     * Result style names; SingleSearchRequest2 picks one of these from its style type when it
     * builds its filter.
     */
    public static final String singleSearchStyle = "single-search";
    public static final String suggestStyle = "suggest";
    public static final String geocodeStyle = "geocode";
    public static final String airportStyle = "airport";
    public static final String defaultLocationStyle = "default-location";
    public static final String interestStyle = "interest";
    public static final String interestSearchStyle = "interest-search";
    public static final String addLocationSearchStyle = "add-location-search";
    public static final String addInterestSuggestStyle = "add-interest-suggest";
    public static final String listInterestSuggestStyle = "list-interest-suggest";
    public static final String relatedSearchStyle = "related-search";
    public static final String movieListStyle = "movie-list";
    public static final String movieTheaterStyle = "movie-theater";
    public static final String addressOnlyStyle = "address-only";
    public static final String summaryStyle = "summary";


    /**
     * Creates a single search filter from the "pair" children of a server node.
     * 
     * @param filter the node holding the key/value pairs
     */
    public SingleSearchFilter(Node filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter parameter is null");
        }
        // Each "pair" child is passed to addFilter with its "key" and "value" attributes, in the
        // node's child order; other children are ignored, and a node with no "pair" children adds
        // nothing.
        for (Enumeration en = filter.getChildrenNamed("pair"); en.hasMoreElements();) {
            Node pairNode = (Node) en.nextElement();
            String key = StringAttributes.getString(pairNode, "key");
            String value = StringAttributes.getString(pairNode, "value");
            this.addFilter(new Pair(key, value));
        }
    }

    /**
     * Creates a single search filter with the given result style.
     * 
     * @param resultStyle the result style
     */
    public SingleSearchFilter(String resultStyle) {
        if (resultStyle == null) {
            throw new IllegalArgumentException("result style parameter is null");
        }
        // This constructor adds no pairs; those come later from setSource or setCountryCode.
        this.resultStyle = resultStyle;
    }


    /**
     * Sets source for this search.
     * 
     * @param sourceCode the code of the screen the search comes from
     */
    @Override
    public void setSource(byte sourceCode) {

        // Maps the screen code to its source string, for example placeScreenCode (22) gives the
        // pair source : place-screen.
        Pair pair;
        switch (sourceCode) {
        case SingleSearchRequest2.mainScreenCode:
            pair = new Pair(sourceKey, mainScreenSource);
            break;
        case SingleSearchRequest2.placeScreenCode:
            pair = new Pair(sourceKey, placeScreenSource);
            break;
        case SingleSearchRequest2.addressScreenCode:
            pair = new Pair(sourceKey, addressScreenSource);
            break;
        case SingleSearchRequest2.airportScreenCode:
            pair = new Pair(sourceKey, airportScreenSource);
            break;
        case SingleSearchRequest2.defaultLocationCode:
            pair = new Pair(sourceKey, defaultLocationSource);
            break;
        case SingleSearchRequest2.homeScreenCode:
            pair = new Pair(sourceKey, homeScreenSource);
            break;
        case SingleSearchRequest2.addLocationScreenCode:
            pair = new Pair(sourceKey, addLocationScreenSource);
            break;
        case SingleSearchRequest2.interestScreenCode:
            pair = new Pair(sourceKey, interestScreenSource);
            break;
        case SingleSearchRequest2.movieScreenCode:
            pair = new Pair(sourceKey, movieScreenSource);
            break;
        case SingleSearchRequest2.movieTheaterScreenCode:
            pair = new Pair(sourceKey, movieTheaterScreenSource);
            break;
        case SingleSearchRequest2.poiLayerCode:
            pair = new Pair(sourceKey, poiLayerSource);
            break;
        // Code 2 selects the navigation source; it is the only case written as a number, since
        // SingleSearchRequest2 declares no constant for it.
        case 2: // navigation
            pair = new Pair(sourceKey, navigationSource);
            break;
        case SingleSearchRequest2.exploreScreenCode:
            pair = new Pair(sourceKey, exploreScreenSource);
            break;
        default:
            // Any other code throws before putFilter is reached, so the stored pairs are left
            // unchanged.
            throw new IllegalArgumentException("search source parameter is invalid");
        }
        this.putFilter(pair);
    }

    /**
     * Set the filter with a country code.
     * 
     * @param countryCode - the country code to be put
     */
    public void setCountryCode(String countryCode) {
        // The country code is stored as given, with no null check.
        this.putFilter(new Pair(countryCodeKey, countryCode));
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();

        int sz = this.getFilterCount();
        for (int i = 0; i < sz; i++) {
            Pair filter = this.getFilter(i);
            // Each pair is written as "[key : value], " and the result style comes last, so one
            // source pair with style suggest gives "[source : main-screen], suggest".
            result.append("[" + filter.getKey() + " : " + filter.getValue() + "], ");
        }
        result.append(resultStyle);

        return result.toString();
    }
}
