package com.evridor.connector.dispatch;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

/**
 * Receives the request events that EventPump takes from the request queue, on the main loop. The
 * event codes are those of NBRequestEvent.
 */
public interface IAppRequestListener {

	public void onRequestStatusUpdate(RequestHandle requestHandle, int statusCode, NBException exception, int progress, Object details);
}
