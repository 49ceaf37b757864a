/*
 * Read-only view over a SearchFilter: each lookup delegates to SearchFilter.getValue, which
 * returns the first matching pair's value or null.
 */
package com.jalnetec.nb.search;

public class FilterValueReader {
	private SearchFilter searchFilter;

	public FilterValueReader(SearchFilter _searchFilter) {
		this.searchFilter = _searchFilter;
	}

	public String getName() {
		return this.searchFilter.getValue("name");
	}

	public String getFilterValue(String key) {
		return this.searchFilter.getValue(key);
	}	
}
