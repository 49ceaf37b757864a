package com.evridor.map3d.internal.gesture;

/**
 * Receives begin, continue and end callbacks from TiltGestureDetector.
 */
public interface TiltGestureListener {
    
    /**
     * Callback for the tilt event.
     *
     * @param state 1 when the tilt begins, 2 while it continues, 3 when it ends
     * @param y the y coordinate of the midpoint of the two fingers
     * @return true if the event was handled.
     */
    public boolean onTilt(int state, float y);
}
