/*
 * Holds a navigation session's options as plain fields with getters and, for most of them,
 * setters. No setter checks or clamps its value, so whatever is stored is what the session reads.
 * Fields without a setter keep their initial values for the life of the object. Booleans and ints
 * without an initializer start at false and zero. A few fields start from explicit defaults, two
 * of them taken from RoutingConfig.
 */
package com.evridor.navigation;

import com.evridor.common.LTKContext;

import evridor.sdk.RoutingConfig;

/**
 * The options of a navigation session. NavigationImpl applies them to the route request and to
 * the routing configuration; the defaults are those of RoutingConfig.
 */
public class Preferences {

	/** Recalculation criteria: the distance based off-route table, which tolerates more. */
	public static final int OFF_ROUTE_DETECTION_LEVEL_RELAXED = 1;

	/** Traffic is used for alerts only. */
	public static final int NAV_TRAFFIC_FOR_ALERT_ONLY = 1;

	/** Traffic is used for navigation. */
	public static final int NAV_TRAFFIC_FOR_NAVIGATION = 2;

	/**
	 * None of the booleans below has an initializer, so each feature starts off and stays off
	 * until its setter, where one exists, turns it on.
	 */
	private boolean multipleRoutes;
	private boolean enhancedStartup;
	private boolean laneGuidanceEnabled;
	private boolean naturalGuidanceEnabled;
	private boolean overheadSignEnabled;
	private boolean speedLimitSignEnabled;
	private boolean speedLimitAlertEnabled;
	private boolean schoolZoneAlertEnabled;
	private boolean speedingDisplayAlertEnabled;
	/**
	 * Defaults to 2.235 in the unit the getter's comment gives; setSpeedingWarningLevel stores any
	 * float, zero and negative values included.
	 */
	private float speedingWarningLevel = 2.235F;
	private boolean bridgeManeuversEnabled;
	/**
	 * tunnelManeuversEnabled and trafficAnnouncementsEnabled have no setter, so their getters
	 * return false for every instance.
	 */
	private boolean tunnelManeuversEnabled;
	private boolean trafficAnnouncementsEnabled;
	private boolean downloadableAudioEnabled;
	/**
	 * Starts at zero, not at OFF_ROUTE_DETECTION_LEVEL_RELAXED, so the relaxed table is chosen
	 * only after setRecalcCriteria(1); the setter accepts any int without comparing it with the
	 * defined level.
	 */
	private int recalcCriteria;
	private int offRouteIgnoreCount;
	/**
	 * Starts from RoutingConfig.DEFAULT_DISTANCE_FACTOR, so a session that never calls the setter
	 * gets the routing configuration's own value.
	 */
	private double speedThresholdForGpsHeading = RoutingConfig.DEFAULT_DISTANCE_FACTOR;
	/**
	 * Fixed at 5, as there is no setter; minSpeedExtrapolationThreshold (8.0) and
	 * extrapolateToNextManeuver (false) are read-only in the same way.
	 */
	private int positionUpdateRate = 5;
	private double minSpeedExtrapolationThreshold = 8.0;
	private boolean extrapolateToNextManeuver;
	/**
	 * Meant to hold one of the NAV_TRAFFIC_* constants, but setNavTrafficFor stores any int it is
	 * given.
	 */
	private int navTrafficFor = NAV_TRAFFIC_FOR_NAVIGATION;
	/**
	 * setMeasurement does not reject null, so a null stored there is what getMeasurement returns.
	 */
	private LTKContext.Measurement measurement = LTKContext.Measurement.NON_METRIC;
	/**
	 * checkUnsupportedCountries stays false and supportedPhoneticsFormats stays at
	 * RoutingConfig.PHONETIC_SCHEMES, since neither has a setter.
	 */
	private boolean checkUnsupportedCountries;
	private String supportedPhoneticsFormats = RoutingConfig.PHONETIC_SCHEMES;

	public boolean isMultipleRoutesEnabled() {
		return multipleRoutes;
	}

	public void setMultipleRoutes(boolean multipleRoutes) {
		this.multipleRoutes = multipleRoutes;
	}

	public boolean isEnhancedStartup() {
		return enhancedStartup;
	}

	public void setEnhancedStartup(boolean enhancedStartup) {
		this.enhancedStartup = enhancedStartup;
	}

	public boolean isLaneGuidanceEnabled() {
		return laneGuidanceEnabled;
	}

	public void setLaneGuidanceEnabled(boolean laneGuidanceEnabled) {
		this.laneGuidanceEnabled = laneGuidanceEnabled;
	}

	public boolean isNaturalGuidanceEnabled() {
		return naturalGuidanceEnabled;
	}

	public void setNaturalGuidanceEnabled(boolean naturalGuidanceEnabled) {
		this.naturalGuidanceEnabled = naturalGuidanceEnabled;
	}

	public boolean isOverheadSignEnabled() {
		return overheadSignEnabled;
	}

	public void setOverheadSignEnabled(boolean overheadSignEnabled) {
		this.overheadSignEnabled = overheadSignEnabled;
	}

	public boolean isSpeedLimitSignEnabled() {
		return speedLimitSignEnabled;
	}

	public void setSpeedLimitSignEnabled(boolean speedLimitSignEnabled) {
		this.speedLimitSignEnabled = speedLimitSignEnabled;
	}

	public boolean isSpeedLimitAlertEnabled() {
		return speedLimitAlertEnabled;
	}

	public void setSpeedLimitAlertEnabled(boolean speedLimitAlertEnabled) {
		this.speedLimitAlertEnabled = speedLimitAlertEnabled;
	}

	public boolean isSchoolZoneAlertEnabled() {
		return schoolZoneAlertEnabled;
	}

	public void setSchoolZoneAlertEnabled(boolean schoolZoneAlertEnabled) {
		this.schoolZoneAlertEnabled = schoolZoneAlertEnabled;
	}

	public boolean isSpeedingDisplayAlertEnabled() {
		return speedingDisplayAlertEnabled;
	}

	public void setSpeedingDisplayAlertEnabled(boolean speedingDisplayAlertEnabled) {
		this.speedingDisplayAlertEnabled = speedingDisplayAlertEnabled;
	}

	/** The speed above the limit, in meters per second, at which the speeding warning starts. */
	public float getSpeedingWarningLevel() {
		return speedingWarningLevel;
	}

	public void setSpeedingWarningLevel(float speedingWarningLevel) {
		this.speedingWarningLevel = speedingWarningLevel;
	}

	public boolean isBridgeManeuversEnabled() {
		return bridgeManeuversEnabled;
	}

	public void setEnableBridgeManeuvers(boolean bridgeManeuversEnabled) {
		this.bridgeManeuversEnabled = bridgeManeuversEnabled;
	}

	public boolean isTunnelManeuversEnabled() {
		return tunnelManeuversEnabled;
	}

	public boolean isTrafficAnnouncementsEnabled() {
		return trafficAnnouncementsEnabled;
	}

	public boolean getDownloadableAudioEnabled() {
		return downloadableAudioEnabled;
	}

	public void setDownloadableAudioEnabled(boolean downloadableAudioEnabled) {
		this.downloadableAudioEnabled = downloadableAudioEnabled;
	}

	public int getRecalcCriteria() {
		return recalcCriteria;
	}

	public void setRecalcCriteria(int recalcCriteria) {
		this.recalcCriteria = recalcCriteria;
	}

	public int getOffRouteIgnoreCount() {
		return offRouteIgnoreCount;
	}

	public void setOffRouteIgnoreCount(int offRouteIgnoreCount) {
		// There is no lower bound, so a negative count is stored as given.
		this.offRouteIgnoreCount = offRouteIgnoreCount;
	}

	/** The speed, in meters per second, from which the GPS heading is trusted. */
	public double getSpeedThresholdForGpsHeading() {
		return speedThresholdForGpsHeading;
	}

	public void setSpeedThresholdForGpsHeading(double speedThresholdForGpsHeading) {
		this.speedThresholdForGpsHeading = speedThresholdForGpsHeading;
	}

	/** Extrapolated positions per second. */
	public int getPositionUpdateRate() {
		return positionUpdateRate;
	}

	public double getMinSpeedExtrapolationThreshold() {
		return minSpeedExtrapolationThreshold;
	}

	public boolean getExtrapolateToNextManeuver() {
		return extrapolateToNextManeuver;
	}

	public int getNavTrafficFor() {
		return navTrafficFor;
	}

	public void setNavTrafficFor(int navTrafficFor) {
		this.navTrafficFor = navTrafficFor;
	}

	public LTKContext.Measurement getMeasurement() {
		return measurement;
	}

	public void setMeasurement(LTKContext.Measurement measurement) {
		this.measurement = measurement;
	}

	public boolean isCheckUnsupportedCountries() {
		return checkUnsupportedCountries;
	}

	public String getSupportedPhoneticsFormats() {
		return supportedPhoneticsFormats;
	}
}
