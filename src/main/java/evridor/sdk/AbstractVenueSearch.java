/*
 * Venue search request that keeps its query settings in a filter object: each setter fetches the
 * inherited search filter, casts it to VenueSearchFilter and forwards the value, so that filter
 * must be a VenueSearchFilter.
 */
package evridor.sdk;

import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.SearchRequestBase;
import com.jalnetec.nb.search.event.internal.VenueSearchFilter;

public abstract class AbstractVenueSearch extends SearchRequestBase {

	AbstractVenueSearch(GeoPosition center, SearchFilter searchFilter) {
		super(center);
		this.searchFilter = searchFilter;
	}

	/**
	 * The cast throws ClassCastException when the inherited filter is any other SearchFilter type,
	 * so every setter below fails the same way.
	 */
	protected VenueSearchFilter getVenueFilter() {
		return (VenueSearchFilter) super.getSearchFilter();
	}
	
	public void setStartTime(long startTime) {
		getVenueFilter().setStartTime(startTime);
	}
	
	public void setSearchFilter(SearchFilter searchFilter) {	
		getVenueFilter().setSearchFilter(searchFilter);
	}

	public void setKeyword(String keyword) {
		getVenueFilter().setKeyword(keyword);
	}
	
	public void setEndTime(long endTime) {
		getVenueFilter().setEndTime(endTime);
	}

}
