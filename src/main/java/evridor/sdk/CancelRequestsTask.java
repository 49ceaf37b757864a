/*
 * Scheduled task that, when run, hands its listener to the provider's cancelRequests, which drops
 * that listener's pending requests and tracking registration.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationListener2;

class CancelRequestsTask extends LocationProvider7.ListenerTask {
    private final LocationProvider7 provider;

    CancelRequestsTask(LocationProvider7 provider, LocationListener2 taskListener)
    {
        // ListenerTask is an inner class of LocationProvider7, so its constructor needs an
        // enclosing instance, supplied here with the provider.super form.
        provider.super(taskListener);
        this.provider = provider;
    }

    @Override
    public void execute()
    {
        provider.cancelRequests(listener);
    }
}
