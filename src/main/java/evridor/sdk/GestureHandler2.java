/*
 * Turns raw touch events into gesture callbacks by running each event through a scale detector and
 * a gesture detector. initialize must run first: it stores the controller, builds the
 * GestureTouchDetector around it and creates the ScaleGestureDetector, whose ScaleListener
 * forwards pinch begin, scale and end to the TouchListener. onTouchDown feeds each event to
 * GestureTouchDetector, which logs it, always updates the scale detector, and routes repeated
 * multi-pointer moves to the listener before the standard detector. previousAction is the only
 * state carried from one event to the next.
 */
package evridor.sdk;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * GestureHandler2 is an implementation of the input handler
 * using the {@link android.view.GestureDetector} and
 * {@link android.view.ScaleGestureDetector} classes.
 * 
 * @see TouchListener
 */
public class GestureHandler2 extends InputHandler {

  private static final String TAG = "GestureHandler_API_8";
  private GestureTouchDetector gestureDetector;
  private ScaleGestureDetector scaleDetector;
  private TouchListener listener;
  private GestureDetector.SimpleOnGestureListener controller;

  /**
   * Handles a touch event (non-private for inner class)
   */
  public class GestureTouchDetector extends GestureDetector {
    /**
     * Creates a touch handler that reports to the given listener.
     */
    public GestureTouchDetector(OnGestureListener listener) {
      super(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      logEvent(event);
      scaleDetector.onTouchEvent(event);
      // Masking with 0xff drops the pointer index bits, so a second finger going down (0x0105)
      // compares as ACTION_POINTER_DOWN (5).
      int action = event.getAction() & 0xff;
      int pointers = event.getPointerCount();
      
      // Multi-pointer moves that follow a move go to the listener first;
      // otherwise the default detector handles the event.
      boolean handled = false;
      // Only the second and later consecutive moves qualify: previousAction starts as
      // ACTION_CANCEL, and the first move after ACTION_POINTER_DOWN still goes to the base
      // detector. If onMultiTouchMove returns false, the same event falls through to super.
      if (action == MotionEvent.ACTION_MOVE &&
          previousAction == MotionEvent.ACTION_MOVE &&
          pointers > 1) {
          handled = listener.onMultiTouchMove(event);
      }
      if (!handled) {
        handled = super.onTouchEvent(event);
      }
      // Recorded after every event, handled or not, so the next call can tell whether moves are
      // consecutive.
      previousAction = action;
      return handled;
    }
  }

  private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
      return listener.onPinch(new ScaleEventAdapter(scaleDetector));
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
      return listener.onPinchBegin(new ScaleEventAdapter(scaleDetector));
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
      listener.onPinchEnd(new ScaleEventAdapter(scaleDetector));
    }
  }

  private int previousAction = MotionEvent.ACTION_CANCEL;

  /**
   * Builds one log line naming the masked action, the pointer id for pointer down or up, and each
   * pointer's id and integer coordinates separated by semicolons, for example "event
   * ACTION_MOVE[#0(pid 0)=10,20;#1(pid 1)=30,40]".
   */
  private void logEvent(MotionEvent event) {
    String[] names = {"DOWN","UP","MOVE","CANCEL","OUTSIDE","POINTER_DOWN","POINTER_UP","7?","8?","9?"};
    StringBuilder text = new StringBuilder();
    int action = event.getAction();
    int code = action & 0xff;
    text.append("event ACTION_").append(names[code]);
    if (code == MotionEvent.ACTION_POINTER_DOWN || code == MotionEvent.ACTION_POINTER_UP) {
      text.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT).append(")");
    }
    text.append("[");
    for (int index = 0; index < event.getPointerCount(); ++index) {
      text.append("#").append(index);
      text.append("(pid ").append(event.getPointerId(index)).append(")=")
          .append((int) event.getX(index)).append(",").append((int) event.getY(index));
      if (index + 1 < event.getPointerCount()) {
        text.append(";");
      }
    }
    Log3.logText(TAG, text.append("]").toString());
    return;
  }

  /**
   * Initialize a GestureHandler2.
   * @param context The application context.
   */
  @Override
  public void initialize(Context context, GestureDetector.SimpleOnGestureListener ctrl, TouchListener l) {
    // The controller must be assigned before the detector is built from it. The listener and the
    // scale detector must also be set before the first onTouchDown, because every event uses both.
    controller = ctrl;
    gestureDetector = new GestureTouchDetector(controller);
    listener = l;
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
  }

  @Override
  public void onKeyEvent(KeyEvent event) {
    // startTracking lets the framework follow this key for long-press and key-up handling.
    event.startTracking();
  }

  @Override
  public boolean onKeyDown (int keyCode, KeyEvent event) {
    // Consumes every key press, whatever the keyCode.
    return true;
  }

  /**
   * @return true if the event is consumed.
   */
  @Override
  public boolean onTouchDown(MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

  /**
   * @return true if the event is consumed.
   */
  @Override
  public boolean onTouchUp(MotionEvent event) {
    // Never consumes an up event and does not pass it to either detector.
    return false;
  }

  @Override
  public float getAxisValue(MotionEvent event, int index) {
    // Returns the X coordinate of the pointer at index, or 0 for a null event; getAxisOffset gives
    // the matching Y.
    return event == null ? 0 : event.getX(index);
  }

  @Override
  public float getAxisOffset(MotionEvent event, int index) {
    return event == null ? 0 : event.getY(index);
  }

  @Override
  public int getPointerCount(MotionEvent event) {
    // A null event counts as one pointer, not zero.
    return event == null ? 1 : event.getPointerCount();
  }

  /**
   * Wraps the live detector, so each pinch callback reads span, focus, scale factor and timing
   * when it is called.
   */
  private class ScaleEventAdapter extends GestureInfo {
    ScaleGestureDetector detector;
    ScaleEventAdapter(ScaleGestureDetector detector) {
      this.detector = detector;
    }
    @Override public float getCurrentSpan() { return detector.getCurrentSpan(); }
    @Override public float getCurrentSpanX() { return 0; }
    @Override public float getCurrentSpanY() { return 0; }
    @Override public long getEventTime() { return detector.getEventTime(); }
    @Override public float getFocusX() { return detector.getFocusX(); }
    @Override public float getFocusY() { return detector.getFocusY(); }
    @Override public float getPreviousSpan() { return detector.getPreviousSpan(); }
    @Override public float getPreviousSpanX() { return 0; }
    @Override public float getPreviousSpanY() { return 0; }
    @Override public float getScaleFactor() { return detector.getScaleFactor(); }
    @Override public long getTimeDelta() { return detector.getTimeDelta(); }
    @Override public boolean isInProgress() { return detector.isInProgress(); }
  }
}
