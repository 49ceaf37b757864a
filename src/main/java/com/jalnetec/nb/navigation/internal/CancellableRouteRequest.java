/*
 * A navigation task whose start builds a TrafficNotifyRequest worker from the stored context and
 * status and starts it. cancelRequest stops that worker only while a request is marked in
 * progress, whereas stopWorker stops any existing worker and leaves the flag alone. reset clears
 * the flag and worker, then passes the stored context to the ItemListener's onItemAdded.
 */
package com.jalnetec.nb.navigation.internal;

import evridor.sdk.ItemListener;
import evridor.sdk.NavigationTask;
import evridor.sdk.TaskStatus;

public class CancellableRouteRequest
extends NavigationTask {

	private TaskStatus request;
	private NavigationContext pendingItem;
	private boolean requestInProgress;
	private TrafficNotifyRequest worker;
    private ItemListener queue;

	public CancellableRouteRequest(TaskStatus request, NavigationContext pendingItem, ItemListener queue) {
		this.request = request;
		this.pendingItem = pendingItem;
		this.queue = queue;
	}


	public void reset() {
		requestInProgress = false;
		worker = null;
		queue.onItemAdded(pendingItem);
	}


	@Override
	public void start(TaskStatus request) {
		requestInProgress = true;
        // The worker is built from the status given to the constructor; the start argument is not
        // read.
        worker = new TrafficNotifyRequest(pendingItem, this.request, this);
		worker.start();
	}

	/**
	 * Request cancellation by user or listener by user application. Not
	 * to be mixed up with stopWorker, which is used for finishing worker
	 * process.
	 */
	@Override
	public void cancelRequest() {
		if (requestInProgress && worker != null) {
			worker.cancel();
			worker = null;
			requestInProgress = false;
		}
	}

	@Override
	public boolean isRequestInProgress() {
		return requestInProgress;
	}

	public void stopWorker() {
		if (worker != null) {
			worker.cancel();
			worker = null;
		}
	}
}
