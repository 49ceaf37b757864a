/*
 * Mutable value holder for one position fix matched to a route. It carries projected coordinates,
 * time, heading, speed, distance, the distance remaining on the segment, a match type and two
 * indices. Every accessor only stores or returns a field, and toString prints all of them for
 * logging.
 */
package com.jalnetec.nb.navigation.internal;

public class SegmentMatch implements PositionFix {
	private double remain;
	private double travelSpeed;
	/**
	 * Holds the value given to setManeuverIndex and returned by getManeuverIndex; toString prints
	 * it as segment.
	 */
	private int segment;
	/**
	 * Holds the value given to setSegmentIndex and returned by getSegmentIndex; toString prints it
	 * as maneuver.
	 */
	private int maneuver;
	private boolean dirMatch;
	private short matchType;
	private double projLat;
	private double projLon;
	private long time;
	private double distance;
	private double heading;

	@Override
	public double getProjectedLatitude() {
		return this.projLat;
	}

	@Override
	public double getDistance() {
		return this.distance;
	}

	@Override
	public double getHeading() {
		return this.heading;
	}

	@Override
	public long getTime() {
		return this.time;
	}

	@Override
	public double getProjectedLongitude() {
		return this.projLon;
	}

	@Override
	public short getMatchType() {
		return this.matchType;
	}

	@Override
	public boolean isHeadingMatch() {
		return this.dirMatch;
	}

	/**
	 * Reads the maneuver field, which is where setSegmentIndex writes, so the setter and getter
	 * round-trip.
	 */
	@Override
	public int getSegmentIndex() {
		return this.maneuver;
	}

	/**
	 * Reads the segment field, which setManeuverIndex fills, so the value passed in comes back
	 * unchanged.
	 */
	@Override
	public int getManeuverIndex() {
		return this.segment;
	}

	@Override
	public double getSegmentRemaining() {
		return this.remain;
	}

	@Override
	public double getTravelSpeed() {
		return this.travelSpeed;
	}

	@Override
	public void setProjectedLatitude(double projectedLatitude) {
		this.projLat = projectedLatitude;
	}

	@Override
	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public void setHeading(double heading) {
		this.heading = heading;
	}

	@Override
	public void setProjectedLongitude(double projectedLongitude) {
		this.projLon = projectedLongitude;
	}

	@Override
	public void setSegmentRemaining(double remain) {
		this.remain = remain;
	}

	@Override
	public void setTravelSpeed(double travelSpeed) {
		this.travelSpeed = travelSpeed;
	}

	@Override
	public void setMatchType(short matchType) {
		this.matchType = matchType;
	}

	@Override
	public void setHeadingMatch(boolean dirMatch) {
		this.dirMatch = dirMatch;
	}

	@Override
	public void setSegmentIndex(int maneuver) {
		this.maneuver = maneuver;
	}

	@Override
	public void setManeuverIndex(int segment) {
		this.segment = segment;
	}

	@Override
	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// Labels follow the field names rather than the accessor names, so the segment index
		// appears under maneuver= and the maneuver index under segment=.
		StringBuffer b = new StringBuffer();
		b.append("SegMatch [time=");
		b.append(time);
		b.append(", travelSpeed=");
		b.append(travelSpeed);
		b.append(", maneuver=");
		b.append(maneuver);
		b.append(", segment=");
		b.append(segment);
		b.append(", remain=");
		b.append(remain);
		b.append(", distance=");
		b.append(distance);
		b.append(", projLat=");
		b.append(projLat);
		b.append(", projLon=");
		b.append(projLon);
		b.append(", heading=");
		b.append(heading);
		b.append(", dirMatch=");
		b.append(dirMatch);
		b.append(", matchType=");
		b.append(matchType);
		b.append("]");
		return b.toString();
	}
}
