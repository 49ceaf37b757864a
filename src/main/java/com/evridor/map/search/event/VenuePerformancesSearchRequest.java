package com.evridor.map.search.event;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.EventPOI;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.map.search.SearchRequest;
import com.jalnetec.nb.data.TypedPlaceResult;

import evridor.sdk.AbstractSearchListener;
import evridor.sdk.EventVenueSearch;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.VenuePerformanceSearchHandler;
import evridor.sdk.ValidationUtils;

/**
 * Represents a Venue and Performances search request.
 * Venue and Performances search will return events happening at a specific venue and
 * its POI metadata info.
 * <p>
 * <code>VenuePerformancesSearchRequest</code> can only be created by providing a
 * <code>VenueSearchInformation</code>
 * response object and index of this response.
 */
public class VenuePerformancesSearchRequest extends SearchRequest implements LTKObject {

	/**
	 * Assigned at the end of the constructor. A failed validation throws, so no instance is left
	 * without it.
	 */
	private SearchRequestHandle internalRequest;

	/**
	 * Creates <code>VenuePerformancesSearchRequest</code> which will return events happening
	 * at a specific venue
	 * and its POI metadata info.
	 * 
	 * @param context
	 *        <code>LTKContext</code> the context in which this request runs.
	 * @param info
	 *        <code>VenueSearchInformation</code> prior search result iterator in which intermediate
	 *        result
	 *        contains the venue.
	 * @param request
	 *        <code>VenueSearchRequest</code> prior VenueSearch request object from which response
	 *        <code>VenueSearchInformation</code> is obtained.
	 * @param index
	 *        index of the venue in <code>VenueSearchInformation</code> for which record is requested.
	 * @param sliceSize
	 *        maximum number of search results per return. -1 means 10.
	 * @param listener
	 *        <code>VenuePerformancesSearchListener</code> callback interface for venues and
	 *        performances search.
	 * @exception java.lang.IllegalArgumentException <ul>
	 *                <li>If {@code context}, {@code info}, {@code request} or {@code listener} is
	 *                null.</li>
	 *                <li> If {@code sliceSize} is the equal to 0 or less then -1 or greater than 50.</li>
	 *                </ul>
	 * @exception java.lang.IndexOutOfBoundsException If {@code index} is not in valid range.
	 */
	public VenuePerformancesSearchRequest(LTKContext context, VenueSearchInformation info,
			VenueSearchRequest request, int index, int sliceSize,
			VenuePerformancesSearchListener listener) {
		// sliceSize accepts -1 or 1 to 50. The index must be in range of info.getResultCount(),
		// and that test is evaluated only once info is known non-null. The branches below check
		// info before request, unlike the other event requests.
		if (context == null
				|| info == null
				|| sliceSize < -1
				|| sliceSize > 50
				|| sliceSize == 0
				|| listener == null
				|| request == null
				|| !ValidationUtils.isIndexInRange(info.getResultCount(), index)) {
			if (context == null) {
				throw new IllegalArgumentException("context is null");
			} else if (info == null) {
				throw new IllegalArgumentException("information is null");
			} else if (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) {
				throw new IllegalArgumentException("sliceSize is incorrect");
			} else if (listener == null) {
				throw new IllegalArgumentException("listener is null");
			} else if (request == null) {
				throw new IllegalArgumentException("request is null");
			} else if (!ValidationUtils.isIndexInRange(info.getResultCount(), index)) {
				throw new IndexOutOfBoundsException("venueIndex is invalid");
			}
		} else {
			// This local shadows the field. It holds the earlier venue search's handle, while
			// this.internalRequest is assigned only at the end.
			SearchRequestHandle internalRequest = (SearchRequestHandle) request.getInternalObject();

			EventPOI poi = info.getPOI(index);

			// A search of its own at the earlier venue search's place, language, box and avoid
			// options, so that the venue request and other performance requests keep theirs.
			// Setting the place points it at the chosen venue.
			EventVenueSearch venueSearch = (EventVenueSearch) internalRequest.getListener();
			EventVenueSearch SearchObj = new EventVenueSearch(venueSearch.getPosition());
			SearchObj.setLanguage(venueSearch.getLanguage());
			SearchObj.setPoints(venueSearch.getStartPoint(), venueSearch.getEndPoint());
			SearchObj.setAvoidOptions(venueSearch.isWantPremium(), venueSearch.isAvoidTolls(),
					venueSearch.isAvoidHighways());

			// The POI's internal object must be a TypedPlaceResult, or this cast throws
			// ClassCastException.
			SearchObj.setPlace(((TypedPlaceResult) poi.getInternalObject()).getPlace());

			// -1 selects the default of 10.
			SearchObj.setPageSize((sliceSize == -1) ? 10 : sliceSize);

			// The handle is built inline here, not in a createRequest method. The wrapped listener
			// is placed inside a VenuePerformanceSearchHandler before the factory call.
			VenuePerformanceSearchListenerImpl listenerImpl = new VenuePerformanceSearchListenerImpl(this, listener);
			NBIContextImpl ltkContextImpl = (NBIContextImpl) context.getInternalObject();

			VenuePerformanceSearchHandler tyListener = new VenuePerformanceSearchHandler(listenerImpl);

			AbstractSearchListener searchListener = SearchRequestFactory.createForVenuePerformancesSearch(tyListener, ltkContextImpl.getNavBuilderContext());
			this.internalRequest = new SearchRequestHandle(searchListener, SearchObj);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void cancelRequest() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"VenuePerformancesSearchRequest.cancelRequest()", "");
		}
		this.internalRequest.cancel();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"VenuePerformancesSearchRequest.cancelRequest()", "");
		}
	}

	/** {@inheritDoc} */
	@Override
	public Object getInternalObject() {
		return this.internalRequest;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isRequestInProgress() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"VenuePerformancesSearchRequest.isRequestInProgress()", "");
		}
		boolean isRequestInProgress = this.internalRequest.isInProgress();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"VenuePerformancesSearchRequest.isRequestInProgress()", ""
					+ isRequestInProgress);
		}
		return isRequestInProgress;
	}

	/** {@inheritDoc} */
	@Override
	public void startRequest() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"VenuePerformancesSearchRequest.startRequest()", "");
		}

		// The constructor only prepares the handle. The EventVenueSearch is passed to the SDK
		// listener's handleResult here.
		AbstractSearchListener searchListener = (AbstractSearchListener) this.internalRequest.getRequest();
		EventVenueSearch search = (EventVenueSearch) this.internalRequest.getListener();
		searchListener.handleResult(search);

		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"VenuePerformancesSearchRequest.startRequest()", "");
		}
	}
}
