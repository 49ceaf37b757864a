package com.evridor.navigation.event.listeners;

import com.evridor.common.data.TrafficEvent;
import com.evridor.common.traffic.TrafficInformation;

/**
 * Receives traffic alerts and traffic changes on the route.
 */
public interface TrafficListener {

	void trafficAlerted(TrafficEvent trafficEvent);

	void disableTrafficAlerted();

	void trafficChanged(TrafficInformation trafficInformation);
}
