/*
 * Wraps a MetadataManifestRequest worker behind a request handle. start creates and starts the
 * worker, and the worker reports back through the RequestListener3 callbacks, which clear
 * requestInProgress and forward to the ManifestListener. Each instance runs one request at a time.
 * The engine is only validated at construction and is not stored.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.binary.Node;

public class ManifestRequest
  implements RequestHandle, RequestListener3
{
	private boolean requestInProgress;
	private MetadataManifestRequest worker;
	private ManifestListener listener;

	/**
	 * Rejects a null listener, a null engine, or an engine whose isValid returns false.
	 */
	public ManifestRequest(ManifestListener listener, NavEngine engine)
	{
		if ((listener == null) || (engine == null) || (!(engine.isValid())))
			throw new IllegalArgumentException("Input parameter is invalid");

		this.listener = listener;
	}

	public static ManifestRequest create(ManifestListener listener, NavEngine engine)
	{
		return new ManifestRequest(listener, engine);
	}

	/**
	 * The flag is set and onRequestStart is delivered before the worker starts, so callbacks that
	 * arrive during worker.start find the state already in place.
	 */
	public void start(ItemList3 list)
	{
		if (this.requestInProgress)
			throw new IllegalStateException("Another request is in progress");

		if (list == null)
			throw new IllegalArgumentException("Invalid input parameter");

		this.worker = new MetadataManifestRequest(list, this);
		this.requestInProgress = true;

		this.listener.onRequestStart(this );
		this.worker.start();
	}

	@Override
	public void notifyStarted(RequestListener2 listener) {
		this.requestInProgress = false;
		this.listener.onRequestCancelled(this);
	}

	@Override
	public void notifyProgress(RequestListener2 listener, int progress) {
		this.listener.onRequestProgress(progress, this);
	}

	/**
	 * If reading the manifest or calling the listener throws, the listener gets onRequestError
	 * with NBException 66 instead; the flag is already cleared by then.
	 */
	@Override
	public void notifyResult(RequestListener2 listener, Node result) {
		try {
			this.requestInProgress = false;
			this.listener.onManifestReady(this.worker.getManifest(), this);
			this.listener.onRequestComplete(this);
		} catch (Exception e) {
			Log2.log("Internal exception on Manifest handling", 68719476736L, (byte) 2);
			Log2.logException(e, 68719476736L, (byte) 2);
			this.listener.onRequestError(new NBException(66,
					e), this);
		}
	}

	@Override
	public void notifyError(RequestListener2 listener, NBException e) {
		this.requestInProgress = false;
		this.listener.onRequestError(e, this);
	}

	@Override
	public void notifyCancelled(RequestListener2 listener) {
		this.requestInProgress = false;
		this.listener.onRequestTimedOut(this);
	}

	/**
	 * Does nothing when idle. The flag is cleared before the worker is cancelled, so a callback
	 * sent during cancel sees an idle request.
	 */
	@Override
	public void cancelRequest() {
		if (this.requestInProgress) {
			this.requestInProgress = false;
			this.worker.cancel();
		}
	}

	@Override
	public boolean isRequestInProgress() {
		return this.requestInProgress;
	}
}
