/*
 * Delivers nine trip values in a single call, so an implementation receives a full snapshot at
 * once rather than separate updates.
 */
package com.evridor.navigation.model.listeners;

import com.evridor.common.data.Coordinates;

/**
 * Receives the trip values after each position update.
 */
public interface PositionUpdateListener {

	void positionUpdateListener(int tripRemainingDelay, double tripRemainingDistance, int tripRemainingTime,
			Coordinates nextManeuver, double distanceToNextManeuver, int currentSpeed,
			int distanceToDest, double speedLimit, int timeElapsed);
}
