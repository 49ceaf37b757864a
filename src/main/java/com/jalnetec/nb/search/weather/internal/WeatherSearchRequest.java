package com.jalnetec.nb.search.weather.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.WaypointItem;
import com.jalnetec.nb.internal.data.PlaceResultParser;

import java.util.Enumeration;

import evridor.sdk.Log2;
import evridor.sdk.RequestListener2;
import evridor.sdk.RequestListener3;
import evridor.sdk.TransactionListener2;
import evridor.sdk.WeatherSearch;
import evridor.sdk.WeatherSearch2;

public class WeatherSearchRequest extends WeatherSearch implements RequestListener3 {
	
	private TransactionListener2 listener;
	private WeatherSearchConnection connection;

	public WeatherSearchRequest(TransactionListener2 listener, NavEngine nbEngine) {
		this.listener = listener;
	}

	/**
	 * Each "proxmatch" replaces the previous waypoint, so only the last match is kept. With no
	 * matches the waypoint stays null.
	 */
	private WeatherSearchResults parseResultList(Node proxRoot) {
		WeatherSearchResults results = new WeatherSearchResults();

		Enumeration matchList = proxRoot.getChildrenNamed("proxmatch");
		while (matchList.hasMoreElements()) {
			Node placeNode = (Node) matchList.nextElement();
			WaypointItem r = PlaceResultParser.parseLocationPlace(placeNode);
			results.setWaypoint(r);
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
		listener.onRequestCancelled(this);
	}

	@Override
	public void notifyProgress(RequestListener2 connection, int packetNum) {
		listener.onRequestProgress(packetNum, this);
	}

	@Override
	public synchronized void notifyResult(RequestListener2 connection, Node rootNode) {
		// results of a connection that was cancelled meanwhile are dropped
		if (((WeatherSearchConnection) connection).isCancelled()) {
			return;
		}
		try {
			// The flag is cleared before parsing, so a failure (reported as error 66) still allows
			// a new request.
			requestInProgress = false;
			WeatherSearchResults results = parseResultList(rootNode);
			results.setIterState(getIterState(rootNode));
			results.setIterExhausted(isIterExhausted(rootNode));
			requestInProgress = false;
			this.listener.onResult(results, this);
			this.listener.onRequestComplete(this);
		} catch (Exception e) {
			Log2.log("Internal Exception on Weather Search Handling", 8L, (byte) 2);
			Log2.logException(e, 8L, (byte) 2);
			this.listener.onRequestError(new NBException(66, e), this);
		}
	}

	@Override
	public synchronized void notifyError(RequestListener2 connection, NBException errorCode) {
		// errors of a connection that was cancelled meanwhile are dropped
		if (((WeatherSearchConnection) connection).isCancelled()) {
			return;
		}
		this.requestInProgress = false;
		this.listener.onRequestError(errorCode, this);
	}

	@Override
	public synchronized void setRequestOptions(WeatherSearch2 param) {
		// setRequestOptions, notifyResult, notifyError, notifyTimedOut and cancelRequest are synchronized,
		// so this check-then-set cannot interleave with them.
		if (requestInProgress) {
			throw new IllegalStateException("Another request is in progress");
		} else {
			this.requestInProgress = true;
		}

		// The flag is set before onRequestStart, so a listener starting a request from there is
		// rejected.
		connection = new WeatherSearchConnection(param, this);
		listener.onRequestStart(this);
		connection.start();
	}

	public synchronized void notifyTimedOut(RequestListener2 connection) {
		// timeouts of a connection that was cancelled meanwhile are dropped
		if (((WeatherSearchConnection) connection).isCancelled()) {
			return;
		}
		this.requestInProgress = false;
		listener.onRequestTimedOut(this);
	}

	@Override
	public synchronized void cancelRequest() {
		// The connection is cancelled only while a request runs. The flag is cleared either way,
		// so a repeat call does nothing more.
		if ((requestInProgress) && (connection != null)) {
			connection.cancel();
			connection = null;
		}
		this.requestInProgress = false;
	}

	@Override
	public boolean isRequestInProgress() {
		return this.requestInProgress;
	}
	
	/**
	 * After release the listener is null, so any later callback or request throws
	 * NullPointerException.
	 */
	public void release() {
		this.connection=null;
		this.listener=null;
		
	}
}
