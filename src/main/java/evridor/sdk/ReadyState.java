/*
 * Exposes two status queries: whether an implementer is ready, and whether busy.
 */
package evridor.sdk;

public interface ReadyState
{

  public abstract boolean isReady();

  public abstract boolean isBusy();
}
