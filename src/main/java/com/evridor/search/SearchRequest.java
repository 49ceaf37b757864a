package com.evridor.search;

import com.evridor.common.LTKRequest;

/**
 * A super class for all search requests. There are shared attributes across all search types that search request classes extend SearchRequest class to inherit the shared
 * attributes.
 *
 *
 */
public abstract class SearchRequest implements LTKRequest {

    /**
     * A relevance sort flag requests to sort the result by relevance.
     *
     */
    public static final String SORT_RELEVANCE = "r";

    /**
     * A distance search flag requests to sort the result by the distance between the result item and the search point. The returning list will be sorted
     * from nearest to furthest.
     *
     */
    public static final String SORT_DISTANCE = "d";

    /**
     * POI content data is not retrieved.
     *
     */
    public static final int POI_NONE = 0;

    /**
     * Enhanced POI content data is retrieved.
     *
     */
    public static final int POI_ENHANCED = 2;

    /**
     * POI content data is retrieved.
     *
     */
    public static final int POI_CONTENT = 4;


    /**
     * Rating strings for event searches; EventSummarySearchRequest rejects any rating that
     * SearchUtils.isDefaultFilter does not accept.
     */
    public static final String EVENT_RATING_KID_FRIENDLY = "KidFriendly";

    public static final String EVENT_RATING_ALL = "All";

    /**
     * Same string as EVENT_RATING_ALL, so a type and a rating cannot be told apart by value.
     */
    public static final String EVENT_TYPE_ALL = "All";

}
