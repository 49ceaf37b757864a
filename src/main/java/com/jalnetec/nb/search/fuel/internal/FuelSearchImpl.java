/*
 * Runs a fuel place search over a FuelSearchConnection and relays the connection's callbacks to an
 * EventListener3. execute sets the inherited requestInProgress flag, builds the connection with
 * this object as its listener and starts it. The connection then reports its result, error, cancel
 * and progress back through the notify methods. Result and error check that flag, so a reply that
 * arrives after cancelRequest is dropped.
 */
package com.jalnetec.nb.search.fuel.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.internal.data.PlaceResultParser;

import evridor.sdk.EventListener3;
import evridor.sdk.FuelSearchRequest;
import evridor.sdk.Log2;
import evridor.sdk.PoiSearchResult;
import evridor.sdk.RequestListener2;
import evridor.sdk.RequestListener3;
import evridor.sdk.SearchRequest3;

/**
 * Runs one fuel search at a time and hands the fuel places with their price summary to an
 * EventListener3.
 */
public class FuelSearchImpl extends SearchRequest3 implements RequestListener3 {

    /**
     * Receives every start, result, error, cancel and progress report. It is set once in the
     * constructor and never checked for null, so it must not be null.
     */
    private EventListener3 requestListener;

    /**
     * The running connection. cancelRequest clears it, but a result or error does not; the next
     * execute replaces it.
     */
    private FuelSearchConnection searchTask;

    public FuelSearchImpl(final EventListener3 aRequestListener, final NavEngine aNav) {
        this.requestListener = aRequestListener;
    }

    @Override
    public void notifyStarted(RequestListener2 task) {
    }

    @Override
    public synchronized void notifyResult(RequestListener2 task, Node resultNode) {
        // Results that arrive after a cancel, or for a cancelled task, are dropped.
        if (!requestInProgress || ((FuelSearchConnection) task).isCancelled()) {
            return;
        }
        // Cleared before parsing, so a parse failure still frees the instance for a new execute.
        requestInProgress = false;
        try {
            // The parser builds the place list from the reply node. The paging state and
            // description come from the same node through the inherited helpers.
            PoiSearchResult result = PlaceResultParser.parseResults(resultNode, (FuelSearchConnection) task);
            result.setIterState(getIterState(resultNode));
            result.setIterExhausted(isIterExhausted(resultNode));
            result.setResultDescription(getResultDescription(resultNode));
            // onEvent comes before onRequestComplete. An exception thrown by either listener call
            // lands in the catch and is reported once more, as error 66.
            requestListener.onEvent(result, this);
            requestListener.onRequestComplete(this);
        } catch (Exception exp) {
            Log2.log("Internal Exception on Fuel Search Handling", 2, (byte) 2);
            Log2.logException(exp, 2, (byte) 2);
            requestListener.onRequestError(new NBException(66, exp), this);
        }
    }

    @Override
    public synchronized void notifyError(RequestListener2 task, NBException e) {
        if (!requestInProgress || ((FuelSearchConnection) task).isCancelled()) {
            return;
        }
        requestInProgress = false;
        requestListener.onRequestError(e, this);
    }

    @Override
    public void notifyCancelled(RequestListener2 task) {
        // Unlike result and error, there is no flag or cancelled check here: every cancel report
        // clears the flag and reaches the listener.
        requestInProgress = false;
        requestListener.onRequestCancelled(this);
    }

    @Override
    public void notifyProgress(RequestListener2 task, int value) {
        // Forwarded without checking the flag, so the listener gets progress even after
        // cancelRequest if the connection still reports it.
        requestListener.onRequestProgress(value, this);
    }

    /**
     * Starts the search; only one may run at a time.
     */
    @Override
    public synchronized void execute(FuelSearchRequest request) {
        if (requestInProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        // Set before onRequestStart, so a listener that calls execute from that callback gets the
        // IllegalStateException.
        requestInProgress = true;
        searchTask = new FuelSearchConnection(request, this);
        requestListener.onRequestStart(this);
        searchTask.start();
    }

    @Override
    public synchronized void cancelRequest() {
        // The connection is cancelled only while a request runs. The flag is cleared in any case,
        // so a second call changes nothing.
        if (requestInProgress && searchTask != null) {
            searchTask.cancel();
            searchTask = null;
        }
        requestInProgress = false;
    }
}
