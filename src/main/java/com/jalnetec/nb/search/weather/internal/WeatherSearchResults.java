/*
 * Holds one waypoint for a weather result: each setWaypoint call replaces the previous one, and
 * createResult returns the last one set, or null if none was set.
 */
package com.jalnetec.nb.search.weather.internal;

import com.jalnetec.nb.data.WaypointItem;

import evridor.sdk.AbstractSearch;

public class WeatherSearchResults extends AbstractSearch {

	private WaypointItem waypoint;

	public WeatherSearchResults() {
	}

	@Override
	public WaypointItem createResult() {
		return waypoint;
	}

	public void setWaypoint(WaypointItem r) {
		waypoint = r;
	}

	void setIterExhausted(boolean flag) {
		iterExhausted = flag;
	}

	void setIterState(Object iterState) {
		this.iterState = iterState;
	}
}
