/*
 * Plain enum of five lifecycle phases with no fields or behaviour of its own.
 */
package com.evridor.navigation.widget.internal.state;

public enum LifecycleState {
    NONE,
    ROUTE_OVERVIEW,
    NAVIGATION,
    ARRIVAL,
    LOOK_AHEAD
};
