/*
 * Base for event sources that keep an identity-unique list of Listener callbacks and pass them a
 * code and a data object. The array and its count are guarded by the object's monitor, since
 * adding, removing, clearing and notifying all synchronize. notifyListeners calls listeners in
 * registration order. Subclasses supply the lifecycle and output methods and can read the
 * cancelled flag set by cancel.
 */
package com.jalnetec.pal.core;

import java.io.ByteArrayOutputStream;

public abstract class EventNotifier {
	public static interface Listener {
		public static final int EVENT_0 = 0;
		public static final int EVENT_1 = 1;
		public static final int EVENT_2 = 2;
		public static final int EVENT_3 = 3;
		public static final int EVENT_4 = 4;
		public static final int EVENT_5 = 5;
		public static final int EVENT_6 = 6;
		public static final int EVENT_7 = 7;
		public static final int EVENT_8 = 8;
		public static final int EVENT_9 = 9;
		public static final int EVENT_10 = 10;
		public static final int EVENT_11 = 11;
		public static final int EVENT_12 = 12;
		public static final int EVENT_13 = 13;
		public static final int EVENT_14 = 14;
		public static final int EVENT_15 = 15;
		public static final int EVENT_16 = 16;

		public void onEvent(EventNotifier notifier, int code, Object data);
	}

	protected boolean cancelled;

	private Listener[] listeners = new Listener[0];
	private int listenerCount;

	/**
	 * Callbacks run while the lock is held, so add or remove calls from other threads wait until
	 * every listener has returned.
	 */
	protected synchronized void notifyListeners(int code, Object data) {
		for (int i = 0; i < listenerCount; i++) {
			listeners[i].onEvent(this, code, data);
		}
	}

	public synchronized void addListener(Listener listener) {
		for (int i = 0; i < listenerCount; i++) {
			// Listeners are compared by identity, so adding the same one twice leaves a single
			// entry.
			if (listeners[i] == listener) {
				return;
			}
		}

		if (listenerCount == listeners.length) {
			// Grows four slots at a time, so capacity goes 0, 4, 8 as listeners are added.
			Listener[] newArray = new Listener[listenerCount + 4];
			System.arraycopy(listeners, 0, newArray, 0, listeners.length);
			listeners = newArray;
		}
		listeners[listenerCount] = listener;
		listenerCount++;
	}

	public abstract void dispatch(Object data, int priority);

	public synchronized void removeListener(Listener listener) {
		for (int i = 0; i < listenerCount; i++) {
			if (listeners[i] == listener) {
				// Shifts later entries down to keep the list packed: removing B from [A, B, C]
				// leaves [A, C] and clears the old last slot.
				if (i < listenerCount - 1) {
					System.arraycopy(listeners, i + 1, listeners, i,
							listenerCount - i - 1);
				}
				listeners[listenerCount - 1] = null;
				listenerCount--;
			}
		}
	}

	public abstract void setPaused(boolean paused);
	
	public abstract boolean isReady();
	
	public abstract boolean supportsMode(int mode);
	
	public abstract boolean writeTo(ByteArrayOutputStream out);

	public abstract void start();

	public abstract void stop();

	public abstract boolean isRunning();

	public synchronized void clearListeners() {
		listeners = null;
		listenerCount = 0;
		// A fresh empty array drops the old references; later adds grow it again from zero.
		listeners = new Listener[0];
	}

	public void cancel() {
		// Only sets the flag; nothing here stops work already running.
		cancelled = true;
	}
}
