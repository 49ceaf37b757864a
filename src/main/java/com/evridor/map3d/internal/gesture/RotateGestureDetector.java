/*
 * Measures the angle of the line between two pointers and reports its changes to a
 * RotateGestureListener as begin, continue and end calls. When a second pointer goes down, the
 * detector seeds the reference angle, a copy of the event and a two-entry history. Each move
 * compares the current angle with that reference until the threshold is crossed. After that, each
 * move forwards the negated angle in degrees together with the finger midpoint. On release, the
 * history gives the angular velocity; when locked, the camera snapshot taken as the second pointer
 * went down is restored instead of passing on a velocity.
 */
package com.evridor.map3d.internal.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.evridor.common.util.Logt;
import com.evridor.map3d.MapController;
import com.evridor.map3d.model.CameraParameters;

import java.util.LinkedList;

/**
 * This class detects two finger rotation gestures. A rotation starts once the
 * angle between the two touch points has changed by more than a threshold
 * (0.11 radians plus an offset derived from the damp value). While rotating,
 * the listener receives the current angle and the midpoint of the two fingers
 * for every movement.
 * <P>
 * When the user lifts either finger, the rotation ends and the listener receives
 * the angular velocity at release, clamped to a maximum value.
 *
 */
public class RotateGestureDetector  {

    private RotateGestureListener listener=null;
    private boolean rotating=false;
    private float initialAngle=0;
    /**
     * Radians added to the threshold for each unit of dampValue: dampValue 2 makes it 0.11 + 0.2 =
     * 0.31.
     */
    private static final float DAMP_STEP = 0.1f;
    private float rotateThreshold = 0.11f; // minimum angle change in radians before a rotation starts
    
    private MotionEvent lastEvent=null;
    private static final int HISTORY_INTERVAL_MS = 100;    

    private MotionEvent initialEvent=null;
    
    private CameraParameters cameraAtStart;
    
    /**
     * Last velocity from computeAngularVelocity, in degrees per second; NaN until the first
     * release.
     */
    private float angularVelocity = Float.NaN;
    private boolean locked = false;
    private int dampValue = 0;
    private MapController mapController;

    
    RotateGestureDetector(Context context, RotateGestureListener listener,MapController mapController) {
            this.listener=listener;
            this.mapController = mapController;
    }
    
    /**
     * 0.26 radians is about 14.9 degrees. angleRotated is the total rotation since the start (see
     * previousAngle), so onUnlock fires on every move past that point while locked.
     */
    private void checkUnlock(float angleRotated) {
        
        if(angleRotated > 0.26f && locked == true) {            
            listener.onUnlock();
        }
        
    }
    
    private LinkedList<MotionEvent> eventHistory = new LinkedList<MotionEvent>();
    private int historySize = 2;
    
    /**
     * Limit in degrees per second, applied in both directions.
     */
    private final int MAX_ANGULAR_VELOCITY = 540;
    /**
     * Angle of the vector from pointer 1 to pointer 0, shifted by PI from the atan2 range so the
     * result lies in (0, 2π] radians; every call logs the deltas.
     */
    private float angleOf(MotionEvent event) {
        float delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        Logt.i("GestureHandler", "delta_x = "+ Float.toString(delta_x) + " delta_y = "+ Double.toString(delta_y));
        return (float) (Math.PI + Math.atan2(delta_y, delta_x));
    }
    
    
    private float computeAngularVelocity(MotionEvent begin, MotionEvent current) {
        float angularVelocity;
        if(begin != null && current != null) {
            float beginAngle = angleOf(begin);
            float endAngle = angleOf(current);
            float deltaAngle = 0;
            // Begin minus end, so the sign matches the negated angles sent to the listener, then
            // wrapped into [-180, 180]. Example: 30 and 350 degrees give -320, which wraps to 40;
            // over 200 ms that is 40 / 200 * 1000 = 200 degrees per second.
            deltaAngle =(float) Math.toDegrees(beginAngle) - (float) Math.toDegrees(endAngle);
            while(deltaAngle > 180) deltaAngle -= 360;
            while(deltaAngle < -180) deltaAngle += 360;
            float divisor= (current.getEventTime() - begin.getEventTime());
            float angVelocity = 1000 * (deltaAngle/divisor);
            angularVelocity = angVelocity;
        }
        else {
            angularVelocity = 0;
        }

        // Clamps to ±540 degrees per second; a missing event gives 0.
        if(angularVelocity > 0) {
            if (angularVelocity > MAX_ANGULAR_VELOCITY) {
                angularVelocity = MAX_ANGULAR_VELOCITY;
            }
        } else {
            if (angularVelocity < -MAX_ANGULAR_VELOCITY) {
                angularVelocity = -MAX_ANGULAR_VELOCITY;
            }
        }
        return angularVelocity;
    }
    
    /**
     * Reference for the start threshold; it stays fixed once rotation starts, so later deltas
     * measure the rotation since the start.
     */
    private float previousAngle = 0;
    public boolean isInProgress() {
        return rotating;
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        if (listener==null)
            return false;
        
        boolean result=false;
        
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int count = event.getPointerCount();
        
        // Listener states: 1 = begin, 2 = continue, 3 = end
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                if (count==2) {
                    // Only the second pointer going down starts tracking; a third pointer is
                    // ignored.
                    previousAngle = initialAngle = angleOf(event);
                    initialEvent = MotionEvent.obtain(event);
                    lastEvent = MotionEvent.obtain(event);
                    if(locked == true) {
                        cameraAtStart = mapController.getCameraPosition();
                    }
                    eventHistory.clear();
                    eventHistory.add(lastEvent);
                    result=false;
                }
                break;
            }

            case MotionEvent.ACTION_UP: 
            case MotionEvent.ACTION_POINTER_UP: 
            {
                if (rotating) {
                    // In degrees; passed on negated, as during moves.
                    float angle = (float) Math.toDegrees(angleOf(event));
                    
                    // The release is added as a sample when fewer than two are held or the last
                    // one is older than 100 ms.
                    if (eventHistory.size() < historySize || lastEvent != null && event.getEventTime() - lastEvent.getEventTime() > HISTORY_INTERVAL_MS) {
                        lastEvent = MotionEvent.obtain(event);
                        eventHistory.add(lastEvent);
                        if (eventHistory.size() > historySize)
                            eventHistory.removeFirst().recycle();
                    }
                    
                    this.angularVelocity = computeAngularVelocity(eventHistory.getFirst(), eventHistory.getLast());
                    // Unlocked: reports the velocity at the current midpoint. Locked with a
                    // snapshot: zero velocity at the initial midpoint, then the camera is
                    // restored. Locked without a snapshot (lock set after the second pointer went
                    // down): no end call.
                    if(locked == false) {                        
                        listener.onRotate(3, -angle, angularVelocity, (event.getX(0) + event.getX(1))/2.0f,(event.getY(0) + event.getY(1))/2.0f );
                    } else if((locked == true) && (cameraAtStart != null)) {
                        listener.onRotate(3, -angle, 0, (initialEvent.getX(0) + initialEvent.getX(1))/2.0f,(initialEvent.getY(0) + initialEvent.getY(1))/2.0f );
                        mapController.moveTo(cameraAtStart);                    
                    }
                    
                    // Recycles the held copies and clears the history, so the next gesture starts
                    // fresh.
                    rotating=false;
                    if (lastEvent != null) {
                        lastEvent.recycle();
                        lastEvent = null;
                    }
                    if (initialEvent != null) {
                        initialEvent.recycle();
                        initialEvent = null;
                    }
                    eventHistory.clear();
                }
                // Cleared on every lift, whether or not a rotation was running.
                cameraAtStart = null;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if (count==2) {
                    float angle = angleOf(event);
                    // The change is wrapped to the shorter way round: a previous angle of 6.2 and
                    // a current angle of 0.1 rad give 6.1, which is replaced by 2π − 6.1 ≈ 0.18.
                    float delta = Math.abs(angle - previousAngle);
                    if (delta > Math.PI) {
                        delta = (float) Math.abs(2*Math.PI - delta);
                    }
                    int state;
                    if (rotating==false) {
                        // When the threshold is crossed, the current angle becomes the reference
                        // and delta resets to 0, so the first report adds nothing toward
                        // unlocking.
                        if (delta>=this.rotateThreshold+dampValue*DAMP_STEP) {
                            rotating=true;
                            state=1;
                            previousAngle = angle;
                            delta=0;
                        }
                        else
                            state=2;
                    }
                    else  {
                        state=2;
                    }
                    
                    // History is sampled only while rotating; before that, its only entry is the
                    // copy taken when the second pointer went down.
                    if (rotating) {                    
                    
                        if (lastEvent != null && event.getEventTime() - lastEvent.getEventTime() > HISTORY_INTERVAL_MS) {
                            lastEvent = MotionEvent.obtain(event);
                            eventHistory.add(lastEvent);
                            if (eventHistory.size() > historySize)
                                eventHistory.removeFirst().recycle();
                        }

                        // Sends the negated absolute line angle in degrees, not the change;
                        // velocity stays 0 until release.
                        result = listener.onRotate(state, -(float) Math.toDegrees(angle), 0,
                                (event.getX(0) + event.getX(1)) / 2.0f,
                                (event.getY(0) + event.getY(1)) / 2.0f);
                        
                        Logt.i("RotateGestureDetector", "angle = " + Float.toString(delta));
                        checkUnlock(delta);
                    }
                    
                }
                break;
            }
            default:
                result=false;
        }        
        return result;
    }


    public void setDampevalue(
            int value) {
        dampValue = value;
    }

    /**
     * Read when the second pointer goes down to snapshot the camera, by checkUnlock, and on
     * release.
     */
    public void setLocked(
            boolean value) {
        locked = value;
    }

}
