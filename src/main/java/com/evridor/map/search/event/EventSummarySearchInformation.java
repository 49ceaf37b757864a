package com.evridor.map.search.event;

import com.evridor.common.data.EventSummary;

/**
 * Holds the response of an Event Summary Search request.
 * 
 * @see EventSummary
 */
public interface EventSummarySearchInformation extends EventSearchInformation {

	/**
	 * Returns a <code>EventSummary</code> from list of <code>EventSummary</code> instances
	 * which is present in result.
	 * 
	 * @param index <code>int</code> index of the <code>EventSummary</code> to return.
	 * @return <code>EventSummary</code> at specified index.
	 */
	EventSummary getEventSummary(int index);

	/**
	 * Returns the number of Events in the search response.
	 * 
	 * @return <code>int</code> number of Events contained within this object.
	 */
	@Override
	int getResultCount();
}
