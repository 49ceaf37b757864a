/*
 * Static logging front end. A message passes only when FeatureFlags.loggingEnabled is on, its
 * category bits overlap categoryMask and its level bits overlap levelMask. The optional filter may
 * then still reject it, and ErrorReporter receives the rest as LogEntry objects. Both masks start
 * at zero, so every message is dropped until a setter or enable method runs. The masks are plain
 * static fields read and written without locking.
 */
package evridor.sdk;

/**
 * 日志类，按类别和级别过滤日志，并交给处理器输出
 *
 */
public class Log2
  implements ByteFlags, BitFlags
{
  /**
   * With no filter, every entry that passes the masks reaches the handler; dump calls it too.
   */
  private static ResultCallback3 filter;
  private static ErrorReporter handler;
  private static TileStatistics defaultFilterKey;
  private static long categoryMask;
  private static int levelMask;

  static
  {
    Log2.handler = new ErrorReporter();
    Log2.defaultFilterKey = TileStatistics.getInstance();
  }

  private Log2()
  {
  }

  public static void enableAll()
  {
    // -1 sets every bit of both masks.
    setCategoryMask(-1L);
    setLevelMask(-1);
  }

  public static void setLevelMask(int paramInt)
  {
    levelMask = paramInt;
  }

  public static void setCategoryMask(long paramLong)
  {
    categoryMask = paramLong;
  }

  public static void logObject(Object paramObject, long paramLong, byte paramByte)
  {
    String str = "null";
    if (paramObject != null)
      str = paramObject.toString();
    log(str, paramLong, paramByte);
  }

  public static void log(String paramString)
  {
    // The default category is the single sign bit and the default level is 8.
    log(paramString, -9223372036854775808L, (byte)8);
  }

  public static void log(String paramString, long paramLong)
  {
    log(paramString, paramLong, (byte)8);
  }

  public static void log(String paramString, long paramLong, byte paramByte)
  {
    // Example: level 8 with levelMask 2 gives 8 & 2 = 0, so the message is dropped even when its
    // category is enabled.
    if ((FeatureFlags.loggingEnabled) && ((paramLong & categoryMask) != 0L) && ((levelMask & paramByte) != 0))
    {
      LogEntry localLogEntry = new LogEntry(paramString, paramLong, paramByte);
      if ((filter == null) || (filter.accepts(localLogEntry)))
        handler.logError(localLogEntry);
    }
  }

  public static void logException(Throwable paramThrowable)
  {
    // Exceptions default to level 2 instead of the level 8 used for text messages.
    logException(paramThrowable, -9223372036854775808L, (byte)2);
  }

  public static void logException(Throwable paramThrowable, long paramLong)
  {
    logException(paramThrowable, paramLong, (byte)2);
  }

  public static void logException(Throwable paramThrowable, long paramLong, byte paramByte)
  {
    if ((FeatureFlags.loggingEnabled) && ((paramLong & categoryMask) != 0L) && ((levelMask & paramByte) != 0))
    {
      LogEntry localLogEntry = new LogEntry(paramThrowable, paramLong, paramByte);
      if ((filter == null) || (filter.accepts(localLogEntry)))
        handler.logError(localLogEntry);
    }
  }

  public static void setFilter(ResultCallback3 paramResultCallback3)
  {
    filter = paramResultCallback3;
  }

  public static void setEnabled(boolean paramBoolean)
  {
    handler.setLogEnabled(paramBoolean);
  }

  public static void disableAll()
  {
    setCategoryMask(0L);
    setLevelMask(0);
  }

  public static void enableLevel(int paramInt)
  {
    // OR adds level bits without touching the others; disableLevel clears them with AND NOT.
    levelMask = (paramInt | levelMask);
  }

  public static void enableCategory(long paramLong)
  {
    categoryMask = (paramLong | categoryMask);
  }

  public static void flush()
  {
    handler.flush();
  }

  public static void disableLevel(int paramInt)
  {
    levelMask = (~paramInt & levelMask);
  }

  public static void disableCategory(long paramLong)
  {
    categoryMask &= ~paramLong;
  }

  public static void dump()
  {
    // Passes the TileStatistics instance to the filter's handleResult; does nothing without a
    // filter.
    if (filter != null)
      filter.handleResult(Log2.defaultFilterKey);
  }

  public static boolean isCategoryEnabled(long paramLong)
  {
    return (categoryMask & paramLong) != 0L;
  }

  public static Logger2 createEntry(long paramLong)
  {
    // Returns a LogAdapter bound to the given category.
    return new LogAdapter(paramLong);
  }
}
