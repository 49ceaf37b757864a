package com.evridor.navigation.event.listeners;

import com.evridor.navigation.data.SpeedLimitInformation;

/**
 * Receives the speed limit, and is told when there is none to show.
 */
public interface SpeedLimitListener {

	void speedLimit(SpeedLimitInformation speedLimit);

	void disableSpeedLimit();
}
