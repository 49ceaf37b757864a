package evridor.sdk;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Turns a map view's key and touch input into gestures: plain gestures go to the gesture listener
 * given to initialize, pinch gestures to the TouchListener. SdkImplFactory picks the subclass for
 * the running API level.
 */
public abstract class InputHandler {
    public abstract void initialize(Context context, GestureDetector.SimpleOnGestureListener gestureListener,
            TouchListener touchListener);

    public abstract void onKeyEvent(KeyEvent event);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract boolean onTouchDown(MotionEvent event);

    public abstract boolean onTouchUp(MotionEvent event);

    /** X of the given pointer. */
    public abstract float getAxisValue(MotionEvent event, int pointerIndex);

    /** Y of the given pointer. */
    public abstract float getAxisOffset(MotionEvent event, int pointerIndex);

    public abstract int getPointerCount(MotionEvent event);

    /**
     * Logs the event's action and position under the given tag; a null event is skipped.
     */
    public static void logEvent(MotionEvent event, String tag) {
        if (event == null) {
            return;
        }
        Log3.logText(tag, "action " + event.getAction() + " at " + (int) event.getX() + "," + (int) event.getY());
    }
}
