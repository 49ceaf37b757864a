/*
 * Translates numbered request status events into calls on a RequestListener. onRequestStatusUpdate
 * picks a handler by event code. Each handler logs a message through logEvent and then calls the
 * matching listener method if a listener is set. Subclasses handle extra codes in their own
 * onRequestStatusUpdate and pass the rest here.
 */
package evridor.sdk;

import com.evridor.connector.dispatch.IAppRequestListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.RequestListener;

public class RequestEventForwarder2 implements IAppRequestListener {
	
	protected RequestListener listener;
	
	protected Logger2 helper;
		
	public RequestEventForwarder2(RequestListener listener) {
		this.listener = listener;
	}
	
	protected void onProgress(int progress, RequestHandle requestData) {
		logEvent("APP: Request progress event posted");
		if (listener != null) {
			listener.onRequestProgress(progress, requestData);
		}
	}

	protected void onError(NBException error, RequestHandle requestData) {
		logEvent("APP: Request error event posted");
		if (listener != null) {
			listener.onRequestError(error, requestData);
		}
	}

	protected void onCancelled(RequestHandle requestData) {
		logEvent("APP: Request cancelled posted");
		if (listener != null) {
			listener.onRequestCancelled(requestData);
		}
	}

	/**
	 * Does nothing here, so the log messages are dropped unless a subclass overrides this method.
	 */
	protected void logEvent(String message) {
	}

	protected void onComplete(RequestHandle requestData) {
		logEvent("APP: Request complete event posted");
		if (listener != null) {
			listener.onRequestComplete(requestData);
		}
	}

	protected void onStart(RequestHandle requestData) {
		logEvent("APP: Request start event posted");
		if (listener != null) {
			listener.onRequestStart(requestData);
		}
	}

	protected void onTimedOut(RequestHandle requestData) {
		logEvent("APP: Request timed out event posted");
		if (listener != null) {
			listener.onRequestTimedOut(requestData);
		}
	}
		
	@Override
	public void onRequestStatusUpdate(RequestHandle requestData, int event, NBException error, int progress, Object topic) {
		// Codes 10, 7, 9, 5, 6 and 8 map to error, progress, complete, start, cancelled and timed
		// out; any other code is ignored without logging.
		switch(event) {
		case 10:
			onError(error, requestData);
			break;
		case 7:
			onProgress(progress, requestData);
			break;
		case 9:
			onComplete(requestData);
			break;
		case 5:
			onStart(requestData);
			break;
		case 6:
			onCancelled(requestData);
			break;
		case 8:
			onTimedOut(requestData);
			break;
		}
	}
}
