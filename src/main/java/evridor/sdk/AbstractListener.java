/*
 * Abstract request handle whose static factory checks its arguments and wraps the listener in a
 * RequestController2; subclasses implement handleEvent.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class AbstractListener implements RequestHandle {

  protected AbstractListener() {
  }

  /**
   * The engine is only checked, never passed on; a null listener, or a null engine or one whose
   * isValid() is false, throws IllegalArgumentException.
   */
  public static LocationService createListener(ResultListener6 listener, NavEngine engine) {
    if (listener == null) {
      throw new IllegalArgumentException("Listener cannot be null");
    }
    if ((engine == null) || (!engine.isValid())) {
      throw new IllegalArgumentException("Invalid Context");
    }
    return new RequestController2(listener);
  }

  public abstract void handleEvent(
          RouteSearchParams params);
}
