/*
 * Bridges one search connection to a RouteResultListener2: handleResult starts an
 * EventSearchConnection that reports back here, the notify callbacks parse or forward its outcome,
 * and cancelRequest stops it. The inherited requestInProgress flag, guarded by this object's lock
 * in all but notifyCancelled, admits one search at a time and shuts out results that come after a
 * cancel.
 */
package com.jalnetec.nb.search.event.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

import evridor.sdk.AbstractSearchListener;
import evridor.sdk.AbstractVenueSearch;
import evridor.sdk.Log2;
import evridor.sdk.RequestListener2;
import evridor.sdk.RequestListener3;
import evridor.sdk.RouteResultListener2;

/**
 * Runs one event, venue, movie or theater search at a time and hands its parsed reply to a
 * RouteResultListener2.
 */
public class SearchListenerImpl extends AbstractSearchListener implements
        RequestListener3 {

    private RouteResultListener2 requestListener;

    private EventSearchConnection searchTask;

    public SearchListenerImpl(final RouteResultListener2 aRequestListener,
            final NavEngine aNav) {
        this.requestListener = aRequestListener;
    }

    @Override
    public void notifyStarted(RequestListener2 task) {
    }

    @Override
    public synchronized void notifyResult(RequestListener2 task, Node resultNode) {
        // Results that arrive after a cancel, or for a cancelled task, are dropped.
        if (!requestInProgress || ((EventSearchConnection) task).isCancelled()) {
            return;
        }
        // Cleared before the listener is called, so the listener may start the next search from
        // onResult without handleResult throwing.
        requestInProgress = false;
        try {
            EventSearchResults result = new EventSearchResults(resultNode);
            // Paging state read from the reply travels with the results for the next request.
            result.setIterState(getIterState(resultNode), isIterExhausted(resultNode));
            requestListener.onResult(result, this);
            requestListener.onRequestComplete(this);
        } catch (Exception exp) {
            Log2.log("Internal Exception on Event Search Handling", 2, (byte) 2);
            Log2.logException(exp, 2, (byte) 2);
            requestListener.onRequestError(new NBException(66, exp), this);
        }
    }

    @Override
    public synchronized void notifyError(RequestListener2 task, NBException e) {
        if (!requestInProgress || ((EventSearchConnection) task).isCancelled()) {
            return;
        }
        requestInProgress = false;
        requestListener.onRequestError(e, this);
    }

    @Override
    public void notifyCancelled(RequestListener2 task) {
        // Not synchronized and not checked against requestInProgress, so every cancel notice
        // reaches the listener.
        requestInProgress = false;
        requestListener.onRequestCancelled(this);
    }

    @Override
    public void notifyProgress(RequestListener2 task, int value) {
        requestListener.onRequestProgress(value, this);
    }

    /**
     * Starts the search; only one may run at a time.
     */
    @Override
    public synchronized void handleResult(AbstractVenueSearch request) {
        if (requestInProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        // Set before start so a callback that arrives at once already sees the search as running.
        requestInProgress = true;
        searchTask = new EventSearchConnection(request, this);
        requestListener.onRequestStart(this);
        searchTask.start();
    }

    @Override
    public synchronized void cancelRequest() {
        if (requestInProgress && searchTask != null) {
            searchTask.cancel();
            searchTask = null;
        }
        // Reset even when there is no task, which lets handleResult run again.
        requestInProgress = false;
    }
}
