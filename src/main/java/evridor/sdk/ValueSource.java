/*
 * Interface for an indexed source of AbstractRequest items with a size, per-index validity, a
 * timestamp, an enabled flag and a ready state; withOffset returns another ValueSource for an
 * offset.
 */
package evridor.sdk;

public abstract interface ValueSource
{
  public abstract int getSize();

  public abstract void setEnabled(boolean paramBoolean);

  public abstract boolean isValid(int paramInt);

  public abstract long getTimestamp();

  public abstract ValueSource withOffset(int paramInt);

  public abstract AbstractRequest getItem(int paramInt);

  public abstract boolean isReady();
}
