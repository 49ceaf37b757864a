/*
 * Holds settings for one named connection: port, send interval and batch size, which start at
 * 8046, 500 and 125 and can be changed. It also keeps a list of entry strings that is created on
 * the first add by either method.
 */
package evridor.sdk;

import java.util.Vector;

public class ConnectionSettings {
  
  private String name;
  private int port = 8046;
  private int sendInterval = 500;
  private int batchSize = 125;
  
  private Vector entries;
  
  public ConnectionSettings(String key) {
    name = key;
  }
  
  public int getPort() {
    return port;
  }

  public void setPort(int v) {
    port = v;
  }
  
  public void addEntry(String entry) {
    if (entries == null) {
      entries = new Vector(5);
    }
    
    entries.addElement(entry);
  }
  
  public void addEntries(String[] entry) {
    if (entries == null) {
      entries = new Vector(5);
    }
    
    for (int i=0; i<entry.length; i++) {
      entries.addElement(entry[i]);
    }
  }
  
  public int getSendInterval() {
    return sendInterval;
  }
  
  public void setSendInterval(int v) {
    sendInterval = v;
  }
  
  public int getBatchSize() {
    return batchSize;
  }
  
  public void setBatchSize(int v) {
    batchSize = v;
  }
  
  public Vector getEntries() {
    return entries;
  }
  
  /**
   * Drops the list itself, so getEntries returns null until another add creates a new one.
   */
  public void clearEntries() {
    entries = null;
  }
  
  public String getName() {
    return name;
  }
}
