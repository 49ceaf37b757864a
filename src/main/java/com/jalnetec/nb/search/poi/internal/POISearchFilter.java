/*
 * Sets up a search filter for POI queries. It defaults the result style to "all" and the source to
 * 0, and setRating adds a "rating" filter pair of "true" or "false".
 */
package com.jalnetec.nb.search.poi.internal;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

public class POISearchFilter extends SearchFilter {
    private final static String TRUE = "true";

    private final static String FALSE = "false";

    private final static String ALL_STYLE = "all";

    public POISearchFilter() {
        super();
        resultStyle = ALL_STYLE;
        super.setSource((byte) 0);
    }

    public void setRating(boolean rating) {
        String p = rating ? TRUE : FALSE;
        super.putFilter(new Pair("rating", p));
    }
}
