/*
 * Immutable holder of the trip details exposed through ShareInformation: route name, destination,
 * remaining trip time and whether the trip is in a traffic area. Values are set once by the
 * constructor, which takes remaining time before destination, and returned unchanged.
 */
package com.evridor.navigation.widget.util;

import com.evridor.common.data.Place;
import com.evridor.navigation.widget.ShareInformation;

public class NavShareInformation implements ShareInformation {
  private final String currentRouteName;
  private final Place destination;
  private final int tripRemainingTime;
  private final boolean inTrafficArea;

  public NavShareInformation(String currentRouteName,
      int tripRemainingTime,
      Place destination,
      boolean inTrafficArea) {
    this.currentRouteName = currentRouteName;
    this.tripRemainingTime = tripRemainingTime;
    this.destination = destination;
    this.inTrafficArea = inTrafficArea;
  }

  @Override
  public String getCurrentRouteName() {
    return currentRouteName;
  }

  @Override
  public Place getDestination() {
    return destination;
  }

  @Override
  public boolean getInTrafficArea() {
    return inTrafficArea;
  }

  @Override
  public int getTripRemainingTime() {
    return tripRemainingTime;
  }

}
