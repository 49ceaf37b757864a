/*
 * Runs suggestion searches after a short delay, so that a burst of requests only executes the last
 * one. scheduleRequest cancels the stored request's handle and timer, stores the new request, and
 * starts a fresh one-shot Timer. When that Timer fires, it executes the underlying SingleSearch.
 * The stored request and the current timer are shared state, guarded by this object's monitor. The
 * timer task takes the same monitor and checks that its own timer is still current before it runs.
 * When the registered context is destroyed, destroy clears all state, including the singleton.
 */
package com.evridor.search.singlesearch;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.MemoryCallbacks;
import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.search.singlesearch.SingleSearch;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

import java.util.Timer;
import java.util.TimerTask;

import evridor.sdk.RequestHandle;

/**
 * Delays the request so that it runs after a fixed time. If the request is
 * canceled during the delayed time, it removes the pending request and if it
 * is not canceled, it executes the request.
 */
class SuggestionSearchScheduler implements MemoryCallbacks {
    private static SuggestionSearchScheduler instance;
    private int delayMillis;

    private Timer timer;
    private LTKContext context;

    private SuggestionSearchScheduler() {
        // Example: two calls 300 ms apart cancel the first request. The second request runs 500 ms
        // after its own call, which is 800 ms after the first.
        delayMillis = 500;
    }

    private synchronized void cancelPending(SuggestionSearchRequest request) {
        // cancel the pending request and remove it
        RequestHandle handle = (RequestHandle) request.getInternalObject();
        // The internal handle is cancelled as well as the timer, so the request cannot go on even
        // if its task has already started.
        handle.cancel();

        if(timer != null) {
            timer.cancel();
            // A task that is already waiting on the monitor will see the field changed and return
            // without executing.
            timer = null;
        }
    }

    public static SuggestionSearchScheduler getInstance() {
        if (instance == null) {
            instance = new SuggestionSearchScheduler();
        }

        return instance;
    }
    
    private SuggestionSearchRequest request;
    
    private void scheduleSearch() {
        final Timer taskTimer = new Timer();
        timer = taskTimer;

        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                synchronized (SuggestionSearchScheduler.this) {
                    // This identity check stops a task that fired just before its timer was
                    // cancelled or replaced from executing a stale request.
                    if (timer != taskTimer) {
                        return;
                    }
                    // executes the request after a specified time
                    RequestHandle handle = (RequestHandle) request
                            .getInternalObject();
                    ((SingleSearch) handle.getRequest()).execute((SingleSearchRequest2) handle.getOperation());
                    // The one-shot timer is cancelled after its single run so that its background
                    // thread ends.
                    timer.cancel();
                    timer = null;
                }
            }
        };
        // Callers reach this only from the synchronized scheduleRequest, so the timer field still
        // holds taskTimer here.
        timer.schedule(timerTask, (long) delayMillis);
    }

    public synchronized void scheduleRequest(SuggestionSearchRequest request) {
        // if there is pending request, cancel it and schedule the new request.
        if (this.request != null) {
            cancelPending(this.request);
        }

        this.request = request;
        scheduleSearch();
    }

    public synchronized void cancelRequest(SuggestionSearchRequest request) {
        // A request other than the stored one, or null, is ignored, so a stale cancel cannot abort
        // the newer pending search.
        if (this.request != null && this.request.equals(request)) {
            cancelPending(this.request);
            this.request = null;
        }
    }

    public synchronized void destroy() {
        // Any exception is swallowed so that the fields below are always cleared; with no stored
        // request this call does nothing.
        try {
            cancelRequest(this.request);
        } catch (Exception e) {
        }

        request = null;
        timer = null;
        context = null;

        // Clearing the singleton makes the next getInstance build a new scheduler with no context.
        instance = null;
    }

    public void setContext(LTKContext c) {
        // Only the first context is kept and registered for lifecycle callbacks; later calls do
        // nothing until destroy resets it.
        if (this.context == null) {
            this.context = c;
            ((NBIContextImpl) c.getInternalObject()).addLifecycleListener(this);
        }
    }

    @Override
    public void onCancelLingerTimer() {

    }

    @Override
    public void onClearCache() {

    }

    @Override
    public void onContextDestroy() {
        destroy();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onStartLingerTimer() {

    }
}
