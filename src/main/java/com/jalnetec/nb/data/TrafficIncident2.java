package com.jalnetec.nb.data;

/**
 * TrafficIncident class represents a single traffic incident.<br>
 * 
 */

public class TrafficIncident2 extends Place2 {
	/**
	 * Severity constants and type constants overlap in value (MAJOR and ACCIDENT are both 1), so a
	 * number means something only together with the field it came from.
	 */
	public static final int NO_INCIDENT = -1;
	public static final int MAJOR = 1;

	public static final int MINOR = 2;

	public static final int LOW_IMPACT = 3;

	/* Incident types */
	public static final int ACCIDENT = 1;
	public static final int CONGESTION = 2;

	public static final int DISABLED_VEHICLE = 3;

	public static final int ROAD_HAZARD = 4;

	public static final int UNSCHEDULED_CONSTRUCTION = 5;

	public static final int ROAD_CLOSURE = 6;

	public static final int PLANNED_EVENT = 7;

	public static final int MASS_TRANSIT = 8;

	public static final int OTHER_NEWS = 9;

	public static final int MISC = 11;
	/**
	 * SEVERE is a severity value. It is also the int default, so a new incident reports SEVERE
	 * until setSeverity is called.
	 */
	public static final int SEVERE = 0;

	private long endTime;
	private long startTime;
	private long lastUpdateTime;
	private long entryTime;
	private String description;
	private String road;
	/**
	 * Defaults to 0, which matches none of the type constants until setType is called.
	 */
	private int type;
	private int severity;
	private int maneuverNumber;
	private int direction;
	private boolean closed;
	private double distanceFromStart;
	private double distanceInStep;
	private int typeCode;
	/**
	 * Public, with no accessors. It is read directly and also shown in toString.
	 */
	public boolean hidden = false;

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setDistanceInStep(double distanceInStep) {
		this.distanceInStep = distanceInStep;
	}

	public void setDistanceFromStart(double distanceFromStart) {
		this.distanceFromStart = distanceFromStart;
	}

	public void setEntryTime(long entryTime) {
		this.entryTime = entryTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setClosed(boolean isClosed) {
		this.closed = isClosed;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public void setManeuverNumber(int maneuverNumber) {
		this.maneuverNumber = maneuverNumber;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	/**
	 * Get the text description about the traffic incident.
	 * 
	 * @return Description of the incident. NULL if no description is available.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Get time at which traffic incident ended.
	 * 
	 * @return the time when incident ended.
	 */
	public long getEndTime() {
		return endTime;
	}

	public long getEntryTime() {
		return entryTime;
	}

	/**
	 * Get the road of the incident.
	 * 
	 * @return road of the incident
	 */
	public String getRoad() {
		return road;
	}

	/**
	 * Get the severity of the traffic incident. The result code is one of the following:
	 * <ul>
	 * 	<li> NO_INCIDENT </li>
	 * 	<li> SEVERE </li>
	 * 	<li> MINOR </li>
	 * 	<li> MAJOR </li>
	 * 	<li> LOW_IMPACT </li>
	 * </ul>
	 * @return Severity of the traffic incident.
	 */
	public int getSeverity() {
		return severity;
	}

	/**
	 * Get the time at which traffic incident started.
	 *
	 * @return the time when incident started.
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * Get the type of the traffic incident. The result code specifies the nature of the traffic incident. The result code is one of the following:
	 * <ul>
	 * 	<li>ACCIDENT</li>
	 * 	<li>CONGESTION</li>
	 * 	<li>DISABLED_VEHICLE</li>
	 * 	<li>ROAD_HAZARD</li>
	 * 	<li>UNSCHEDULED_CONSTRUCTION</li>
	 * 	<li>ROAD_CLOSURE</li>
	 * 	<li>PLANNED_EVENT</li>
	 * 	<li>MASS_TRANSIT</li>
	 * 	<li>OTHER_NEWS</li>
	 * 	<li>MISC</li>
	 * </ul>
	 * @return Type of the traffic incident.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Set the description text of this incident.
	 * 
	 * @param description the text description this incident.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Set the start time of incident.
	 * 
	 * @param startTime  time when traffic incident started.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Set the type to the incident
	 * 
	 * @param type the traffic incident type
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String toString(){
		// Step distance, times and type are left out, so two different incidents can print the same
		// way.
		return "Incident: " + road + " " + description + " "
			+ severity + " " + distanceFromStart + " " + maneuverNumber + " " + hidden;
	}

	/**
	 * Get time at which traffic incident was last updated.
	 *
	 * @return the time when incident was last updated
	 */
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * @return Returns the distance within the incident's step.
	 */
	public double getDistanceInStep() {
		return distanceInStep;
	}

	/**
	 * @return Returns the distance from the route start.
	 */
	public double getDistanceFromStart() {
		return distanceFromStart;
	}

	/**
	 * @return Returns the index of the step the incident lies on.
	 */
	public int getManeuverNumber() {
		return maneuverNumber;
	}

	/**
	 * @return Returns the isClosed.
	 */
	public boolean isClosed() {
		return closed;
	}

	/**
	 * @return Returns the type code.
	 */
	public int getTypeCode() {
		return typeCode;
	}

	/**
	 * @return Returns the direction.
	 */
	public int getDirection() {
		return direction;
	}

}
