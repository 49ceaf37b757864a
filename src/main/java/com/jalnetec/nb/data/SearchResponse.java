package com.jalnetec.nb.data;

import com.jalnetec.nb.search.SearchFilter;

import java.util.Vector;

/**
 * Search result data. A <code>SearchResponse</code> consists of a context <code>Category2</code>, a type of the
 * response, a search filter, and a vector of <code>BusinessListing</code> objects.
 */
public class SearchResponse {
  /**
   * count comes from the constructor and is kept apart from results. getCount returns the reported
   * number, and getResultCount returns how many listings were added.
   */
  private String type;
	private Category2 context;
	private Vector results = new Vector(1);
	private int count;
	private long time;
	private long utcOffset;
	private SearchFilter searchFilter;

	/**
	 * Constructs a new search response with the given count, time and UTC offset.
	 *
	 * @param count the numer of results
	 * @param time the time this search was made
	 * @param utcOffset the server time offset from GMT
	 */
	public SearchResponse(int count, long time, long utcOffset) {
		this.count = count;
		this.time = time;
		this.utcOffset = utcOffset;
	}

	/**
	 * Adds a SearchResult <code>BusinessListing</code> to this SearchResponse.
	 */
	public void addResult(BusinessListing result) {
		results.addElement(result);
	}

	/**
	 * Set a SearchFilter to this SearchResponse
	 *
	 */
	public void setSearchFilter(SearchFilter searchFilter) {
		this.searchFilter = searchFilter;
	}

	/**
	 * Associates this search response with the given type String.
	 *
	 * @param type The type of SearchResponse
	 */
	public void setType (String type) {
		this.type = type;
	}

	/**
	 * Resolves this response to the given Category2.
	 *
	 * @param context the context
	 */
	public void setContext (Category2 context) {
		this.context = context;
	}

	/**
	 * Return the Pair in the filter with a given index.
	 *
	 * @param index Integer
	 * @return Pair
	 */
	public Pair getFilterPair( int index ) {
		// Unlike getFilter, this does not check for a missing filter, so setSearchFilter must be
		// called with a non-null filter first.
		return searchFilter.getFilter( index);
	}

	/**
	 * Return the SearchResult in the SearchResponse.
	 *
	 * @return SearchResult at the given index.
	 */
	public BusinessListing getResult(int i) {
		// The index must be below getResultCount; Vector.elementAt throws otherwise.
		return ( BusinessListing ) results.elementAt( i );
	}

	/**
	 * Return the count metadata of the result
	 *
	 * @return int The number of result.
	 */
	public int getCount(){
	  return count;
	}
	
	/**
	 * Return the filter value matching the key
	 *
	 * @return value matching key, null if there is no search filter.
	 */
	public String getFilter(String Key){
		// This is the only filter accessor that tolerates a missing search filter.
		if (searchFilter != null) return searchFilter.getValue(Key);
		else return null;
	}

	/**
	 * Return the number of filters.
	 *
	 * @return int The number of filters in SearchFilter object
	 */
	public int getFilterCount(){
	  // Needs a non-null search filter, the same as getFilterPair.
	  return searchFilter.getFilterCount();
	}

	/**
	 * Returns the server time when the response was sent.
	 *
	 * @return Server time. 
	 */
	public long getTime() {
		return time;
	}

  	/**
   	 * Return the type of search this response is associated with.
   	 *
   	 * @return <code>String</code> type of response.
   	 */
  	public String getType()
  	{
  		return type;
  	}


	/**
	 * Returns the server time offset from GMT.
	 *
	 * @return Server time offset from GMT.
	 */
	public long getUtcOffset(){
		return utcOffset;
	}

	/**
	 * Returns the SearchFilter of the search.
	 */
	public SearchFilter getSearchFilter(){
		return searchFilter;
	}

	/**
	 * Returns the Category2 context of the search.
	 */
	public Category2 getContext() {
		return context;
	}
	
	/**
	 * Returns the number of results in the SearchResponse.
	 */
	public int getResultCount(){
		// Counts only listings added through addResult, which can differ from getCount.
		return results.size();
	}
}
