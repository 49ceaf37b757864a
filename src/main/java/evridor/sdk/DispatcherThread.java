/*
 * Executes scheduled tasks from a TimedQueue on its own thread until shutdown sets the volatile
 * stop flag, wakes the queue and joins.
 */
package evridor.sdk;

import com.jalnetec.nb.ErrorReportingThread;

class DispatcherThread extends ErrorReportingThread {
    Logger2 logger = Log2.createEntry(2305843009213693952L);
    private TimedQueue queue;
    volatile boolean stopRequested;

    DispatcherThread(String name, TimedQueue queue) {
        super("Dispatcher Thread: " + name);
        this.queue = queue;
    }

    private void releaseQueue() {
        queue = null;
    }

    private void processQueue() {
        // A Throwable from take or from a task is logged and the loop goes on, so only the stop
        // flag ends it.
        while (!stopRequested) {
            try {
                ScheduledTask task = queue.take();
                if (task != null) {
                    task.execute();
                }
            } catch (Throwable e) {
                logger.logError(e);
            }
        }
    }

    public final synchronized void shutdown() {
        stopRequested = true;
        // When the dispatcher calls shutdown on itself, the join is skipped, because a thread
        // joining itself would never return.
        if (Thread.currentThread() != this) {
            // wake the dispatcher if it is waiting on the queue
            TimedQueue q = queue;
            if (q != null) {
                synchronized (q) {
                    q.notify();
                }
            }
            try {
                join();
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void run() {
        try {
            processQueue();
            releaseQueue();
        } catch (Throwable err) {
            logger.logInfo(err);
        }
    }
}
