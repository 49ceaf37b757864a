/*
 * Wraps an Android MotionEvent as an Event2 built with code 2 and returns the same event from
 * getEvent.
 */
package evridor.sdk;

import android.view.MotionEvent;

public class MotionEventWrapper extends Event2
{
  private MotionEvent event;

  public MotionEventWrapper(MotionEvent paramMotionEvent)
  {
    super(2);
    this.event = paramMotionEvent;
  }

  public MotionEvent getEvent()
  {
    return this.event;
  }
}
