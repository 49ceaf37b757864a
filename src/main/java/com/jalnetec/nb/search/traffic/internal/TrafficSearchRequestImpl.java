/*
 * Runs one traffic search at a time. execute opens a TrafficSearchConnection that calls back into
 * this object, and each ending callback clears requestInProgress before passing the outcome to the
 * SearchResponseListener. A result root becomes TrafficSearchResults, with one incident per
 * proxmatch child plus the iteration state and exhaustion flag read from the same root.
 */
package com.jalnetec.nb.search.traffic.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.TrafficIncidentItem;
import com.jalnetec.nb.internal.data.PlaceResultParser;

import java.util.Enumeration;

import evridor.sdk.Log2;
import evridor.sdk.RequestListener2;
import evridor.sdk.RequestListener3;
import evridor.sdk.SearchParams2;
import evridor.sdk.SearchResponseListener;
import evridor.sdk.TrafficSearchRequest;

/*
 * Runs a traffic search and reports its progress and parsed results to the listener.
 * */
public class TrafficSearchRequestImpl extends TrafficSearchRequest implements RequestListener3 {
	private SearchResponseListener listener;
	private TrafficSearchConnection connection;

	public TrafficSearchRequestImpl(SearchResponseListener listener, NavEngine nbEngine) {
		this.listener = listener;
	}

	/**
	 * Parses the proxmatch children in document order, each as an address place, so a root with no
	 * matches yields an empty, non-null result set.
	 */
	private TrafficSearchResults parseResultList(Node proxRoot) {
		TrafficSearchResults results = new TrafficSearchResults();

		Enumeration matchList = proxRoot.getChildrenNamed("proxmatch");
		while (matchList.hasMoreElements()) {
			Node incidentNode = (Node) matchList.nextElement();

			TrafficIncidentItem incident = PlaceResultParser.parseAddressPlace(incidentNode);
			results.addIncident(incident);
		}

		return results;
	}

	/**
	 * The start is reported to the listener when the request is made, before the connection starts.
	 */
	@Override
	public void notifyStarted(RequestListener2 connection) {
	}

	@Override
	public void notifyCancelled(RequestListener2 connection) {
		this.listener.onRequestCancelled(this);
	}

	@Override
	public void notifyProgress(RequestListener2 connection, int packetNum) {
		listener.onRequestProgress(packetNum, this);
	}

	@Override
	public void notifyResult(RequestListener2 connection, Node rootNode) {
		try {
			// The flag is cleared before parsing, so a parse failure reported as error 66 still
			// leaves the object ready for a new request.
			this.requestInProgress = false;
			TrafficSearchResults results = parseResultList(rootNode);
			results.setIterState(getIterState(rootNode));
			results.setIterExhausted(isIterExhausted(rootNode));
			listener.onResponse(results, this);
			listener.onRequestComplete(this);
			
		} catch (Exception e) {
			Log2.log("Internal Exception on Local Search Handling", 2L, (byte) 2);
			Log2.logException(e, 2L, (byte) 2);
			listener.onRequestError(new NBException(66, e), this);
		}
	}

	@Override
	public synchronized void notifyError(RequestListener2 connection, NBException errorCode) {
		// errors of a connection that was cancelled meanwhile are dropped
		if (((TrafficSearchConnection) connection).isCancelled()) {
			return;
		}
		this.requestInProgress = false;
		listener.onRequestError(errorCode, this);
	}

	@Override
	public void execute(SearchParams2 param) {
		// Only one request may run per object, and a second execute before the result, error,
		// timeout or cancel throws without touching the running request.
		if (requestInProgress) {
			throw new IllegalStateException("Another request is in progress");
		} else {
			requestInProgress = true;
		}
		// Passing this as the listener routes every connection callback back to the notify methods
		// here.
		connection = new TrafficSearchConnection(param, this);
		listener.onRequestStart(this);
		connection.start();
	}

	public void notifyTimedOut(RequestListener2 connection) {
		this.requestInProgress = false;
		listener.onRequestTimedOut(this);
	}

	@Override
	public void cancelRequest() {
		// With no request running or no connection, nothing is cancelled, but the flag is cleared
		// in every case.
		if ((requestInProgress) && (connection != null)) {
			connection.cancel();
			connection = null;
		}
		requestInProgress = false;
	}

	/**
	 * Once the listener is null, any later callback or execute that reaches it throws
	 * NullPointerException.
	 */
	public void release() {
		this.connection=null;
		this.listener=null;
		
	}
}
