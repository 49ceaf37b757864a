package com.evridor.map.search.event;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventPOI;

/**
 * Venue search result. VenuePerformancesSearchRequest checks a venue index against getResultCount
 * before it calls getPOI.
 */
public interface VenueSearchInformation extends LTKInformation {

	/**
	 * Returns the number of POIs contained in this information object.
	 * 
	 * @return <code>int</code> number of POIs contained within this object
	 */
	int getResultCount();

	/**
	 * Returns a <code>EventPOI</code> from list of <code>EventPOI</code>s, that is, <code>EventPOI</code>
	 * 's present in this <code>VenueSearchInformation</code> object.
	 * 
	 * @param index <code>int</code> index of the <code>EventPOI</code> to return.
	 * @return <code>EventPOI</code> located at specified index.
	 */
	EventPOI getPOI(int index);
}
