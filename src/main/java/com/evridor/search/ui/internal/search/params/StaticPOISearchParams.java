/*
 * Wraps a static POI picked on the map as the subject of a search. The POI can be given to the
 * constructor or set later, and it stays null if neither is done.
 */
package com.evridor.search.ui.internal.search.params;

import com.evridor.map3d.model.StaticPOI;
import com.evridor.search.ui.internal.search.SearchCallback;

public class StaticPOISearchParams extends SearchParams {
    private StaticPOI staticPOI;

    public StaticPOISearchParams(SearchCallback searchCallback) {
        super(searchCallback);
    }

    public StaticPOISearchParams(SearchCallback searchCallback, StaticPOI staticPOI) {
        super(searchCallback);
        this.staticPOI = staticPOI;
    }

    public StaticPOI getStaticPOI() {
        return staticPOI;
    }

    public void setStaticPOI(StaticPOI staticPOI) {
        this.staticPOI = staticPOI;
    }

}
