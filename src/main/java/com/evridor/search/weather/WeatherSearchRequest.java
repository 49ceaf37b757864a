/*
 * Builds and controls one weather search around a center coordinate. The constructor validates its
 * arguments and fills a WeatherSearch2 with the position, avoid options and context locale. It
 * then creates a WeatherSearch whose callback routes results through WeatherSearchListenerImpl to
 * the caller's listener, and keeps both objects in a RequestHandle. startRequest, cancelRequest
 * and isRequestInProgress all work on that handle.
 */
package com.evridor.search.weather;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.Coordinates;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.search.SearchRequest;
import com.jalnetec.nb.data.GpsPoint;

import evridor.sdk.RequestHandle;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchUtils;
import evridor.sdk.WeatherSearch;
import evridor.sdk.WeatherSearch2;
import evridor.sdk.WeatherSearchCallback;

public class WeatherSearchRequest extends SearchRequest implements LTKObject { 
	
	private RequestHandle requestHandle;	

	
	public WeatherSearchRequest(LTKContext context,
				Coordinates center, int extendedConfiguration, WeatherSearchListener listener) {
		
		// Any invalid argument takes this branch, and the nested checks report the first problem
		// in the order context, center, listener, mode. For example, a null center with a null
		// listener yields "center is null".
		if (context == null 
			|| center == null || listener == null
			|| !SearchUtils.isSupportedMode(extendedConfiguration)) {

			if (context == null) {	
				throw new IllegalArgumentException("context is null");
			} else if (center == null) {

				throw new IllegalArgumentException("center is null");
			} else if (listener == null) {

				throw new IllegalArgumentException("listener is null");
			} else if (!SearchUtils.isSupportedMode(extendedConfiguration)) {

				throw new IllegalArgumentException(
					"extendedConfiguration is incorrect.");
			} 
		} else {

			WeatherSearch2 weatherSearch2 =
				new WeatherSearch2(
					new GpsPoint(center.getLatitude(), center.getLongitude()));

			// Only 0, 2 and 4 set avoid options, and each turns on at most one of the three flags.
			// Any other mode that isSupportedMode accepts leaves setAvoidOptions uncalled.
			switch (extendedConfiguration) {
			case 0:
				weatherSearch2.setAvoidOptions(false, false, false);
				break;
			case 2:
				weatherSearch2.setAvoidOptions(false, true, false);
				break;
			case 4:
				weatherSearch2.setAvoidOptions(false, false, true);
				break;
			}

			NBIContextImpl impl = (NBIContextImpl) context.getInternalObject();
			weatherSearch2.setLanguage(impl.getLocale());

			// The wrapper receives this request so the result callback can tell the listener which
			// request finished.
			WeatherSearchListenerImpl listenerImpl = new WeatherSearchListenerImpl(this, listener);
			NBIContextImpl contextImpl = (NBIContextImpl) context.getInternalObject();
			WeatherSearch weatherSearch = SearchRequestFactory.createWeatherSearch(
					new WeatherSearchCallback(listenerImpl), contextImpl.getNavBuilderContext());

			requestHandle = new RequestHandle(weatherSearch, weatherSearch2);
		}	
	}

	
	@Override
	public void cancelRequest() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0, "WeatherSearchRequest.cancelRequest()","");
		}
	
		requestHandle.cancel();
		
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1, "WeatherSearchRequest.cancelRequest()","");
		}

	}

	@Override
	public Object getInternalObject() {
		return requestHandle;
	}

	@Override
	public boolean isRequestInProgress() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0, "WeatherSearchRequest.isRequestInProgress()","");
		}
	
		boolean isRequestInProgress = requestHandle.isInProgress();
		
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1, "WeatherSearchRequest.isRequestInProgress()",""+isRequestInProgress);
		}

		return isRequestInProgress;
	}

	@Override
	public void startRequest() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0, "WeatherSearchRequest.startRequest()","");
		}

		WeatherSearch weatherSearch = 
			(WeatherSearch) requestHandle.getRequest();
		// Pairs the WeatherSearch with the WeatherSearch2 options built in the constructor. The
		// casts expect getRequest and getOperation to return them in the order they were given to
		// RequestHandle.
		weatherSearch.setRequestOptions(
			(WeatherSearch2) requestHandle.getOperation());
		
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1, "WeatherSearchRequest.startRequest()","");
		}
		
	}	
}
