package com.evridor.common.traffic;

import java.util.List;

import com.evridor.common.data.TrafficEvent;

/**
 * The traffic events along the current route.
 */
public interface TrafficInformation {

    List<TrafficEvent> getTrafficEvents();
}
