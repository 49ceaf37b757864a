/*
 * Time-ordered queue of ScheduledTask objects, kept in a Queue ordered by this class's compare.
 * schedule adds a task and wakes waiting threads. take blocks until the earliest task is due, and
 * the remove methods drop tasks by tag or by identity. All public operations synchronize on this
 * queue.
 */
package evridor.sdk;

import java.util.Enumeration;
import java.util.Vector;

class TimedQueue implements ItemComparator
{
    private ScheduledTask pollReady(long atimemillis)
    {
        ScheduledTask task1 = (ScheduledTask) heap.peek();
        // A task is ready only once its due time is strictly earlier than now.
        if (task1 != null && task1.when < atimemillis)
        {
            return (ScheduledTask) heap.poll();
        } else
        {
            return null;
        }
    }

    synchronized void clear()
    {
        heap.clear();
    }

    synchronized void schedule(ScheduledTask task, long delay)
    {
        if (task == null)
        {
            return;
        }
        if (delay < 0L)
        {
            throw new IllegalArgumentException("Time can't be less then 0");
        } else
        {
            // The value is stored directly as the due time, and take compares it with
            // System.currentTimeMillis, so callers pass an absolute time in milliseconds.
            task.when = delay;
            heap.offer(task);
            // Wakes a thread blocked in take, so it re-checks the head in case the new task is now
            // earlier.
            notifyAll();
            return;
        }
    }

    synchronized boolean remove(Object pattern)
    {
        if (pattern == null)
        {
            return false;
        }
        boolean flag = false;
        Vector pending = new Vector();
        Enumeration taskEnum = heap.elements();
        do
        {
            if (!taskEnum.hasMoreElements())
            {
                break;
            }
            ScheduledTask task = (ScheduledTask) taskEnum.nextElement();
            if (task.tag != null && task.tag.equals(pattern))
            {
                pending.addElement(task);
                flag = true;
            }
        } while (true);
        // Matches are collected first and removed afterwards, so the heap is not changed while it
        // is being enumerated.
        for (int i = 0; i < pending.size(); i++)
        {
            heap.remove(pending.elementAt(i));
        }

        return flag;
    }

    synchronized boolean remove(ScheduledTask task)
    {
        return heap.remove(task);
    }

    synchronized ScheduledTask take()
    {
        long temp;
        do
        {
            temp = System.currentTimeMillis();
            ScheduledTask task = pollReady(temp);
            if (task != null)
            {
                return task;
            }
            try
            {
                ScheduledTask task1 = (ScheduledTask) heap.peek();
                if (task1 == null)
                {
                    // On an empty queue, take waits up to one second (or until schedule notifies)
                    // and returns null instead of blocking forever.
                    wait(1000L);
                    return null;
                }
                if (task1.when > temp)
                {
                    // Sleeps until the head is due. Example: a head due in 300 ms gives wait(300),
                    // then a re-check. A head due exactly now is re-polled without waiting until
                    // the clock passes it.
                    wait(task1.when - temp);
                }
            }
            catch (InterruptedException exception)
            {
                exception.printStackTrace();
            }
        } while (true);
    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        ScheduledTask task1 = (ScheduledTask) obj1;
        ScheduledTask task2 = (ScheduledTask) obj2;
        if (task1.when < task2.when)
        {
            return -1;
        }
        // Orders tasks by due time: -1, 0 or 1.
        return task1.when <= task2.when ? 0 : 1;
    }

    private Queue heap;

    public TimedQueue()
    {
        heap = new UniqueObjectList(this);
    }
}
