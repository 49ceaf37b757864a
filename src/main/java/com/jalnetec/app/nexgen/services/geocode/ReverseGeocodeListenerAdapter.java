/*
 * Implements every ReverseGeocodeListener callback as an empty method. A subclass overrides only
 * the events it needs, and the others are silently ignored.
 */
package com.jalnetec.app.nexgen.services.geocode;

import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.geocode.ReverseGeocodeInformation;
import com.evridor.common.geocode.ReverseGeocodeListener;
import com.evridor.common.geocode.ReverseGeocodeRequest;

public class ReverseGeocodeListenerAdapter implements ReverseGeocodeListener{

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

	/**
	 * The reverse geocode result arrives here together with its request; unless this method is
	 * overridden, it is dropped.
	 */
	@Override
	public void onReverseGeocode(ReverseGeocodeInformation arg0,
			ReverseGeocodeRequest arg1) {
	}

}
