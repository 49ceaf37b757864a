/*
 * Lets only one location request run at a time. setCallback builds and starts a
 * LocationResponseHandler and marks the controller busy, cancelRequest stops the handler and
 * clears it, and reset clears both. The handler is given this controller.
 */
package evridor.sdk;

public class RequestController2 extends LocationService
{
    private ResultListener6 listener;
    private LocationResponseHandler handler;
    private boolean inProgress;

    public RequestController2(ResultListener6 listener)
    {
        this.listener = listener;
    }

    void reset()
    {
        this.inProgress = false;
        this.handler = null;
    }

    @Override
    public void setCallback(RouteSearchParams params)
    {
        // A second request while one is busy throws, instead of replacing the handler that is
        // running.
        if (this.inProgress)
            throw new IllegalStateException("Another request in progress");
        this.handler = new LocationResponseHandler(params, this.listener, this);
        if (FeatureFlags.flagFour)
        {
            ConfigLogger.logConfig(params);
        }
        this.inProgress = true;
        this.handler.start();
    }

    @Override
    public void cancelRequest()
    {
        // Does nothing when idle, so repeated calls are harmless. The handler is cancelled and
        // then dropped.
        if (this.inProgress)
        {
            this.inProgress = false;
            this.handler.cancel();
            this.handler = null;
        }
    }

    @Override
    public boolean isRequestInProgress()
    {
        return this.inProgress;
    }
}
