/*
 * Type-85 status updates become uploadComplete calls on the wrapped UploadListener, passing the
 * data as a String name, status 0 and the request as origin, and are skipped if no listener is
 * set; other updates use the inherited handling.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.RequestHandle;

public class UploadStatusListener extends RequestEventForwarder2 {

	public UploadStatusListener(UploadListener external) {
		super(external);
	}

	public void notifyUploadComplete(String name, int status, SearchProvider origin) {
		if (listener != null)
			((UploadListener)listener).uploadComplete(name, status, origin);
	}
	
	@Override
	public void onRequestStatusUpdate(RequestHandle request, int requestType, NBException exception,
			int update, Object data) {
		
		if (requestType == 85) {
			// data holds the uploaded name
			notifyUploadComplete((String) data, 0, (SearchProvider) request);
			
		} else {
			super.onRequestStatusUpdate(request, requestType, exception, update, data);
		}
	}

}
