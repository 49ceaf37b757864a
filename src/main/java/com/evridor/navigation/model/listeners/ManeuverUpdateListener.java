package com.evridor.navigation.model.listeners;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;

/**
 * Receives the next maneuver with all of its data at once.
 */
public interface ManeuverUpdateListener {

	void maneuverUpdateListener(String roadName, String roadDescription, String exitNumber,
			String turnImage, Coordinates maneuverPoint, String maneuverType, String nextRoadName,
			String nextRoadDescription, String stackTurnImage, ManeuverList maneuvers);
}
