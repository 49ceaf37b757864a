/*
 * Builds a showtime search for one theater taken from an earlier theater search and runs it
 * through the SDK. The constructor validates its arguments, then copies the chosen theater's
 * search filter and a page size onto the MovieTheaterSearch held by the theater request's handle.
 * It pairs that object with an SDK request created for this search in a SearchRequestHandle.
 * Nothing is sent until startRequest; results then reach the listener through a
 * TheaterShowtimeSearchListenerImpl that holds this request. cancelRequest and isRequestInProgress
 * delegate to the same handle.
 */
package com.evridor.map.search.movie;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.map.search.SearchRequest;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.PlaceResult;

import evridor.sdk.AbstractSearchListener;
import evridor.sdk.MovieTheaterSearch;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.TheaterShowtimeRequest;
import evridor.sdk.ValidationUtils;

public class TheaterShowtimeSearchRequest extends SearchRequest implements
		LTKObject {
	/**
	 * Set only by the constructor; every other method reads it.
	 */
	private SearchRequestHandle nativeRequest;

	public TheaterShowtimeSearchRequest(LTKContext context,
			TheaterSearchInformation theaterSearchInformation, int theaterIndex,
			TheaterSearchRequest theaterSearchRequest, int showtimesSliceSize,
			TheaterShowtimeSearchListener listener) {
		
		// The checks short-circuit, so getResultCount is only called once theaterSearchInformation
		// is known to be non-null. The branches below test in the same order, so the first failing
		// check decides which exception is thrown.
		if(context == null 
				|| theaterSearchInformation == null
				|| showtimesSliceSize < -1
				|| showtimesSliceSize > 50
				|| showtimesSliceSize == 0
				|| listener == null
				|| theaterSearchRequest == null
				|| !ValidationUtils.isIndexInRange(theaterSearchInformation.getResultCount(), theaterIndex)) {
			if(context == null){
				throw new IllegalArgumentException("context is null");
			} else if(theaterSearchInformation == null) {
				throw new IllegalArgumentException("information is null");
			} else if(showtimesSliceSize < -1
					|| showtimesSliceSize > 50
					|| showtimesSliceSize == 0){
				// Accepted slice sizes are -1 and 1 through 50; for example, 0 or 51 throws here.
				throw new IllegalArgumentException("sliceSize is incorrect");
			}else if(listener == null){
				throw new IllegalArgumentException("listener is null");
			} else if(theaterSearchRequest == null){
				throw new IllegalArgumentException("request is null");
			} else {
				// Reached only when every earlier check passed, so the theater index is the
				// failing one.
				throw new IndexOutOfBoundsException("theaterIndex is invalid");
			}
		} 
		
		// The MovieTheaterSearch comes from the listener slot of the theater request's handle, and
		// its filter and page size are set on that same object below.
		MovieTheaterSearch theaterSearch = (MovieTheaterSearch) 
				((SearchRequestHandle) theaterSearchRequest.getInternalObject()).getListener();
		
		// The selected theater's POI must wrap a PlaceResult, and that PlaceResult's search filter
		// is copied onto the search.
		theaterSearch.setSearchFilter(((PlaceResult) theaterSearchInformation.getPOI(theaterIndex).getInternalObject()).getSearchFilter());
		
		// a slice size of -1 falls back to a page size of 10
		theaterSearch.setPageSize(showtimesSliceSize == -1 ? 10 : showtimesSliceSize);

		// Passing this lets the callback hand this request back to the listener along with the
		// result.
		TheaterShowtimeSearchListenerImpl movieShowtimeSearchListenerData = 
				new TheaterShowtimeSearchListenerImpl(this, listener);

		// The context's internal object must be an NBIContextImpl, and its NavEngine is passed to
		// the factory below.
		NavEngine navEngine = ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext();
		TheaterShowtimeRequest showtimeRequest = new TheaterShowtimeRequest(movieShowtimeSearchListenerData);

		// reqData and theaterSearch are stored in the handle as its request and listener.
		// startRequest later casts them back to these same types.
		AbstractSearchListener reqData = SearchRequestFactory.create(showtimeRequest, navEngine);
		nativeRequest = new SearchRequestHandle(reqData, theaterSearch);

	}

	@Override
	public void cancelRequest() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"TheaterShowtimeSearchRequest.cancelRequest()", "");
		}
		nativeRequest.cancel();
		
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"TheaterShowtimeSearchRequest.cancelRequest()", "");
		}

	}

	@Override
	public Object getInternalObject() {
		return nativeRequest;
	}

	@Override
	public boolean isRequestInProgress() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"TheaterShowtimeSearchRequest.isRequestInProgress()", "");
		}
		boolean res = nativeRequest.isInProgress();
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"TheaterShowtimeSearchRequest.isRequestInProgress()", "" + res);
		}
		return res;
	}

	/**
	 * Starts the search by calling handleSearch on the stored AbstractSearchListener, passing the
	 * MovieTheaterSearch that carries the filter and page size set in the constructor.
	 */
	@Override
	public void startRequest() {
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 0, 
					"TheaterShowtimeSearchRequest.startRequest()", "");
		}
		((AbstractSearchListener)nativeRequest.getRequest()).handleSearch((MovieTheaterSearch)nativeRequest.getListener());
		if(LtkConstants.LOGGING_ENABLED){
			SegmentLogger.logNbiApiCall((byte) 1, 
					"TheaterShowtimeSearchRequest.startRequest()", "");
		}

	}

}
