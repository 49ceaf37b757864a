/*
 * Splits navigation progress into one callback per value, so an implementation can react to the
 * remaining distance, time or delay, the road names or the maneuver data independently. All
 * fifteen methods must be implemented, even those a caller does not use.
 */
package com.evridor.navigation.event.listeners;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;

/**
 * Receives the trip and maneuver values as they change during navigation.
 */
public interface NavigationUpdateListener {

	void tripRemainingDistance(double remainingDistance);

	void tripRemainingTime(int remainingTime);

	void tripRemainingDelay(int delay);

	void stackTurnImageTTF(String stackTurnImageTTF);

	void currentRoadName(String primaryRoadName, String secondaryRoadName);

	void nextRoadName(String primaryRoadName, String secondaryRoadName);

	void maneuverType(String maneuverType);

	void maneuverPoint(Coordinates maneuverPoint);

	/**
	 * Distances arrive as double, while times and delays arrive as int, just as in the trip
	 * callbacks above.
	 */
	void maneuverRemainingDistance(double distance);

	void maneuverRemainingTime(int time);

	void maneuverRemainingDelay(int delay);

	void maneuverExitNumber(String exitNumber);

	void maneuverImageId(String imageId);

	void updateManeuverList(ManeuverList maneuverList);

	void positionUpdated(Coordinates position, double speed, int heading);
}
