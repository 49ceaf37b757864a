/*
 * Adapts an SDK location fix to SpeedLimitInformation. The current speed is read from the fix on
 * each call. The speed limit info is taken from the fix once, at construction, and answers all
 * later limit queries.
 */
package com.evridor.navigation.internal;

import com.evridor.navigation.data.SpeedLimitInformation;

import evridor.sdk.LocationFix;
import evridor.sdk.SpeedLimitInfo;

public class SpeedLimitWrapper implements SpeedLimitInformation {
	private LocationFix    speedSource;
	private SpeedLimitInfo speedLimitInfo;

	public SpeedLimitWrapper(Object object) {
		speedSource    = (LocationFix) object;
		// getSource is read only here, whereas getSpeed is read again on every currentSpeed call.
		speedLimitInfo = speedSource.getSource();
	}

	/**
	 * @see com.evridor.navigation.data.SpeedLimitInformation#currentSpeed()
	 */
	public double currentSpeed() {
		return speedSource.getSpeed();
	}

	public SpeedLimitInfo getSpeedLimitInfo() {
		return speedLimitInfo;
	}

	/**
	 * @see com.evridor.navigation.data.SpeedLimitInformation#information()
	 */
	public byte[] information() {
		return speedLimitInfo.getInformation();
	}

	/**
	 * @see com.evridor.navigation.data.SpeedLimitInformation#isWarning()
	 */
	public boolean isWarning() {
		return speedLimitInfo.isWarning();
	}

	/**
	 * @see com.evridor.navigation.data.SpeedLimitInformation#speedLimit()
	 */
	public double speedLimit() {
		return speedLimitInfo.getSpeedLimit();
	}

	/**
	 * @see com.evridor.navigation.data.SpeedLimitInformation#type()
	 */
	public String type() {
		return speedLimitInfo.getType();
	}
}
