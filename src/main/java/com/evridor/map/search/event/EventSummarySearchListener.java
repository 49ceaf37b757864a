package com.evridor.map.search.event;

import com.evridor.common.LTKListener;

/**
 * Defines the interface implemented by user in order to get search result asynchronously.
 */
public interface EventSummarySearchListener extends LTKListener {

	/**
	 * Receives Events search result.
	 * 
	 * @param result <code>EventSummarySearchInformation</code> object representing the result.
	 * @param request <code>EventSummarySearchRequest</code> object which initiated the search.
	 */
	void onEventSummarySearch(EventSummarySearchInformation result,
			EventSummarySearchRequest request);
}
