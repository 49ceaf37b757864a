package com.evridor.map3d.internal.gesture;

/**
 * Callbacks from CustomScaleGestureDetector. onScaleBegin's result decides whether scaling starts,
 * and a false from onScale keeps the previous span as the base for the next factor.
 */
public interface CustomScaleGestureListener {
  /**
   * Responds to the given scale gesture.
   *
   * @param detector The detector reporting the event.
   * @return true if the event has been handled.
   */
  public abstract boolean onScale(CustomScaleGestureDetector detector);

  /**
   * Responds to the given scale begin gesture.
   *
   * @param detector The detector reporting the event.
   * @return true if the event has been handled.
   */
  public abstract boolean onScaleBegin(CustomScaleGestureDetector detector);

  /**
   * Responds to the given scale end gesture.
   *
   * @param detector The detector reporting the event.
   */
  public abstract void onScaleEnd(CustomScaleGestureDetector detector);
}
