/*
 * Callbacks that report tile request completion or NBException errors, and updates or removals of
 * key sets by type. They also answer queries for an identifier's cache state and key.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

public abstract interface TileRequestListener
{
  public abstract void onComplete(int code, DataItemIdentifier identifier, long value);

  public abstract void onError(int code, DataItemIdentifier identifier, NBException error);

  public abstract void onUpdate(String[] keys, byte type);

  public abstract void onRemove(String[] keys, byte type);

  public abstract boolean isCached(DataItemIdentifier identifier);

  public abstract String keyOf(DataItemIdentifier identifier);
}
