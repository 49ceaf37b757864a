/*
 * Runs at most one status request at a time for a listener. submit rejects a null entry, sets the
 * busy flag, tells the listener the request started, and then starts a MessageStatusRequest built
 * from the entry. markIdle, notifyComplete and cancelRequest clear the flag, and any submit made
 * while it is set throws IllegalStateException.
 */
package evridor.sdk;

public class AsyncRequest3 extends SearchSession  {
	private MessageRequest	activeCall;
	private MessageListener2 listener;
	private boolean busy = false;
	
	public AsyncRequest3(final MessageListener2 listener) {
		this.listener = listener;
	}
	
	private void startRequest(final KeyedResult entry) 
	{
		if (busy)
		{
			throw (new IllegalStateException("Another request is in progress"));
		}
		
		if (entry == null) {
			throw (new IllegalArgumentException("Invalid input parameter"));
		}

		// The flag is set before onRequestStart runs, so a submit made from inside that callback
		// is rejected.
		busy = true;
		listener.onRequestStart(this);
		activeCall = new MessageStatusRequest(entry.getId(), entry.getName(), entry.getValues(), listener, this);
		activeCall.start();
	}

	void markIdle() 
	{
		busy = false;
	}
	
	@Override
	public void submit(KeyedResult keyedResult) {
		startRequest(keyedResult);
	}
	
	void notifyComplete(boolean success, String[] messages) {
		// The flag is cleared before the callbacks, so the listener can submit again from
		// onRequestComplete.
		busy = false;
		listener.onStatusUpdate(new FlaggedStringList(success, messages), this);
		listener.onRequestComplete(this);
	}
	
	public void onReset() {
		// do nothing
	}

	@Override
	public void cancelRequest() {
		if (busy && activeCall != null) 
		{
			activeCall.cancel();
			busy = false;
		}
	}

	@Override
	public boolean isRequestInProgress() 
	{
		return busy;
	}

}
