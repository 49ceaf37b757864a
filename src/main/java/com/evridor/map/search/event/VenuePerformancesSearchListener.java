package com.evridor.map.search.event;

import com.evridor.common.LTKListener;

/**
 * Define the interface which should be implemented by user in order to get the Venue performances
 * search result.
 */
public interface VenuePerformancesSearchListener extends LTKListener {

	/**
	 * Receives the venue performances search result.
	 * 
	 * @param info <code>VenuePerformancesSearchInformation</code> representing the result.
	 * @param req <code>VenuePerformancesSearchRequest</code> which initiated the search.
	 */
	void onVenuePerformancesSearch(VenuePerformancesSearchInformation info,
			VenuePerformancesSearchRequest req);
}
