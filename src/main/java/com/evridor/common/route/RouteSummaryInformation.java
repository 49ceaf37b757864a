package com.evridor.common.route;

import com.evridor.common.LTKInformation;

/**
 * Interface for retriving route information, usually from a collection
 * in RouteList.
 */
public interface RouteSummaryInformation extends LTKInformation {

	/**
	 * Retrieves route distance in meters.
	 *
	 * @return The route distance in meters
	 */
	public double getDistance();

	/**
	 * Retrieves route duration in seconds.
	 *
	 * @return The duration of the route in seconds
	 */
	public long getTime();

	/**
	 * Get via in this route.
	 *
	 * @return The via in this route
	 */
	public String getVia();
}
