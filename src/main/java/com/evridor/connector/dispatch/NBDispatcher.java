/*
 * Keeps one lazily created dispatcher per process, and that dispatcher owns a single EventPump
 * built on a PlatformDispatcher. The four public overloads differ only in which extra value they
 * carry. Each fills the remaining slots with defaults and goes through put, so every request event
 * is built and queued the same way.
 */
package com.evridor.connector.dispatch;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

/**
 * Process-wide entry for request events. Each call queues one NBRequestEvent in the event pump,
 * which hands it to the listener's onRequestStatusUpdate on the main loop.
 */
public class NBDispatcher {

	private static NBDispatcher dispatcher;

	private final EventPump pump = new EventPump(new PlatformDispatcher());

	/**
	 * Synchronized so two threads that call it first at the same moment can't each create a
	 * dispatcher with its own pump.
	 */
	public static synchronized NBDispatcher getDispatcher() {
		if (dispatcher == null) dispatcher = new NBDispatcher();
		return dispatcher;
	}

	public void putNBRequestEvent(RequestHandle handle, IAppRequestListener listener, int code) {
		put(handle, listener, code, 0, null, null);
	}

	public void putNBRequestEvent(RequestHandle handle, IAppRequestListener listener, int code, int progress) {
		put(handle, listener, code, progress, null, null);
	}

	public void putNBRequestEvent(RequestHandle handle, IAppRequestListener listener, int code, NBException exception) {
		put(handle, listener, code, 0, exception, null);
	}

	public void putNBRequestEvent(RequestHandle handle, IAppRequestListener listener, int code, Object data) {
		put(handle, listener, code, 0, null, data);
	}

	/**
	 * Slots a caller didn't pass stay at 0 or null; for example, the progress overload queues an
	 * event whose exception and data are both null.
	 */
	private void put(RequestHandle handle, IAppRequestListener listener, int code, int progress, NBException exception, Object data) {
		NBRequestEvent event = new NBRequestEvent();
		event.NBHandler = handle;
		event.listener = listener;
		event.eventSubType = code;
		event.progress = progress;
		event.exception = exception;
		event.nbData = data;
		pump.enqueue(3, event);
	}
}
