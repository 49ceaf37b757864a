package com.jalnetec.nb.search.event.internal;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

/**
 * Filter shared by the event, venue, movie and theater searches: a time window and a keyword.
 * Times are GPS seconds, sent as decimal text.
 */
public class VenueSearchFilter extends SearchFilter {

	public void setStartTime(long startTime) {
		putFilter(new Pair("start-time", String.valueOf(startTime)));
	}

	public void setEndTime(long endTime) {
		putFilter(new Pair("end-time", String.valueOf(endTime)));
	}

	public void setKeyword(String keyword) {
		putFilter(new Pair("keyword", keyword));
	}

	/**
	 * Replaces every entry with those of the given filter, e.g. the filter a venue result carries
	 * for the search of its performances.
	 */
	public void setSearchFilter(SearchFilter filter) {
		clearAll();
		addAll(filter);
	}
}
