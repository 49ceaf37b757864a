/*
 * Request handle that runs one TileMetadataSource at a time and relays its notifications to a
 * ResultCallback7. startTask wraps the given PagedResult, marks the request in progress, reports
 * onRequestStart and starts the task. Every notify method except notifyProgress clears the
 * in-progress flag before calling back. cancelRequest cancels a running task. The constructor
 * checks the engine but keeps only the listener.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.binary.Node;

public class SyncRequest3 implements RequestHandle, RequestListener3 {

	protected TileMetadataSource task;
	protected boolean inProgress;

	protected ResultCallback7 source;

	public SyncRequest3(ResultCallback7 listener, NavEngine context) {
		if (listener == null || context == null || !context.isValid()) {
			throw new IllegalArgumentException("Input parameter is invalid");
		}
		this.source = listener;
	}

	public static SyncRequest3 create(ResultCallback7 listener, NavEngine context) {
		return new SyncRequest3(listener, context);
	}

	@Override
	public void notifyStarted(RequestListener2 listener) {
		inProgress = false;
		source.onRequestCancelled(this);
	}

	@Override
	public void notifyProgress(RequestListener2 listener, int value) {
		source.onRequestProgress(value, this);
	}

	@Override
	public void notifyResult(RequestListener2 listener, Node data) {
		try {
			// Cleared before the callbacks run, so a callback may call startTask without hitting
			// the in-progress check.
			inProgress = false;
			source.onResult(task.getLayerStore(), this);
			source.onRequestComplete(this);
		} catch (Exception e) {
			// Logging depends on FeatureFlags.flagOne, but the error callback always fires,
			// wrapping the caught exception.
			if (FeatureFlags.flagOne) {
				Log2.log("MSH Internal exception on MetadataSource handling",
						68719476736L, (byte) 2);
				Log2.logException(e, 68719476736L, (byte) 2);
			}
			source.onRequestError(new NBException(66, e), this);
		}
	}

	@Override
	public void notifyError(RequestListener2 listener, NBException error) {
		inProgress = false;
		source.onRequestError(error, this);
	}

	public void startTask(PagedResult task) {
		// The busy check runs before the null check, so a busy handle rejects even a null task
		// with IllegalStateException.
		if (inProgress) { throw new IllegalStateException(
				"Another request is in progress"); }
		if (task == null) {
			throw new IllegalArgumentException("Invalid input parameter");
		}

		this.task = new TileMetadataSource(task, this);
		// Marked in progress before onRequestStart and task.start, so cancelRequest works from
		// within onRequestStart.
		inProgress = true;
		source.onRequestStart(this);
		this.task.start();
	}

	@Override
	public void notifyCancelled(RequestListener2 listener) {
		inProgress = false;
		source.onRequestTimedOut(this);
	}

	@Override
	public void cancelRequest() {
		// task is touched only while in progress, since it is null before the first startTask.
		if (inProgress) {
			inProgress = false;
			task.cancel();
		}
	}

	@Override
	public boolean isRequestInProgress() {
		return inProgress;
	}
}
