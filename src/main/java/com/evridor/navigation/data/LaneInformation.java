package com.evridor.navigation.data;

/**
 * Lane guidance for the next maneuver.
 */
public interface LaneInformation {

	Lane[] lanes();

	int selectedLanePosition();

	int selectedLanes();

	/**
	 * The font characters that draw one lane.
	 */
	public interface Lane {

		char[] getHighlighted();

		char[] getNonHighlighted();
	}
}
