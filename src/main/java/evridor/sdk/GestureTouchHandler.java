/*
 * Sends touch-down events through an Android GestureDetector built around the host listener given
 * to initialize. Each event is logged and its masked action is stored in lastAction. initialize
 * must run before onTouchDown, because the detector is created there. Axis and pointer queries
 * read straight from the MotionEvent and return defaults for a null event. Key events start
 * tracking, and every key-down is consumed.
 */
package evridor.sdk;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class GestureTouchHandler extends InputHandler {
	private static final String TAG = "GestureHandler_API_5";
	
	private GestureDetectorWrapper detector;
	private GestureDetector.SimpleOnGestureListener host;
	
	private int lastAction = MotionEvent.ACTION_CANCEL; 
	
	public class GestureDetectorWrapper extends GestureDetector {
		public GestureDetectorWrapper(
				OnGestureListener listener) {
			super(listener);
		}


		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			logEvent(ev);
			int action = ev.getAction();
			boolean result = super.onTouchEvent(ev);
			// This is stored after the detector has handled the event, so during that call
			// lastAction still holds the previous event's action.
			lastAction = action & MotionEvent.ACTION_MASK;
			return result;
		}
	
	}
	
	private void logEvent(MotionEvent ev) {
		final String[] eventNames = new String[] { "DOWN", "UP", "MOVE", "CANCEL", 
				"OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };

		StringBuilder msg = new StringBuilder();
		int action = ev.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		msg.append("event ACTION_").append(eventNames[actionCode]);
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
			// Shifting the raw action by ACTION_POINTER_ID_SHIFT (8) gives the pointer index; for
			// example, 0x0105 >> 8 = 1.
			msg.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT).append(")");
		}
		msg.append("[");
		for (int i = 0; i < ev.getPointerCount(); i++) {
			msg.append("#").append(i).append("(pid ").append(ev.getPointerId(i)).append(")=").append((int)ev.getX(i)).append(",").append((int)ev.getY(i));
			if (i + 1 < ev.getPointerCount())
				msg.append(";");
		}
		msg.append("]");
		Log3.logText(TAG, msg.toString());
	}
	
	@Override
	public float getAxisValue(MotionEvent event, int axis) {
		if (event == null) {
			return 0;
		}

		// axis is passed to getX as a pointer index, so it must be below getPointerCount(event).
		return event.getX(axis);
	}

	@Override
	public int getPointerCount(MotionEvent event) {
		if (event == null) {
			return 1;
		}

		return event.getPointerCount();
	}

	@Override
	public float getAxisOffset(MotionEvent event, int axis) {
		if (event == null) {
			return 0;
		}

		return event.getY(axis);
	}


	@Override
	public void initialize(Context context, GestureDetector.SimpleOnGestureListener host, TouchListener listener) {
		this.host = host;
		detector = new GestureDetectorWrapper(this.host);
	}


	@Override
	public void onKeyEvent(KeyEvent event) {
		event.startTracking();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;		
	}

	@Override
	public boolean onTouchDown(MotionEvent ev) {
		return detector.onTouchEvent(ev);
	}


	@Override
	public boolean onTouchUp(MotionEvent ev) {
		return false;
	}
}
