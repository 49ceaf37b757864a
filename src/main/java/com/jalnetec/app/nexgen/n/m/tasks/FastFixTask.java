/*
 * Requests one location fix at launch and advances from whichever listener callback fires, error
 * or update, so launch does not move on until the request reports back. The two outcomes differ
 * only in what they log.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.common.data.Location;
import com.evridor.search.ui.common.LocationProvider;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.support.Logger;

public class FastFixTask extends GatedTask {

	private static String logTag = "FastFixRequestTask";
	
	public FastFixTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return true;
			}
		}, host);
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		return false;
	}

    @Override
    public void execute() {
    		    	
    	Logger.info(logTag, "start request fast fix");
    	
    	LocationProvider.LocationListener requestFastFixListener = new LocationProvider.LocationListener() {
			@Override
			public void onLocationError(int errorCode) {
				Logger.info(logTag, "onLocationError, errorCode:" + errorCode);
				host.advance();
			}
			@Override
			public void onLocationUpdated(Location location) {
				Logger.info(logTag, "locationUpdated, lat:" + location.getLatitude() +
			  			",lon:" + location.getLongitude());
				host.advance();
			}
		};
		// The task sets no timeout of its own, so progress depends on the provider calling one of
		// the listener methods.
		host.requestLocation(requestFastFixListener, 0);
    }

}
