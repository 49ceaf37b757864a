/*
 * Wraps a TimedQueue and a DispatcherThread that works on that same queue. The schedule methods
 * add tasks with a target time in milliseconds, and sync or flush start a worker. save shuts down
 * a live worker, and clear stops it, empties the queue and drops both references.
 */
package evridor.sdk;

public class EventScheduler implements PlaceCollection
{
    private String key = null;
    private TimedQueue queue;
    private DispatcherThread worker;
    
    protected EventScheduler(String key)
    {
        this.key = key;
        queue = new TimedQueue();
        worker = new DispatcherThread(key, queue);
    }

    @Override
    public void clear()
    {
        save();
        queue.clear();
        queue = null;
        worker = null;
    }

    @Override
    public void cancelTask(Object object)
    {
        queue.remove(object);
    }

    @Override
    public boolean schedule(ScheduledTask task)
    {   
        queue.schedule(task, System.currentTimeMillis());
        return true;
    }

    @Override
    public boolean scheduleDelayed(ScheduledTask task, long timeToLive)
    {
        long waitTime = 0;
        // A zero or negative delay means run now. For example, timeToLive -500 leaves waitTime at
        // 0, so the target is the current time.
        if (timeToLive > 0) {
            waitTime = timeToLive;            
        }    
        long targetTime = System.currentTimeMillis() + waitTime;
        queue.schedule(task, targetTime);
        return true;
    }

    @Override
    public boolean replace(ScheduledTask task, Object tag)
    {   
        task.tag = tag;
        queue.schedule(task, System.currentTimeMillis());
        return true;
    }

    @Override
    public void sync()
    {
        if(worker.isAlive())
        {
            return;
        }
        
        worker.start();
    }

    @Override
    public boolean runTask(ScheduledTask task)
    {
        // A target time of 0 is earlier than any time taken from currentTimeMillis, so the task is
        // due at once.
        queue.schedule(task, 0);
        return true;
    }

    @Override
    public boolean removeWithin(ScheduledTask task, long timeToLive)
    { 
        // timeToLive is passed as the absolute target time. Unlike scheduleDelayed, it is not added
        // to the current time.
        queue.schedule(task, timeToLive);
        return true;
    }
    
    @Override
    public void flush()
    {
        if(worker.isAlive())
        {
            return;
        }
        
        // Unlike sync, this builds a fresh DispatcherThread on the same key and queue, because a
        // Java Thread object cannot be started a second time.
        worker = new DispatcherThread(key, queue);
        worker.start();
    }

    @Override
    public void update(ScheduledTask task)
    {
        queue.remove(task);
    }

    @Override
    public void save()
    {
        if(worker.isAlive())
        {
            worker.shutdown();
        }
    }

}
