/*
 * Names the events passed to doTransition; the states here throw IllegalStateException for any
 * event they do not handle.
 */
package com.evridor.navigation.widget.internal.state;

public enum Transition {
	RequestNav, InitWithMultipleRoutes, StartNav, StartingNav, TouchStartPed, 
	TouchMiniMap, TouchList, SwipeUpFromList, SwipeDownFromList, 
	DetourReceived, TapMiniMap, MapUnlocked, Arrival,
	BackPressed, StartPedestrianNav, ResumeNav, RouteUpdating, 
	SwitchToVehicle, SwitchToPedestrian, RecalcOnCall, CancelDetourRTS,
    EnhancedNavStartup,EnterLookAhead
	;
}
