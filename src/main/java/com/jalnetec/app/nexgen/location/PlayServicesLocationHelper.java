package com.jalnetec.app.nexgen.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.jalnetec.app.nexgen.support.Logger;

/**
 * Helper class to handle the Google Play services location
 *
 */
public class PlayServicesLocationHelper {
	
	/**
	 * Request code to use when launching the resolution activity
	 */
	private static final int REQUEST_RESOLVE = 1;
	
    private static Handler handler;
    
    /**
     * Minimum Play services versionCode, to compare with getInstalledVersion.
     */
    private static final int REQUIRED_VERSION = 7300000;
    
    /**
     * The builder is a field, so every checkLocationSettings call adds another high-accuracy
     * request to the same builder.
     */
    LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();

    
    /**
     * Default constructor 
     */
    public PlayServicesLocationHelper(){
    }
	
	private void createLocationRequest(){
		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		settingsBuilder.addLocationRequest(locationRequest);
	    // Asks for the settings dialog to always be shown rather than letting the user suppress
	    // it.
	    settingsBuilder.setAlwaysShow(true);
	}
	
	public int getRequiredVersion(){
		return REQUIRED_VERSION;
	}
	
	/**
	 * Returns 0 when Play services is not installed, which is always below the required version.
	 */
	public int getInstalledVersion(Context context){
		int installedVersion = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			installedVersion = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Google Play services is not installed.
		}		
		return installedVersion;		
	}
	
	
	/**
	 * Checks the location settings and asks the user to change them if needed.
	 */
	public void checkLocationSettings(Context context, final Activity activity){
		
		// connect() returns before the connection completes. The outcome of the settings check
		// arrives only through the callback below.
		final GoogleApiClient client = 
		new GoogleApiClient.Builder(context)
		.addApi(LocationServices.API)
		.build();
		client.connect();	
		
		createLocationRequest();
	
		
		PendingResult<LocationSettingsResult> result =
		LocationServices.SettingsApi.checkLocationSettings(client,	settingsBuilder.build());
		// SUCCESS needs no action. RESOLUTION_REQUIRED shows the system dialog, whose outcome
		// reaches the activity's onActivityResult with REQUEST_RESOLVE. Other status codes are
		// ignored.
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                client.disconnect();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(activity, REQUEST_RESOLVE);
                            
                        } catch (IntentSender.SendIntentException e) {
                        	// Failure to launch the dialog is only logged. The location settings
                        	// stay as they were.
                        	Logger.e("", "Failed to change user location ", e);
                        }
                        break;
                }
            }
        });
	}


}
