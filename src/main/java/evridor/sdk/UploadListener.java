package evridor.sdk;

import com.jalnetec.nb.RequestListener;

/**
 * Result responder to be callable after consuming upload request.
 */
public interface UploadListener extends RequestListener {

	/**
	 * Called after the upload request is consumed, with the HTTP status received.
	 */
	void uploadComplete(String url, int httpStatus, SearchProvider session);

}
