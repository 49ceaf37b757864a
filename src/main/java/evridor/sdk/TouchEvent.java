/*
 * Event2 subtype constructed with 5 that carries an Android MotionEvent; the no-argument form
 * leaves that event null.
 */
package evridor.sdk;

import android.view.MotionEvent;

/**
 * TouchEvent class.
 */
public class TouchEvent extends Event2 {
	private MotionEvent event;

	public TouchEvent() {
		super(5);
	}

	public TouchEvent(MotionEvent event ) {
		this();
		this.event = event;
	}

	public TouchEvent(MotionEvent event, int margin) {
		this();
		this.event = event;
	}

	public MotionEvent getEvent() {
		return event;
	}
}
