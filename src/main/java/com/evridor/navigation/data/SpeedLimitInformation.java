package com.evridor.navigation.data;

/**
 * The speed limit at the current position and the current speed.
 */
public interface SpeedLimitInformation {

	double currentSpeed();

	byte[] information();

	boolean isWarning();

	double speedLimit();

	String type();
}
