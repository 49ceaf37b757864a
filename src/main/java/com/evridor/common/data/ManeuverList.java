/*
 * Holds a route's ordered maneuvers with optional route-wide information. Totals, endpoints and
 * bounds come from routeInformation when it is present. Without it, delay and trip time are summed
 * over the maneuvers, distance falls back to 0, and origin, destination and bounds fall back to
 * null.
 */
package com.evridor.common.data;

import com.evridor.common.route.RouteInformation;

import java.util.Vector;

public class ManeuverList
{
	private RouteInformation routeInformation;
	/**
	 * Raw Vector of Maneuver objects, kept as the caller passed it rather than copied; each read
	 * casts the element.
	 */
	private Vector maneuvers;

	public ManeuverList(Vector maneuvers, RouteInformation routeInformation)
	{
		this.routeInformation = null;
		if (maneuvers == null)
			throw new IllegalArgumentException("maneuvers is null");
		this.maneuvers = maneuvers;
		this.routeInformation = routeInformation;
	}

	public Place getDestination()
	{
		if (this.routeInformation != null)
		{
			return this.routeInformation.getDestination();
		}
		else
		{
			return null;
		}
	}

	public Maneuver getManeuver(int index)

	{
		// Valid indices run from 0 to size - 1.
		if (index >= this.maneuvers.size() || index < 0)
		{
			throw new IndexOutOfBoundsException("maneuver index is out of bounds");

		}
		else

		{
			return (Maneuver) this.maneuvers
					.elementAt(index);
		}
	}

	public int getNumberOfManeuvers()
	{
		return this.maneuvers.size();
	}

	public Place getOrigin()
	{
		if (this.routeInformation != null)
		{
			return this.routeInformation.getOrigin();
		}
		else
		{
			return null;
		}
	}

	public double getTotalDelay()
	{
		if (this.routeInformation != null)
		{
			return this.routeInformation.getDelay();
		}
		// Fallback sum: delays of 30 and 45 give 75, and an empty list gives 0.
		int i = getNumberOfManeuvers();
		double totalDelay = 0.0D;
		int j = 0;
		while (j < i)
		{
			Maneuver localManeuver = (Maneuver) this.maneuvers
					.elementAt(j);
			totalDelay += localManeuver.getTrafficDelay();
			j++;
		}
		return totalDelay;
	}

	public double getTotalDistance()
	{
		if (this.routeInformation != null)
		{
			return this.routeInformation.getDistance();
		}
		else
		{
			return 0;
		}
	}

	public double getTotalTripTime()

	{
		if (this.routeInformation != null)
		{
			return this.routeInformation.getTime();
		}
		// Same fallback as getTotalDelay, summing each step's duration.
		int i = getNumberOfManeuvers();
		double totalTime = 0.0D;
		int j = 0;
		while (j < i)
		{
			Maneuver localManeuver = (Maneuver) this.maneuvers
					.elementAt(j);
			totalTime += localManeuver.getTime();
			j++;
		}
		return totalTime;
	}

	public BoundingBox routeBoundingBox()
	{
		if (this.routeInformation != null)
		{
			return this.routeInformation
					.getBoundingBox();
		}
		else
		{
			return null;
		}
	}
}
