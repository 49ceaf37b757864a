package com.jalnetec.nb.data;

import java.util.Vector;

public class EventResult {
	/**
	 * Performances keep insertion order, and equals compares them in that order.
	 */
	private Vector performances = new Vector(1);
	private BusinessListing event;

	public EventResult(BusinessListing event) {
		this.event = event;
	}

	public void addPerformance(EventTime performance){
		performances.addElement(performance);
	}

	public EventTime getPerformance(int index){
		return ( EventTime) performances.elementAt( index );
	}

	public boolean equals(Object object){
		// Only the exact class matches. Two results are equal when their events are equal or both
		// null, and their performances match pairwise in the same order.
		if(object == null || !(object.getClass().equals(this.getClass()))){
			return false;
		}else{

			EventResult eventResult = (EventResult)object;
			if (this.performances.size() != eventResult.performances.size()) return false;
			if (event == null && eventResult.event != null) return false;
			if (event != null && !event.equals(eventResult.event) ) return false;

			for(int i = 0; i<performances.size(); i++){
				if (!performances.elementAt(i).equals(eventResult.performances.elementAt(i))) return false;
			}
			return true;
		}
	}

	public Pair getEventFilter(int index){
		// This and the other delegating getters below need a non-null event.
		return event.getFilterPair(index);
	}

	public int getEventFilterCount(){
		return event.getFilterCount();
	}

	public int getEventPerformancesCount(){
		return performances.size();
	}

	/**
	 * This returns the filter value given a key.
	 *@param key The key for the filter
	 *@return Return the value found in the filter.
	 */
	public String getFilter ( String key ) {
		return event.getFilter(  key );
	}

	/**
	 * This method returns the MPAA rating for the event such as G, PG, etc.
	 *@return Returns the MPAA rating for the event.
	 */
	public String getMPAARating () {
		return event.getMPAARating();
	}

	/**
	 *	This returns the event  name.
	 *	@return name The name of the event
	 */
	public String getName () {
		return event.getName();
	}

	/**
	 * This returns the ratingStar for the business listing.
	 * @return The rating star of the businessListing.
	 */
	public int getRatingStar(){
		return event.getRatingStar();
	}

	/**
	 *	This returns the business  URL.
	 *	@return The URL of the business listing
	 */
	public String getUrl () {
		return event.getUrl();
	}

	/**
	 * This method returns whether the event has a rating.
	 * @return True if the event has a rating. False otherwise.
	 */
	public boolean hasRating() {
		return event.hasRating();
	}

	/**
	 * This method returns a list of formatted text that describes the rating of the event.
	 * @return a list of formatted text.
	 */
	public FormattedTextList getRatingInfo() {
		// Returns the event's location text list.
		return event.getLocation();
	}
	
	/**
	 * Copies the event and every performance through their own copy methods. It needs a non-null
	 * event, because event.copy() is called unconditionally.
	 */
	public synchronized EventResult copy(){
		EventResult eventResult = new EventResult(event.copy());
		for(int i = 0; i<getEventPerformancesCount(); i++){
			eventResult.addPerformance(getPerformance(i).copy());
		}
		return eventResult;
	}

	/**
	 * @return Returns the event.
	 */
	public BusinessListing getEvent() {
		return event;
	}
}
