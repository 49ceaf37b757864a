/*
 * Read-only view of a result summary: label, level, timestamp, source, priority and a Vector of
 * items.
 */
package evridor.sdk;

import java.util.Vector;

public interface ResultSummary
{

  public abstract String getLabel();

  public abstract int getLevel();

  public abstract long getTimestamp();

  public abstract String getSource();

  public abstract int getPriority();

  public abstract Vector getItems();
}
