/*
 * Lists each internal navigation UI state and pairs it with a public NavigationUIState and a
 * LifecycleState. Several internal states share one public value; NavigationState,
 * NavigationUnlockedState and NavigationListState all report NAVIGATION, so the public state alone
 * cannot tell them apart.
 */
package com.evridor.navigation.widget.internal.state;

import com.evridor.navigation.widget.NavigationController.MenuListener.NavigationUIState;

public enum State {
	RequestNavState(NavigationUIState.REQUEST_NAVIGATION,LifecycleState.NONE),
	RequestPlanRouteState(NavigationUIState.REQUEST_NAVIGATION,LifecycleState.NONE),
	StartingNavState(NavigationUIState.STARTING_NAVIGATION,LifecycleState.NONE),
	RTSState(NavigationUIState.ROUTE_SELECTION,LifecycleState.NONE),
	PlanRouteState(NavigationUIState.PLAN_ROUTE,LifecycleState.NONE),
	NavigationState(NavigationUIState.NAVIGATION,LifecycleState.NAVIGATION),
	NavigationUnlockedState(NavigationUIState.NAVIGATION,LifecycleState.NAVIGATION),
	TripOverviewState(NavigationUIState.ROUTE_OVERVIEW,LifecycleState.ROUTE_OVERVIEW),
	ArrivalState(NavigationUIState.ARRIVAL,LifecycleState.ARRIVAL),
	NavigationListState(NavigationUIState.NAVIGATION,LifecycleState.NAVIGATION),
	RouteDetailsListState(NavigationUIState.ROUTE_SELECTION,LifecycleState.NONE),
	PedestrianNavigationState(NavigationUIState.PEDESTRIAN_NAVIGATION,LifecycleState.NAVIGATION),
	PedestrianNavigationListState(NavigationUIState.PEDESTRIAN_NAVIGATION,LifecycleState.NAVIGATION),
	PedestrianNavigationUnlockedState(NavigationUIState.PEDESTRIAN_NAVIGATION,LifecycleState.NAVIGATION),
	PedestrianTripOverviewState(NavigationUIState.ROUTE_OVERVIEW,LifecycleState.ROUTE_OVERVIEW),
	PlanRouteDetailsListState(NavigationUIState.PLAN_ROUTE, LifecycleState.NONE),
	DetourRTSState(NavigationUIState.DETOUR, LifecycleState.NONE),
	DetourRouteDetailsListState(NavigationUIState.DETOUR, LifecycleState.NONE),
	/**
	 * This constant reports STARTING_NAVIGATION publicly but has the NAVIGATION lifecycle, whereas
	 * StartingNavState and EnhancedNavStartupState have NONE.
	 */
	DetourStartingState(NavigationUIState.STARTING_NAVIGATION, LifecycleState.NAVIGATION),
	/**
	 * The public value is ROUTE_OVERVIEW, while the lifecycle is NAVIGATION rather than
	 * ROUTE_OVERVIEW.
	 */
	RecalcOnCallState(NavigationUIState.ROUTE_OVERVIEW, LifecycleState.NAVIGATION),
    EnhancedNavStartupState(NavigationUIState.STARTING_NAVIGATION,LifecycleState.NONE),
    LookAheadState(NavigationUIState.LOOK_AHEAD, LifecycleState.LOOK_AHEAD)
	;

	/**
	 * Assigned only in the constructor and never given a setter, so each constant's pairing stays
	 * fixed.
	 */
	private NavigationUIState publicState;
	private LifecycleState lifecycleState;

	private State(NavigationUIState state, LifecycleState lifecycleState) {
		this.publicState = state;
		this.lifecycleState = lifecycleState;
	}

	public LifecycleState getLifecycleState() {
		return lifecycleState;
	}

	public NavigationUIState getPublicState() {
		return publicState;
	}
}
