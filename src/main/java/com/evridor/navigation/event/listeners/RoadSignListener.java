package com.evridor.navigation.event.listeners;

import com.evridor.navigation.data.RoadSignInformation;

/**
 * Receives road signs, and is told when there is none to show.
 */
public interface RoadSignListener {

	void roadSign(RoadSignInformation roadSignInformation);

	void disableRoadSign();
}
