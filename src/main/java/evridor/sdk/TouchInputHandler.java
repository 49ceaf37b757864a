/*
 * Adapts touch input to an Android GestureDetector that initialize creates around the supplied
 * listener. Only touch-down events reach the detector, so initialize must run before onTouchDown.
 * Key-down and touch-up both return false, and the pointer count is always reported as 1.
 */
package evridor.sdk;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class TouchInputHandler extends InputHandler {
    private GestureHelper gestureDetector;
    private GestureDetector.SimpleOnGestureListener view;

    /**
     * Thin subclass that passes each touch event to GestureDetector unchanged.
     */
    public static class GestureHelper extends GestureDetector {
        public GestureHelper(GestureDetector.OnGestureListener handler) {
            super(handler);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            return super.onTouchEvent(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onKeyEvent(KeyEvent event) {

    }

    @Override
    public void initialize(Context context, GestureDetector.SimpleOnGestureListener g, TouchListener touchListener) {
        view = g;
        gestureDetector = new GestureHelper(view);
    }

    @Override
    public boolean onTouchDown(MotionEvent me) {
        return gestureDetector.onTouchEvent(me);
    }

    @Override
    public boolean onTouchUp(MotionEvent me) {
        return false;
    }

    @Override
    public int getPointerCount(MotionEvent event) {
        return 1;
    }

    @Override
    public float getAxisValue(MotionEvent event, int axis) {
        return event.getX();
    }

    @Override
    public float getAxisOffset(MotionEvent event, int axis) {
        return event.getY();
    }
}
