/*
 * Logs one analytics event of user settings at launch and then advances. Every field is set from a
 * fixed constant rather than read from stored settings, so each run reports the same values. These
 * are automatic night mode and feet for distance; highway and speed-limit signs, speed alert and
 * warning tone on with a 5 mph warning speed; traffic, doppler and satellite layers off; and car
 * mode with only car pools avoided.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.analytics.AnalyticsService;
import com.evridor.appsupport.analytics.AnalyticsUserSettingEvent;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;

public class UserSettingsAnalyticsTask extends GatedTask {

	public UserSettingsAnalyticsTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return true;
			}
		}, host);
	}
	
	private void logUserSettings() {
		// A new event is built on each call, so no values carry over between runs.
		AnalyticsUserSettingEvent userSettingEvent = new AnalyticsUserSettingEvent();

    	//general category
    	userSettingEvent.setNightMode(AnalyticsUserSettingEvent.GEN_SETTING_NIGHT_MODE_AUTO);
    	userSettingEvent.setDistance(AnalyticsUserSettingEvent.GEN_SETTING_DISTANCE_DISPLAY_FT);

    	//navigation category
    	userSettingEvent.setHighWaySign(AnalyticsUserSettingEvent.NAV_SETTING_HIGHWAY_SIGN_ON);
    	userSettingEvent.setSpeedLimitSign(AnalyticsUserSettingEvent.NAV_SETTING_SPEED_LIMIT_SIGN_ON);
    	userSettingEvent.setSpeedAlert(AnalyticsUserSettingEvent.NAV_SETTING_SPEED_ALERT_SIGN_ON);
    	userSettingEvent.setWarningTone(AnalyticsUserSettingEvent.NAV_SETTING_SPEED_ALERT_WARN_TONE_SIGN_ON);
    	userSettingEvent.setWarningSpeed(AnalyticsUserSettingEvent.NAV_SETTING_WARNING_SPEED_5_MPH);

    	//map category
    	userSettingEvent.setTrafficLayer(AnalyticsUserSettingEvent.MAP_SETTING_TRAFFIC_LAYER_OFF);
    	userSettingEvent.setDopplerLayer(AnalyticsUserSettingEvent.MAP_SETTING_DOPPLER_LAYER_OFF);
    	userSettingEvent.setSatelliteLayer(AnalyticsUserSettingEvent.MAP_SETTING_SATELLITE_LAYER_OFF);

    	//route category
    	userSettingEvent.setVehicleMode(AnalyticsUserSettingEvent.ROUTE_SETTING_VEHICLE_MODE_CAR);
    	userSettingEvent.setAvoidTolls(AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_TOLLS_OFF);
    	userSettingEvent.setAvoidCardPools(AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_CAR_POOL_ON);
    	userSettingEvent.setAvoidFerries(AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_FERRIES_OFF);
    	userSettingEvent.setAvoidHighway(AnalyticsUserSettingEvent.ROUTE_SETTING_AVOID_HIGHWAYS_OFF);
    	// The event goes to the analytics service singleton once every category has been filled
    	// in.
    	AnalyticsService.getInstance().handleLogUserSettingEvent(userSettingEvent);
    	
		// advance is called here inside logUserSettings, so execute reaches advance exactly once
		// on either branch.
		host.advance();
	}
	
	@Override
	public boolean handleEvent(DialogResult result) {
		return false;
	}
	
	@Override
	public void execute() {
		if (isEnabled()) {
			logUserSettings();
		} else {
			host.advance();
		}
	}
	
}
