/*
 * Runs one SyncPlacesStatusRequest worker at a time for an array of values and reports to the
 * SyncListener2 given at construction. handle starts the worker, and the package-private finish
 * delivers the status array and completion. The busy flag is what every entry point checks.
 */
package evridor.sdk;

/**
 * One request at a time: handle throws while busy, and busy is set before the worker starts.
 * Null, missing or empty values are rejected before anything starts.
 */
public class GeocodeRequest4 extends ResponseHandler
{

    public GeocodeRequest4(SyncListener2 synclistener2)
    {
        busy = false;
        listener = synclistener2;
    }

    public void reset()
    {
        worker = null;
        listener = null;
        busy = false;
    }

    @Override
    public void handle(StringArrayHolder stringarrayholder)
    {
        if(busy)
            throw new IllegalStateException("Another request is in progress");
        if(stringarrayholder == null || stringarrayholder.getValues() == null || stringarrayholder.getValues().length == 0)
        {
            throw new IllegalArgumentException("Invalid input parameter");
        } else
        {
            worker = new SyncPlacesStatusRequest(stringarrayholder.getValues(), listener, this);
            // The listener hears of the start before busy is set; if it throws here, busy stays
            // false and the worker is never started.
            listener.onRequestStart(this);
            busy = true;
            worker.start();
            return;
        }
    }

    /**
     * Results are passed on only while busy, so a finish arriving after a successful cancelRequest
     * or a reset is dropped; busy is cleared either way.
     */
    void finish(TimedName atimedname[])
    {
        if(busy)
        {
            worker = null;
            listener.onStatusUpdate(atimedname, this);
            listener.onRequestComplete(this);
        }
        busy = false;
    }

    void clearBusy()
    {
        busy = false;
    }

    @Override
    public void cancelRequest()
    {
        // If the worker's cancel returns false, busy stays true, so the request still counts as
        // running and a later finish is still reported.
        if(busy && worker != null && worker.cancel())
        {
            busy = false;
            return;
        } else
        {
            return;
        }
    }

    @Override
    public boolean isRequestInProgress()
    {
        return busy;
    }

    private SyncPlacesStatusRequest worker;
    private boolean busy;
    private SyncListener2 listener;
}
