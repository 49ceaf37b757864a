package com.evridor.map.search.event;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventPOI;

/**
 * The interface for getting venue performances search result.
 */
public interface VenuePerformancesSearchInformation extends LTKInformation {

	/**
	 * Return the POI related to this search result.
	 * It is actually the venue shows the performances.
	 * 
	 * @return POI representing the venue.
	 */
	EventPOI getPOI();
}
