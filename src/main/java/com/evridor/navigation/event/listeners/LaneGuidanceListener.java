package com.evridor.navigation.event.listeners;

import com.evridor.navigation.data.LaneInformation;

/**
 * Receives lane guidance, and is told when there is none to show.
 */
public interface LaneGuidanceListener {

	void laneInformation(LaneInformation laneInformation);

	void disableLaneInformation();
}
