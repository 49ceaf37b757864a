/*
 * Declares operations on a collection of ScheduledTask objects: scheduling, delayed scheduling,
 * running, replacing, updating and cancelling tasks, plus sync, save, clear and flush.
 */
package evridor.sdk;

public interface PlaceCollection
{
    public void sync();
    public void save();
    public void update( ScheduledTask place );
    public boolean runTask( ScheduledTask place );
    public boolean schedule( ScheduledTask place );
    public void cancelTask( Object place );
    public void clear();
    public void flush();
    public boolean replace( ScheduledTask compare, Object placeData );
    public boolean removeWithin( ScheduledTask place, long delay );
    public boolean scheduleDelayed( ScheduledTask place, long delay );
}
