package evridor.sdk;

/**
 * <p>Listener interface for progress updates.</p>
 *
 */
public abstract interface ProgressListener
  {

  /**
   * <p>Called with a progress update.</p>
   *
   * @param value The progress value.
   */
  public abstract void onProgress(int value);

  /**
   * <p>Called when the process has timed out.</p>
   *
   * @param nbStatus The status code.
   */
  public abstract void onTimeout(int nbStatus);

  /**
   * <p>Called when an error has occurred.</p>
   *
   * @param nbStatus The status code.
   */
  public abstract void onError(int nbStatus);

  /**
   * <p>Called when the process has completed.</p>
   *
   * @param currentLocation The resulting location.
   */
  public abstract void onComplete(LocationFix2 currentLocation);
  }
