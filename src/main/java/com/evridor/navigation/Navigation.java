package com.evridor.navigation;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.data.Location;
import com.evridor.common.data.POI;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteOptions;
import com.evridor.common.data.TrafficEvent;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.event.listeners.AnnouncementListener;
import com.evridor.navigation.event.listeners.EnhancedStartupListener;
import com.evridor.navigation.event.listeners.LaneGuidanceListener;
import com.evridor.navigation.event.listeners.NavigationUpdateListener;
import com.evridor.navigation.event.listeners.RoadSignListener;
import com.evridor.navigation.event.listeners.SessionListener;
import com.evridor.navigation.event.listeners.SpecialRegionListener;
import com.evridor.navigation.event.listeners.SpeedLimitListener;
import com.evridor.navigation.event.listeners.TrafficListener;
import com.evridor.navigation.internal.NavigationImpl;
import com.evridor.navigation.model.listeners.ManeuverUpdateListener;
import com.evridor.navigation.model.listeners.NavEventListener;
import com.evridor.navigation.model.listeners.PositionUpdateListener;

import java.util.List;

/**
 * Navigation is the top level interface to perform turn-by-turn navigation.
 * A Navigation object is created either with one of the factory methods
 * {@link #getNavigation(LTKContext, com.evridor.common.data.Place)},
 * {@link #getNavigation(LTKContext, com.evridor.common.data.Place,
 * com.evridor.common.data.RouteOptions, Preferences)}, or
 * {@link #getNavigation(LTKContext, com.evridor.common.data.Place,
 * com.evridor.common.data.RouteOptions, Preferences, InvocationContext)}
 * . Example:
 * 
 * <pre>
 * <code>
 * Navigation navigation =
 * Navigation.getNavigation(ltkContext, place);
 * </code>
 * </pre>
 * 
 * or with {@link NavigationBuilder}.
 * 
 * <pre>
 * <code>
 * Navigation nav = 
 *   new NavigationBuilder(ltkContext).setDestination(destPlace).build();
 * 
 * Navigation nav2 = 
 *   new NavigationBuilder(ltkContext).setDestination(destPoi).build();
 * 
 * Navigation nav3 = 
 *   new NavigationBuilder(ltkContext).setDestination(destPlace)
 *     .setInvocationContext(invocationContext).build();
 * </code>
 * </pre>
 */
public abstract class Navigation {

	/**
	 * A builder for the <code>Navigation</code> class.
	 * 
	 */
	public static class NavigationBuilder {

		/**
		 * All fields start null. build() chooses which constructor to call from which of them are
		 * set.
		 */
		private LTKContext context;
		private Preferences preferences;
		private POI poi;
		private Place place;
		private InvocationContext invocationContext;
		private RouteOptions routeOptions;

		/**
		 * Constructor with LTKContext parameter.
		 * 
		 * @param ltkContext
		 *            the LTKContext
		 */
		public NavigationBuilder(LTKContext ltkContext) {
			// A null context is accepted here and rejected only by build().
			this.context = ltkContext;
		}

		/**
		 * Create a Navigation object using the parameters defined in the current
		 * NavigationBuilder object.
		 * 
		 * @return a Navigation object.
		 */
		public Navigation build() {
			// A context and at least one destination are required. A POI takes precedence when
			// both a POI and a Place are set.
			if (context == null || (place == null && poi == null)) {
				throw new IllegalArgumentException(
						"LTKContext or destination is null");
			}
			// With neither route options nor preferences set, the two-argument constructors are
			// used and any invocation context is ignored.
			if (routeOptions == null && preferences == null) {
				return poi != null ? new NavigationImpl(context, poi)
						: new NavigationImpl(context, place);
			}
			// Route options and preferences must be set together; setting only one of them throws.
			if (routeOptions == null || preferences == null) {
				throw new IllegalArgumentException(
						"route option and preferences are both null");
			}
			// An invocation context is forwarded only on this path, and it may be null.
			return poi != null ? new NavigationImpl(context, poi, 
					routeOptions, preferences, invocationContext)
					: new NavigationImpl(context, place, 
							routeOptions, preferences, invocationContext);
		}

		/**
		 * Set the destination as POI.
		 * 
		 * @param poi
		 *            the POI to be a destination
		 * @return a NavigationBuilder
		 */
		public NavigationBuilder setDestination(POI poi) {
			// A POI overrides any Place at build time, even one set after it.
			this.poi = poi;
			return this;
		}

		/**
		 * Set the destination as Place. Note this is a required parameter,
		 * either this api or setDestination(POI) should be called.
		 * 
		 * @param place
		 *            the place to be a destination
		 * @return a NavigationBuilder
		 */
		public NavigationBuilder setDestination(Place place) {
			// Used only when no POI has been set.
			this.place = place;
			return this;
		}

		/**
		 * Set the invocation context. Same as
		 * {@link #getNavigation(LTKContext, Place, RouteOptions, Preferences,
		 * InvocationContext)}
		 * 
		 * @param invocationContext
		 *            the invocation context
		 * @return a NavigationBuilder
		 */
		public NavigationBuilder setInvocationContext(
				InvocationContext invocationContext) {
			// Takes effect only when route options and preferences are both set as well.
			this.invocationContext = invocationContext;
			return this;
		}

		/**
		 * Set the navigation preferences.
		 * 
		 * @param preferences
		 *            the navigation preferences
		 * @return a NavigationBuilder
		 */
		public NavigationBuilder setPreferences(Preferences preferences) {
			// Must be paired with route options, or build() throws.
			this.preferences = preferences;
			return this;
		}

		/**
		 * Set the route options. Must be called together with
		 * {@link #setPreferences(Preferences)}
		 * 
		 * @param routeOptions
		 *            the route options to set
		 * @return a NavigationBuilder
		 */
		public NavigationBuilder setRouteOptions(RouteOptions routeOptions) {
			// Without matching preferences, build() throws.
			this.routeOptions = routeOptions;
			return this;
		}

	}

	/**
	 * Factory method for Navigation object creation.
	 * 
	 * @param ltkContext
	 *            the ltk context to use.
	 * @param destination
	 *            the destination to navigate.
	 * @return the requested Navigation instance.
	 */
	public static Navigation getNavigation(LTKContext ltkContext,
			Place destination) {
		// Unlike the builder, the factory methods pass their arguments straight through without
		// checking them for null.
		return new NavigationImpl(ltkContext, destination);
	}

	/**
	 * Factory method for Navigation object creation, this uses the given
	 * RouteOptions and Preferences.
	 * 
	 * @param ltkContext
	 *            the ltk context to use.
	 * @param destination
	 *            the destination to navigate.
	 * @param routeOptions
	 *            the options for setup navigation.
	 * @param preferences
	 *            the preferences for setup navigation.
	 * @return the requested Navigation instance.
	 */
	public static Navigation getNavigation(LTKContext ltkContext,
			Place destination, RouteOptions routeOptions,
			Preferences preferences) {
		// Takes only a Place; a POI destination with these options needs the builder.
		return new NavigationImpl(ltkContext, destination, routeOptions,
				preferences);
	}

	/**
	 * Factory method for Navigation object creation, this uses the given
	 * RouteOptions, Preferences and InvocationContext.
	 * 
	 * @param ltkContext
	 *            the ltk context to use.
	 * @param destination
	 *            the destination to navigate.
	 * @param routeOptions
	 *            the options for setup navigation.
	 * @param preferences
	 *            the preferences for setup navigation.
	 * @param invocationContext
	 *            the invocation context
	 * @return the requested Navigation instance.
	 */
	public static Navigation getNavigation(LTKContext ltkContext,
			Place destination, RouteOptions routeOptions,
			Preferences preferences, InvocationContext invocationContext) {
		// This is the only factory overload that forwards an invocation context.
		return new NavigationImpl(ltkContext, destination, routeOptions,
				preferences, invocationContext);
	}

	/**
	 * 
	 * Add a session listener.
	 * 
	 * @param listener
	 *            the session listener to add.
	 */
	public abstract void addSessionListener(SessionListener listener);

	/**
	 * 
	 * Remove a session listener.
	 * 
	 * @param listener
	 *            the session listener to remove
	 */
	public abstract void removeSessionListener(SessionListener listener);

	/**
	 * 
	 * Add a traffic listener.
	 * 
	 * @param listener
	 *            the traffic listener to add.
	 */
	public abstract void addTrafficListener(TrafficListener listener);

	/**
	 * 
	 * Remove a traffic listener.
	 * 
	 * @param listener
	 *            the traffic listener to remove
	 */
	public abstract void removeTrafficListener(TrafficListener listener);

	/**
	 * 
	 * Add an announcement listener.
	 * 
	 * @param listener
	 *            the announcement listener to add.
	 */
	public abstract void addAnnouncementListener(AnnouncementListener listener);

	/**
	 * 
	 * Remove an announcement listener.
	 * 
	 * @param listener
	 *            the announcement listener to remove
	 */
	public abstract void removeAnnouncementListener(
			AnnouncementListener listener);

	/**
	 * 
	 * Add an enhanced start up listener.
	 * 
	 * @param listener
	 *            the enhanced start up listener to add.
	 */
	public abstract void addEnhancedStartupListener(
			EnhancedStartupListener listener);

	/**
	 * 
	 * Remove an enhanced start up listener.
	 * 
	 * @param listener
	 *            the enhanced start up listener to remove
	 */
	public abstract void removeEnhancedStartupListener(
			EnhancedStartupListener listener);

	/**
	 * 
	 * Add a road sign listener.
	 * 
	 * @param listener
	 *            the road sign listener to add.
	 */
	public abstract void addRoadSignListener(RoadSignListener listener);

	/**
	 * 
	 * Remove a road sign listener.
	 * 
	 * @param listener
	 *            the road sign listener to remove
	 */
	public abstract void removeRoadSignListener(RoadSignListener listener);

	/**
	 * 
	 * Add a speed limit listener.
	 * 
	 * @param listener
	 *            the speed limit listener to add.
	 */
	public abstract void addSpeedLimitListener(SpeedLimitListener listener);

	/**
	 * 
	 * Remove a speed limit listener.
	 * 
	 * @param listener
	 *            the speed limit listener to remove
	 */
	public abstract void removeSpeedLimitListener(SpeedLimitListener listener);

	/**
	 * 
	 * Add a special regions listener.
	 * 
	 * @param listener
	 *            the special regions listener to add.
	 */
	public abstract void addSpecialRegionListener(
			SpecialRegionListener listener);

	/**
	 * 
	 * Remove a special regions listener.
	 * 
	 * @param listener
	 *            the special regions listener to remove
	 */
	public abstract void removeSpecialRegionListener(
			SpecialRegionListener listener);

	/**
	 * 
	 * Add a lane guidance listener.
	 * 
	 * @param listener
	 *            the lane guidance listener to add.
	 */
	public abstract void addLaneGuidanceListener(LaneGuidanceListener listener);

	/**
	 * 
	 * Remove a lane guidance listener.
	 * 
	 * @param listener
	 *            the lane guidance listener to remove
	 */
	public abstract void removeLaneGuidanceListener(
			LaneGuidanceListener listener);

	/**
	 * 
	 * Add a navigation update listener.
	 * 
	 * @param listener
	 *            the navigation update listener to add.
	 */
	public abstract void addNavigationUpdateListener(
			NavigationUpdateListener listener);

	/**
	 * 
	 * Remove a navigation update listener.
	 * 
	 * @param listener
	 *            the navigation update listener to remove
	 */
	public abstract void removeNavigationUpdateListener(
			NavigationUpdateListener listener);

	/**
	 * Add a NavEventListener to get Navigation events.
	 * 
	 * @param listener
	 *            The listener to be registered.
	 */
	public abstract void addNavEventListener(NavEventListener listener);

	/**
	 * Remove a NavEventListener from Navigation.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 */
	public abstract void removeNavEventListener(NavEventListener listener);

	/**
	 * Add a PositionUpdateListener to get Navigation position update event.
	 * 
	 * @param listener
	 *            The listener to be registered.
	 */
	public abstract void addPositionUpdateListener(
			PositionUpdateListener listener);

	/**
	 * Remove a PositionUpdateListener from Navigation.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 */
	public abstract void removePositionUpdateListener(
			PositionUpdateListener listener);

	/**
	 * Add a ManeuverUpdateListener to get Navigation maneuver update event.
	 * 
	 * @param listener
	 *            The listener to be registered.
	 */
	public abstract void addManeuverUpdateListener(
			ManeuverUpdateListener listener);

	/**
	 * Remove a ManeuverUpdateListener from Navigation.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 */
	public abstract void removeManeuverUpdateListener(
			ManeuverUpdateListener listener);

	/**
	 * Play the current announcement.
	 */
	public abstract void announce();

	/**
	 * Stop the navigation session.
	 */
	public abstract void stopSession();

	/**
	 * Pause the navigation session.
	 */
	public abstract void pauseSession();

	/**
	 * Resume the navigation session.
	 */
	public abstract void resumeSession();

	/**
	 * Returns the Status of the Navigation.
	 * 
	 * @return true if paused / false if running
	 */
	public abstract boolean isPaused();

	/**
	 * Starts the plan route for the current navigation with the given position.
	 * 
	 * @param position
	 *            The new position to use for new route calculation.
	 */
	public abstract void startPlanRoute(Location position);

	/**
	 * Set a route as active route.
	 * 
	 * @param activeRoute
	 *            the route to use as active route.
	 * @return true if success
	 */
	public abstract boolean setActiveRoute(RouteInformation activeRoute);

	/**
	 * Enable or disable the extrapolation mode of the navigation engine.
	 * 
	 * @param useExtrapolation
	 *            true to enable extrapolation
	 */
	public abstract void setExtrapolationEnabled(boolean useExtrapolation);

	/**
	 * Update a position for Navigation.
	 * 
	 * @param position
	 *            the new position
	 */
	public abstract void updatePosition(Location position);

	/**
	 * Trigger doDetour for following route.
	 */
	public abstract void doDetour();

	/**
	 * Trigger doDetour for following route. <br>
	 * Specify the parameters for the route creation in this detour request.
	 */
	public abstract void doDetour(RouteOptions options);

	/**
	 * Cancel the detour.
	 */
	public abstract void cancelDetour();

	/**
	 * Trigger recalculate for following route.
	 */
	public abstract void recalculate();

	/**
	 * Trigger recalculate for following route. <br>
	 * Specify the parameters for the route creation in this request.
	 */
	public abstract void recalculate(RouteOptions options);

	/**
	 * Get the list of traffic events which are on the current route.
	 * 
	 * @return the list of <code>TrafficEvent</code>s.
	 */
	public abstract List<TrafficEvent> getTrafficEvents();

	/**
	 * Play announcement at the specified index. If RouteInformation is
	 * specified, use it to play voice.
	 * 
	 * @param index
	 *            The index of the announcement.
	 * @param route
	 *            The RouteInformation for playing the voice.
	 */
	public abstract void announce(int index, RouteInformation route);

	/**
	 * Play announcement at the specified index.
	 * 
	 * @param index
	 *            The index of the announcement.
	 */
	public abstract void announce(int index);

}
