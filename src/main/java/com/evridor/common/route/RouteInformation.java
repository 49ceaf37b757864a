package com.evridor.common.route;

import com.evridor.common.LTKInformation;
import com.evridor.common.data.BoundingBox;
import com.evridor.common.data.CardinalDirection;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.ManeuverList;
import com.evridor.common.data.Place;
import com.evridor.common.data.RouteTrafficSegment;
import com.evridor.common.data.TrafficEvent;

import java.util.List;
import java.util.Set;

/**
 * In case of a routing request, the RouteInformation contains information
 * about the route.  Using the information available in this class, the client
 * application invoke its own maps to render the route and show the various
 * traffic events on the route.
 */

public interface RouteInformation extends LTKInformation {

	/**
	 * The property of a route.
	 *
	 */
	public enum RouteProperty {

		/**
		 * HOV.
		 */
		HOV,

		/**
		 * Highway.
		 */
		HIGHWAY,

		/**
		 * Toll road.
		 */
		TOLL_ROAD,

		/**
		 * Ferry.
		 */
		FERRY,

		/**
		 * Unpaved road.
		 */
		UNPAVED_ROAD,
		/**
		 * <code>CONGESTION</code> boolean for whether there is congestion on the route
		 */
		CONGESTION,

		/**
		 * <code>ACCIDENT</code> boolean for whether there is an accident on the route
		 */
		ACCIDENT,

		/**
		 * <code>CONSTRUCTION</code> boolean for whether there is construction on the route
		 */
		CONSTRUCTION,

		/**
		 * <code>ENTERING_COUNTRY</code> boolean for whether the route enters a new country
		 */
		ENTERING_COUNTRY,

		/**
		 * <code>PRIVATE_ROAD</code> boolean for whether the route contains a private road
		 */
		PRIVATE_ROAD,

		/**
		 * <code>CLOSURE</code> boolean for whether part of the route is closed due to traffic
		 */
		CLOSURE,

		/**
		 * <code>SEASONAL_CLOSURE</code> boolean for whether part of the route is closed due
		 * to the season of the year
		 */
		SEASONAL_CLOSURE
	}

	/**
	 * Retrieves route distance.
	 *
	 * @return The route distance
	 */
	public double getDistance();

	/**
	 * Retrieves route duration in seconds.
	 *
	 * @return The duration of the route in seconds
	 */
	public double getTime();

	/**
	 * Retrieves remaining route duration in seconds.
	 *
	 * @return The remaining duration of the route in seconds
	 */
	public double getRemainingTime();

	/**
	 * Retrieves remaining route distance in kilometers.
	 *
	 * @return The remaining distance in kilometers
	 */
	public double getRemainingDistance();

	/**
	 * Get origin Place information on this route.
	 *
	 * @return The origin place
	 */
	public Place getOrigin();

	/**
	 * Get destination Place information on this route.
	 *
	 * @return The destination place
	 */
	public Place getDestination();

	/**
	 * Retrieves delay caused by traffic.
	 *
	 * @return The delay caused by traffic in seconds. Positive numbers indicate
	 * the route is delayed
	 */
	public double getDelay();

	/**
	 * Obtain the traffic color for this route segment.
	 *
	 * It is one of four values:
	 * red (bumper to bumper),
	 * yellow (slow but moving),
	 * green (moving at free flow speed),
	 * or no_data (cannot determine speed).
	 *
	 * @return The traffic color for this route segment
	 */
	public String getTrafficColor();

	/**
	 * Get all the traffic events along this route. This call only works if
	 * traffic information is available and retuns traffic events along this
	 * route.
	 *
	 * @return The traffic events
	 */
	public List<TrafficEvent> getTrafficEvents();

	/**
	 * Retrieves the bounding box containing all of the vertices in this
	 * route.
	 *
	 * @return The bounds of this route
	 */
	public BoundingBox getBoundingBox();

	/**
	 * Retrieves ID unique for this route, used to identify or use this route in
	 * other interfaces.
	 *
	 * @return The route id of the route
	 */
	public byte[] getRouteID();

	/**
	 * Description of the route specified in a route request.
	 *
	 * @return The description of the route specified in a route request
	 */
	public String getRouteDescription();

	/**
	 * Lat/longs of vertices for rendering route.
	 *
	 * @return The lat/longs of vertices for rendering the route
	 */
	public Coordinates[] getPolyline();

	/**
	 * Retrieves maneuvers in this route.
	 *
	 * @return The List of maneuvers in this route
	 */
	public ManeuverList getManeuverList();

	/**
	 * Retrieves upcoming maneuvers in this route.
	 *
	 * @param distanceInMeter The distance from the current position in meters
	 * 	where the upcoming maneuvers start
	 * @return The List of upcoming maneuvers in this route
	 */
	public ManeuverList getUpcomingManeuverList(double distanceInMeter);

	/**
	 * The explicit cardinal direction for the first cue form the beginning of
	 * the route.
	 *
	 * @return The cardinal direction for the first cue from the beginning of
	 *	the route
	 */
	public CardinalDirection getStartupCardinalDirection();

	/**
	 *  The exact description at the    beginning of the route for first
	 *  point of view use after starting   a routing session. The value may be
	 *  generated before the   navigation begins and returned with the route
	 *  in response   to the route request, or an empty string if no prompt
	 *  is   available when the route is generated. If
	 *  getStartupGuidanceText() is blank, the    transition to free
	 *  driving should occur.
	 *
	 * @return A String containing the guidance text of the startup cue
	 */
	public String getStartupGuidanceText();

	/**
	 * A generic indication at start of route for use if the events at the
	 * beginning of the route are      initially in point of view
	 * perspective. The value may be       generated before the navigation
	 * begins and returned with    the route in response to the route request.
	 * E.g. "Now       drive to..." or "Continue along..."
	 *
	 * @return The guidance text at start of route that would be the same whether
	 *	in Map View or POV View of E911
	 */
	public String getInitialGuidanceText();

	/**
	 * Retrieves Label point for the route.
	 *
	 * @return The label point of the route
	 */
	public Coordinates getLabelPoint();

	/**
	 * Retrieves the first major road primary name for the route.
	 *
	 * @return The first major road's primary name
	 */
	public String getFirstMajorRoadPrimaryName();

	/**
	 * Retrieves first major road secondary name for the route.
	 *
	 * @return The first major road's secondary name
	 */
	public String getFirstMajorRoadSecondaryName();

	/**
	 * Get the route trafficSegment in this RouteInformation.
	 *
	 * @return A List<RouteTrafficSegment>
	 */
	public List<RouteTrafficSegment> getRouteTrafficSegment();

	/**
	 * Get the route error in this RouteInformation.
	 *
	 * @return the route error code
	 */
	public short getRouteError();

	/**
	 * Retrieve all the routes properties.
	 *
	 * @return Returns a set of all the route properties.
	 */
	public Set<RouteProperty> getRouteProperties();

	/**
	 * Get the array of locale strings unsupported for the voice
	 * download for the requested route.
	 *
	 * @return the array of unsupported locale strings
	 */
	public String[] getUnsupportedLocales();

	/**
	 * Get the voice file for the dynamic voice key.
	 *
	 * @param dynamicKey The text string for which voice will be downloaded
	 * @return Return the byte array containing the voice file requested
	 */
	public byte[] getVoiceFile(String dynamicKey);


}
