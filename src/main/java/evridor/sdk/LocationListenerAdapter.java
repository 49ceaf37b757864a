/*
 * Implements every location listener callback as a no-op, so subclasses override only the events
 * they need.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationListener2;

public class LocationListenerAdapter implements LocationListener2 {

	@Override
	public void onLocationUpdate(LocationFix2 location) {
	}

	@Override
	public void onLocationError(int errVal) {
	}

	@Override
	public void providerStateChanged(int newState) {
	}

	@Override
	public void onStatusChanged(int status) {
	}
}
