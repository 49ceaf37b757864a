package com.evridor.map.search.event;

import com.evridor.common.LTKContext;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.search.SearchInformationInternal;

import evridor.sdk.AbstractSearchListener;
import evridor.sdk.EventVenueSearch;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.TimeUtil;
import evridor.sdk.ValidationUtils;
import evridor.sdk.VenueSearch;

/**
 * Represents Venues search request sent to server.
 * The <code>VenueSearchRequest</code> returns the response as <code>VenueSearchInformation</code> which includes a list
 * of matched POIs.
 * 
 * @see VenueSearchInformation
 */
public class VenueSearchRequest extends com.evridor.map.search.SearchRequest implements com.evridor.common.LTKObject {
	/**
	 * Assigned only by createRequest. Paging and venue-performance requests built from this one
	 * read its EventVenueSearch back through getInternalObject.
	 */
	private SearchRequestHandle internalRequest;

	/**
	 * Creates <code>VenueSearchRequest</code> for fetching more Venues in an existing
	 * <code>VenueSearchInformation</code>.
	 * 
	 * @param ltkContext
	 *            <code>LTKContext</code> the context in which this request runs.
	 * @param request
	 *            previous <code>VenueSearchRequest</code> from which the VenueSearchInformation is
	 *            obtained
	 * @param info
	 *            <code>VenueSearchInformation</code> used to retrieve the next batch of result.
	 * @param seachStyle
	 *            <code>byte</code> iterator command, either 2 or 3.
	 * @param listener
	 *            <code>VenueSearchListener</code> callback interface for venues search.
	 * @exception java.lang.IllegalArgumentException If {@code ltkContext}, {@code request},
	 *            {@code info} or {@code listener} is null.
	 * @exception IllegalArgumentException If {@code seachStyle} is an invalid value.
	 */
	public VenueSearchRequest(com.evridor.common.LTKContext ltkContext,
			VenueSearchRequest request, VenueSearchInformation info, byte seachStyle,
			VenueSearchListener listener) {

		// Only iterator commands 2 and 3 are accepted. Each condition in this test needs a
		// matching branch below; otherwise the constructor returns normally with internalRequest
		// still null.
		if (ltkContext == null || request == null || info == null || listener == null
				|| !(seachStyle == 2 || seachStyle == 3)) {
			if (ltkContext == null) {
				throw new IllegalArgumentException("context is null");
			} else if (request == null) {
				throw new IllegalArgumentException("request is null");
			} else if (info == null) {
				throw new IllegalArgumentException("information is null");
			} else if (listener == null) {
				throw new IllegalArgumentException("listener is null");
			} else if (!(seachStyle == 2 || seachStyle == 3)) {
				throw new IllegalArgumentException("invalid iteratorCommand");
			}
		} else {
			// Paging reuses the EventVenueSearch held by the earlier request rather than building
			// a new one.
			EventVenueSearch eventVenueSearch = (EventVenueSearch) ((SearchRequestHandle) request.getInternalObject()).getListener();
			
			// The prior result's internal object must be a SearchInformationInternal, or this cast
			// throws ClassCastException.
			SearchInformationInternal searchInfo = (SearchInformationInternal) info.getInternalObject();
			eventVenueSearch.setSearchStyle(seachStyle, searchInfo);
			createRequest(ltkContext, listener, eventVenueSearch);
		}
	}

	/**
	 * Creates <code>VenueSearchRequest</code> for performing a search for venues
	 * and return the response as <code>VenueSearchInformation</code>.
	 * 
	 * @param ltkContext
	 *            <code>LTKContext</code> the context in which this request runs.
	 * @param region
	 *            the <code>SearchRegion</code> instance used to limit search result.
	 * @param searchTerm
	 *            <code>String</code> keyword(s) including POI name, POI address, and POI physical
	 *            location.
	 * @param startTime
	 *            <code>Date</code> the minimum start time, null value means unlimited.
	 * @param endTime
	 *            <code>Date</code> the maximum start time, null value means unlimited.
	 * @param maxNumberOfVenues
	 *            <code>int</code> maximum number of search results per return. -1 means 10.
	 * @param extendedContent
	 *            <code>int</code> including {@code SearchRequest.POI_NONE},
	 *            {@code SearchRequest.POI_ENHANCED}, {@code SearchRequest.POI_CONTENT}.
	 * @param listener
	 *            <code>VenueSearchListener</code> callback interface for venue search.
	 * @exception java.lang.IllegalArgumentException <ul>
	 *                <li>If {@code context}, {@code region}, the center of {@code region}
	 *                or {@code listener} is null.</li>
	 *                <li>If {@code extendedContent} is incorrect.</li>
	 *                <li>If {@code maxNumberOfVenues} is the equal to 0 or less then -1 or greater than 50.</li>
	 *                </ul>
	 */
	public VenueSearchRequest(
			com.evridor.common.LTKContext ltkContext,
			SearchRegion region,
			String searchTerm,
			java.util.Date startTime,
			java.util.Date endTime,
			int maxNumberOfVenues,
			int extendedContent,
			VenueSearchListener listener) {

		// region and its center are required, while the bounding box is optional.
		// maxNumberOfVenues accepts -1 or 1 to 50. Unlike the summary search, there is no rating
		// or category input to validate. Each condition in this test needs a matching branch
		// below; otherwise the constructor returns normally with internalRequest still null.
		if (ltkContext == null
				|| region == null
				|| region.getCenter() == null
				|| maxNumberOfVenues < -1
				|| maxNumberOfVenues > 50
				|| maxNumberOfVenues == 0
				|| listener == null
				|| !ValidationUtils.isValidStatus(extendedContent)) {
			if (ltkContext == null) {
				throw new IllegalArgumentException("context is null");
			} else if (region == null) {
				throw new IllegalArgumentException("region is null");
			} else if (region.getCenter() == null) {
				throw new IllegalArgumentException("center of region is null");
			} else if (maxNumberOfVenues < -1 || maxNumberOfVenues > 50 || maxNumberOfVenues == 0) {
				throw new IllegalArgumentException("sliceSize is incorrect");
			} else if (listener == null) {
				throw new IllegalArgumentException("listener is null");
			} else if (!ValidationUtils.isValidStatus(extendedContent)) {
				throw new IllegalArgumentException("extendedConfiguration is incorrect.");
			}
		} else {
			// The search is centered on the region's center point.
			EventVenueSearch eventVenueSearchInternal = new EventVenueSearch(new GpsPoint(region.getCenter().getLatitude(),
					region.getCenter().getLongitude()));

			eventVenueSearchInternal.setFilterName(searchTerm);

			// The result language follows the context's locale.
			eventVenueSearchInternal.setLanguage(((NBIContextImpl) ltkContext.getInternalObject()).getLocale());

			// The box is applied only when it and both of its corners are non-null. A partial box
			// is ignored and the center alone applies.
			if (region.getBoundingBox() != null
					&& region.getBoundingBox().getPoint1() != null
					&& region.getBoundingBox().getPoint2() != null) {
				eventVenueSearchInternal.setPoints(
						new GpsPoint(region.getBoundingBox().getPoint1().getLatitude(),
								region.getBoundingBox().getPoint1().getLongitude()),
						new GpsPoint(region.getBoundingBox().getPoint2().getLatitude(),
								region.getBoundingBox().getPoint2().getLongitude()));
			}

			// A null time leaves that end of the range unset. Date.getTime gives epoch
			// milliseconds, which TimeUtil converts to GPS seconds.
			if (startTime != null) {
				eventVenueSearchInternal.setStartTime(TimeUtil.toGpsSeconds(startTime.getTime()));
			}
			if (endTime != null) {
				eventVenueSearchInternal.setEndTime(TimeUtil.toGpsSeconds(endTime.getTime()));
			}

			// -1 selects the default of 10; for example, 50 gives pages of 50.
			eventVenueSearchInternal.setPageSize(maxNumberOfVenues == -1 ? 10 : maxNumberOfVenues);

			// Values that pass isValidStatus but match no case reach default and leave the avoid
			// options unchanged.
			switch (extendedContent) {
				case POI_NONE:
					eventVenueSearchInternal.setAvoidOptions(false, false, false);
					break;
				case POI_ENHANCED:
					eventVenueSearchInternal.setAvoidOptions(false, true, false);
					break;
				case POI_CONTENT:
					eventVenueSearchInternal.setAvoidOptions(false, false, true);
					break;
				default:
					break;
			}

			createRequest(ltkContext, listener, eventVenueSearchInternal);
		}
	}

	/**
	 * Wraps the caller's listener together with this request in a VenueSearch and builds the SDK
	 * venue search from the context's NavBuilder context. It then stores that search with the
	 * EventVenueSearch as internalRequest.
	 */
	private void createRequest(LTKContext context, VenueSearchListener listener, EventVenueSearch eventVenueSearchInternal) {

		VenueSearchListenerImpl listenerImpl = new VenueSearchListenerImpl(this, listener);
		VenueSearch tySearch = new VenueSearch(listenerImpl);

		NBIContextImpl ltkContextImpl = (NBIContextImpl) context.getInternalObject();
		AbstractSearchListener searchListener = SearchRequestFactory.createForVenueSearch(tySearch, ltkContextImpl.getNavBuilderContext());
		internalRequest = new SearchRequestHandle(searchListener, eventVenueSearchInternal);
	}

	/** {@inheritDoc} */
	@Override
	public void cancelRequest() {
		// When LOGGING_ENABLED is set, code 0 is logged on entry and code 1 on exit.
		if (com.evridor.common.internal.LtkConstants.LOGGING_ENABLED) {
			tellanex.SegmentLogger
					.logNbiApiCall((byte) 0,
							"VenueSearchRequest.cancelRequest()", "");
		}
		this.internalRequest.cancel();
		if (com.evridor.common.internal.LtkConstants.LOGGING_ENABLED) {
			tellanex.SegmentLogger
					.logNbiApiCall((byte) 1,
							"VenueSearchRequest.cancelRequest()", "");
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
		if (com.evridor.common.internal.LtkConstants.LOGGING_ENABLED) {
			tellanex.SegmentLogger
					.logNbiApiCall((byte) 0,
							"VenueSearchRequest.isRequestInProgress()", "");
		}
		// The exit log entry carries this result as its text.
		boolean isRequestInProgress = this.internalRequest.isInProgress();
		if (com.evridor.common.internal.LtkConstants.LOGGING_ENABLED) {
			tellanex.SegmentLogger
					.logNbiApiCall((byte) 1,
							"VenueSearchRequest.isRequestInProgress()",
							"" + isRequestInProgress);
		}
		return isRequestInProgress;
	}

	/** {@inheritDoc} */
	@Override
	public void startRequest() {
		if (com.evridor.common.internal.LtkConstants.LOGGING_ENABLED) {
			tellanex.SegmentLogger
					.logNbiApiCall((byte) 0,
							"VenueSearchRequest.startRequest()", "");
		}
		// The constructors only prepare the handle. The EventVenueSearch is passed to the SDK
		// listener's handleResult here.
		AbstractSearchListener searchListener = (AbstractSearchListener) this.internalRequest.getRequest();
		EventVenueSearch search = (EventVenueSearch) this.internalRequest.getListener();
		searchListener.handleResult(search);
		if (com.evridor.common.internal.LtkConstants.LOGGING_ENABLED) {
			tellanex.SegmentLogger
					.logNbiApiCall((byte) 1,
							"VenueSearchRequest.startRequest()", "");
		}
	}
}
