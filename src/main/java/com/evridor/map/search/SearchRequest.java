package com.evridor.map.search;

import com.evridor.common.LTKRequest;

/**
 * Contains the constants shared by all the search requests.
 * 
 */
public abstract class SearchRequest implements LTKRequest {

	/**
	 * Extended-content levels. The request constructors map each one to its own setAvoidOptions
	 * flag pattern. Any other value leaves the avoid options as they were.
	 */
	public static final int POI_NONE = 0;

	public static final int POI_ENHANCED = 2;

	public static final int POI_CONTENT = 4;

	public static final String SORT_DISTANCE = "d";

	public static final String SORT_RELEVANCE = "r";

	/**
	 * Indicates that <code>Event Search</code> should return all the events.
	 */
	public static final String EVENT_TYPE_ALL = "All";

	public static final String EVENT_RATING_ALL = "All";

	public static final String EVENT_RATING_KID_FRIENDLY = "KidFriendly";
}
