/*
 * Delivers every navigation event through one callback, with an int eventCode beside six data
 * arguments covering lanes, road sign, speed limit, special region, traffic event and traffic
 * information.
 */
package com.evridor.navigation.model.listeners;

import com.evridor.common.data.TrafficEvent;
import com.evridor.common.traffic.TrafficInformation;
import com.evridor.navigation.data.LaneInformation;
import com.evridor.navigation.data.RoadSignInformation;
import com.evridor.navigation.data.SpecialRegionInformation;
import com.evridor.navigation.data.SpeedLimitInformation;

/**
 * Receives each navigation event with all of its data at once.
 */
public interface NavEventListener {

	void navEventListener(int eventCode, LaneInformation laneInformation, RoadSignInformation roadSign,
			SpeedLimitInformation speedLimit, SpecialRegionInformation specialRegion,
			TrafficEvent trafficEvent, TrafficInformation trafficInformation);
}
