package com.jalnetec.nb.search.traffic.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.TrafficIncidentItem;
import com.jalnetec.nb.internal.data.PlaceResultParser;

import java.util.Enumeration;

import evridor.sdk.ConnectionListener;
import evridor.sdk.Log;
import evridor.sdk.Payload;
import evridor.sdk.SearchResponseListener;
import evridor.sdk.TrafficSearch;
import evridor.sdk.TrafficSearchParameters;

/*
 * Runs a traffic search and reports its progress and parsed results to the listener.
 * */
public class TrafficSearchRequest extends TrafficSearch implements ConnectionListener {
	private SearchResponseListener listener;
	private TrafficSearchConnection connection;

	public TrafficSearchRequest(SearchResponseListener listener, NavEngine nbEngine) {
		this.listener = listener;
	}

	/**
	 * Each "proxmatch" child becomes one incident, in document order. With no matches the result
	 * set is empty.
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

	@Override
	public void notifyCancelled(Payload connection) {
		this.listener.onRequestCancelled(this);
	}

	@Override
	public void notifyProgress(Payload connection, int packetNum) {
		listener.onRequestProgress(packetNum, this);
	}

	@Override
	public void notifyResult(Payload connection, Node rootNode) {
		try {
			// The flag is cleared before parsing, so a parse failure (reported as error 66) still
			// frees the request for a new execute.
			this.requestInProgress = false;
			TrafficSearchResults results = parseResultList(rootNode);
			results.setIterState(getIterState(rootNode));
			results.setIterExhausted(isIterExhausted(rootNode));
			listener.onResponse(results, this);
			listener.onRequestComplete(this);
			
		} catch (Exception e) {
			Log.log("Internal Exception on Local Search Handling", 2L, (byte) 2);
			Log.logException(e, 2L, (byte) 2);
			listener.onRequestError(new NBException(66, e), this);
		}
	}

	@Override
	public void notifyError(Payload connection, NBException errorCode) {
		this.requestInProgress = false;
		listener.onRequestError(errorCode, this);
	}

	@Override
	public void execute(TrafficSearchParameters param) {
		// Only one request may run at a time. The flag is cleared again by a result, error,
		// timeout or cancelRequest.
		if (requestInProgress) {
			throw new IllegalStateException("Another request is in progress");
		} else {
			requestInProgress = true;
		}
		// The flag is already set here, so a listener calling execute from onRequestStart gets the
		// IllegalStateException.
		connection = new TrafficSearchConnection(param, this);
		listener.onRequestStart(this);
		connection.start();
	}

	@Override
	public void notifyTimedOut(Payload connection) {
		this.requestInProgress = false;
		listener.onRequestTimedOut(this);
	}

	@Override
	public void cancelRequest() {
		// The connection is cancelled only while a request runs. The flag is cleared either way,
		// so a repeat call does nothing more.
		if ((requestInProgress) && (connection != null)) {
			connection.cancel();
			connection = null;
		}
		requestInProgress = false;
	}

	/**
	 * After release the listener is null, so any later callback or execute throws
	 * NullPointerException.
	 */
	public void release() {
		this.connection=null;
		this.listener=null;
		
	}
}
