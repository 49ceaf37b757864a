/*
 * Clears the host cache, registers an analytics session listener and advances. Each time the
 * listener is told a session was created, it logs an app session start event carrying the last
 * known location.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.analytics.AnalyticsService;
import com.evridor.appsupport.analytics.AnalyticsSessionListener;
import com.evridor.location.Location;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.support.Logger;

public class InitializationTask extends GatedTask {

	private static String logTag = "InitializationTask";
	
	public InitializationTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return true;
			}
		}, host);
	}
	
	private void registerAnalyticsSession() {
		AnalyticsService.getInstance().handleSetAnalyticsSessionListener(new AnalyticsSessionListener() {
			@Override
			public void onSessionCreated(byte[] oldSessionId, byte[] newSessionId) {
				Location lastLocation = AppContext.getInstance().getLastLocation();
				// With no known location, a placeholder with latitude and longitude of -999 is
				// sent. That value is outside the valid range of either coordinate, and it means
				// the start event still carries a location.
				if (lastLocation == null) {
					lastLocation = new Location();
					lastLocation.setLatitude(-999d);
					lastLocation.setLongitude(-999d);
				}
				Logger.info(logTag, "onSessionCreated, newSessionId:" + newSessionId);
				AnalyticsService.getInstance().handleLogAppSessionStartEvent(lastLocation);
			}
		});
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		return false;
	}

	@Override
	public void execute() {
		if (isEnabled()) {
			host.clearCache();
		}
		registerAnalyticsSession();
		host.advance();
	}
	
}
