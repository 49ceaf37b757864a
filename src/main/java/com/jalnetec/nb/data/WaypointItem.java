package com.jalnetec.nb.data;

/**
 * A place result that holds a waypoint.
 */
public class WaypointItem extends PlaceResult {

	/**
	 * Stored here and also set as the result's place through setPlace, so both point to one object.
	 */
	protected WeatherReport waypoint;

    /**
     * Construct a WaypointItem for the given waypoint and distance.
     */
	public WaypointItem(WeatherReport waypoint, double distance) {
		super(waypoint, distance);
		setWaypoint(waypoint);
	}

	/**
	 * Every call passes the waypoint to setPlace as well as replacing the field.
	 */
	public void setWaypoint(WeatherReport waypoint) {
		this.waypoint = waypoint;
		setPlace(waypoint);
	}

	@Override
	public Place2 getPlace() {
		return super.getPlace();
	}

	public WeatherReport getWaypoint() {
		return waypoint;
	}

}
