/*
 * Runs one local POI search at a time and passes its lifecycle on to a RouteResponseListener.
 * startSearch sets the inherited requestInProgress flag, creates a LocalSearchTask that calls back
 * into this object, and starts it. The task's result, error, cancel and progress notifications are
 * forwarded to the listener. Result and error callbacks are dropped unless a request is still in
 * progress and the task was not cancelled. Clearing the flag first means only one of them reports
 * per request.
 */
package com.jalnetec.nb.search.poi.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.internal.data.PlaceResultParser;

import evridor.sdk.ExtendedPoiSearch;
import evridor.sdk.Log2;
import evridor.sdk.RequestListener2;
import evridor.sdk.PoiSearch2;
import evridor.sdk.PoiSearchResult;
import evridor.sdk.RequestListener3;
import evridor.sdk.RouteResponseListener;

public class LocalSearchListener extends PoiSearch2 implements
        RequestListener3 {

    private RouteResponseListener requestListener;

    private LocalSearchTask searchTask;

    public LocalSearchListener(final RouteResponseListener aRequestListener,
            final NavEngine aNav) {
        this.requestListener = aRequestListener;

    }

    @Override
    public void notifyStarted(RequestListener2 task) {
        requestListener.onRequestCancelled(this);
    }

    @Override
    public synchronized void notifyResult(RequestListener2 task, Node resultNode) {
        LocalSearchTask localSearchTask = (LocalSearchTask) task;
        if (!requestInProgress || localSearchTask.isCancelled()) {
            return;
        }
        requestInProgress = false;
        try {
            ExtendedPoiSearch searchRequest = this.searchTask
                    .getSearchRequest();
            // A plain request becomes a result page with iteration state, an exhausted marker and
            // spelling suggestions. An expanded request is parsed around the request's own POI and
            // gets only the iteration state.
            if (!searchRequest.isExpanded()) {
                PoiSearchResult result = PlaceResultParser.parseSearchResults(
                        resultNode, searchTask);
                result.setIterState(getIterState(resultNode));
                result.setIterExhausted(isIterExhausted(resultNode));
                result.setSearchInfo(PlaceResultParser
                        .parseSpellingSuggestion(resultNode));
                requestListener.onResponse(result, this);
            } else {
                PoiSearchResult tempResult = PlaceResultParser
                        .parseResultWithPoi(resultNode, searchTask,
                                searchRequest.getPoi());
                tempResult.setIterState(getIterState(resultNode));
                requestListener.onResponse(tempResult, this);
            }
            // Completion is reported only after onResponse returns normally. Any exception from
            // parsing or from the listener goes to the catch and is reported as an error instead.
            requestListener.onRequestComplete(this);
        } catch (Exception exp) {
            Log2.log("Internal Exception on Local Search Handling",
                    2, (byte) 2);
            Log2.logException(exp, 2,
                    (byte) 2);
            // Wraps the failure in NBException code 66, so the listener still receives an outcome
            // for the request.
            requestListener.onRequestError(
                    new NBException(66, exp),
                    this);
        }
    }

    @Override
    public synchronized void notifyError(RequestListener2 task, NBException e) {
        if (!requestInProgress || ((LocalSearchTask) task).isCancelled()) {
            return;
        }
        requestInProgress = false;
        requestListener.onRequestError(e, this);
    }

    @Override
    public void notifyCancelled(RequestListener2 task) {
        requestInProgress = false;
        requestListener.onRequestTimedOut(this);
    }

    @Override
    public void notifyProgress(RequestListener2 task, int value) {

        requestListener.onRequestProgress(value, this);
    }

    @Override
    public synchronized void startSearch(ExtendedPoiSearch request) {
        // Only one search may run at a time: a second call before the first finishes or is
        // cancelled throws.
        if (requestInProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        requestInProgress = true;
        searchTask = new LocalSearchTask(request, this);
        // The listener hears onRequestStart before the task starts, so the start event comes
        // before that task's result or error.
        requestListener.onRequestStart(this);
        searchTask.start();
    }

    @Override
    public synchronized void cancelRequest() {
        if (requestInProgress && searchTask != null) {
            searchTask.cancel();
            searchTask = null;
        }
        // The flag is cleared even when nothing was running, so a following startSearch is always
        // allowed.
        requestInProgress = false;
    }

    public void detach() {
        this.searchTask = null;
        this.requestListener = null;
    }

}
