package com.evridor.map3d.internal.gesture;

public interface RotateGestureListener {
    
    /**
     * Callback for the rotate event.
     * 
     * @param state 1 when the rotation begins, 2 while it continues, 3 when it ends
     * @param angle is the negated angle in degrees of the line between the two fingers.
     * @param angularVelocity is the velocity in degrees per second at the release of the rotate event, 0 otherwise
     * @param x is the x coordinate of the midpoint of the two fingers
     * @param y is the y coordinate of the midpoint of the two fingers
     * @return true if the event was handled.
     */
    public boolean onRotate(int state, float angle, float angularVelocity, float x, float y);
    
    /**
     * Called when a locked detector has rotated more than 0.26 radians, about 15 degrees, since
     * the rotation began.
     */
    public void onUnlock();
}
