/*
 * Runs one single-search request at a time and turns its response into a PoiSearchResult for the
 * listener. execute checks and sets the inherited requestInProgress flag, builds a SearchRequest4
 * with this object as its callback, reports the start and starts the request. The request then
 * calls back notifyProgress, notifyResult, notifyError or notifyCancelled. notifyResult accepts
 * only a response from the current request while one is in progress, so responses arriving after
 * cancelRequest are dropped.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.internal.data.EventSummaryParser;
import com.jalnetec.nb.internal.data.PlaceResultParser;
import com.jalnetec.nb.internal.data.ProxmatchParser;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchListener2;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;
import com.jalnetec.binary.Node;

public class  SingleSearchHandler extends SingleSearch 
		implements RequestListener3 {
	private SearchRequest4 searchRequest;
	
	private SingleSearchListener2 listener;
	/**
	 * Reset once the request has started, so notifyResult logs the time since the start rather
	 * than since execute was entered.
	 */
	private long startTime = 0;

	public SingleSearchHandler(SingleSearchListener2 listener, NavEngine navEngine) {
		super();

		// Only the listener is required; navEngine is not read here.
		if (listener == null) {
			throw new IllegalArgumentException(
					"single search listener parameter is null");
		}
		this.listener = listener;
	}


	@Override
	public synchronized void execute(SingleSearchRequest2 request) {
		startTime = System.currentTimeMillis();
		Log2.log("SingleSearchHandlerImpl, startRequest(), [SearchProfile:], Preparing Search request from JCC [TS]: " + startTime + "",
                 2199023255552L);
		
		// A second execute before the first finishes, fails or is cancelled throws; the flag is
		// set under the method's lock.
		if (requestInProgress) {
			throw new IllegalStateException("Another request is in progress");
		}
		requestInProgress = true;
		// Request kind 3 is used only when the filter's result style equals "geocode"; any other
		// style, or no filter, gives kind 1.
		if (request.getSearchFilter() != null
				&& "geocode".equals(request.getSearchFilter().getResultStyle())) {
			searchRequest = new SearchRequest4(request, this, 3);
		} else {
			searchRequest = new SearchRequest4(request, this,
					1);
		}
		listener.onRequestStart(this);
		// Measures only the request construction and the start callback, before
		// searchRequest.start() runs.
		long timeTaken = System.currentTimeMillis() - startTime;
		searchRequest.start();
		Log2.log("SingleSearchHandlerImpl, startRequest(), [SearchProfile:], STARTED Search request from JCC : " + timeTaken + "",
                 2199023255552L);
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public void notifyStarted(RequestListener2 h) {
		listener.onRequestCancelled(this);
	}

	@Override
	public void notifyProgress(RequestListener2 h, int percentage) {
		listener.onRequestProgress(percentage, this);
	}

	@Override
	public void notifyResult(RequestListener2 h, Node data) {
		Log2.log("SingleSearchHandlerImpl, requestComplete(), [SearchProfile:], Time taken in Search request from JCC : " +
                (System.currentTimeMillis() - startTime) + "",
                 2199023255552L);	
		Log2.log("SingleSearchHandlerImpl, requestComplete(), [SearchProfile:], [TS]: " + System.currentTimeMillis() + "",
                 2199023255552L);	
		
		// Responses that arrive after cancellation, an error or completion are ignored.
		if (!requestInProgress) {
			return;
		}
		
		// A response from a request other than the current one is ignored and leaves the flag set.
		if (searchRequest == h) {
			// Cleared before parsing, so the listener may start a new search from inside its
			// result callbacks without hitting the in-progress check.
			requestInProgress = false;
			
			try {
				SingleSearchRequest2 queryObject = searchRequest.getSearchQuery();
				
				PoiSearchResult r;
				// A plain query parses the results together with iteration state, the exhausted
				// flag, spelling suggestions, proxmatch content and summaries. An expanded query
				// parses results around the query's POI and sets only the iteration state.
				if(!queryObject.isExpanded()){
					r = PlaceResultParser.parseSearchResults(data, searchRequest);
					r.setIterState(getIterState(data));
					r.setIterExhausted(isIterExhausted(data));
					r.setSearchInfo(PlaceResultParser
									.parseSpellingSuggestion(data));
					ProxmatchParser.addProxmatchContent(data, r, searchRequest);
					EventSummaryParser.addProxmatchSummaries(data, r);
				}
				else{
					r = PlaceResultParser.parseResultWithPoi(data, searchRequest, queryObject.getPoi());
					r.setIterState(getIterState(data));
				}
				// Both branches attach the result description.
				r.setResultDescription(getResultDescription(data));
				listener.onSingleResult(r, this);
				listener.onRequestComplete(this);
			}catch (Exception e) {
				Log2.log("Internal Exception on Single Search Handling", 2199023255552L, (byte) 2);
				Log2.logException(e, 2199023255552L, (byte) 2);
				NBException internalError = new NBException(66, e);
				listener.onRequestError(internalError, this);
			}
		}
		
	}

	@Override
	public void notifyError(RequestListener2 h, NBException err) {
		// Clearing the flag lets a new execute proceed.
		requestInProgress = false;
		listener.onRequestError(err, this);
	}

	@Override
	public void notifyCancelled(RequestListener2 h) {
		requestInProgress = false;
		listener.onRequestTimedOut(this);
	}



	/**
	 * Cancels the current request and the processing of data and prevents
	 * further callbacks to the listener.
	 */
	@Override
	public synchronized void cancelRequest() {
		if (requestInProgress) {
			// Does nothing when idle; clearing the flag turns a late notifyResult into a no-op.
			searchRequest.cancel();
			requestInProgress = false;
		}
	}

}
