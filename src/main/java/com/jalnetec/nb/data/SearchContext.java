/*
 * Carries the inputs of one search: a BusinessListing held as the options, a SingleSearchInput
 * held as the location, and a SearchFilter. Each starts null and is set independently, with no
 * check that all three are present.
 */
package com.jalnetec.nb.data;

import com.jalnetec.nb.search.SearchFilter;

import evridor.sdk.SingleSearchInput;

public class SearchContext {

    private BusinessListing options;

    private SingleSearchInput location;

    private SearchFilter searchFilter;

    public void setSearchFilter(SearchFilter searchFilter) {
        this.searchFilter = searchFilter;
    }

    public void setLocation(SingleSearchInput location) {
        this.location = location;
    }

    public void setOptions(BusinessListing options) {
        this.options = options;
    }

    /**
     * Returns the searchFilter.
     * 
     * @return SearchFilter
     */
    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public BusinessListing getOptions() {
        return options;
    }

    /**
     * Returns the location.
     * 
     * @return SingleSearchInput
     */
    public SingleSearchInput getLocation() {
        return location;
    }

}
