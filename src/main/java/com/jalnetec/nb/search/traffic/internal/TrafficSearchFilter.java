package com.jalnetec.nb.search.traffic.internal;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

/**
 * TrafficSearchFilter is a filter for traffic search.
 * As a child class of SearchFilter, TrafficSearchFilter provides the capabilities of restricting 
 * traffic search by various search parameters, which are specific to traffic search.
 * Please see SearchFilter API from detailed information
 */
public class TrafficSearchFilter extends SearchFilter {

	private final static String DEFAULT_RESULT_STYLE = "all";

	public TrafficSearchFilter() {
		super();
		// Traffic searches use the "all" result style unless it is changed later.
		resultStyle = DEFAULT_RESULT_STYLE;
	}

	/**
	 * remove the severity filter parameters
	 */
	public void clearSeverity() {
		// Loops until removeByKey reports false, so every severity entry is removed, not only the
		// first.
		while (removeByKey("severity")) {
		}
	}

	/**
	 * Add a severity filter.
	 * 
	 * @param severity
	 */
	public void setSeverity(String severity) {
		Pair filter = new Pair("severity", severity);
		putFilter(filter);
	}
}
