/*
 * Stand-in for Play services' LocationServices: without Play services the settings check reads the
 * device's own providers. A high-accuracy request needs the GPS provider, any other a network or
 * GPS provider; an unmet request cannot be resolved here.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {
    public static final Object API = new Object();
    public static final SettingsApi SettingsApi = new SettingsApi();

    public static class SettingsApi {
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest request) {
            LocationManager manager =
                    (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean any = gps || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean met = true;
            for (LocationRequest r : request.requests) {
                met &= r.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps : any;
            }
            int code = met ? LocationSettingsStatusCodes.SUCCESS
                    : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
            return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(new Status(code)));
        }
    }
}
