package com.evridor.appsupport.sync;

import com.evridor.appsupport.sync.internal.SyncListenerImpl;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.NBIContextImpl;

import evridor.sdk.ResponseHandler;
import evridor.sdk.StringArrayHolder;

/**
 * Status query for the place inbox alone. Results reach the SyncListener through the same
 * SyncListenerImpl that SyncRequest uses.
 */
public class SyncStatusRequest implements LTKObject, LTKRequest {
	private LTKContext ltkContext;
	private SyncListenerImpl listenerImpl;
	private ResponseHandler activeRequest;

	/**
	 * Constructor of SyncStatusRequest, prepares the request but
	 * does not start it.
	 */
	public SyncStatusRequest(LTKContext ltkContext, SyncListener listener) {
		if (ltkContext == null) {
			throw new IllegalArgumentException("ltkContext is null");
		}
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		this.ltkContext = ltkContext;
		this.listenerImpl = new SyncListenerImpl(this, listener);
	}

	/**
	 * Cancels this request. If this request has not been
	 * started, this method will have no effect.
	 */
	@Override
	public void cancelRequest() {
		if(activeRequest != null) {
			activeRequest.cancelRequest();
		}
	}

	@Override
	public Object getInternalObject() {
		// No SDK object is exposed. Callers always get null.
		return null;
	}

	/**
	 * Determines whether this request is being processed.
	 * 
	 * @return true if the request is being processed.
	 */
	@Override
	public boolean isRequestInProgress() {
		if (activeRequest != null) {
			return activeRequest.isRequestInProgress();
		}
		return false;
	}

	/**
	 * Sends the request and notifies the listener through a
	 * callback interface.
	 */
	@Override
	public void startRequest() {
		// A new handler is created on every call, and the previous reference is dropped.
		// ClassCastException is thrown unless the context's internal object is an NBIContextImpl.
		activeRequest = ResponseHandler.create(listenerImpl, ((NBIContextImpl) ltkContext.getInternalObject()).getNavBuilderContext());
		// Only SYNC_PLACE_INBOX is queried. Favorites and recents are never asked for here.
		activeRequest.handle(new StringArrayHolder(new String[] {SyncType.SYNC_PLACE_INBOX }));
	}

}
