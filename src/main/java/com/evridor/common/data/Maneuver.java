/*
 * Wraps one step of a computed route: a pair holding the step's route data and the guidance text,
 * plus the step's index into that guidance and its traffic events. Getters read through to those
 * two objects and return empty strings, zero or invalid coordinates when a part is absent; some
 * also catch exceptions and fall back the same way. The description and the polyline are computed
 * on first use and kept in fields. getManeuverCode maps the command string to a ManeuverCode
 * through the shared maneuverMap, and getBoundingBox pads the polyline bounds by a tenth on each
 * side.
 */
package com.evridor.common.data;

import com.jalnetec.nb.data.Location2;

import java.util.HashMap;
import java.util.List;

import evridor.sdk.CoordinatesConverter;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RouteInfo4;
import evridor.sdk.ResultPair;
import evridor.sdk.StringUtil2;

public class Maneuver
{
	/**
	 * Keys are a two-letter command, a dot, then a side (L, R), a turn kind (SL, HR) or a
	 * roundabout exit number. Keys with nothing after the dot are for maneuvers without a side.
	 * The map is public, static and mutable, so every instance shares it.
	 */
	public static HashMap<String, ManeuverCode> maneuverMap = new HashMap<String, ManeuverCode>()
	{
		{
			put("DT.", ManeuverCode.DESTINATION_STRAIGHT_AHEAD);
			put("DT.L", ManeuverCode.DESTINATION_LEFT);
			put("DT.R", ManeuverCode.DESTINATION_RIGHT);
			put("ER.", ManeuverCode.TAKE_RAMP_HIGHWAY_STRAIGHT_AHEAD);
			put("ER.L", ManeuverCode.TAKE_RAMP_HIGHWAY_LEFT);
			put("ER.R", ManeuverCode.TAKE_RAMP_HIGHWAY_RIGHT);
			put("EX.", ManeuverCode.EXIT_HIGHWAY_STRAIGHT_AHEAD);
			put("EX.L", ManeuverCode.EXIT_HIGHWAY_LEFT);
			put("EX.R", ManeuverCode.EXIT_HIGHWAY_RIGHT);
			put("KH.L", ManeuverCode.KEEP_HIGHWAY_LEFT);
			put("KH.R", ManeuverCode.KEEP_HIGHWAY_RIGHT);
			put("KS.L", ManeuverCode.KEEP_STREET_LEFT);
			put("KS.R", ManeuverCode.KEEP_STREET_RIGHT);
			put("MR.L", ManeuverCode.MERGE_LEFT);
			put("MR.R", ManeuverCode.MERGE_RIGHT);
			put("SH.L", ManeuverCode.STAY_HIGHWAY_LEFT);
			put("SH.R", ManeuverCode.STAY_HIGHWAY_RIGHT);
			put("BE.", ManeuverCode.CROSS_BRIDGE_STRAIGHT_AHEAD);
			put("BE.L", ManeuverCode.CROSS_BRIDGE_LEFT);
			put("BE.R", ManeuverCode.CROSS_BRIDGE_RIGHT);
			put("EC.", ManeuverCode.ENTER_COUNTRY_STRAIGHT_AHEAD);
			put("EC.L", ManeuverCode.ENTER_COUNTRY_LEFT);
			put("EC.R", ManeuverCode.ENTER_COUNTRY_RIGHT);
			put("EN.", ManeuverCode.ENTER_HIGHWAY_STRAIGHT_AHEAD);
			put("EN.L", ManeuverCode.ENTER_HIGHWAY_LEFT);
			put("EN.R", ManeuverCode.ENTER_HIGHWAY_RIGHT);
			put("FE.", ManeuverCode.ENTER_FERRY);
			put("FX.", ManeuverCode.EXIT_FERRY);
			put("KP.L", ManeuverCode.KEEP_LEFT);
			put("KP.R", ManeuverCode.KEEP_RIGHT);
			put("NC.", ManeuverCode.NAME_CHANGE);
			put("CO.", ManeuverCode.CONTINUE_ON);
			put("NR.", ManeuverCode.ENTER_PRIVATEROAD_STRAIGHT_AHEAD);
			put("NR.L", ManeuverCode.ENTER_PRIVATEROAD_LEFT);
			put("NR.R", ManeuverCode.ENTER_PRIVATEROAD_RIGHT);
			put("OR.", ManeuverCode.ORIGIN);
			put("OR.L", ManeuverCode.ORIGIN_LEFT);
			put("OR.R", ManeuverCode.ORIGIN_RIGHT);
			put("PE.", ManeuverCode.CONTINUE_BY_FOOT);
			put("RE.", ManeuverCode.ENTER_ROUNDABOUT);
			put("RT.", ManeuverCode.CONTINUE_STRAIGHT_THROUGH_ROUNDABOUT);
			put("RX.1", ManeuverCode.ROUNDABOUT_EXIT1);
			put("RX.2", ManeuverCode.ROUNDABOUT_EXIT2);
			put("RX.3", ManeuverCode.ROUNDABOUT_EXIT3);
			put("RX.4", ManeuverCode.ROUNDABOUT_EXIT4);
			put("RX.5", ManeuverCode.ROUNDABOUT_EXIT5);
			put("RX.6", ManeuverCode.ROUNDABOUT_EXIT6);
			put("RX.7", ManeuverCode.ROUNDABOUT_EXIT7);
			put("RX.8", ManeuverCode.ROUNDABOUT_EXIT8);
			put("RX.9", ManeuverCode.ROUNDABOUT_EXIT9);
			put("RX.10", ManeuverCode.ROUNDABOUT_EXIT10);
			put("ST.L", ManeuverCode.STAY_LEFT);
			put("ST.R", ManeuverCode.STAY_RIGHT);
			put("TE.", ManeuverCode.ENTER_TUNNEL_STRAIGHT_AHEAD);
			put("TE.L", ManeuverCode.ENTER_TUNNEL_LEFT);
			put("TE.R", ManeuverCode.ENTER_TUNNEL_RIGHT);
			put("TR.L", ManeuverCode.TURN_LEFT);
			put("TR.R", ManeuverCode.TURN_RIGHT);
			put("TR.SL", ManeuverCode.SLIGHT_LEFT);
			put("TR.SR", ManeuverCode.SLIGHT_RIGHT);
			put("TR.HL", ManeuverCode.HARD_LEFT);
			put("TR.HR", ManeuverCode.HARD_RIGHT);
			put("UT.", ManeuverCode.U_TURN);
			put("EE.", ManeuverCode.ESCALATOR_STRAIGHT_AHEAD);
			put("EE.L", ManeuverCode.ESCALATOR_LEFT);
			put("EE.R", ManeuverCode.ESCALATOR_RIGHT);
			put("ES.", ManeuverCode.STAIRS_STRAIGHT_AHEAD);
			put("ES.L", ManeuverCode.STAIRS_LEFT);
			put("ES.R", ManeuverCode.STAIRS_RIGHT);
		}
	};
	private String description;
	/**
	 * First element of the pair: per-step data such as command, start and end nodes, polyline,
	 * distance and timing.
	 */
	private RouteInfo2 maneuverInfo;
	/**
	 * Second element of the pair: the guidance that text, icon and name fields are read from at
	 * index maneuverId.
	 */
	private RouteInfo4 guidance;
	private int maneuverId;
	private List<TrafficEvent> trafficEvents;
	/**
	 * Cache for getPolyline; null until the first call.
	 */
	private Coordinates[] polyline;

	/**
	 * resultPair must be a ResultPair. Any other type throws ClassCastException, and null throws
	 * NullPointerException.
	 */
	public Maneuver(int maneuverId, List<TrafficEvent> trafficEvents,
			Object resultPair)
	{
		// "" means not yet computed; getDescription fills it on demand.
		this.description = "";
		ResultPair pair = (ResultPair) resultPair;
		this.maneuverInfo = pair.getFirst();
		this.guidance = pair.getSecond();
		this.maneuverId = maneuverId;
		this.trafficEvents = trafficEvents;
	}

	public BoundingBox getBoundingBox()
	{
		if ((this.maneuverInfo != null)
				&& (this.maneuverInfo.getPolyline() != null))
		{
			double minLatitude = this.maneuverInfo.getPolyline().getMinLatitude();
			double maxLatitude = this.maneuverInfo.getPolyline().getMaxLatitude();
			double minLongitude = this.maneuverInfo.getPolyline().getMinLongitude();
			double maxLongitude = this.maneuverInfo.getPolyline().getMaxLongitude();
			double longitudeSpan = maxLongitude - minLongitude;
			double west;
			double east;
			// Wrapped case, for example min -170 and max 170 (span 340): shiftedMax -10,
			// shiftedMin 10, padding 2, west 168, east -168.
			if (longitudeSpan > 180.0D)
			{
				// the box crosses the 180th meridian; pad it from the shifted edges
				double shiftedMax = maxLongitude - 180.0D;
				double shiftedMin = minLongitude + 180.0D;
				double padding = (shiftedMin - shiftedMax) / 10.0D;
				west = shiftedMax - padding + 180.0D;
				east = shiftedMin + padding - 180.0D;
			}
			else
			{
				// Plain case: longitudes -10 to 10 give padding 2, so west -12 and east 12.
				double padding = longitudeSpan / 10.0D;
				west = minLongitude - padding;
				east = maxLongitude + padding;
			}
			// Latitudes 10 to 20 give padding 1, so the box runs from 9 to 21.
			double latitudePadding = (maxLatitude - minLatitude) / 10.0D;
			double north = maxLatitude + latitudePadding;
			// Southwest corner first and northeast second; in the wrapped case west is greater
			// than east.
			Coordinates localCoordinates1 = new Coordinates(minLatitude - latitudePadding, west);
			Coordinates localCoordinates2 = new Coordinates(north, east);
			return new BoundingBox(localCoordinates1, localCoordinates2);
		}
		return null;
	}

	public String getCommand()
	{
		if (this.maneuverInfo != null)
		{
			return this.maneuverInfo.getCommand();
		}
		else
		{
			return "";
		}
	}

	public String getCurrentRoadPrimaryName()
	{
		if (this.maneuverInfo.getStartNode() == null)
		{
			return "";
		}
		else
		{
			return this.maneuverInfo.getStartNode().getPrimary();
		}
	}

	public String getCurrntRoadSecondaryName()
	{
		if (this.maneuverInfo.getStartNode() == null)
		{
			return "";
		}
		else
		{
			return this.maneuverInfo.getStartNode().getSecondary();
		}
	}

	public String getDescription()
	{
		try
		{
			// Span tags are removed from the text at maneuverId, then break tags, and the result
			// is kept in description. Any exception leaves the kept value as it was.
			if ((this.description == "") && (this.guidance != null))
			{
				this.description = StringUtil2
						.stripBreakTags(StringUtil2
								.stripSpanTags(this.guidance.getTextAt(this.maneuverId,
										false)));
			}
		}
		catch (Exception localException)
		{
		}
		return this.description;
	}

	public double getDistance()
	{
		if (this.maneuverInfo == null)
		{
			return 0.0D;
		}
		else
		{
			return this.maneuverInfo.getDistance();
		}
	}

	public String getExitNumber()
	{
		if ((this.maneuverInfo.getEndNode() != null)
				&& (this.maneuverInfo.getEndNode().getExitNumber() != null))
		{
			return this.maneuverInfo.getEndNode().getExitNumber();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Unlike getDescription, this keeps span tags and caches nothing, so each call reads guidance
	 * again.
	 */
	public String getFormattedDescription()
	{
		if (this.guidance != null)
		{
			return StringUtil2.stripBreakTags(this.guidance.getTextAt(this.maneuverId, false));
		}
		else
		{
			return "";
		}
	}

	public ManeuverCode getManeuverCode()
	{
		// Returns null for a command with no key, including the "" returned when maneuverInfo is
		// null.
		return maneuverMap.get(getCommand());
	}

	public int getManeuverID()
	{
		return this.maneuverId;
	}

	public Coordinates getPoint()
	{
		if (this.maneuverInfo != null)
		{
			return new Coordinates(
					this.maneuverInfo.getOrigin().latitude,
					this.maneuverInfo.getOrigin().longitude);
		}
		else
		{
			// Both coordinates carry Coordinates.INVALID when there is no step data.
			return new Coordinates(Coordinates.INVALID, Coordinates.INVALID);
		}
	}

	public Coordinates[] getPolyline()
	{
		// Converted once; later calls return the same array.
		if (this.polyline == null)
			this.polyline = CoordinatesConverter
					.toCoordinates(this.maneuverInfo.getPolyline());
		return this.polyline;
	}

	public String getPrimaryStreet()
	{
		if (this.maneuverInfo == null)
		{
			return "";
		}
		try
		{
			// A destination step names the route's location instead of the end node, falling back
			// to "city, state" when the street is empty. Any exception yields "".
			if (this.maneuverInfo.isDestination())
			{
				Location2 destination = this.guidance.getRouteInfo()
						.getLocation();
				String street = destination.getStreet();
				if (street.length() == 0)
				{
					return destination.getCity()
							+ ", "
							+ destination.getState();
				}
				return street;
			}
			return this.maneuverInfo.getEndNode().getPrimary();
		}
		catch (Exception localException)
		{
			return "";
		}
	}

	public String getRoutingIcon()
	{
		// Description field 3 at this index, with "nc" when null or empty.
		String icon = this.guidance.getDescriptionAt(this.maneuverId, 3);
		if ((icon == null) || (icon.length() == 0))
			icon = "nc";
		try
		{
			// A destination step whose index guidance lacks shows "nc". An exception in this check
			// returns "" instead.
			if ((this.maneuverInfo.isDestination())
					&& (!this.guidance.hasIndex(this.maneuverId)))
			{
				return "nc";
			}
		}
		catch (Exception localException)
		{
			icon = "";
		}
		return icon;
	}

	public String getRoutingTTF()
	{
		try
		{
			// Name field 19 at this index, "y" when null or empty, and forced to "y" for a
			// destination step that guidance has no index for. Any exception returns "".
			String ttf = this.guidance.getNameAt(this.maneuverId, 19);
			if ((ttf == null) || (ttf.length() == 0))
				ttf = "y";
			if ((this.maneuverInfo.isDestination())
					&& (!this.guidance.hasIndex(this.maneuverId)))
			{
				ttf = "y";
			}
			return ttf;
		}
		catch (Exception localException)
		{
		}
		return "";
	}

	public String getSecondaryStreet()
	{
		if (this.maneuverInfo != null)
		{
			return this.maneuverInfo.getEndNode().getSecondary();
		}
		else
		{
			return "";
		}
	}

	public double getSpeed()
	{
		if (this.maneuverInfo == null)
		{
			return 0.0D;
		}
		else
		{
			return this.maneuverInfo.getSpeed();
		}
	}

	public boolean getStackAdvise()
	{
		if (this.maneuverInfo != null)
		{
			return this.maneuverInfo.getStackAdvise();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Duration of this step; ManeuverList sums these when it has no route information.
	 */
	public double getTime()
	{
		if (this.maneuverInfo != null)
		{
			return this.maneuverInfo.getDuration();
		}
		else
		{
			return 0.0D;
		}
	}

	/**
	 * Delay of this step, which ManeuverList.getTotalDelay sums in the same case.
	 */
	public double getTrafficDelay()
	{
		if (this.maneuverInfo != null)
		{
			return this.maneuverInfo.getTotalDelay();
		}
		else
		{
			return 0.0D;
		}
	}

	public List<TrafficEvent> getTrafficEvents()
	{
		return this.trafficEvents;
	}

	/**
	 * Maneuver kinds that maneuverMap values point to; the constants carry no data.
	 */
	public enum ManeuverCode
	{
		DESTINATION_STRAIGHT_AHEAD,
		DESTINATION_LEFT,
		DESTINATION_RIGHT,

		TAKE_RAMP_HIGHWAY_STRAIGHT_AHEAD, TAKE_RAMP_HIGHWAY_LEFT, TAKE_RAMP_HIGHWAY_RIGHT,

		EXIT_HIGHWAY_STRAIGHT_AHEAD, EXIT_HIGHWAY_LEFT, EXIT_HIGHWAY_RIGHT,

		KEEP_HIGHWAY_LEFT, KEEP_HIGHWAY_RIGHT, KEEP_STREET_LEFT, KEEP_STREET_RIGHT,

		MERGE_LEFT, MERGE_RIGHT, STAY_HIGHWAY_LEFT, STAY_HIGHWAY_RIGHT,

		CROSS_BRIDGE_STRAIGHT_AHEAD,
		CROSS_BRIDGE_LEFT, CROSS_BRIDGE_RIGHT, ENTER_COUNTRY_STRAIGHT_AHEAD,
		ENTER_COUNTRY_LEFT, ENTER_COUNTRY_RIGHT, ENTER_HIGHWAY_STRAIGHT_AHEAD,
		ENTER_HIGHWAY_LEFT, ENTER_HIGHWAY_RIGHT, ENTER_FERRY, EXIT_FERRY,
		KEEP_LEFT, KEEP_RIGHT,

		NAME_CHANGE, CONTINUE_ON,

		ENTER_PRIVATEROAD_STRAIGHT_AHEAD, ENTER_PRIVATEROAD_LEFT,
		ENTER_PRIVATEROAD_RIGHT,

		ORIGIN, ORIGIN_LEFT, ORIGIN_RIGHT, CONTINUE_BY_FOOT,

		ENTER_ROUNDABOUT, CONTINUE_STRAIGHT_THROUGH_ROUNDABOUT,
		ROUNDABOUT_EXIT1, ROUNDABOUT_EXIT2, ROUNDABOUT_EXIT3,
		ROUNDABOUT_EXIT4, ROUNDABOUT_EXIT5, ROUNDABOUT_EXIT6,
		ROUNDABOUT_EXIT7, ROUNDABOUT_EXIT8, ROUNDABOUT_EXIT9,
		ROUNDABOUT_EXIT10,

		STAY_LEFT, STAY_RIGHT,

		ENTER_TUNNEL_STRAIGHT_AHEAD, ENTER_TUNNEL_LEFT, ENTER_TUNNEL_RIGHT,

		TURN_LEFT, TURN_RIGHT, SLIGHT_LEFT, SLIGHT_RIGHT, HARD_LEFT,
		HARD_RIGHT, U_TURN,

		ESCALATOR_STRAIGHT_AHEAD, ESCALATOR_LEFT, ESCALATOR_RIGHT,

		STAIRS_STRAIGHT_AHEAD, STAIRS_LEFT, STAIRS_RIGHT
	}
}
