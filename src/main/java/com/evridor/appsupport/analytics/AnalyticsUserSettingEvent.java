/*
 * Holds a set of user settings, each an optional Long code, for one analytics report. A caller
 * fills in only the settings that changed and passes the object to
 * AnalyticsRequest.logUserSetting. That method reads every getter and copies each non-null value
 * into the matching SDK settings group: general, navigation, route or map. It then dispatches all
 * four groups as one settings-change event. The object keeps no other state and has no required
 * call order, so an instance can be filled and logged again.
 */
package com.evridor.appsupport.analytics;

public class AnalyticsUserSettingEvent {

    /**
     * Every field starts as null, which means "not set". logUserSetting skips a null field, so the
     * SDK setter for that setting is never called and the event leaves that setting out rather
     * than sending a default.
     */
    private Long distance;

    private Long nightMode;

    private Long highWaySign;

    private Long speedLimitSign;

    private Long speedAlert;

    private Long warningTone;

    private Long warningSpeed;

    private Long vehicleMode;

    private Long avoidTolls;

    /**
     * logUserSetting copies this value into RouteSettings.setAvoidCarPool.
     */
    private Long avoidCardPools;

    private Long avoidFerries;

    private Long avoidHighway;

    private Long trafficLayer;

    private Long satelliteLayer;

    private Long dopplerLayer;

    /**
     * The constants below are the codes meant for the fields above. Their values repeat across
     * groups: 0x01 is "on" for highway signs, tolls and traffic layer alike. So a code only has
     * meaning together with the field that holds it.
     */
    public static long GEN_SETTING_NIGHT_MODE_AUTO = 0x01;

    public static long GEN_SETTING_NIGHT_MODE_ON = 0x02;

    public static long GEN_SETTING_NIGHT_MODE_OFF = 0x03;

    public static long GEN_SETTING_DISTANCE_DISPLAY_FT = 0x01;

    public static long GEN_SETTING_DISTANCE_DISPLAY_M = 0x02;

    public static long NAV_SETTING_HIGHWAY_SIGN_ON = 0x01;

    public static long NAV_SETTING_HIGHWAY_SIGN_OFF = 0x02;

    public static long NAV_SETTING_SPEED_LIMIT_SIGN_ON = 0x01;

    public static long NAV_SETTING_SPEED_LIMIT_SIGN_OFF = 0x02;

    public static long NAV_SETTING_SPEED_ALERT_SIGN_ON = 0x01;

    public static long NAV_SETTING_SPEED_ALERT_SIGN_OFF = 0x02;

    public static long NAV_SETTING_SPEED_ALERT_WARN_TONE_SIGN_ON = 0x01;

    public static long NAV_SETTING_SPEED_ALERT_WARN_TONE_SIGN_OFF = 0x02;

    /**
     * Warning speed packs unit and step into one code. Codes 0x01 to 0x04 are 1, 5, 10 and 15 mph,
     * and codes 0x05 to 0x08 are the same steps in kph. For example, 10 kph is 0x07, so the unit
     * can be read from whether the code is above 0x04.
     */
    public static long NAV_SETTING_WARNING_SPEED_1_MPH = 0x01;

    public static long NAV_SETTING_WARNING_SPEED_5_MPH = 0x02;

    public static long NAV_SETTING_WARNING_SPEED_10_MPH = 0x03;

    public static long NAV_SETTING_WARNING_SPEED_15_MPH = 0x04;

    public static long NAV_SETTING_WARNING_SPEED_1_KPH = 0x05;

    public static long NAV_SETTING_WARNING_SPEED_5_KPH = 0x06;

    public static long NAV_SETTING_WARNING_SPEED_10_KPH = 0x07;

    public static long NAV_SETTING_WARNING_SPEED_15_KPH = 0x08;

    public static long ROUTE_SETTING_VEHICLE_MODE_CAR = 0x01;

    public static long ROUTE_SETTING_VEHICLE_MODE_BICYCLE = 0x02;

    public static long ROUTE_SETTING_VEHICLE_MODE_PEDESTRIAN = 0x03;

    public static long ROUTE_SETTING_VEHICLE_MODE_TRUCK = 0x04;

    public static long ROUTE_SETTING_AVOID_TOLLS_ON = 0x01;

    public static long ROUTE_SETTING_AVOID_TOLLS_OFF = 0x02;

    public static long ROUTE_SETTING_AVOID_CAR_POOL_ON = 0x01;

    public static long ROUTE_SETTING_AVOID_CAR_POOL_OFF = 0x02;

    public static long ROUTE_SETTING_AVOID_FERRIES_ON = 0x01;

    public static long ROUTE_SETTING_AVOID_FERRIES_OFF = 0x02;

    public static long ROUTE_SETTING_AVOID_HIGHWAYS_ON = 0x01;

    public static long ROUTE_SETTING_AVOID_HIGHWAYS_OFF = 0x02;

    public static long MAP_SETTING_TRAFFIC_LAYER_ON = 0x01;

    public static long MAP_SETTING_TRAFFIC_LAYER_OFF = 0x02;

    public static long MAP_SETTING_SATELLITE_LAYER_ON = 0x01;

    public static long MAP_SETTING_SATELLITE_LAYER_OFF = 0x02;

    public static long MAP_SETTING_DOPPLER_LAYER_ON = 0x01;

    public static long MAP_SETTING_DOPPLER_LAYER_OFF = 0x02;

    /**
     * Each getter returns the stored boxed value unchanged, or null if the setting was never set
     * or was cleared.
     */
    public Long getAvoidCardPools() {
        return avoidCardPools;
    }

    public Long getAvoidFerries() {
        return avoidFerries;
    }

    public Long getAvoidHighway() {
        return avoidHighway;
    }

    public Long getAvoidTolls() {
        return avoidTolls;
    }

    public Long getDistance() {
        return distance;
    }

    public Long getDopplerLayer() {
        return dopplerLayer;
    }

    public Long getHighWaySign() {
        return highWaySign;
    }

    public Long getNightMode() {
        return nightMode;
    }

    public Long getSatelliteLayer() {
        return satelliteLayer;
    }

    public Long getSpeedAlert() {
        return speedAlert;
    }

    public Long getSpeedLimitSign() {
        return speedLimitSign;
    }

    public Long getTrafficLayer() {
        return trafficLayer;
    }

    public Long getVehicleMode() {
        return vehicleMode;
    }

    public Long getWarningSpeed() {
        return warningSpeed;
    }

    public Long getWarningTone() {
        return warningTone;
    }

    /**
     * Each setter stores its argument as given, with no check against the constants, so any Long
     * reaches the event. Passing null clears the setting, and the next logUserSetting call then
     * leaves it out.
     */
    public void setAvoidCardPools(Long avoidCardPools) {
        this.avoidCardPools = avoidCardPools;
    }

    public void setAvoidFerries(Long avoidFerries) {
        this.avoidFerries = avoidFerries;
    }

    public void setAvoidHighway(Long avoidHighway) {
        this.avoidHighway = avoidHighway;
    }

    public void setAvoidTolls(Long avoidTolls) {
        this.avoidTolls = avoidTolls;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    public void setDopplerLayer(Long dopplerLayer) {
        this.dopplerLayer = dopplerLayer;
    }

    public void setHighWaySign(Long highWaySign) {
        this.highWaySign = highWaySign;
    }

    public void setNightMode(Long nightMode) {
        this.nightMode = nightMode;
    }

    public void setSatelliteLayer(Long satelliteLayer) {
        this.satelliteLayer = satelliteLayer;
    }

    public void setSpeedAlert(Long speedAlert) {
        this.speedAlert = speedAlert;
    }

    public void setSpeedLimitSign(Long speedLimitSign) {
        this.speedLimitSign = speedLimitSign;
    }

    public void setTrafficLayer(Long trafficLayer) {
        this.trafficLayer = trafficLayer;
    }

    public void setVehicleMode(Long vehicleMode) {
        this.vehicleMode = vehicleMode;
    }

    public void setWarningSpeed(Long warningSpeed) {
        this.warningSpeed = warningSpeed;
    }

    public void setWarningTone(Long warningTone) {
        this.warningTone = warningTone;
    }
}
