/*
 * Supplies a QA log upload listener whose every callback does nothing, so it can be passed
 * wherever a listener is required while the upload's progress, completion, errors, cancellation
 * and timeout are ignored.
 */
package com.jalnetec.app.nexgen.qalog;

import com.evridor.common.LTKException;
import com.evridor.common.LTKRequest;
import com.evridor.common.qa.QALogUploadListener;

public class NoOpQALogUploadListener implements QALogUploadListener {

	public NoOpQALogUploadListener() {}

	// QALog UploadListener Interface Methods
	@Override
	public void onRequestCancelled(LTKRequest request) {}

	@Override
	public void onRequestComplete(LTKRequest request) {}

	@Override
	public void onRequestError(LTKException exeption, LTKRequest request) {}

	@Override
	public void onRequestProgress(int progress, LTKRequest request) {}

	@Override
	public void onRequestStart(LTKRequest request) {}

	@Override
	public void onRequestTimeOut(LTKRequest request) {}

	@Override
	public void uploadComplete(String status, int errorCode) {}
}
