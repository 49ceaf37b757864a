package com.evridor.map.search.event;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import tellanex.SegmentLogger;
import com.evridor.map.search.SearchRequest;
import com.jalnetec.nb.data.Pair;

import evridor.sdk.AbstractSearchListener;
import evridor.sdk.EventSearch;
import evridor.sdk.Request2;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.SearchRequestHandle;
import evridor.sdk.ValidationUtils;

/**
 * Represents the Event search request sent to server.
 * Event search returns the matched performances at the venue as <code>
 * com.evridor.common.data.EventContent</code>.
 * 
 */
public class EventSearchRequest extends SearchRequest implements LTKObject {

	/**
	 * Assigned only by createRequest. It pairs the SDK search listener with the EventSearch
	 * object. Paging and summary-based requests read the EventSearch from this handle through
	 * getInternalObject.
	 */
	private SearchRequestHandle internalRequest;

	/**
	 * Creates <code>EventSearchRequest</code> for fetching more events in an existing
	 * <code>EventSearchInformation</code> instance.
	 * 
	 * @param ltkContext
	 *            {@link LTKContext} the context in which this request runs
	 * @param request
	 *            <code>EventSearchRequest</code> instance
	 * @param info
	 *            <code>EventSearchInformation</code> used to generate the next batch of results.
	 * @param searchStyle
	 *            <code>byte</code> iterator command, either 2 or 3.
	 * @param listener
	 *            <code>EventSearchListener</code> callback interface for event search.
	 * @exception java.lang.IllegalArgumentException If {@code ltkContext}, {@code request},
	 *            {@code info} or {@code listener} is null.
	 * @exception IllegalArgumentException If {@code searchStyle} is an invalid value.
	 */
	public EventSearchRequest(LTKContext ltkContext, EventSearchRequest request,
			EventSearchInformation info, byte searchStyle, EventSearchListener listener) {
		// Only iterator commands 2 and 3 are accepted. Valid input skips the per-argument branches
		// below. Each condition in this test needs a matching branch there; otherwise the
		// constructor returns normally with internalRequest still null.
		if (ltkContext == null || request == null || info == null || listener == null
				|| !(searchStyle == 2 || searchStyle == 3)) {
			if (ltkContext == null) {
				throw new IllegalArgumentException("context is null");
			} else if (request == null) {
				throw new IllegalArgumentException("request is null");
			} else if (info == null) {
				throw new IllegalArgumentException("information is null");
			} else if (listener == null) {
				throw new IllegalArgumentException("listener is null");
			} else if (!(searchStyle == 2 || searchStyle == 3)) {
				throw new IllegalArgumentException("invalid iteratorCommand");
			}
		} else {
			// The EventSearch is taken from the earlier request's handle, not built anew. Its
			// style is then set from the prior result's Request2 to select the next batch.
			EventSearch eventSearch = (EventSearch) ((SearchRequestHandle) request.getInternalObject()).getListener();
			eventSearch.setEventSearchStyle(searchStyle, (Request2) info.getInternalObject());
			createRequest(ltkContext, listener, eventSearch);
		}
	}

	/**
	 * Creates <code>EventSearchRequest</code> for performing a search for events, given a <code>
	 * EventSummarySearchInformation</code> object
	 * obtained from a previous search .
	 * 
	 * @param ltkContext
	 *            <code>LTKContext</code> the context in which this request runs
	 * @param info
	 *            <code>EventSummarySearchInformation</code> information returned by a previous
	 *            EventSummarySearch request
	 * @param request
	 *            Previous <code>EventSummarySearchRequest</code>
	 * @param index
	 *            <code>int</code> index of the Event in the <code>EventSummarySearchInformation</code>
	 *            object for which record is
	 *            requested
	 * @param sliceSize
	 *            <code>int</code> maximum number of search results per return. -1 means 10.
	 * @param listener
	 *            <code>EventSearchListener</code> callback interface for event search.
	 * @exception java.lang.IllegalArgumentException <ul>
	 *                <li>If {@code context}, {@code info},{@code request} or {@code listener} is null.</li>
	 *                <li>If {@code sliceSize} is the equal to 0 or less then -1 or greater than 50.</li>
	 *                </ul>
	 * @exception java.lang.IndexOutOfBoundsException If {@code index} is not in valid range.
	 */
	public EventSearchRequest(LTKContext ltkContext,
			EventSummarySearchInformation info, EventSummarySearchRequest request,
			int index, int sliceSize, EventSearchListener listener) {

		// sliceSize accepts -1 or 1 to 50. The index test comes last and relies on short-circuit
		// evaluation, so getResultCount is called only when info is non-null.
		if (ltkContext == null || info == null || sliceSize < -1 || sliceSize > 50 || sliceSize == 0
				|| listener == null || request == null
				|| !ValidationUtils.isIndexInRange(info.getResultCount(), index)) {
			if (ltkContext == null) {
				throw new IllegalArgumentException("context is null");
			} else if (request == null) {
				throw new IllegalArgumentException("request is null");
			} else if (info == null) {
				throw new IllegalArgumentException("information is null");
			} else if (sliceSize < -1 || sliceSize > 50 || sliceSize == 0) {
				throw new IllegalArgumentException("sliceSize is incorrect");
			} else if (listener == null) {
				throw new IllegalArgumentException("listener is null");
			} else if (!ValidationUtils.isIndexInRange(info.getResultCount(), index)) {
				throw new IndexOutOfBoundsException("eventIndex is invalid");
			}
		} else {
			// This reuses the EventSearch held by the summary request's handle.
			EventSearch eventSearch = (EventSearch) ((SearchRequestHandle) request.getInternalObject()).getListener();
			// The filter is reset before the summary's category is added, so that category is not
			// removed by the reset.
			eventSearch.resetFilter();

			eventSearch.addCategory2(info.getEventSummary(index).getCategory().getCode());

			// Start and end both get the summary's time, so the window is that single time value.
			long start = info.getEventSummary(index).getTime();

			eventSearch.setStartTime(start);
			eventSearch.setEndTime(start);

			// proxmatch and count are sent as raw filter pairs. count is the summary's count
			// written as a decimal string, e.g. 7 becomes "7".
			eventSearch.getSearchFilter().addPair(new Pair("proxmatch", "1"));
			eventSearch.getSearchFilter().addPair(
					new Pair("count", String.valueOf(info.getEventSummary(index).getCount())));

			// -1 selects the default of 10; for example, a sliceSize of 25 gives pages of 25.
			eventSearch.setPageSize((sliceSize == -1) ? 10 : sliceSize);

			createRequest(ltkContext, listener, eventSearch);
		}
	}

	/**
	 * Wraps the caller's listener together with this request. It builds the SDK event search from
	 * the context's NavBuilder context and stores it with the search object as internalRequest.
	 */
	private void createRequest(LTKContext context, EventSearchListener listener, EventSearch internalRequest) {

		evridor.sdk.EventSearchRequest request = new evridor.sdk.EventSearchRequest(new EventSearchListenerImpl(this, listener));
		NBIContextImpl ltkContextImpl = (NBIContextImpl) context.getInternalObject();
		AbstractSearchListener abstractSearchListener = SearchRequestFactory.createForEventSearch(request, ltkContextImpl.getNavBuilderContext());
		this.internalRequest = new SearchRequestHandle(abstractSearchListener, internalRequest);
	}

	/** {@inheritDoc} */
	@Override
	public void cancelRequest() {
		// When LOGGING_ENABLED is set, code 0 is logged on entry and code 1 on exit.
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"EventSearchRequest.cancelRequest()", "");
		}
		this.internalRequest.cancel();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"EventSearchRequest.cancelRequest()", "");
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
					"EventSearchRequest.isRequestInProgress()", "");
		}
		boolean isRequestInProgress = this.internalRequest.isInProgress();
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"EventSearchRequest.isRequestInProgress()", "" + isRequestInProgress);
		}
		return isRequestInProgress;
	}

	/** {@inheritDoc} */
	@Override
	public void startRequest() {
		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 0,
					"EventSearchRequest.startRequest()", "");
		}
		// The handle stores the SDK listener as its request and the search object as its listener.
		// The constructors only prepare these two objects; they are passed to handleResult here.
		AbstractSearchListener searchListener = (AbstractSearchListener) this.internalRequest.getRequest();
		EventSearch search = (EventSearch) this.internalRequest.getListener();
		searchListener.handleResult(search);

		if (LtkConstants.LOGGING_ENABLED) {
			SegmentLogger.logNbiApiCall((byte) 1,
					"EventSearchRequest.startRequest()", "");
		}
	}
}
