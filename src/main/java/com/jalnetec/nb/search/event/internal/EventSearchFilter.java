package com.jalnetec.nb.search.event.internal;

import com.jalnetec.nb.data.Pair;

/**
 * Filter of the event search: categories and keywords come on top of the time window.
 */
public class EventSearchFilter extends VenueSearchFilter {

	/**
	 * Removes the categories only, so the time window and keywords stay.
	 */
	public void clear() {
		clearCategories();
	}

	public void addKeyword(String keyword) {
		addFilter(new Pair("keyword", keyword));
	}
}
