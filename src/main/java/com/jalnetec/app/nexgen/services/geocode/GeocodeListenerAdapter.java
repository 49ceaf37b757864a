/*
 * Implements every GeocodeListener callback as an empty method. A subclass or anonymous class then
 * overrides only the events it needs, and the rest are ignored.
 */
package com.jalnetec.app.nexgen.services.geocode;

import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.geocode.GeocodeInformation;
import com.evridor.common.geocode.GeocodeListener;
import com.evridor.common.geocode.GeocodeRequest;

public class GeocodeListenerAdapter implements GeocodeListener{

	/**
	 * The geocode result arrives here together with its request; unless this method is overridden,
	 * results are discarded.
	 */
	@Override
	public void onGeocode(GeocodeInformation result, GeocodeRequest request) {
	}

	@Override
	public void onRequestCancelled(LTKRequest arg0) {
	}

	@Override
	public void onRequestComplete(LTKRequest arg0) {
	}

	@Override
	public void onRequestError(LTKException arg0, LTKRequest arg1) {
	}

	@Override
	public void onRequestProgress(int arg0, LTKRequest arg1) {
	}

	@Override
	public void onRequestStart(LTKRequest arg0) {
	}

	@Override
	public void onRequestTimeOut(LTKRequest arg0) {
	}

}
