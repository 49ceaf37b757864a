/*
 * Callback that receives an array of result identifiers, and separately a status flag with a
 * message.
 */
package evridor.sdk;

public abstract interface ResultListener9
{
  public abstract void onResults(DataItemIdentifier[] identifiers);

  public abstract void onStatus(boolean status, String message);
}
