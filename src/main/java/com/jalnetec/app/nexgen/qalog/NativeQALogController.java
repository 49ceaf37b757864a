/*
 * Implements the QA log controller over the QA log library's static logging calls and a single
 * native upload request. The lazily created singleton starts verbose QA logging when first
 * requested, and each upload reuses the same request object. Its overrides widen the base class's
 * protected methods to public.
 */
package com.jalnetec.app.nexgen.qalog;

import com.evridor.common.qa.NativeQALogUploadRequest;
import com.evridor.common.qa.QALogFeatureHandler;
import com.evridor.common.qa.QALogUploadListener;
import com.evridor.common.qa.QALogUploadRequest;
import com.jalnetec.app.nexgen.resources.AppContext;

public class NativeQALogController extends QALogController {

	private static NativeQALogController instance;
	
	private NativeQALogUploadRequest uploadRequest;
	
	private NativeQALogController() {
		uploadRequest = new NativeQALogUploadRequest();
		QALogFeatureHandler.startQAlog(AppContext.getInstance().getContext(), QALogFeatureHandler.QALogLevel.VERBOSE);
	}
	
	public static NativeQALogController getInstance() {
		if (instance == null) {
			instance = new NativeQALogController();
		}
		return instance;
	}

	@Override
	public void uploadLog(QALogUploadListener listener) {
		// The request is given the context and listener first, then started; cancelUpload cancels
		// this same object.
		uploadRequest.Upload(AppContext.getInstance().getContext(), listener);
		uploadRequest.startRequest();
	}

	@Override
	public void logMessage(String message) {
		// A null message is rejected here before it reaches the static logger.
		if (message == null) {
			throw new IllegalArgumentException("invalid message");
		}
		QALogUploadRequest.logMessage(message);
	}

	@Override
	public void setLoggingEnabled(boolean enabled) {
		QALogFeatureHandler.setQALogingAvail(enabled);
	}

	@Override
	public boolean isLoggingEnabled() {
		return QALogFeatureHandler.isQALogingAvail();
	}

	@Override
	public void cancelUpload() {
		uploadRequest.cancelRequest();
	}

	@Override
	public boolean isUploading() {
		return false;
	}

	@Override
	protected String getUploadLabel() {
		return "Upload QA Log";
	}

	@Override
	protected String getClearLabel() {
		return "Clear QA Log";
	}
}
