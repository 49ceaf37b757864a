package com.evridor.map3d.internal.gesture;

/**
 * The interface used by the {@link PanGestureDetector} class to respond to
 * pan gesture.  
 */
public interface PanGestureListener {

    /**
     * Callback for the pan event.
     * 
     * @param state 1 when the pan begins, 2 while it continues, 3 when it ends
     * @param x The x value of the event
     * @param y The y value of the event
     * @param deltaX The x value of the velocity or movement of the event
     * @param deltaY The y value of the velocity or movement of the event
     * @return true if the event was handled.
     */
    public boolean onPan(int state, float x, float y,float deltaX, float deltaY);
    /**
     * Called when a locked detector has been panned far enough to unlock.
     */
    public void onUnlock();
}
