/*
 * Pairs a name with a timestamp; both are set by the constructor and never change afterwards.
 */
package evridor.sdk;

public class NamedTime
  implements TimedName
{
  private String name;
  private long time;

  public NamedTime(String paramString, long paramLong)
  {
    this.name = paramString;
    this.time = paramLong;
  }

  @Override
  public String getName()
  {
    return this.name;
  }

  @Override
  public long getTimestamp()
  {
    return this.time;
  }
}
