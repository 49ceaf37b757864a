package com.evridor.map.search.event;

import com.evridor.common.LTKListener;

/**
 * Defines the interface implemented by user in order to get search result asynchronously.
 */
public interface EventSearchListener extends LTKListener {

	/**
	 * Receives the events search result.
	 * 
	 * @param result <code>EventSearchInformation</code> object representing the result.
	 * @param request <code>EventSearchRequest</code> object which initiated the search.
	 */
	void onEventSearch(EventSearchInformation result, EventSearchRequest request);
}
