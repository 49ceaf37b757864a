/*
 * Turns single-pointer touch events into begin, continue and end calls on a PanGestureListener,
 * and can put the camera back after a locked gesture. onTouchEvent is the only entry point.
 * Between calls it keeps the down event, the latest sampled event and a two-entry history. A
 * gesture ends with state 3 or is reset when the pointer count changes, the finger lifts or the
 * gesture is cancelled. While moving, the offsets from the down event drive the start threshold
 * and checkUnlock; on release, the history feeds computeVelocity. The MapController is used only
 * to snapshot the camera at the down event and to restore it on release while locked.
 */
package com.evridor.map3d.internal.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.evridor.map3d.MapController;
import com.evridor.map3d.internal.util.Utilities;
import com.evridor.map3d.model.CameraParameters;

import java.util.LinkedList;

/**
 * This class detects single finger pan gestures. Panning starts once the
 * finger has moved farther than the touch slop plus an offset derived from
 * the damp value. When the finger is lifted, the release velocity is computed
 * from the recent touch history.
 * <p>
 * When the detector is locked, the camera position at the start of the
 * gesture is restored on release, and the listener is asked to unlock once
 * the finger has moved far enough.
 */
public class PanGestureDetector  {
    
    /**
     * Must also be a GestureHandler, because checkUnlock casts it to read the map view width; a
     * null listener makes onTouchEvent return false for every event.
     */
    private PanGestureListener listener=null;
    /**
     * Minimum gap in milliseconds before a move is kept in eventHistory, so consecutive samples
     * during a move are more than 100 ms apart.
     */
    private static final int HISTORY_INTERVAL_MS = 100;
    private boolean panning=false;
    private boolean locked = false;

    private MotionEvent downEvent=null;    
    private MotionEvent lastEvent=null;
    /**
     * Holds copies obtained with MotionEvent.obtain, and entries dropped from the front are
     * recycled; while a gesture is tracked, lastEvent is its newest entry.
     */
    private LinkedList<MotionEvent> eventHistory = new LinkedList<MotionEvent>();
    /**
     * With two entries, the velocity is taken between the oldest and the newest kept sample.
     */
    private int historySize = 2;
    /**
     * Captured at the down event only when locked, and restored on release.
     */
    private CameraParameters cameraAtStart;
    private MapController mapController;

    
    private int touchSlop;
    private int dampValue = 0;
    
    PanGestureDetector(Context context, PanGestureListener listener,MapController mapController) {
        // Pixel slop from Utilities.dipToPix for 21; together with dampValue it sets how far the
        // finger must move before a pan starts.
        touchSlop=Utilities.dipToPix(context, 21);
        this.listener=listener;
        this.mapController = mapController;
    }
    
    /**
     * The unlock distance is a tenth of the map view width, compared with the straight-line
     * distance from the down point. Example: a width of 1080 gives 108, and offsets of 60 and 90
     * give sqrt(11700) ≈ 108.2, so onUnlock fires; it fires again on every qualifying move while
     * still locked.
     */
    private void checkUnlock(float diff_x,float diff_y) {
       double mapViewWidthConstant = ((GestureHandler)listener).getMapViewWidth()*0.1;
       double distance = Math.sqrt((diff_x*diff_x) + (diff_y*diff_y));
       if((distance >= mapViewWidthConstant) && (locked == true)){ 
           listener.onUnlock();  
       }
       
    }
    
    /**
     * Average velocity in pixels per second between two samples. Example: x going from 100 at 1000
     * ms to 160 at 1120 ms gives 60 / 120 * 1000 = 500.
     */
    private float[] computeVelocity(MotionEvent begin, MotionEvent current) {
        double durationInMillis = current.getEventTime() - begin.getEventTime();
        float[] velocities = new float[2];
        velocities[0] = (float) ((current.getX() - begin.getX())/durationInMillis) * 1000;
        velocities[1] = (float) ((current.getY() - begin.getY())/durationInMillis) * 1000;
        return velocities;
    }
        

    public boolean onTouchEvent(MotionEvent event) {
        if (listener==null)
            return false;
        
        boolean result=false;
        
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int count = event.getPointerCount();
        float diffx=0;
        float diffy=0;
        
        // Offsets are absolute distances from the down point, and stay 0 when no down event is
        // held.
        if (downEvent!=null) {
            diffx=Math.abs(event.getX()-downEvent.getX());
            diffy=Math.abs(event.getY()-downEvent.getY());
        }
        
        // Listener states: 1 = begin, 2 = continue, 3 = end
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            {
                if (count==1) {
                    // Copies are needed because the framework recycles the event it passes in.
                    downEvent=MotionEvent.obtain(event);
                    if(locked == true) {
                        cameraAtStart = mapController.getCameraPosition();
                    }
                    lastEvent = MotionEvent.obtain(event);
                    eventHistory.clear();
                    eventHistory.add(lastEvent);
                    result=false;
                    
                }
                else {
                    // Any other pointer count ends a running pan; the end call passes the offsets
                    // from the down point as x and y, with zero velocity.
                    if (panning) {
                        if(listener != null)
                            listener.onPan(3, diffx,diffy,0,0);
                    }
                    downEvent=null;
                    lastEvent = null;
                    cameraAtStart = null;
                    result=false;
                    panning=false;
                    
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if (count==1) {
                    // A move is kept only if more than 100 ms passed since the last kept sample;
                    // once more than two are held, the oldest is recycled.
                    if (lastEvent != null && event.getEventTime() - lastEvent.getEventTime() > HISTORY_INTERVAL_MS) {
                        lastEvent = MotionEvent.obtain(event);
                        eventHistory.add(lastEvent);
                        if (eventHistory.size() > historySize)
                            eventHistory.removeFirst().recycle();
                    }
                    
                    int state;
                    if (panning==false) {
                        state=1;
                        // After a reset, the next single-finger move re-seeds the gesture from
                        // itself, so the offsets above were computed as 0 and the pan is measured
                        // from here.
                        if (downEvent==null) {
                            downEvent=MotionEvent.obtain(event);
                            lastEvent = MotionEvent.obtain(event);
                            eventHistory.clear();
                            eventHistory.add(lastEvent);
                            if(locked == true) {
                                cameraAtStart = mapController.getCameraPosition();
                            }
                        }
                    }
                    else  {
                        state=2;
                    }
                                        
                    // Starting uses the sum of the x and y offsets rather than the straight
                    // distance: with a 63 px slop and dampValue 1, x plus y must reach 163. Once
                    // panning, every move is forwarded with raw coordinates and a constant 1, 1 as
                    // deltas.
                    if (listener != null && (panning==true || diffx+diffy>=touchSlop+100*dampValue) ) {
                        result=listener.onPan(state, event.getX(), event.getY(), 1,
                                1);
                        panning=true;
                        checkUnlock(diffx,diffy);
                        
                    }
                }
                else {
                    // A second pointer during a move ends the pan in the same way and drops the
                    // tracked events.
                    if (panning==true) {
                        
                        if(listener != null)
                            listener.onPan(3, diffx,diffy,0,0);
                    }
                    downEvent=null;
                    lastEvent = null;
                    cameraAtStart = null;
                    result=false;
                    panning=false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: 
            {
                if (panning==true) {
                    if(locked == false) {
                        // The release is added as a sample when fewer than two are held or the
                        // last one is older than 100 ms, so the velocity always has two endpoints.
                        if (eventHistory.size() < historySize || lastEvent != null && event.getEventTime() - lastEvent.getEventTime() > HISTORY_INTERVAL_MS) {
                            lastEvent = MotionEvent.obtain(event);
                            eventHistory.add(lastEvent);
                            if (eventHistory.size() > historySize)
                                eventHistory.removeFirst().recycle();
                        }
                        float[] velocities = computeVelocity(eventHistory.getFirst(),eventHistory.getLast());                    
                        if(listener != null) {
                            result=listener.onPan(3, event.getX(), event.getY(), velocities[0], velocities[1]);           }
                    } 
                    // When locked, the release reports the down point with zero velocity and the
                    // camera moves back to the snapshot. If the lock was set after the down event
                    // there is no snapshot, so this step is skipped and no end call is made.
                    if((locked == true) && (downEvent != null) && (cameraAtStart != null)) {                    
                        result=listener.onPan(3, downEvent.getX(), downEvent.getY(), 0,0);
                        mapController.moveTo(cameraAtStart);                    
                    }                
                }
                
                // eventHistory is not cleared here; the next down event clears it.
                downEvent=null;
                lastEvent = null;
                cameraAtStart = null;
                panning=false;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            {
                // Cancel ends with zero velocity and never restores the camera, even when locked.
                if (panning==true) {
                    result=listener.onPan(3, event.getX(), event.getY(), 0, 0);
                }
                downEvent=null;
                lastEvent = null;
                cameraAtStart = null;
                panning=false;
                break;
            }
        }
        
        return result;
    }
    /**
     * Sets the damp value for the pan gesture.
     * 
     * @param value the damp value; larger values require a longer movement before panning starts
     */
    public void setDampevalue(
            int value) {
        // Each unit adds 100 pixels to the start threshold.
        dampValue = value;
    }

    
    /**
     * Sets whether the gesture detector is locked.
     * 
     * @param value true to lock the detector
     */
    public void setLocked(
            boolean value) {
        // Read at the down event to decide whether to snapshot the camera, by checkUnlock, and on
        // release to choose between a fling velocity and restoring the camera.
        locked = value;
    }



}
