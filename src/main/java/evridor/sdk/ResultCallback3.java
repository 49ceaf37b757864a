/*
 * Callback contract with a LogEntry filter test and a TileStatistics result handler.
 */
package evridor.sdk;

public interface ResultCallback3 {

  boolean accepts(LogEntry longMapName);

  void handleResult(TileStatistics map);
}
