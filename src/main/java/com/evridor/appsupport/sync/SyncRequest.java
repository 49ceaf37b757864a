/*
 * Builds and runs a place inbox sync. The constructor checks its arguments, wraps the listener so
 * that SDK callbacks arrive through it, and prepares the request data only once. startRequest
 * creates a new SDK request from the context on each call and runs that data; cancelRequest and
 * isRequestInProgress act on the latest request.
 */
package com.evridor.appsupport.sync;

import com.evridor.appsupport.sync.internal.SyncListenerImpl;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.NBIContextImpl;

import evridor.sdk.DataItemHolder;
import evridor.sdk.RoutePath;
import evridor.sdk.StopList;
import evridor.sdk.ValidatedRequest;

public class SyncRequest implements LTKObject,LTKRequest {
	private LTKContext ltkContext;
	private SyncListenerImpl listenerImpl;
	private StopList syncRequestData;
	private ValidatedRequest activeRequest;

	public SyncRequest(LTKContext ltkContext, SyncListener listener, long lastSyncTime,
			long maxSyncCount, String[] excludeSyncNames) {
		if (ltkContext == null) {
			throw new IllegalArgumentException("ltkContext is null");
		}
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		this.ltkContext = ltkContext;
		this.listenerImpl = new SyncListenerImpl(this, listener);

		// There is exactly one route path, for the place inbox, and it carries the last sync time
		// and the count limit.
		RoutePath routePath[] = { 
				new RoutePath(SyncType.SYNC_PLACE_INBOX, lastSyncTime, maxSyncCount) 
		};

		// A null exclusion list counts as none; each name becomes one segment on that path.
		if(excludeSyncNames != null) {
			for (int i = 0; i < excludeSyncNames.length; i++) {
				routePath[0].addSegment(new DataItemHolder(excludeSyncNames[i]));
			}
		}

		syncRequestData = new StopList(routePath);
	}

	@Override
	public void cancelRequest() {
		if(activeRequest != null) {
			activeRequest.cancelRequest();
		}
	}

	@Override
	public Object getInternalObject() {
		// No internal SDK object is exposed.
		return null;
	}

	@Override
	public boolean isRequestInProgress() {
		if (activeRequest != null) {
			return activeRequest.isRequestInProgress();
		}
		return false;
	}

	@Override
	public void startRequest() {
		// The context's internal object must be an NBIContextImpl or the cast fails. A second
		// start replaces the tracked request, so cancel reaches only the newest one.
		activeRequest = ValidatedRequest.create(listenerImpl, ((NBIContextImpl) ltkContext.getInternalObject()).getNavBuilderContext());
		activeRequest.execute(syncRequestData);
	}
}
