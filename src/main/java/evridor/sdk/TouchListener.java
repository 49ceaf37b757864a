/*
 * Gesture hooks that do nothing by default; the boolean ones return false unless a subclass
 * overrides them.
 */
package evridor.sdk;

import android.view.MotionEvent;

public abstract class TouchListener
{
  public boolean onPinch(GestureInfo event)
  {
    return false; }

  public void onPinchEnd(GestureInfo event) {
  }

  public boolean onPinchBegin(GestureInfo event) {
    return false; }

  public boolean onMultiTouchMove(MotionEvent ev) {
    return false;
  }
}
