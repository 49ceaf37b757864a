package evridor.sdk;

/**
 * Sends tagged messages over a connection.
 *
 */
public abstract interface Transport
  {
  public abstract void start2();
  public abstract void close();
  
  /**
   * Sends a message.
   * @param urlString
   * @param postBody
   * @return Number of bytes written
   */
  public abstract int send(String urlString, byte[] postBody) throws com.jalnetec.io.IoStreamException;

  }
