/*
 * Feeds Android touch events through a gesture detector and a scale detector, and forwards the
 * results to the TouchListener and the SimpleOnGestureListener given to initialize. Every event
 * passed to onTouchDown is logged and then given to the scale detector, whose callbacks reach the
 * TouchListener as pinch events. The event is then either taken by the TouchListener as a
 * multi-pointer move or passed to the base GestureDetector, which drives the callback. The last
 * action code is kept between events so that consecutive moves can be recognised.
 */
package evridor.sdk;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureInputHandler extends InputHandler {
	/**
	 * Reads the detector live on each call instead of copying values when it is created, so
	 * results follow whatever event the detector has most recently processed.
	 */
	private class ScaleSpanAdapter extends GestureInfo {
		ScaleGestureDetector detector;

		ScaleSpanAdapter(ScaleGestureDetector detector) {
			this.detector = detector;
		}

		@Override
		public float getCurrentSpan() {
			return this.detector.getCurrentSpan();
		}

		@Override
		public float getCurrentSpanX() {
			// The X and Y span getters are looked up by reflection on the detector's runtime
			// class, and getDeclaredMethod finds only methods declared on that exact class. Any
			// failure, such as a missing method, returns 0 and prints the stack trace only when
			// FeatureFlags.flagOne is set.
			try {
				float f = ((Float) this.detector
						.getClass()
						.getDeclaredMethod("getCurrentSpanX", (Class[]) null)
						.invoke(this.detector, (Object[]) null)).floatValue();

				return f;
			} catch (Exception e) {
				if (FeatureFlags.flagOne)
					e.printStackTrace();
			}
			return 0.0F;
		}

		@Override
		public float getCurrentSpanY() {
			try {
				float f = ((Float) this.detector
						.getClass()
						.getDeclaredMethod("getCurrentSpanY", (Class[]) null)
						.invoke(this.detector, (Object[]) null)).floatValue();

				return f;
			} catch (Exception e) {
				if (FeatureFlags.flagOne)
					e.printStackTrace();
			}
			return 0.0F;
		}

		@Override
		public long getEventTime() {
			return this.detector.getEventTime();
		}

		@Override
		public float getFocusX() {
			return this.detector.getFocusX();
		}

		@Override
		public float getFocusY() {
			return this.detector.getFocusY();
		}

		@Override
		public float getPreviousSpan() {
			return this.detector.getPreviousSpan();
		}

		@Override
		public float getPreviousSpanX() {
			try {
				float f = ((Float) this.detector
						.getClass()
						.getDeclaredMethod("getPreviousSpanX", (Class[]) null)
						.invoke(this.detector, (Object[]) null)).floatValue();

				return f;
			} catch (Exception e) {
				if (FeatureFlags.flagOne)
					e.printStackTrace();
			}
			return 0.0F;
		}

		@Override
		public float getPreviousSpanY() {
			try {
				float f = ((Float) this.detector
						.getClass()
						.getDeclaredMethod("getPreviousSpanY", (Class[]) null)
						.invoke(this.detector, (Object[]) null)).floatValue();

				return f;
			} catch (Exception e) {
				if (FeatureFlags.flagOne)
					e.printStackTrace();
			}
			return 0.0F;
		}

		@Override
		public float getScaleFactor() {
			return this.detector.getScaleFactor();
		}

		@Override
		public long getTimeDelta() {
			return this.detector.getTimeDelta();
		}

		@Override
		public boolean isInProgress() {
			return this.detector.isInProgress();
		}
	}

	/**
	 * Maps scale callbacks as they stand: onScale to onPinch, onScaleBegin to onPinchBegin,
	 * onScaleEnd to onPinchEnd.
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		private ScaleListener() {
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each callback gets a new adapter, and the listener's return value is handed back to
			// the detector.
			return GestureInputHandler.this.gestureListener.onPinch(new ScaleSpanAdapter(detector));
		}

		@Override
		public boolean onScaleBegin(
				ScaleGestureDetector detector) {
			return GestureInputHandler.this.gestureListener.onPinchBegin(new ScaleSpanAdapter(detector));
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			GestureInputHandler.this.gestureListener.onPinchEnd(new ScaleSpanAdapter(detector));
		}
	}

	public class TouchGestureDetector extends GestureDetector {
		public TouchGestureDetector(GestureDetector.OnGestureListener listener) {
			super(listener);
		}

		/**
		 * The scale detector sees every event first, so pinch tracking continues even when the
		 * multi-touch branch consumes the event.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			GestureInputHandler.this.logEvent(event);
			GestureInputHandler.this.scaleDetector.onTouchEvent(event);
			// The low byte is the action code, and 2 is MOVE in the logEvent table. The branch
			// below also needs the previous event to have been a MOVE and at least two pointers
			// down.
			int i = event.getAction() & 0xFF;
			int j = event.getPointerCount();
			boolean bool = false;

			// multi-pointer moves following a move go to the listener first
			if ((i == 2) && (GestureInputHandler.this.lastAction == 2) && (j > 1)) {
				bool = GestureInputHandler.this.gestureListener
						.onMultiTouchMove(event);
			}

			// The base detector, and so the callback, sees the event only when the listener did
			// not consume it.
			if (!bool) {
				bool = super.onTouchEvent(event);
			}
			// This is stored whether or not the event was consumed.
			GestureInputHandler.this.lastAction = i;
			return bool;
		}
	}

	private static final String TAG = "GestureHandler_API_11";
	private TouchListener gestureListener;
	private TouchGestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector.SimpleOnGestureListener callback;
	/**
	 * Starts at 3, which is CANCEL in the logEvent table, so the first MOVE can never take the
	 * multi-pointer branch.
	 */
	private int lastAction = 3;

	private void logEvent(MotionEvent event) {
		// Builds one log line naming the action, then each pointer as index, id and truncated
		// coordinates, for example "event ACTION_MOVE[#0(pid 0)=120,45;#1(pid 1)=300,80]".
		String[] actionNames = new String[10];
		actionNames[0] = "DOWN";
		actionNames[1] = "UP";
		actionNames[2] = "MOVE";
		actionNames[3] = "CANCEL";
		actionNames[4] = "OUTSIDE";
		actionNames[5] = "POINTER_DOWN";
		actionNames[6] = "POINTER_UP";
		actionNames[7] = "7?";
		actionNames[8] = "8?";
		actionNames[9] = "9?";
		StringBuilder sb = new StringBuilder();
		int i = event.getAction();
		int j = i & 0xFF;
		sb.append("event ACTION_").append(actionNames[j]);
		if ((j == 5) || (j == 6))
			sb.append("(pid ").append(i >> 8).append(")");
		sb.append("[");
		for (int k = 0;; k++) {
			if (k >= event.getPointerCount())
				break;
			sb.append("#").append(k);
			sb.append("(pid ").append(event.getPointerId(k));
			sb.append(")=").append((int) event.getX(k));
			sb.append(",").append((int) event.getY(k));
			if (k + 1 < event.getPointerCount())
				sb.append(";");
		}
		sb.append("]");
		TileLogger.logText("GestureHandler_API_11", sb.toString());
	}

	@Override
	public float getAxisValue(MotionEvent event, int pointerIndex) {
		if (event == null)
			return 0.0F;
		return event.getX(pointerIndex);
	}

	@Override
	public int getPointerCount(MotionEvent event) {
		if (event == null) {
			return 1;
		}
		return event.getPointerCount();
	}

	@Override
	public void initialize(Context context, GestureDetector.SimpleOnGestureListener inputCallback,
			TouchListener touchListener) {
		// Must run before onTouchDown, which uses the detector built here; the scale detector
		// forwards to the TouchListener stored here.
		this.callback = inputCallback;
		this.gestureDetector = new TouchGestureDetector(this.callback);
		this.gestureListener = touchListener;
		this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key down is reported as handled.
		return true;
	}

	@Override
	public void onKeyEvent(KeyEvent event) {
		// startTracking lets the framework track this key through its up event, including a
		// possible long press.
		event.startTracking();
	}

	@Override
	public float getAxisOffset(MotionEvent event, int pointerIndex) {
		if (event == null)
			return 0.0F;
		return event.getY(pointerIndex);
	}

	@Override
	public boolean onTouchDown(MotionEvent event) {
		// The event is run through TouchGestureDetector.onTouchEvent, and its result is returned.
		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchUp(MotionEvent event) {
		return false;
	}
}
