package com.evridor.common.analytics;

/**
 * The analytics user setting event object that represents the user setting
 * items to be logged.
 * 
 */
public class AnalyticsUserSettingEvent {

  /** The Constant GEN_SETTING_DISTANCE_DISPLAY_FT. */
  public static long GEN_SETTING_DISTANCE_DISPLAY_FT = 1;

  /** The Constant GEN_SETTING_DISTANCE_DISPLAY_M. */
  public static long GEN_SETTING_DISTANCE_DISPLAY_M = 2;

  /** The Constant GEN_SETTING_NIGHT_MODE_AUTO. */
  public static long GEN_SETTING_NIGHT_MODE_AUTO = 1;

  /** The Constant GEN_SETTING_NIGHT_MODE_ON. */
  public static long GEN_SETTING_NIGHT_MODE_ON = 2;

  /** The Constant GEN_SETTING_NIGHT_MODE_OFF. */
  public static long GEN_SETTING_NIGHT_MODE_OFF = 3;

  /** The Constant MAP_SETTING_TRAFFIC_LAYER_ON. */
  public static long MAP_SETTING_TRAFFIC_LAYER_ON = 1;

  /** The Constant MAP_SETTING_TRAFFIC_LAYER_OFF. */
  public static long MAP_SETTING_TRAFFIC_LAYER_OFF = 2;

  /** The Constant MAP_SETTING_SATELLITE_LAYER_ON. */
  public static long MAP_SETTING_SATELLITE_LAYER_ON = 1;

  /** The Constant MAP_SETTING_SATELLITE_LAYER_OFF. */
  public static long MAP_SETTING_SATELLITE_LAYER_OFF = 2;

  /** The Constant MAP_SETTING_DOPPLER_LAYER_ON. */
  public static long MAP_SETTING_DOPPLER_LAYER_ON = 1;

  /** The Constant MAP_SETTING_DOPPLER_LAYER_OFF. */
  public static long MAP_SETTING_DOPPLER_LAYER_OFF = 2;

  /** The Constant NAV_SETTING_HIGHWAY_SIGN_ON. */
  public static long NAV_SETTING_HIGHWAY_SIGN_ON = 1;

  /** The Constant NAV_SETTING_HIGHWAY_SIGN_OFF. */
  public static long NAV_SETTING_HIGHWAY_SIGN_OFF = 2;

  /** The Constant NAV_SETTING_SPEED_LIMIT_SIGN_ON. */
  public static long NAV_SETTING_SPEED_LIMIT_SIGN_ON = 1;

  /** The Constant NAV_SETTING_SPEED_LIMIT_SIGN_OFF. */
  public static long NAV_SETTING_SPEED_LIMIT_SIGN_OFF = 2;

  /** The Constant NAV_SETTING_SPEED_ALERT_SIGN_ON. */
  public static long NAV_SETTING_SPEED_ALERT_SIGN_ON = 1;

  /** The Constant NAV_SETTING_SPEED_ALERT_SIGN_OFF. */
  public static long NAV_SETTING_SPEED_ALERT_SIGN_OFF = 2;

  /** The Constant NAV_SETTING_SPEED_ALERT_WARN_TONE_SIGN_ON. */
  public static long NAV_SETTING_SPEED_ALERT_WARN_TONE_SIGN_ON = 1;

  /** The Constant NAV_SETTING_SPEED_ALERT_WARN_TONE_SIGN_OFF. */
  public static long NAV_SETTING_SPEED_ALERT_WARN_TONE_SIGN_OFF = 2;

  /** The Constant NAV_SETTING_WARNING_SPEED_1_MPH. */
  public static long NAV_SETTING_WARNING_SPEED_1_MPH = 1;

  /** The Constant NAV_SETTING_WARNING_SPEED_5_MPH. */
  public static long NAV_SETTING_WARNING_SPEED_5_MPH = 2;

  /** The Constant NAV_SETTING_WARNING_SPEED_10_MPH. */
  public static long NAV_SETTING_WARNING_SPEED_10_MPH = 3;

  /** The Constant NAV_SETTING_WARNING_SPEED_15_MPH. */
  public static long NAV_SETTING_WARNING_SPEED_15_MPH = 4;

  /** The Constant NAV_SETTING_WARNING_SPEED_1_KPH. */
  public static long NAV_SETTING_WARNING_SPEED_1_KPH = 5;

  /** The Constant NAV_SETTING_WARNING_SPEED_5_KPH. */
  public static long NAV_SETTING_WARNING_SPEED_5_KPH = 6;

  /** The Constant NAV_SETTING_WARNING_SPEED_10_KPH. */
  public static long NAV_SETTING_WARNING_SPEED_10_KPH = 7;

  /** The Constant NAV_SETTING_WARNING_SPEED_15_KPH. */
  public static long NAV_SETTING_WARNING_SPEED_15_KPH = 8;

  /** The Constant ROUTE_SETTING_VEHICLE_MODE_CAR. */
  public static long ROUTE_SETTING_VEHICLE_MODE_CAR = 1;

  /** The Constant ROUTE_SETTING_VEHICLE_MODE_BICYCLE. */
  public static long ROUTE_SETTING_VEHICLE_MODE_BICYCLE = 2;

  /** The Constant ROUTE_SETTING_VEHICLE_MODE_PEDESTRIAN. */
  public static long ROUTE_SETTING_VEHICLE_MODE_PEDESTRIAN = 3;

  /** The Constant ROUTE_SETTING_VEHICLE_MODE_TRUCK. */
  public static long ROUTE_SETTING_VEHICLE_MODE_TRUCK = 4;

  /** The Constant ROUTE_SETTING_AVOID_TOLLS_ON. */
  public static long ROUTE_SETTING_AVOID_TOLLS_ON = 1;

  /** The Constant ROUTE_SETTING_AVOID_TOLLS_OFF. */
  public static long ROUTE_SETTING_AVOID_TOLLS_OFF = 2;

  /** The Constant ROUTE_SETTING_AVOID_HIGHWAYS_ON. */
  public static long ROUTE_SETTING_AVOID_HIGHWAYS_ON = 1;

  /** The Constant ROUTE_SETTING_AVOID_HIGHWAYS_OFF. */
  public static long ROUTE_SETTING_AVOID_HIGHWAYS_OFF = 2;

  /** The Constant ROUTE_SETTING_AVOID_CAR_POOL_ON. */
  public static long ROUTE_SETTING_AVOID_CAR_POOL_ON = 1;

  /** The Constant ROUTE_SETTING_AVOID_CAR_POOL_OFF. */
  public static long ROUTE_SETTING_AVOID_CAR_POOL_OFF = 2;

  /** The Constant ROUTE_SETTING_AVOID_FERRIES_ON. */
  public static long ROUTE_SETTING_AVOID_FERRIES_ON = 1;

  /** The Constant ROUTE_SETTING_AVOID_FERRIES_OFF. */
  public static long ROUTE_SETTING_AVOID_FERRIES_OFF = 2;

  /** The distance. */
  private Long distance;

  /** The night mode. */
  private Long nightMode;

  /** The high way sign. */
  private Long highWaySign;

  /** The speed limit sign. */
  private Long speedLimitSign;

  /** The speed alert. */
  private Long speedAlert;

  /** The warning tone. */
  private Long warningTone;

  /** The warning speed. */
  private Long warningSpeed;

  /** The vehicle mode. */
  private Long vehicleMode;

  /** The avoid tolls. */
  private Long avoidTolls;

  /** The avoid card pools. */
  private Long avoidCardPools;

  /** The avoid ferries. */
  private Long avoidFerries;

  /** The avoid highway. */
  private Long avoidHighway;

  /** The traffic layer. */
  private Long trafficLayer;

  /** The satellite layer. */
  private Long satelliteLayer;

  /** The doppler layer. */
  private Long dopplerLayer;

  /**
   * Gets the avoid card pools.
   * 
   * @return the avoid card pools
   */
  public Long getAvoidCardPools() {
    // A null value means "not set", and logUserSetting then leaves the field out.
    return avoidCardPools;
  }

  /**
   * Gets the avoid ferries.
   * 
   * @return the avoid ferries
   */
  public Long getAvoidFerries() {
    return avoidFerries;
  }

  /**
   * Gets the avoid highway.
   * 
   * @return the avoid highway
   */
  public Long getAvoidHighway() {
    return avoidHighway;
  }

  /**
   * Gets the avoid tolls.
   * 
   * @return the avoid tolls
   */
  public Long getAvoidTolls() {
    return avoidTolls;
  }

  /**
   * Gets the distance.
   * 
   * @return the distance
   */
  public Long getDistance() {
    return distance;
  }

  /**
   * Gets the doppler layer.
   * 
   * @return the doppler layer
   */
  public Long getDopplerLayer() {
    return dopplerLayer;
  }

  /**
   * Gets the high way sign.
   * 
   * @return the high way sign
   */
  public Long getHighWaySign() {
    return highWaySign;
  }

  /**
   * Gets the night mode.
   * 
   * @return the night mode
   */
  public Long getNightMode() {
    return nightMode;
  }

  /**
   * Gets the satellite layer.
   * 
   * @return the satellite layer
   */
  public Long getSatelliteLayer() {
    return satelliteLayer;
  }

  /**
   * Gets the speed alert.
   * 
   * @return the speed alert
   */
  public Long getSpeedAlert() {
    return speedAlert;
  }

  /**
   * Gets the speed limit sign.
   * 
   * @return the speed limit sign
   */
  public Long getSpeedLimitSign() {
    return speedLimitSign;
  }

  /**
   * Gets the traffic layer.
   * 
   * @return the traffic layer
   */
  public Long getTrafficLayer() {
    return trafficLayer;
  }

  /**
   * Gets the vehicle mode.
   * 
   * @return the vehicle mode
   */
  public Long getVehicleMode() {
    return vehicleMode;
  }

  /**
   * Gets the warning speed.
   * 
   * @return the warning speed
   */
  public Long getWarningSpeed() {
    return warningSpeed;
  }

  /**
   * Gets the warning tone.
   * 
   * @return the warning tone
   */
  public Long getWarningTone() {
    return warningTone;
  }

  /**
   * Sets the avoid card pools.
   * 
   * @param avoidCardPools
   *          the new avoid card pools
   */
  public void setAvoidCardPools(Long avoidCardPools) {
    // The expected values are ROUTE_SETTING_AVOID_CAR_POOL_ON (1) or _OFF (2). Any Long is
    // accepted, and null clears the value so it is not logged.
    this.avoidCardPools = avoidCardPools;
  }

  /**
   * Sets the avoid ferries.
   * 
   * @param avoidFerries
   *          the new avoid ferries
   */
  public void setAvoidFerries(Long avoidFerries) {
    // The expected values are ROUTE_SETTING_AVOID_FERRIES_ON (1) or _OFF (2). Nothing checks the
    // range.
    this.avoidFerries = avoidFerries;
  }

  /**
   * Sets the avoid highway.
   * 
   * @param avoidHighway
   *          the new avoid highway
   */
  public void setAvoidHighway(Long avoidHighway) {
    // The expected values are ROUTE_SETTING_AVOID_HIGHWAYS_ON (1) or _OFF (2). Null means the
    // value is not logged.
    this.avoidHighway = avoidHighway;
  }

  /**
   * Sets the avoid tolls.
   * 
   * @param avoidTolls
   *          the new avoid tolls
   */
  public void setAvoidTolls(Long avoidTolls) {
    // The expected values are ROUTE_SETTING_AVOID_TOLLS_ON (1) or _OFF (2). Nothing checks the
    // range.
    this.avoidTolls = avoidTolls;
  }

  /**
   * Sets the distance.
   * 
   * @param distance
   *          the new distance
   */
  public void setDistance(Long distance) {
    // The expected values are GEN_SETTING_DISTANCE_DISPLAY_FT (1) or _M (2). Any Long is stored as
    // given.
    this.distance = distance;
  }

  /**
   * Sets the doppler layer.
   * 
   * @param dopplerLayer
   *          the new doppler layer
   */
  public void setDopplerLayer(Long dopplerLayer) {
    // The expected values are MAP_SETTING_DOPPLER_LAYER_ON (1) or _OFF (2). Null means the value
    // is not logged.
    this.dopplerLayer = dopplerLayer;
  }

  /**
   * Sets the high way sign.
   * 
   * @param highWaySign
   *          the new high way sign
   */
  public void setHighWaySign(Long highWaySign) {
    // The expected values are NAV_SETTING_HIGHWAY_SIGN_ON (1) or _OFF (2). Nothing checks the
    // range.
    this.highWaySign = highWaySign;
  }

  /**
   * Sets the night mode.
   * 
   * @param nightMode
   *          the new night mode
   */
  public void setNightMode(Long nightMode) {
    // The expected values are GEN_SETTING_NIGHT_MODE_AUTO (1), _ON (2) or _OFF (3). This is the
    // only setting with three values; it is not an on/off pair.
    this.nightMode = nightMode;
  }

  /**
   * Sets the satellite layer.
   * 
   * @param satelliteLayer
   *          the new satellite layer
   */
  public void setSatelliteLayer(Long satelliteLayer) {
    // The expected values are MAP_SETTING_SATELLITE_LAYER_ON (1) or _OFF (2). Null means the value
    // is not logged.
    this.satelliteLayer = satelliteLayer;
  }

  /**
   * Sets the speed alert.
   * 
   * @param speedAlert
   *          the new speed alert
   */
  public void setSpeedAlert(Long speedAlert) {
    // The expected values are NAV_SETTING_SPEED_ALERT_SIGN_ON (1) or _OFF (2). Nothing checks the
    // range.
    this.speedAlert = speedAlert;
  }

  /**
   * Sets the speed limit sign.
   * 
   * @param speedLimitSign
   *          the new speed limit sign
   */
  public void setSpeedLimitSign(Long speedLimitSign) {
    // The expected values are NAV_SETTING_SPEED_LIMIT_SIGN_ON (1) or _OFF (2). Nothing checks the
    // range.
    this.speedLimitSign = speedLimitSign;
  }

  /**
   * Sets the traffic layer.
   * 
   * @param trafficLayer
   *          the new traffic layer
   */
  public void setTrafficLayer(Long trafficLayer) {
    // The expected values are MAP_SETTING_TRAFFIC_LAYER_ON (1) or _OFF (2). Null means the value
    // is not logged.
    this.trafficLayer = trafficLayer;
  }

  /**
   * Sets the vehicle mode.
   * 
   * @param vehicleMode
   *          the new vehicle mode
   */
  public void setVehicleMode(Long vehicleMode) {
    // The expected values are ROUTE_SETTING_VEHICLE_MODE_CAR (1), _BICYCLE (2), _PEDESTRIAN (3) or
    // _TRUCK (4).
    this.vehicleMode = vehicleMode;
  }

  /**
   * Sets the warning speed.
   * 
   * @param warningSpeed
   *          the new warning speed
   */
  public void setWarningSpeed(Long warningSpeed) {
    // One code carries both the unit and the step. For example, 3 means 10 mph and 7 means 10 kph:
    // codes 1 to 4 are mph and codes 5 to 8 are kph.
    this.warningSpeed = warningSpeed;
  }

  /**
   * Sets the warning tone.
   * 
   * @param warningTone
   *          the new warning tone
   */
  public void setWarningTone(Long warningTone) {
    // The expected values are NAV_SETTING_SPEED_ALERT_WARN_TONE_SIGN_ON (1) or _OFF (2). This
    // value is sent as setSpeedLimitsWarningTone.
    this.warningTone = warningTone;
  }

}
