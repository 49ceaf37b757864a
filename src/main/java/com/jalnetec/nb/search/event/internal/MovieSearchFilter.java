package com.jalnetec.nb.search.event.internal;

import com.jalnetec.nb.data.Pair;

/**
 * Filter of the movie search. Genres (MovieSearchRequest.FILTER_GAA ...) may repeat; the showing
 * category and the sort order are kept once each.
 */
public class MovieSearchFilter extends VenueSearchFilter {

	/**
	 * Removes all genres set through {@link #setLocation(String)}.
	 */
	public void clearFilter() {
		while (removeByKey("genre"));
	}

	public void setLocation(String genre) {
		addFilter(new Pair("genre", genre));
	}

	public void setTheaterFilter(String sortBy) {
		putFilter(new Pair("sort-by", sortBy));
	}

	public void setDateFilter(String showing) {
		putFilter(new Pair("showing", showing));
	}
}
