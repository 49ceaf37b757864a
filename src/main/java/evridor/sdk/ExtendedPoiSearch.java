/*
 * Builds a request for a place's extended details: the constructor sets a position, the shard as
 * scheme and a fresh POI filter, and setPoi rewrites the request to fetch one result by the
 * place's poi id.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.search.SearchRequestBase;
import com.jalnetec.nb.search.poi.internal.POISearchFilter;

public class ExtendedPoiSearch extends SearchRequestBase {
    private PlaceResult poi;

    // Private constants
    private static final String EXTENDED_DETAIL_STYLE = "extended-detail";

    public ExtendedPoiSearch(GeoPosition p, String shard) {
        super(p);

        this.scheme = shard;
        this.searchFilter = new POISearchFilter();
    }

    @Override
    public void setSourceType(byte sourceType) {
        super.setSourceType(sourceType);
        this.searchFilter.setSource(sourceType);
    }

    public void setPoi(PlaceResult poi) {
        if (poi == null)
            throw new IllegalArgumentException("poi can't be null");

        if (poi.getQueryInfo() == null) {
            throw new IllegalArgumentException("Enhanced POI data is not available for the poi");
        }
        if (!poi.getQueryInfo().isEnhancedPOI()) {
            throw new IllegalArgumentException("Extended Details is not vailable for the poi");
        }
        // Reached only for places whose query info is marked enhanced; the poi scheme replaces the
        // shard given to the constructor.
        this.expanded = true;
        this.poi = poi;
        this.scheme = "poi";
        this.autoUpdate = false;
        this.pageSize = 1;
        // Clearing first leaves the poi-id pair as the only filter, so filters from an earlier
        // setPoi call do not carry over.
        searchFilter.clearAll();
        searchFilter.setResultStyle(EXTENDED_DETAIL_STYLE);
        searchFilter.addFilter(new Pair("poi-id", poi
                .getQueryInfo().getID()));
    }

    public PlaceResult getPoi() {
        return poi;
    }
}
