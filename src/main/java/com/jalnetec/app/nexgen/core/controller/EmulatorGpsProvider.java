/*
 * Location source that feeds recorded GPS data to listeners through one EmulatedGpsThread at a
 * time. The thread calls onLocation, which gives each fix to single-fix listeners, dropping them
 * after that update, and to tracking listeners, which stay registered. release and setProviderName
 * stop the thread and start a new one, while shutdown stops it without a restart.
 */
package com.jalnetec.app.nexgen.core.controller;

import com.evridor.location.Location;
import com.evridor.location.LocationException;
import com.evridor.location.LocationListener;
import com.jalnetec.app.nexgen.support.Logger;

import java.util.ArrayList;

/*
 * Location source for emulation purposes that uses its own thread, reading
 * recorded GPS data, as the GPS event supplier.
 */
public class EmulatorGpsProvider implements EmulatedGpsThread.LocationCallback, LocationSource {

	private static String LOG_TAG = "EmulatorGPSProviderImpl";
	private static LocationSource instance = null;

	/**
	 * Callers of requestSingleFix, served once; secondaryListeners holds startTracking callers,
	 * which get every fix.
	 */
	private ArrayList<LocationListener> listeners;
	private ArrayList<LocationListener> secondaryListeners;

	private EmulatedGpsThread thread;
	private String name;

	private EmulatorGpsProvider(String name) {
		listeners = new ArrayList<LocationListener>();
		secondaryListeners = new ArrayList<LocationListener>();
		this.name = name;
		startThread();
	}

	/**
	 * Returns the shared EmulatorGpsProvider instance, creating it on first
	 * use.
	 * 
	 * @return the EmulatorGpsProvider instance;
	 */
	public static LocationSource getInstance(String fileName) {
		// The file name is used only when the instance is first created; later calls ignore it.
		if (instance == null) {
			instance = new EmulatorGpsProvider(fileName);
		}
		return instance;
	}

	private void startThread() {
		// Full time range and a one-second pause between records.
		thread = new EmulatedGpsThread(name, Long.MIN_VALUE, Long.MAX_VALUE, 1000, this);
		thread.start();
	}

	@Override
	public void release() {
		if (thread != null) {
			thread.detach(); // disconnect.
			// Blocks until the old thread exits, which can include the reader's five-second pause
			// before reopening; detaching first stops delivery meanwhile.
			thread.requestStop(); // and kill...
		}
		startThread();
	}

	@Override
	public void onLocation(Location loc) {
		if (loc == null)
			return;
		try {
			// Iterate over a copy so a listener can unregister during the update
			for (LocationListener l : snapshot(listeners)) {
				l.locationUpdated(loc);
				// A LocationException from any listener ends delivery of this fix to the remaining
				// listeners.
				cancelRequest(l);
			}
			for (LocationListener l : snapshot(secondaryListeners)) {
				l.locationUpdated(loc);
			}
		} catch (LocationException e) {
			Logger.error(LOG_TAG, "Exception in locationUpdated");
			e.printStackTrace();
		}
	}

	private synchronized ArrayList<LocationListener> snapshot(ArrayList<LocationListener> list) {
		return new ArrayList<LocationListener>(list);
	}

	public void detachListener(LocationListener l) throws LocationException {
		cancelRequest(l);
	}

	@Override
	public synchronized void requestSingleFix(LocationListener l, int timeout) {
		
		listeners.add(l);
	}

	@Override
	public void requestLastFix(LocationListener l) {
		
	}

	public void clearListeners() {
		try {
			while (!listeners.isEmpty()) {
				cancelRequest(listeners.get(0));
			}
			while (!secondaryListeners.isEmpty()) {
				cancelRequest(secondaryListeners.get(0));
			}
		} catch (LocationException e) {
			Logger.error(LOG_TAG, "Exception in shutdown");
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void cancelRequest(LocationListener l) throws LocationException {
		// Matches by identity and removes only the first match in each list, so a listener added
		// twice needs two calls.
		for (int i = 0; i != listeners.size(); i++) {
			if (listeners.get(i) == l) {
				listeners.remove(i);
				break;
			}
		}
		for (int i = 0; i != secondaryListeners.size(); i++) {
			if (secondaryListeners.get(i) == l) {
				secondaryListeners.remove(i);
				return;
			}
		}
	}

	@Override
	public synchronized void startTracking(LocationListener l) {
		
		secondaryListeners.add(l);
	}

	@Override
	public synchronized void stopTracking(LocationListener l) {
		for (int i = 0; i != listeners.size(); i++) {
			if (listeners.get(i) == l) {
				listeners.remove(i);
				break;
			}
		}
		for (int i = 0; i != secondaryListeners.size(); i++) {
			if (secondaryListeners.get(i) == l) {
				secondaryListeners.remove(i);
				return;
			}
		}
	}

	@Override
	public void setProviderName(String name) {
		this.name = name;
		release();
	}

	public void shutdown() {
		clearListeners();
		if (thread != null) {
			thread.detach();
			thread.requestStop();
		}

	}

}
