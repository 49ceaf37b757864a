package evridor.sdk;

import com.jalnetec.nb.NBException;

/**
 * Each notification is handled by the base class first and then passed to delegate. A null
 * delegate makes every notification throw.
 */
public abstract class DelegatingListener extends NetRequest{
	
	protected RequestListener3 delegate;
	
	public DelegatingListener(RequestListener3 delegate) {
		super();
		this.delegate = delegate;		
	}

	@Override
	public void notifyStarted(Payload payload) {
		super.notifyStarted(payload);
		delegate.notifyStarted(payload);
	}

	@Override
	public void notifyProgress(Payload payload, int count) {
		super.notifyProgress(payload, count);
		delegate.notifyProgress(payload, count);
	}

	@Override
	public void notifyError(Payload payload, NBException error) {
		super.notifyError(payload, error);
		delegate.notifyError(payload, error);
	}

	@Override
	public void notifyCancelled(Payload payload) {
		super.notifyCancelled(payload);
		delegate.notifyCancelled(payload);
	}
	
	

}
