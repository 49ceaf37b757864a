package evridor.sdk;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Multi-level request queue where level 0 is served first. Dequeued entries stay in pending until
 * removePending; offer rejects them until then.
 */
class PriorityRequestQueue {
    /**
     * The request queues. In this system, request at priority 0 (index of a queue in
     * this array) is the highest priority.
     */
    private Vector queues;

    /**
     * The requests that have been dequeued and are pending execution.
     */
    private Vector pending;

    private int levelCount;

    /** Lowest priority level from which requests are dequeued */
    private int currentLevel;

    /**
     * Creates a queue of numbered priority levels to hold data entries.
     * 
     * @param priorityCount
     *            a positive number of levels for the queue
     * 
     * @throws IllegalArgumentException
     *             if {@code priorityCount} is less than one
     */
    public PriorityRequestQueue(int priorityCount, boolean shouldQueueBeUnique) {
        if (priorityCount < 1) {
            throw new IllegalArgumentException("queue priority levels must be one or more");
        }

        // With the unique flag, each level orders entries by their priority field; otherwise a
        // plain UniqueList is used.
        queues = new Vector();
        for (int count = 0; count < priorityCount; ++count) {
            queues.addElement(
                    shouldQueueBeUnique 
                        ? new UniqueObjectList(new PriorityComparator())
                        : new UniqueList());
        }
        pending = new Vector();
        levelCount = priorityCount;
        // Starts at the lowest-priority level, so every level is dispatched.
        currentLevel = priorityCount - 1;
    }

    /**
     * Conditionally throws a {@code NullPointerException}.
     * 
     * @param param
     *            the parameter to validate
     * 
     * @throws NullPointerException
     *             if {@code param} is <code>null</code>
     */
    private void checkNotNull(Object param) {
        if (param == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Throws an invalid-argument exception for an out-of-range priority queue
     * level.
     * 
     * @param level
     *            the level to check
     * 
     * @throws IllegalArgumentException
     *             if {@code level} is not in the range {@code [0, priorityCount)}
     */
    private void checkLevel(int level) {
        if (level < 0 || level >= levelCount) {
            throw new IllegalArgumentException("level not in valid range");
        }
    }

    public synchronized int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Sets the lowest priority level from which requests are dequeued. Requests at
     * higher-numbered levels than {@code level} won't be dispatched.
     * 
     * @param level    the level to be set
     * 
     * @throws        IllegalArgumentException if {@code level} is not in the range 
     *                 {@code [0, priorityCount)}
     */
    public synchronized void setCurrentLevel(int level) {
        // Levels numbered above the new value keep their entries but are skipped by dequeueNext.
        checkLevel(level);
        currentLevel = level;
    }

    /**
     * Offers each element of the specified collection to this queue at the given level.
     *
     * @param level
     *            the queue level at which to deposit the entries
     * @param items
     *            a non-{@code null} collection of entries to add
     * 
     * @return <code>true</code> if any item from collection was successfully added to the queue, 
     *          <code>false</code> otherwise
     *         
     * @throws IllegalArgumentException
     *             if {@code level} is invalid
     * @throws NullPointerException
     *             if {@code items} is <code>null</code>
     */
    public synchronized boolean offerAll(int level, Vector items) {
        checkLevel(level);
        checkNotNull(items);

        boolean success = false;
        // offer runs first in the condition, so every item is offered. The result is true if any
        // single offer succeeded.
        for (int elementsIndex = 0; elementsIndex < items.size(); ++elementsIndex) {
            
            if (!offer(level, (DataEntry) items.elementAt(elementsIndex)) && !success) {
                success = false;
            } else {
               success = true;
            }
        }

        return success;
    }

    /**
     * Tries to insert an entry into this queue at the specified level.
     * 
     * @param level
     *            a valid queue level at which to insert the entry
     * @param entry
     *            the non-{@code null} entry to insert
     * 
     * @return {@code true} if the insertion succeeds; {@code false} if the entry is
     *         pending execution, is already queued at the same or a higher priority
     *         level, or is rejected by the level's queue
     * 
     * @throws IllegalArgumentException
     *             if {@code level} is invalid
     * @throws NullPointerException
     *             if {@code entry} is <code>null</code>
     */
    public synchronized boolean offer(int level, DataEntry entry) {
        checkNotNull(entry);
        checkLevel(level);

        // An entry already dequeued cannot be queued again until removePending.
        if (contains(entry)) {
            // Entry appears in pending queue.
            return false;
        }

        for (int lowerLevel = 0; lowerLevel <= level; ++lowerLevel) {
            // Entry is already queued at the same or a higher priority
            if (isQueuedAt(lowerLevel, entry)) {
                return false;
            }
        }

        // Remove the entry from the lower-priority levels
        for (int higherLevel = levelCount - 1; higherLevel > level; higherLevel--) {
            removeFrom(higherLevel, entry);
        }
        
        Queue queue = (Queue) queues.elementAt(level);
        // The level is recorded and lower copies are removed even if the queue then rejects the
        // entry.
        entry.level = level;
        return queue.offer(entry);
    }

    /**
     * Tests whether an entry is pending to be process.
     * 
     * @param entry
     *            the element to check
     * 
     * @return <code>true</code> if the pending queue contains the specified element;
     *         <code>false</code> otherwise
     * 
     * @throws NullPointerException
     *             if {@code entry} is <code>null</code>
     */
    public synchronized boolean contains(DataEntry entry) {
        checkNotNull(entry);
        return pending.contains(entry);
    }

    /**
     * Dequeues the highest priority object.
     * 
     * @return the next queue item for processing, or <code>null</code> if no entries are available
     * 
     * @see Queue#poll()
     */
    public synchronized DataEntry dequeueNext() {
        // Levels above currentLevel are never polled.
        for (int level = 0; level <= currentLevel; ++level) {
            Object nextEntry = ((Queue) queues.elementAt(level)).poll();
            if (nextEntry != null) {
                // The caller must later call removePending, or this entry can never be offered
                // again.
                pending.addElement(nextEntry);
                return (DataEntry) nextEntry;
            }
        }

        return null;
    }

    /**
     * Returns whether the queue at a given level is empty.
     * 
     * @param level
     *            a valid queue level
     * 
     * @return <code>true</code> if the queue at the specified level is empty;
     *         <code>false</code> otherwise
     * 
     * @throws IllegalArgumentException
     *             if {@code level} is invalid
     */
    public synchronized boolean isEmpty(int level) {
        checkLevel(level);
        return ((Queue) queues.elementAt(level)).isEmpty();
    }

    /**
     * Tests whether a queue contains a particular element.
     * 
     * @param level
     *            a valid queue level
     * @param entry
     *            the entry to search for
     * 
     * @return <code>true</code> if a queue at a particular level contains the
     *         specified element; <code>false</code> otherwise
     * 
     * @throws IllegalArgumentException
     *             if {@code level} is invalid
     * @throws NullPointerException
     *             if {@code entry} is <code>null</code>
     */
    public synchronized boolean isQueuedAt(int level, DataEntry entry) {
        checkLevel(level);
        checkNotNull(entry);
        return ((Queue) queues.elementAt(level)).contains(entry);
    }

    /**
     * Removes an entry from the queues of all levels.
     * 
     * @param entry
     *            the non-{@code null} element to remove
     * 
     * @return <code>true</code> if any of the queues changed as a result of this call;
     *         <code>false</code> otherwise
     * 
     * @throws NullPointerException
     *             if {@code entry} is <code>null</code>
     */
    public synchronized boolean removeEverywhere(DataEntry entry) {
        checkNotNull(entry);

        boolean removed = false;
        // Scans every level, including those above currentLevel.
        for (int level = 0; level < levelCount; ++level) {
            removed |= removeFrom(level, entry);
        }
        return removed;
    }

    /**
     * Removes all the requests waiting in all the queues; used for cancellation.
     * 
     * @return the list of the requests just removed; it may be empty but will never
     *         be <code>null</code>
     */
    public synchronized Vector drainAll() {
        // Pending entries are not drained; use removePending for those.
        Vector allDrainedEntries = new Vector();
        for (int level = 0; level < levelCount; ++level) {
            // remove all entries from all levels of queue
            Queue selectedQueue = (Queue) queues.elementAt(level);
            Enumeration enumeration = selectedQueue.elements();
            while (enumeration.hasMoreElements()) {
                allDrainedEntries.addElement((DataEntry) enumeration.nextElement());
            }
            selectedQueue.clear();
        }

        return allDrainedEntries;
    }

    /**
     * Removes all the requests waiting in a particular queue.
     * 
     * @param level
     *            the level of queue to be drained.
     * 
     * @return the list of the requests just removed; it may be empty but will never
     *         be <code>null</code>
     * 
     * @throws IllegalArgumentException
     *             if level is invalid
     * 
     * @see #drainAll()
     */
    public synchronized Vector drainLevel(int level) {
        checkLevel(level);

        Vector drainedEntries = new Vector();

        Queue queue = (Queue) queues.elementAt(level);
        Enumeration enumeration = queue.elements();
        while (enumeration.hasMoreElements()) {
            drainedEntries.addElement((DataEntry) enumeration.nextElement());
        }

        queue.clear();
        return drainedEntries;
    }

    /**
     * Tries to remove an entry from a particular level.
     * 
     * @param level
     *            a valid queue level
     * @param entry
     *            a non-<code>null</code> element to remove
     * 
     * @return <code>true</code> if the queue changed as a result of this call;
     *         <code>false</code> otherwise
     * 
     * @throws IllegalArgumentException
     *             if {@code level} is invalid
     * @throws NullPointerException
     *             if {@code entry} is <code>null</code>
     */
    public synchronized boolean removeFrom(int level, DataEntry entry) {
        checkLevel(level);
        checkNotNull(entry);

        return ((Queue) queues.elementAt(level)).remove(entry);
    }

    /**
     * Tries to remove a request from the pending queue.
     * 
     * @param entry
     *            an element currently available in the pending queue
     * 
     * @return <code>true</code> if an element was removed as a result of this call;
     *         <code>false</code> otherwise
     * 
     * @throws NullPointerException
     *             if {@code entry} is <code>null</code>
     */
    public synchronized boolean removePending(DataEntry entry) {
        checkNotNull(entry);
        return pending.removeElement(entry);
    }

    /**
     * Lower priority values sort first. Any pair that is not two DataEntry objects compares as
     * equal.
     */
    private static class PriorityComparator implements ItemComparator {
        @Override
        public int compare(Object left, Object right) {
            if (left instanceof DataEntry && right instanceof DataEntry) {
                DataEntry lEntry = (DataEntry) left;
                DataEntry rEntry = (DataEntry) right;
                if (lEntry.priority < rEntry.priority) {
                    return -1;
                } else if (lEntry.priority > rEntry.priority) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

}
