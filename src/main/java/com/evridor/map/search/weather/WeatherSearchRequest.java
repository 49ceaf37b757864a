/*
 * Prepares a weather lookup at one point and runs it through a stored handle. The constructor
 * validates its arguments and builds WeatherSearch2 options from the center, the configuration and
 * the context locale. It then binds an SDK weather request to a listener adapter that reports to
 * the caller. startRequest hands the options to that request, and cancelRequest and
 * isRequestInProgress delegate to the handle.
 */
package com.evridor.map.search.weather;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.Coordinates;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.map.search.SearchRequest;
import com.jalnetec.nb.data.GpsPoint;

import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.ValidationUtils;
import evridor.sdk.WeatherSearch;
import evridor.sdk.WeatherSearch2;
import evridor.sdk.WeatherSearchCallback;

/**
 * A request for the weather at given coordinates.
 */
public class WeatherSearchRequest
	extends SearchRequest
	implements LTKObject
{
	/**
	 * Holds the SDK request and its options; the constructor sets it once.
	 */
	private SearchRequestHandle task;

	/**
	 * Constructor creates WeatherSearchRequest object.
	 * The search is started by startRequest().
	 *
	 * @param center Coordinates at which to center the search.
	 * @param extendedConfigurations Bit field for extended configurations.
	 * @param pl Callback listener to track notifications from the search.
	 */
	public WeatherSearchRequest(
	        LTKContext context,
	        Coordinates center,
	        int extendedConfigurations,
	        WeatherSearchListener pl)
	{
	    super();

        // Argument check
        if (context == null || center == null || pl == null
                || !ValidationUtils.isValidStatus(extendedConfigurations)) {
            // The first failing check in this order picks the message, and the configuration check
            // comes last.
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            } else if (center == null) {
                throw new IllegalArgumentException("center is null");
            } else if (pl == null) {
                throw new IllegalArgumentException("listener is null");
            } else {
                throw new IllegalArgumentException("extendedConfiguration is incorrect.");
            }

        }

        // The center's coordinates are copied into a new point; this search sets no bounding box,
        // filter or page size.
        WeatherSearch2 search = new WeatherSearch2(new GpsPoint(center
                .getLatitude(), center.getLongitude()));

        // Mirrors the POI request: 0, 2 and 4 set avoid-option patterns, and any other valid value
        // leaves them as they are.
        switch (extendedConfigurations) {
        case 0:
            search.setAvoidOptions(false, false, false);
            break;
        case 2:
            search.setAvoidOptions(false, true, false);
            break;
        case 4:
            search.setAvoidOptions(false, false, true);
            break;

        default:
            break;
        }

        // The context's internal object must be an NBIContextImpl, or this cast throws
        // ClassCastException.
        search.setLanguage(((NBIContextImpl) context.getInternalObject())
                .getLocale());

        // Passing this lets the callback return the same request object to the caller's listener.
        WeatherSearchListenerImpl lis = new WeatherSearchListenerImpl(this, pl);
        NBIContextImpl internalContext = (NBIContextImpl) context
                .getInternalObject();
        // Binds the SDK request to the adapter through a weather callback, and to the context's
        // underlying builder context.
        WeatherSearch request = SearchRequestFactory.createWeatherSearch(
                new WeatherSearchCallback(lis), internalContext.getNavBuilderContext());

        task = new SearchRequestHandle(request, search);
    }

	/**
	 * Cancels the current request.
	 */
	@Override
	public void cancelRequest() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"WeatherSearchRequest.cancelRequest()", "");
		}
		task.cancel();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"WeatherSearchRequest.cancelRequest()", "");
		}
	}

	@Override
	public Object getInternalObject() {
		// Returns the handle that holds the request and its options.
		return task;
	}

	/**
	 * Checks if the current request is in progress or not.
	 *
	 * @return True if request is in progress, false otherwise
	 */
	@Override
	public boolean isRequestInProgress() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"WeatherSearchRequest.isRequestInProgress()", "");
		}
		final boolean isRequestInProgress = task.isInProgress();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"WeatherSearchRequest.isRequestInProgress()", ""
							+ isRequestInProgress);
		}
		return isRequestInProgress;
	}

	@Override
	public void startRequest() {
        // Passes the options held in the handle to the SDK request; the constructor only stores
        // them in the handle.
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 0,
                    "WeatherSearchRequest.startRequest()", "");
        }
        ((WeatherSearch) task.getRequest()).setRequestOptions(
                (WeatherSearch2) task.getListener());
        if (LtkConstants.LOGGING_ENABLED) {
            SegmentLogger.logNbiApiCall((byte) 1,
                    "WeatherSearchRequest.startRequest()", "");
        }
    }
}
