/*
 * Unit of work for TimedQueue: when is its due time and tag is its match key.
 */
package evridor.sdk;

public class ScheduledTask
{
    long when;
    Object tag;

    public void execute()
    {
    }

    public ScheduledTask()
    {
    }
}
