/*
 * Declares what a QA log backend provides: message logging, an on/off switch, starting, cancelling
 * and checking uploads, and labels for its upload and clear actions.
 */
package com.jalnetec.app.nexgen.qalog;

import com.evridor.common.qa.QALogUploadListener;

public abstract class QALogController {

	protected abstract void uploadLog(QALogUploadListener listener);

	protected abstract void logMessage(String message);

	protected abstract void setLoggingEnabled(boolean enabled);

	protected abstract boolean isLoggingEnabled();

	protected abstract void cancelUpload();

	protected abstract boolean isUploading();

	protected abstract String getUploadLabel();

	protected abstract String getClearLabel();
}
