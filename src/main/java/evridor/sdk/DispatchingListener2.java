/*
 * Wraps an ExtendedListener so that none of the four callbacks reaches it directly. Each one is
 * packaged as a ScheduledTask and handed to NavCore.runTask, and only when that task executes is
 * the same argument passed on to the delegate. When, and on which thread, the delegate sees a call
 * is therefore decided by runTask, not by the caller.
 */
package evridor.sdk;

public class DispatchingListener2 implements ExtendedListener {
    /**
     * Read only inside queued tasks, so it must still be set when each task runs, not just when
     * the callback is made.
     */
    ExtendedListener delegate;

    public DispatchingListener2(ExtendedListener del) {
        this.delegate = del;
    }

    @Override
    public void onTimeout(int event) {
        // Copied into a final local so the anonymous ScheduledTask can capture it.
        final int finalEvent = event;
        NavCore.runTask(new ScheduledTask() {
            @Override
            public void execute() {
                DispatchingListener2.this.delegate.onTimeout(finalEvent);
            }
        });
    }

    @Override
    public void onProgress(int event) {
        final int finalEvent = event;
        NavCore.runTask(new ScheduledTask() {
            @Override
            public void execute() {
                DispatchingListener2.this.delegate.onProgress(finalEvent);
            }
        });
    }

    @Override
    public void onError(int event) {
        final int finalEvent = event;
        NavCore.runTask(new ScheduledTask() {
            @Override
            public void execute() {
                DispatchingListener2.this.delegate.onError(finalEvent);
            }
        });
    }

    @Override
    public void onComplete(LocationFix2 fix1) {
        final LocationFix2 finalFix1 = fix1;
        NavCore.runTask(new ScheduledTask() {
            @Override
            public void execute() {
                DispatchingListener2.this.delegate.onComplete(finalFix1);
            }
        });
    }
}
