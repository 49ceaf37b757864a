package com.jalnetec.nb.data;

import com.jalnetec.nb.search.PointOfInterest;
import com.jalnetec.nb.search.SearchCountryInfo;
import com.jalnetec.nb.search.SearchResultSet;
import com.jalnetec.nb.search.VendorSource;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.singlesearch.SuggestMatchInfo;

import java.util.Vector;

public class PlaceResult {

	protected Place2 place;
	protected double distance;
	protected int accuracy;
	/**
	 * The vectors are created empty and returned by reference from their getters, so callers see
	 * and can change the live lists.
	 */
	protected Vector relatedSearches = new Vector();
	protected Vector children = new Vector();
	protected SearchResultSet context;
	protected PointOfInterest queryInfo;
	protected Vector events = new Vector();
	protected SearchCountryInfo countryInfo;
	protected boolean unMappable;
	/**
	 * Untyped and private. Only setSearchInfo and getSearchInfo touch it, so its contents depend
	 * on the caller.
	 */
	private Object searchInfo;
	protected SearchFilter searchFilter;

	/**
	 * accuracy is not set here and stays 0 until setAccuracy is called.
	 */
	public PlaceResult(Place2 place, double distance) {
		this.place = place;
		this.distance = distance;
	}

	public void setSearchFilter(SearchFilter searchFilter){
		this.searchFilter = searchFilter;
	}

	public void setQueryInfo(PointOfInterest queryInfo){
		this.queryInfo = queryInfo;
	}

	public void addChild(VendorSource child) {
		children.addElement(child);
	}

	public void setContext(SearchResultSet context) {
		this.context = context;
	}

	public void addRelatedSearch(SuggestMatchInfo relatedSearch) {
		relatedSearches.addElement(relatedSearch);
	}

	public void setCountryInfo(SearchCountryInfo countryInfo) {
		this.countryInfo = countryInfo;
	}

	public void addEvent(EventResult event){
		events.addElement( event);
	}

	public void setUnMappable(boolean unMappable) {
		this.unMappable = unMappable;
	}

	public void setPlace(Place2 place) {
		this.place = place;
	}

	/**
	 * Retrieves a related search, from this place result.
	 * A Related Search can be another business search result based on assumptions
	 * that you meant another filter.
	 * @param index index of the related search
	 * @return the related search at the given index
	 */
	public SuggestMatchInfo getRelatedSearch(int index) {
		// The index must be below getRelatedSearchCount; Vector.elementAt throws otherwise.
		return ( SuggestMatchInfo ) relatedSearches.elementAt( index );
	}

	public int getAccuracy(){
		return accuracy;
	}

	public double getDistance() {
		return distance;
	}

	public Place2 getPlace() {
		return place;
	}

	/**
	 * Get the number of related search associated with this place result.
	 *
	 * @return a number of related search
	 */
	public int getRelatedSearchCount() {
		return relatedSearches.size();
	}

	/**
	 * Returns the SearchFilter object of this PlaceResult.
	 * @return The search filter of this Place Result
	 */
	public SearchFilter getSearchFilter(){
		return searchFilter;
	}

	public void setAccuracy(int accuracy){
		this.accuracy = accuracy;
	}
	public void setDistance(double distance){
		this.distance = distance;
	}

	/**
	 * @return a PointOfInterest object of this PlaceResult.
	 */
	public PointOfInterest getQueryInfo(){
		return queryInfo;
	}

	/**
	 * A SearchResultSet context is the set of SearchResult that corresponds
	 * to a particular search.
	 * @return - A SearchResultSet Object.
	 */
	public SearchResultSet getContext(){
		return context;
	}

	/**
	 * Returns a Vector of VendorSource objects inside this PlaceResult.
	 * The VendorSource object contains the vendor specific information of
	 * the search result
	 * @return The vector of VendorSource objects.
	 */
	public Vector getChildren(){
		// Elements are added only through addChild, so every entry is a VendorSource.
		return children;
	}

	/**
	 * Gets the event associated with this SearchResult.
	 *
	 * @return event associated with this SearchResult.
	 */
	public Vector getEvents() {
		// Elements are added only through addEvent, so every entry is an EventResult.
		return events;
	}

	/**
	 * Get dynamic information about the country in which this place result is located.
	 *
	 * @return SearchCountryInfo
	 */
	public SearchCountryInfo getCountryInfo(){
		return countryInfo;
	}

	public Object getSearchInfo() {
		return searchInfo;
	}

	public void setSearchInfo(Object searchInfo) {
		this.searchInfo = searchInfo;
	}

	/**
	 * 
	 * @return True if PlaceResult is unmappable
	 */
	public boolean isUnMappable() {
		return unMappable;
	}
}
