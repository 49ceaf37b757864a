/*
 * Describes one traffic region along a route: where it starts on the trip, how long it is, and its
 * speeds, color, state and type. The constructor reads location, length and start from a node; the
 * other values arrive later through setters. The TrafficInfo methods are derived from these
 * values: position tests, delay, congestion level, and the blocked and partial flags. Equality and
 * hash code use only the location string.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.TrafficInfo;

import java.util.Date;

public class TrafficRegion implements TrafficInfo {
	public static final int SEVERITY_NONE = 0;
	public static final int SEVERITY_YELLOW = 1;
	public static final int SEVERITY_RED = 2;

	private String location;

	private int maneuverNumber;

	private boolean blocked = false;

	private boolean incident = false;

	private double length;

	private double startOffset;

	private double maxSpeed;

	private double baseSpeed;

	private int type;
	
	private String color = "";

	private int state;
	

	private long timestamp;
	
	private double tripStart;

	private double speed;

	/**
     * Supports TrafficInfo.exceedsSpeed; true when the given trip position
     * lies within this region.
     */
	@Override
	public boolean exceedsSpeed(double speed) {
		// The parameter is used as a trip position, for example tripStart 120 and length 50 give
		// true for any value from 120 to 170 inclusive.
		return this.tripStart<=speed && this.tripStart+this.length>=speed;
	}

	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setBaseSpeed(double baseSpeed) {
		this.baseSpeed = baseSpeed;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public void setIncident(boolean incident) {
		this.incident = incident;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Two regions with the same location are equal whatever their other values, which matches
		// hashCode.
		if (obj instanceof TrafficRegion) {
			TrafficRegion c = (TrafficRegion) obj;
			return this.location.equals(c.getLocation());
		}
		return false;
	}

	public TrafficRegion(Node root, double startOffset2, int maneuverNumber) {
		location = StringAttributes.getStringOrEmpty(root, "location");
		length = DoubleAttributes.getDouble(root, "length");
		startOffset = DoubleAttributes.getDouble(root, "start");
		// The region start on the trip is the caller's offset plus the node's own start, for
		// example 100 plus 20 gives 120.
		tripStart=startOffset2+startOffset;
		this.maneuverNumber = maneuverNumber;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	public double getDelay() {
		// These checks avoid dividing by zero and keep the delay from going negative.
		if (length <= 0 || speed<=0||maxSpeed<=0) {
			return 0;
		}
		if(speed>=maxSpeed){
			return 0;
		}

		// Time over the length at the current speed minus time at the max speed, for example
		// length 1000, speed 10 and max 20 give 100 - 50 = 50.
		return length / speed - length / maxSpeed;
	}

	@Override
	public double getLength() {
		return length;
	}

	public String getLocation() {
		return location;
	}

	@Override
	public int getManeuverNumber() {
		return maneuverNumber;
	}

	@Override
	public double getSpeed() {
		return speed;
	}
	
	@Override
	public double getStartFromTrip() {
		return tripStart;
	}

	public int getType() {
		return type;
	}

	@Override
	public int hashCode() {
		return location.hashCode();
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public String toString() {
		return "Traffic Region " + location + ' '+maneuverNumber+' ' + blocked + ' '
		+ incident + ' '+length+' '+baseSpeed+' '+startOffset + ' '+tripStart+' '+color+' '+speed
		+' ' + maxSpeed+' ' +state+' ' + type+' '+new Date(timestamp);
	}


	/**
     * Supports TrafficInfo.getDuration
     */
	@Override
	public double getDuration() {
		return startOffset;
	}

	/**
     * Supports TrafficInfo.getCongestionLevel
     */
	@Override
	public byte getCongestionLevel() {
		// Case-insensitive, so "r" also gives 2, matching SEVERITY_RED; "Y" gives SEVERITY_YELLOW,
		// and anything else, including the default empty color, gives 0.
		if(color.equalsIgnoreCase("R"))
			return 2;
		if(color.equalsIgnoreCase("Y"))
			return 1;
		return 0;
	}

	/**
     * Supports TrafficInfo.getDelay2; returns the larger of max speed and speed.
     */
	@Override
	public double getDelay2() {
		if(maxSpeed>=speed)
			return maxSpeed;
		else
			return speed;
	}

	/**
     * Supports TrafficInfo.isBlocked
     */
	@Override
	public boolean isBlocked() {
		// Reads the state value, not the blocked flag set by setBlocked, which isBlocked2 returns
		// instead.
		return this.state==1;
	}

	/**
     * Supports TrafficInfo.isPartial
     */
	@Override
	public boolean isPartial() {
		return this.type==1;
	}

	public double getTripStart() {
		return this.tripStart;
	}

	public int getState() {
		return this.state;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void updateMaxSpeed() {
		// After this, speed is no longer below maxSpeed, so getDelay returns 0.
		if(maxSpeed<speed)
			maxSpeed=speed;
	}

	public double getEndFromTrip() {
		return tripStart+length;
	}

	public boolean isBlocked2() {
		return blocked;
	}

	public boolean isIncident() {
		return incident;
	}

	public double getBaseSpeed() {
		return baseSpeed;
	}

	public boolean isWarning() {
		// True only for a type 1 region that is yellow or red.
		return this.getCongestionLevel()!=0&&this.isPartial();
	}

	public String getColor() {
		return color;
	}
}
