/*
 * Runs one PlacesSyncRequest at a time for a list of stops, guarded by the inProgress flag.
 * onSyncComplete delivers configs and completion to the listener only while in progress and always
 * clears the flag; markIdle and cancelRequest clear it too.
 */
package evridor.sdk;

public class SyncRequest2 extends ValidatedRequest {

    private PlacesSyncRequest activeTask;
    private SyncListener2 listener;
    private boolean inProgress = false;

    public SyncRequest2(SyncListener2 listener) {
        this.listener = listener;
    }

    public void reset() {
        activeTask = null;
        listener = null;
        inProgress = false;
    }

    @Override
    public void execute(StopList stopList) {

        // Checked before validating input, so a busy request throws IllegalStateException even for
        // bad arguments.
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }

        // A null list, null stops or zero stops are rejected before any task is created.
        if (stopList == null || stopList.getStops() == null || stopList.getStops().length == 0) {
            throw new IllegalArgumentException("Invalid input parameter");
        }

        activeTask = new PlacesSyncRequest(stopList.getStops(), listener, this);
        // The listener hears of the start before the flag is set and the task started.
        listener.onRequestStart(this);
        inProgress = true;
        activeTask.start();
    }

    void onSyncComplete(HeaderConfig[] configs) {
        // A result arriving after cancelRequest is dropped, since the flag is already cleared.
        if (inProgress) {
            activeTask = null;
            listener.onSync(configs, this);
            listener.onRequestComplete(this);
        }
        inProgress = false;
    }

    void markIdle() {
        inProgress = false;
    }

    @Override
    public void cancelRequest() {
        if (inProgress && activeTask != null) {
            activeTask.cancel();
        }
        inProgress = false;
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }
}
