package com.jalnetec.nb.search.weather.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.data.WaypointItem;
import com.jalnetec.nb.internal.data.PlaceResultParser;

import java.util.Enumeration;

import evridor.sdk.ConnectionListener;
import evridor.sdk.Log;
import evridor.sdk.Payload;
import evridor.sdk.WeatherSearch;
import evridor.sdk.WeatherSearchListener;
import evridor.sdk.WeatherSearchParameters;

public class WeatherSearchRequest extends WeatherSearch implements ConnectionListener {
	
	private WeatherSearchListener listener;
	private WeatherSearchConnection connection;

	public WeatherSearchRequest(WeatherSearchListener listener, NavEngine nbEngine) {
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

	@Override
	public void notifyCancelled(Payload connection) {
		listener.onRequestCancelled(this);
	}

	@Override
	public void notifyProgress(Payload connection, int packetNum) {
		listener.onRequestProgress(packetNum, this);
	}

	@Override
	public synchronized void notifyResult(Payload connection, Node rootNode) {
		// results of a connection that was cancelled meanwhile are dropped
		if (((WeatherSearchConnection) connection).isCancelled()) {
			return;
		}
		try {
			// The flag is cleared before parsing, so a failure (reported as error 66) still allows
			// a new execute.
			requestInProgress = false;
			WeatherSearchResults results = parseResultList(rootNode);
			results.setIterState(getIterState(rootNode));
			results.setIterExhausted(isIterExhausted(rootNode));
			requestInProgress = false;
			this.listener.onResponse(results, this);
			this.listener.onRequestComplete(this);
		} catch (Exception e) {
			Log.log("Internal Exception on Weather Search Handling", 8L, (byte) 2);
			Log.logException(e, 8L, (byte) 2);
			this.listener.onRequestError(new NBException(66, e), this);
		}
	}

	@Override
	public void notifyError(Payload connection, NBException errorCode) {
		this.requestInProgress = false;
		this.listener.onRequestError(errorCode, this);
	}

	@Override
	public synchronized void execute(WeatherSearchParameters param) {
		// execute, notifyResult and cancelRequest are synchronized, so this check-then-set cannot
		// interleave with them. notifyError and notifyTimedOut are not synchronized.
		if (requestInProgress) {
			throw new IllegalStateException("Another request is in progress");
		} else {
			this.requestInProgress = true;
		}

		// The flag is set before onRequestStart, so a listener calling execute from there is
		// rejected.
		connection = new WeatherSearchConnection(param, this);
		listener.onRequestStart(this);
		connection.start();
	}

	@Override
	public void notifyTimedOut(Payload connection) {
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
	 * After release the listener is null, so any later callback or execute throws
	 * NullPointerException.
	 */
	public void release() {
		this.connection=null;
		this.listener=null;
		
	}
}
