/*
 * Adapts sync callbacks from the evridor.sdk layer to the app-facing SyncListener by wrapping each
 * timestamp or delta element in SyncStatusInformation or SyncInformation and passing the new array
 * on. Request errors go to the parent adapter first and are then logged as an app error with the
 * exception's code and message.
 */
package com.evridor.appsupport.sync.internal;

import com.evridor.appsupport.analytics.AnalyticsRequest;
import com.evridor.appsupport.sync.SyncInformation;
import com.evridor.appsupport.sync.SyncListener;
import com.evridor.appsupport.sync.SyncStatusInformation;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.RequestListenerAdapter;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

import evridor.sdk.ResponseHandler;
import evridor.sdk.TimedName;
import evridor.sdk.ValidatedRequest;
import evridor.sdk.SyncListener2;
import evridor.sdk.BaseRequest2;

public class SyncListenerImpl extends RequestListenerAdapter implements SyncListener2{

	public SyncListenerImpl(LTKRequest request, SyncListener listener) {
		super(request, listener);
	}
	
	@Override
	public void onRequestError(NBException exception,
			RequestHandle requestHandle) {
		// The parent handling runs before the analytics call, so it still happens if logging
		// throws.
		super.onRequestError(exception, requestHandle);
		AnalyticsRequest.logAppError(exception.getErrorCode(), 
				"sync request error, error message:" + exception.getMessage());
	}

	@Override
	public void onStatusUpdate(TimedName[] lastTimeStamps,
			ResponseHandler responseHandler) {
		SyncStatusInformation[] statusList = null;
		// A null array is passed on as null, not as an empty array, so the listener must handle
		// both cases.
		if (lastTimeStamps != null) {
			statusList = new SyncStatusInformation[lastTimeStamps.length];
			for (int i = 0; i < lastTimeStamps.length; i++) {
				statusList[i] = new SyncStatusInformation(lastTimeStamps[i]);
			}
		}
		
		((SyncListener)mListener).onStatusUpdate(statusList);
		
	}

	@Override
	public void onSync(BaseRequest2[] delta, ValidatedRequest responseHandler) {
		SyncInformation[] deltaList = null;
		if (delta != null) {
			deltaList = new SyncInformation[delta.length];
			for (int i = 0; i < delta.length; i++) {
				deltaList[i] = new SyncInformation(delta[i]);
			}	
		}
		
		((SyncListener)mListener).onSync(deltaList);
	}

}
