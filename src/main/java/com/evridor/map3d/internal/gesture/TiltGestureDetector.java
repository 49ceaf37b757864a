package com.evridor.map3d.internal.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.evridor.common.util.Logt;

/**
 * This class detects tilt gestures. Tilt is done by moving two fingers
 * together vertically.
 * <p>
 * Following are criteria for recognizing a tilt gesture:
 *        <li>Both the fingers move up together or down together.
 *        <li>The x displacement of each finger from the last event is below MAX_X_DRIFT.
 *        <li>The y displacement of each finger from the last event is > MIN_Y_MOVE
 *        <li>The differences between the y displacements and between the x displacements of the fingers are below MAX_Y_SPREAD
 */
public class TiltGestureDetector  {

    private boolean tilting = false;
    private double prevY0 = 0;
    private double prevY1 = 0;
    private double prevX0 = 0;
    private double prevX1 = 0;
    private TiltGestureListener listener = null;
    /**
     * These limits are in pixels per event, measured against the previous event's positions.
     */
    private final float MAX_X_DRIFT = 20.0f;
    private final float MIN_Y_MOVE = 2.0f;
    private final float MAX_Y_SPREAD = 40.0f;

    
    TiltGestureDetector(Context context, TiltGestureListener listener) {
        this.listener = listener;
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        if (listener==null)
            return false;
        
        boolean result=false;
        
        int action = event.getAction()&MotionEvent.ACTION_MASK;
        int count = event.getPointerCount();
       
        // Listener states: 1 = begin, 2 = continue, 3 = end
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            {
                if (tilting) {
                    result=listener.onTilt(
                                           3, 
                                           (event.getY(0)+event.getY(1))/2.0f);
                    tilting = false;
                } else {
                    result = false;
                }
                
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if (count==2) {
                    boolean orientationAgree;
                    boolean verticalMotion;
                    boolean motionAgree;
                    // Displacements are taken from the positions stored at the end of the previous
                    // event, whatever its action was.
                    double diffy0 = event.getY(0) - prevY0;
                    double diffy1 = event.getY(1) - prevY1;
                    double diffx0 = event.getX(0) - prevX0;
                    double diffx1 = event.getX(1) - prevX1;

                    // Both fingers must move strictly the same way vertically. No vertical
                    // movement in either finger fails this check.
                    orientationAgree = ((diffy0 < 0 && diffy1 < 0) || 
                                        (diffy0 > 0 && diffy1 > 0));
                    verticalMotion = (Math.abs(diffx0) < MAX_X_DRIFT && 
                                      Math.abs(diffx1) < MAX_X_DRIFT && 
                                      Math.abs(diffy0) > MIN_Y_MOVE && 
                                      Math.abs(diffy1) > MIN_Y_MOVE);
                    // MAX_Y_SPREAD limits the difference between the x displacements as well as
                    // between the y displacements.
                    motionAgree = ((Math.abs(diffy0-diffy1) < MAX_Y_SPREAD) &&
                                   (Math.abs(diffx0-diffx1) < MAX_Y_SPREAD));
                    // Once tilting, every two-finger move continues the tilt without checking the
                    // criteria again.
                    if ((orientationAgree && verticalMotion && motionAgree)||
                            tilting) {
                        int state;
                        if (tilting==false)
                            state = 1;
                        else
                            state = 2;
                        if (listener != null) {
                             Logt.i("TiltGestureDetector", "y0 = " + Double.toString(event.getY(0)) + 
                                     " y1=" + Double.toString(event.getY(1)));
                                     
                            result = listener.onTilt(state, (event.getY(0)+event.getY(1))/2.0f);
                            tilting = true;
                        } 
                    } else {
                        result = false;
                    }
                }
                
                break;
            }
        }       
        
        // Positions are stored after every event, so each move is compared only with the one just
        // before it.
        prevY0 = event.getY(0);
        prevY1 = event.getY(1);
        prevX0 = event.getX(0);
        prevX1 = event.getX(1);        
        
        return result;
    }  

}
