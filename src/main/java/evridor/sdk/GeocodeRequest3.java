/*
 * Runs one reverse-geocode request at a time. process builds a ReverseGeocodeRequest2 for the
 * given MapMarker, marks the request busy, tells the listener it started and then starts the task.
 * resetState or cancelRequest clears the busy flag, and a second process call while it is set
 * throws IllegalStateException.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;

public class GeocodeRequest3 extends ServiceRequest3 {

    private boolean inProgress;
    private ReverseGeocodeRequest2 geocodeTask;
    private RouteResultListener3 listener;

    /**
     * The context is only checked for validity and is not kept.
     */
    public GeocodeRequest3(RouteResultListener3 listener, NavEngine context) {
        if (listener == null) {
            throw new IllegalArgumentException("Geocode listener cannot be null");
        }

        if (context == null || !context.isValid()) {
            throw new IllegalArgumentException("Invalid Context");
        }

        this.listener = listener;
    }

    public void onIdle() {
    }

    @Override
    public void process(MapMarker source) {
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        geocodeTask = new ReverseGeocodeRequest2(source, this, listener);
        // The flag is set before the listener is told and before the task starts, so a process
        // call made from either one throws.
        inProgress = true;
        listener.onRequestStart(this);
        geocodeTask.start();
    }

    void resetState() {
        inProgress = false;
        geocodeTask = null;
    }

    @Override
    public void cancelRequest() {
        if (inProgress && geocodeTask != null) {
            geocodeTask.cancel();
            geocodeTask = null;
        }
        inProgress = false;
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }

}
