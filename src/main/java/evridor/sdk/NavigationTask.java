package evridor.sdk;

import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.navigation.internal.CancellableRouteRequest;
import com.jalnetec.nb.navigation.internal.NavigationContext;

/**
 * An abstract navigation task that is also a request handle.
 */

public abstract class NavigationTask implements RequestHandle {

  /**
   * Constructs a navigation task.
   */
  protected NavigationTask() {}

  /**
   * Starts this navigation task.
   *
   * @param status The task status
   */
  public abstract void start(TaskStatus status);

  /**
   * Creates a navigation task from the status, context and listener.
   *
   * @param status The task status
   * @param navCtx2 The navigation context
   * @param listener The listener passed to the created task
   * @return The navigation task
   */
  public static NavigationTask create(TaskStatus status, NavigationContext navCtx2,
                                      ItemListener listener) {
    // Always returns a CancellableRouteRequest built from the given status, context and listener,
    // so each call yields a new task.
    return new CancellableRouteRequest(status, navCtx2, listener);
  }
}
