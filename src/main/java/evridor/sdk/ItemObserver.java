/*
 * Callback for a ModeController item, reporting state changes as one of the four STATE_ constants
 * and removal with an integer reason.
 */
package evridor.sdk;

interface ItemObserver {
  public static final int STATE_IDLE = 0;
  public static final int STATE_ACTIVE = 1;
  public static final int STATE_DONE = 2;
  public static final int STATE_FAILED = 3;

  void onItemStateChanged(
    ModeController controller, 
    int state);

  void onItemRemoved(
    ModeController controller, 
    int reason);
}
