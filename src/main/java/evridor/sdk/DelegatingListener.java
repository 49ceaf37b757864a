/*
 * Listener that passes each lifecycle callback on to a wrapped RequestListener3. Each notify
 * method first runs the inherited NetRequest handling and then hands the same arguments to the
 * delegate, in that order.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;

public abstract class DelegatingListener extends NetRequest{
	
	/**
	 * Must be non-null: every callback dereferences it only after the superclass call has already
	 * run.
	 */
	protected RequestListener3 delegate;
	
	public DelegatingListener(RequestListener3 delegate) {
		super();
		this.delegate = delegate;		
	}

	@Override
	public void notifyStarted(RequestListener2 payload) {
		super.notifyStarted(payload);
		delegate.notifyStarted(payload);
	}

	@Override
	public void notifyProgress(RequestListener2 payload, int count) {
		super.notifyProgress(payload, count);
		delegate.notifyProgress(payload, count);
	}

	@Override
	public void notifyError(RequestListener2 payload, NBException error) {
		super.notifyError(payload, error);
		delegate.notifyError(payload, error);
	}

	@Override
	public void notifyCancelled(RequestListener2 payload) {
		super.notifyCancelled(payload);
		delegate.notifyCancelled(payload);
	}
	
	

}
