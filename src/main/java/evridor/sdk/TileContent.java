/*
 * Base ResourceStream that describes content by id, checksum and version, with static helpers that
 * add LOG_PREFIX to messages and send them to DebugLog. It supplies no data itself: openStream
 * always throws, so a subclass that serves content must override it.
 */
package evridor.sdk;

import java.io.IOException;
import java.io.InputStream;

public class TileContent
  implements ResourceStream
{
  protected static String LOG_PREFIX = "[Tile Implement] ";

  protected final String contentId;

  protected final String checksum;

  protected final String version;

  public TileContent(String contentId, String version, String checksum)
  {
    // contentId and checksum are required, while version may be null and is then returned and
    // printed as null.
    if ((contentId == null) || (checksum == null))
    {
      throw new IllegalArgumentException();
    }
    this.contentId = contentId;
    this.checksum = checksum;
    this.version = version;
  }

  protected static void logException(Exception exception)
  {
    DebugLog.logTraceError(exception);
  }

  protected static void logInfo(Object message)
  {
    DebugLog.logTimingInfo(LOG_PREFIX + message);
  }

  protected static void logWarning(Object message)
  {
    DebugLog.logTimingError(LOG_PREFIX + message);
  }

  protected static void logError(Object message)
  {
    DebugLog.logTimingDebug(LOG_PREFIX + message);
  }

  @Override
  public InputStream openStream()
    throws IOException
  {
    throw new IllegalStateException();
  }

  @Override
  public String getName()
  {
    return this.contentId;
  }

  @Override
  public String getChecksum()
  {
    return this.checksum;
  }

  @Override
  public String getVersion()
  {
    return this.version;
  }

  @Override
  public String toString()
  {
    return getClass().getName() + "[contentId=" + this.contentId + ", checksum=" + this.checksum + ", version=" + this.version + "]";
  }
}
