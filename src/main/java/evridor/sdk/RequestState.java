package evridor.sdk;

/**
 * Describes a request that can be started and cancelled and that reports status, progress, name,
 * URL and result. The STATE constants give status codes 0, 1 and 2 for idle, active and done.
 */
public abstract interface RequestState
{
  public static final int STATE_IDLE = 0;
  public static final int STATE_ACTIVE = 1;
  public static final int STATE_DONE = 2;

  public abstract int getStatus();

  public abstract CellTowerInfo getCurrentItem();

  public abstract IntRange getResult();

  public abstract void cancel();

  public abstract int getProgress();

  public abstract void start();

  public abstract boolean isActive();

  public abstract String getName();

  public abstract String getUrl();

  public abstract boolean isComplete();
}
