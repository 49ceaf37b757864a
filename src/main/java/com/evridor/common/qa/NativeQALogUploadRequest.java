package com.evridor.common.qa;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.NBIContextImpl;

/**
 * Represents the request to send all the QA log files to the server. The
 * results can be obtained via the <code>QALogUploadListener</code> callback
 *
 * Example: <code>uploadRequest.Upload(context, listener);</code>
 */
public class NativeQALogUploadRequest implements LTKObject, LTKRequest {

	private LTKContext context;
	private QALogUploadListener listener;

	/**
	 * Only stores the arguments; nothing is sent until startRequest. A null argument returns false
	 * and leaves earlier state untouched.
	 */
	public boolean Upload(LTKContext context, QALogUploadListener listener) {
		if (context == null || listener == null)
			return false;
		this.listener = listener;
		this.context = context;
		return true;
	}

	/**
	 * Needs a prior successful Upload, since context is read without a null check.
	 */
	public void cancelRequest() {
		NBIContextImpl internalContext = (NBIContextImpl) context
				.getInternalObject();
		internalContext.cancelUpload();
	}

	public Object getInternalObject() {
		return null;
	}

	public boolean isRequestInProgress() {
		return false;
	}

	public void startRequest() {
		NBIContextImpl internalContext = (NBIContextImpl) context
				.getInternalObject();
		// The listener is registered before the upload starts, so no result can arrive unrouted.
		internalContext.registerQALogUploadListner(listener);
		internalContext.uploadLogFile();
	}

}
