package com.evridor.map.search.event;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPOI;

/**
 * Result of an event search. Event contents and POIs are two separate indexed lists, each with its
 * own count. getResultCount is the figure stated by the server and is kept apart from both of
 * those counts.
 */
public interface EventSearchInformation extends LTKInformation {

	/**
	 * Returns the number of events contained in this information object.
	 * 
	 * @return <code>int</code> number of events contained within this object
	 */
	int getEventContentCount();

	/**
	 * Returns a single <code>EventContent</code> from the list of <code>EventContent</code>s.
	 * 
	 * @param index
	 *            <code>int</code> index of the <code>EventContent</code> to return from the list
	 * @return <code>EventContent</code> located at the specified <code>index</code>
	 */
	EventContent getEventContent(int index);

	/**
	 * Returns the results count stated in the server response.
	 * 
	 * @return <code>int</code> number of results.
	 */
	int getResultCount();

	/**
	 * Returns a <code>EventPOI</code> from list of <code>EventPOI</code>s, that is, <code>EventPOI</code>
	 * 's present in this <code>EventSearchInformation</code> object.
	 * 
	 * @param index <code>int</code> index of the <code>EventPOI</code> to return.
	 * @return <code>EventPOI</code> located at specified index.
	 */
	EventPOI getPOI(int index);

	/**
	 * Returns the number of <code>EventPOI</code>s present in this <code>EventSearchInformation</code> object.
	 * 
	 * @return <code>int</code> number of POIs.
	 */
	int getPOICount();
}
