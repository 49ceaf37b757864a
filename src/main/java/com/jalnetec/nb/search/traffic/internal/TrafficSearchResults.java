/*
 * Holds traffic incidents in a Vector filled by the search request, along with the iteration state
 * and exhaustion flag that the request copies from the response.
 */
package com.jalnetec.nb.search.traffic.internal;

import com.jalnetec.nb.data.TrafficIncidentItem;

import java.util.Vector;

import evridor.sdk.SearchResults;

public class TrafficSearchResults extends SearchResults {

	private Vector items;

	public TrafficSearchResults() {
		items = new Vector();
	}

	/**
	 * Stores the given Vector itself, not a copy; a null Vector makes getResultCount return 0.
	 */
	public TrafficSearchResults(Vector elem) {
		items = elem;
	}

	public void addIncident(TrafficIncidentItem r) {
		items.addElement(r);
	}

	void setIterExhausted(boolean flag) {
		iterExhausted = flag;
	}

	@Override
	public int getResultCount() {
		if (items == null)
			return 0;
		else
			return items.size();
	}

	@Override
	public TrafficIncidentItem getResultItem(int index) {
		return (TrafficIncidentItem) items.elementAt(index);
	}

	void setIterState(Object iterState) {
		this.iterState = iterState;
	}
}
