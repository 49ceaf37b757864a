package com.evridor.map.search.event;

import com.evridor.common.LTKListener;

/**
 * Defines the interface implemented by user in order to get search result asynchronously.
 */
public interface VenueSearchListener extends LTKListener {

	/**
	 * Receives the venues search result.
	 * 
	 * @param result <code>VenueSearchInformation</code> representing the result.
	 * @param req <code>VenueSearchRequest</code> which initiated the search.
	 */
	void onVenueSearch(VenueSearchInformation result, VenueSearchRequest req);
}
