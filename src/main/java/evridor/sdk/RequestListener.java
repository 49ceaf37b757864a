/*
 * Callbacks for one request's life: start, progress percentage, completion, cancellation, timeout,
 * an error code, and an upload result with its status.
 */
package evridor.sdk;

public abstract interface RequestListener
{
  public abstract void onRequestStart();

  public abstract void onRequestProgress(int percentage);

  public abstract void onRequestComplete();

  public abstract void onRequestCancelled();

  public abstract void onRequestTimedOut();

  public abstract void onRequestError(int errorCode);

  public abstract void uploadComplete(String result, int status);
}
