/*
 * Runs reverse, freeform and paging searches through SingleSearchRequest, keeping at most one
 * request of its own active. Each start method refuses, with only a debug log, while the current
 * request is in progress, so the listener passed to that refused call is never called.
 * cancelRequest stops and forgets the current request, and results reach callers through the
 * SingleSearchListener they pass in.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.common.LTKContext;
import com.evridor.common.data.MapLocation;
import com.evridor.search.singlesearch.SingleSearchConfiguration;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.SingleSearchListener;
import com.evridor.search.singlesearch.SingleSearchRequest;
import com.jalnetec.app.nexgen.support.Logger;

class GeocodeSearcher {

	private SingleSearchRequest request;
	private LTKContext context;

	private static String TAG = "d";

	GeocodeSearcher(LTKContext context) {
		this.context = context;
	}

	void cancelRequest() {
		if (request != null) {
			Logger.debug(TAG, "[cancelRequest]cancel request");
			request.cancelRequest();
		}

		// Cleared even when nothing was pending, so a cancelled request never blocks the next
		// start call.
		request = null;
	}

	void geocodeLocation(MapLocation location, SingleSearchListener l) {
		
		if (request != null && request.isRequestInProgress()) {
			Logger.debug(TAG, "[requestGeoCode]there is a Geocode request in progress");
			return;
		} else {
			Logger.debug(TAG, "[requestGeoCode]send geocode request");
		}

		// The type is set on the copy, leaving the location argument untouched by this call.
		MapLocation reverseGeocodeLocation = location.copy();
		// geocode location type
		reverseGeocodeLocation.setType(1);

		SingleSearchConfiguration ssc = new SingleSearchConfiguration();

		ssc.setWantCompactAddress(true);
		ssc.setWantExtendedAddress(true);

		request = new SingleSearchRequest(context,
				reverseGeocodeLocation, null, l, ssc);

		request.startRequest();
	}

	void requestNext(SingleSearchInformation reverseGeocode,
			SingleSearchRequest searchRequest, SingleSearchListener listener) {
		
		// A page request builds on the earlier request and its result rather than on a location
		// and configuration.
		if (request != null && request.isRequestInProgress()) {
			Logger.debug(TAG, "[requestNext]Another Geocode request is in progress");
			return;
		} else {
			Logger.debug(TAG, "[requestNext]send request");
		}

		// load the next page
		request = new SingleSearchRequest(context, searchRequest,
				reverseGeocode, (byte) 2, listener);

		request.startRequest();

	}

	void geocodeFreeform(String location, String country, SingleSearchListener listener) {
		
		if (request != null && request.isRequestInProgress()) {
			Logger.debug(TAG, "[requestGeoCode]there is a Geocode request in progress");
			return;
		} else {
			Logger.debug(TAG, "[requestGeoCode]send geocode request");
		}

		MapLocation mapLocation = new MapLocation();
		// Freeform text and country go into a fresh location with the freeform type and the same
		// address options as geocodeLocation.
		mapLocation.setFreeform(location);
		mapLocation.setCountry(country);
		
		// freeform location type
		mapLocation.setType(9);

		SingleSearchConfiguration ssc = new SingleSearchConfiguration();

		ssc.setWantCompactAddress(true);
		ssc.setWantExtendedAddress(true);

		request = new SingleSearchRequest(context, mapLocation, null,
				listener, ssc);

		request.startRequest();

	}

	void requestPrevious(SingleSearchInformation ssi,
			SingleSearchRequest request, SingleSearchListener listener) {
		
		// The parameter named request hides the field, so the field is reached only through
		// this.request here.
		if (this.request != null && this.request.isRequestInProgress()) {
			Logger.debug(TAG, "[requestPrev]Another Geocode request is in progress");
			return;
		} else {
			Logger.debug(TAG, "[requestPrev]send request");
		}

		// load the previous page
		this.request = new SingleSearchRequest(context, request, ssi,
				(byte) 3, listener);

		this.request.startRequest();

	}
}
