package com.evridor.map.search.event;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.map.search.SearchRequest;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.search.SearchInformationInternal;

import evridor.sdk.AbstractSearchListener;
import evridor.sdk.EventSearch;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.TimeUtil;
import evridor.sdk.ValidationUtils;

/**
 * Represents the Event Summary search request sent to server.
 * The <code>EventSummarySearchRequest</code> returns the response as
 * <code>EventSummarySearchInformation</code> which includes the POI and its related
 * <code>EventSummary</code> information.
 * 
 * @see EventSummarySearchInformation
 * @see EventSummary
 */
public class EventSummarySearchRequest extends SearchRequest implements LTKObject {
	/**
	 * Assigned only by createRequest. Paging and event requests built from this one read its
	 * EventSearch back through getInternalObject.
	 */
	private SearchRequestHandle internalRequest;

	/**
	 * Creates <code>EventSummarySearchRequest</code> for fetching more Events in an existing
	 * <code>EventSummarySearchInformation</code>
	 * 
	 * @param ltkContext
	 *            <code>ltkContext</code> the context in which this request runs.
	 * @param request
	 *            <code>EventSummarySearchRequest</code>.
	 * @param info
	 *            <code>EventSummarySearchInformation</code> used to generate the next batch of
	 *            results.
	 * @param seachStyle
	 *            <code>byte</code> iterator command, either 2 or 3.
	 * @param listener
	 *            <code>EventSummarySearchListener</code> callback interface for event search.
	 * @exception java.lang.IllegalArgumentException If {@code ltkContext}, {@code request},
	 *            {@code info} or {@code listener} is null.
	 * @exception IllegalArgumentException If {@code seachStyle} is an invalid value.
	 */
	public EventSummarySearchRequest(LTKContext ltkContext, EventSummarySearchRequest request,
			EventSummarySearchInformation info, byte seachStyle,
			EventSummarySearchListener listener) {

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
			// Paging here calls setSearchStyle with the summary result's
			// SearchInformationInternal. EventSearchRequest instead calls setEventSearchStyle with
			// a Request2.
			EventSearch eventSearch = (EventSearch) ((SearchRequestHandle) request.getInternalObject()).getListener();
			eventSearch.setSearchStyle(seachStyle,
					(SearchInformationInternal) info.getInternalObject());
			createRequest(ltkContext, listener, eventSearch);
		}
	}

	/**
	 * Creates <code>EventSummarySearchRequest</code> for performing a search for event summaries and
	 * return the response as <code>EventSummarySearchInformation</code>.
	 * 
	 * @param ltkContext
	 *            <code>LTKContext</code> the context in which this request runs.
	 * @param region
	 *            <code>SearchRegion</code> limit the search to a rectangular shaped region
	 *            represented by this instance.
	 * @param searchTerm
	 *            <code>String</code> keyword(s) including a POI name, the POI's address, and the POI's
	 *            location.
	 * @param cateogryCodes
	 *            List of target category codes.
	 * @param startTime
	 *            <code>Date</code> the minimum time when events start, null value means
	 *            unlimited.
	 * @param endTime
	 *            <code>Date</code> the maximum time when events start, null value means unlimited.
	 * @param eventRating
	 *            <code>String</code> event rating filter.
	 * @param maxNumberOfSummaries
	 *            <code>int</code> maximum number of search results per return. -1 means 10.
	 * @param extendedContent
	 *            <code>int</code> including {@code SearchRequest.POI_NONE},
	 *            {@code SearchRequest.POI_ENHANCED} and {@code SearchRequest.POI_CONTENT}.
	 * @param listener
	 *            <code>EventSummarySearchListener</code> callback interface for event summary
	 *            search.
	 * @exception java.lang.IllegalArgumentException <ul>
	 *                <li>If {@code context}, {@code region}, the center of {@code region}
	 *                or {@code listener} is null.</li>
	 *                <li>If {@code extendedContent} is incorrect.</li>
	 *                <li>If {@code eventRating} is incorrect.</li>
	 *                <li> If {@code maxNumberOfSummaries} is the equal to 0 or
	 *                less then -1 or greater than 50.</li>
	 *                </ul>
	 */
	public EventSummarySearchRequest(LTKContext ltkContext,
			SearchRegion region,
			String searchTerm,
			String[] cateogryCodes,
			java.util.Date startTime,
			java.util.Date endTime,
			String eventRating,
			int maxNumberOfSummaries,
			int extendedContent,
			EventSummarySearchListener listener) {

		// region and its center are required, while the bounding box is optional.
		// maxNumberOfSummaries accepts -1 or 1 to 50. Each condition in this test needs a matching
		// branch below; otherwise the constructor returns normally with internalRequest still
		// null.
		if (ltkContext == null
				|| region == null
				|| region.getCenter() == null
				|| maxNumberOfSummaries < -1
				|| maxNumberOfSummaries > 50
				|| maxNumberOfSummaries == 0
				|| listener == null
				|| !ValidationUtils.isValidStatus(extendedContent)
				|| !ValidationUtils.isValidFilter(eventRating)) {
			if (ltkContext == null) {
				throw new IllegalArgumentException("context is null");
			} else if (region == null) {
				throw new IllegalArgumentException("region is null");
			} else if (region.getCenter() == null) {
				throw new IllegalArgumentException("center of region is null");
			} else if (maxNumberOfSummaries < -1 || maxNumberOfSummaries > 50
					|| maxNumberOfSummaries == 0) {
				throw new IllegalArgumentException("sliceSize is incorrect");
			} else if (listener == null) {
				throw new IllegalArgumentException("listener is null");
			} else if (!ValidationUtils.isValidStatus(extendedContent)) {
				throw new IllegalArgumentException("extendedConfiguration is incorrect.");
			} else if (!ValidationUtils.isValidFilter(eventRating)) {
				throw new IllegalArgumentException("rating is incorrect.");
			}
		} else {
			// The search is centered on the region's center point.
			EventSearch internalRequest = new EventSearch(new GpsPoint(region.getCenter()
					.getLatitude(), region.getCenter()
					.getLongitude()));

			internalRequest.setFilterName(searchTerm);

			// The box is applied only when it and both of its corners are non-null. A partial box
			// is ignored and the center alone applies.
			if (region.getBoundingBox() != null
					&& region.getBoundingBox().getPoint1() != null
					&& region.getBoundingBox().getPoint2() != null) {
				internalRequest.setPoints(
						new GpsPoint(region.getBoundingBox().getPoint1().getLatitude(),
								region.getBoundingBox().getPoint1().getLongitude()),
						new GpsPoint(region.getBoundingBox().getPoint2().getLatitude(),
								region.getBoundingBox().getPoint2().getLongitude()));
			}

			// A null time leaves that end of the range unset. Date.getTime gives epoch
			// milliseconds, which TimeUtil converts to GPS seconds.
			if (startTime != null) {
				internalRequest.setStartTime(TimeUtil.toGpsSeconds(startTime.getTime()));
			}
			if (endTime != null) {
				internalRequest.setEndTime(TimeUtil.toGpsSeconds(endTime.getTime()));
			}
			// The rating is sent as a keyword, not as a filter pair.
			internalRequest.addKeyword(eventRating);

			// A null array skips this block. An empty array still calls resetFilter but adds no
			// category. Categories are added after the reset so that the reset does not remove
			// them.
			if (cateogryCodes != null) {
				internalRequest.resetFilter();

				for (int i = 0; i < cateogryCodes.length; i++) {
					internalRequest.addCategory2(cateogryCodes[i]);
				}
			}

			// -1 selects the default of 10; for example, 30 gives pages of 30.
			internalRequest.setPageSize(maxNumberOfSummaries == -1 ? 10 : maxNumberOfSummaries);

			// Values that pass isValidStatus but match no case reach default and leave the avoid
			// options unchanged.
			switch (extendedContent) {
				case POI_NONE:
					internalRequest.setAvoidOptions(false, false, false);
					break;
				case POI_ENHANCED:
					internalRequest.setAvoidOptions(false, true, false);
					break;
				case POI_CONTENT:
					internalRequest.setAvoidOptions(false, false, true);
					break;
				default:
					break;

			}
			// The result language follows the context's locale.
			internalRequest.setLanguage(((NBIContextImpl) ltkContext.getInternalObject()).getLocale());

			createRequest(ltkContext, listener, internalRequest);
		}
	}

	/**
	 * Wraps the caller's listener together with this request and builds the SDK summary search
	 * from the context's NavBuilder context. It then stores that search with searchObj as
	 * internalRequest.
	 */
	private void createRequest(LTKContext context, EventSummarySearchListener listener, EventSearch searchObj) {
		com.evridor.map.search.event.EventSummarySearchRequest request = new com.evridor.map.search.event.EventSummarySearchRequest(new EventSummarySearchListenerImpl(this, listener));
		NBIContextImpl ltkContextImpl = (NBIContextImpl) context.getInternalObject();
		AbstractSearchListener abstractSearchListener = SearchRequestFactory.createForEventSummarySearch(request, ltkContextImpl.getNavBuilderContext());
		internalRequest = new SearchRequestHandle(abstractSearchListener, searchObj);
	}

	/** {@inheritDoc} */
	@Override
	public void cancelRequest() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"EventSummarySearchRequest.cancelRequest()", "");
		}
		this.internalRequest.cancel();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"EventSummarySearchRequest.cancelRequest()", "");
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
		// When LOGGING_ENABLED is set, code 0 is logged on entry and code 1 on exit, and the exit
		// entry carries the result as its text.
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"EventSummarySearchRequest.isRequestInProgress()", "");
		}
		boolean isRequestInProgress = this.internalRequest.isInProgress();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"EventSummarySearchRequest.isRequestInProgress()",
					"" + isRequestInProgress);
		}
		return isRequestInProgress;
	}

	/** {@inheritDoc} */
	@Override
	public void startRequest() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"EventSummarySearchRequest.startRequest()", "");
		}

		// The constructors only prepare the handle. The EventSearch is passed to the SDK
		// listener's handleResult here.
		AbstractSearchListener searchListener = (AbstractSearchListener) this.internalRequest.getRequest();
		EventSearch search = (EventSearch) this.internalRequest.getListener();
		searchListener.handleResult(search);

		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"EventSummarySearchRequest.startRequest()", "");
		}
	}
}
