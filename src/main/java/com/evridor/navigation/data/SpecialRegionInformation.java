package com.evridor.navigation.data;

import java.util.Date;

/**
 * A special region on the route, such as a school zone.
 */
public interface SpecialRegionInformation {

	String getDescription();

	byte[] getImage();

	Date getNextOccurrenceEndTime();

	Date getNextOccurrenceStartTime();

	int getRegionId();

	String getType();
}
