package com.evridor.map.search.poi;

import com.evridor.common.LTKListener;

/**
 * A listener interface for receiving POI search callbacks.
 */
public interface POISearchListener
	extends LTKListener
{
    /**
     * Called with the results of a POI search request.
     *
     * @param info information about the POI search, use the
     * {@linkplain POISearchInformation} methods to retrieve the
     * search results.
     * @param request The LTKRequest object for this
     * POI search request.
     */
	public void onLocalSearch(POISearchInformation info, POISearchRequest request);
}
