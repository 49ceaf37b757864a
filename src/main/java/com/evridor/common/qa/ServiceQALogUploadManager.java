package com.evridor.common.qa;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKException;
import com.evridor.common.internal.MainThreadPoster;
import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.NBException;
import evridor.sdk.RequestListener;
import evridor.sdk.StateFlags;

public class ServiceQALogUploadManager implements RequestListener {

	private StateFlags service;
	private QALogUploadListener listener;

	/**
	 * If either argument or the internal object is null, service and listener stay null. haveQALog
	 * and isServiceAvailable then return false, and start does nothing.
	 */
	public ServiceQALogUploadManager(QALogUploadListener listener,
			LTKContext context) {
		if (context != null && listener != null) {
			NBIContextImpl internalContext = (NBIContextImpl) context
					.getInternalObject();
			if (internalContext != null) {
				this.service = internalContext.getPlatform().createStateFlags(this);
				this.listener = listener;
			}
		}
	}

	/**
	 * check the QALog availability
	 * @return Returns <code>true</code>
	 * if QALog is available
	 * else, <code>false</code>
	 */
	public boolean haveQALog() {
		boolean result = false;
	    if (service != null)
	    	result = service.isEnabled();
	    return result;
	}

	/**
	 * check the if service is already active
	 * @return Returns <code>true</code>
	 * if service is active
	 * else, <code>false</code>
	 */
	public boolean isServiceAvailable() {
		boolean result = false;
		if (service != null)
			result = service.isActive();
		return result;
	}

	/**
	 * provide notification the app when the request is cancelled.
	 */
	public void onRequestCancelled() {
		// Each callback is handed to MainThreadPoster rather than run on the reporting thread. The
		// source request is always passed as null.
		final Runnable myRunnable = new Runnable() {
			public void run() {
				listener.onRequestCancelled(null);
			}
		};
		MainThreadPoster.getInstance().post(myRunnable);
	}

	/**
	 * provide additional information about the status of this request.
	 */
	public void onRequestComplete() {
		final Runnable myRunnable = new Runnable() {
			public void run() {
				listener.onRequestComplete(null);
			}
		};
		MainThreadPoster.getInstance().post(myRunnable);
	}

	/**
	 * provide notification to the app when an error occurs.
	 */
	class ErrorRunnable implements Runnable {
		/**
		 * The error code is copied into the runnable because the callback runs later, after
		 * onRequestError has returned.
		 */
		private int mErrorCode;
		public ErrorRunnable(int errorCode) {
			mErrorCode = errorCode;
		}
		public void run() {
			listener.onRequestError(new LTKException(new NBException(mErrorCode)), null);
		}
	}

	public void onRequestError(int errorCode) {
		MainThreadPoster.getInstance().post(new ErrorRunnable(errorCode));
	}

	class ProgressRunnable implements Runnable {
		private int progress;
		public ProgressRunnable(int progress) {
			this.progress = progress;
		}
		public void run() {
			listener.onRequestProgress(progress, null);
		}
	}

	/**
	 * provide the percentage to which the request has completed.
	 */
	public void onRequestProgress(int progress) {
		MainThreadPoster.getInstance().post(new ProgressRunnable(progress));
	}

	/**
	 * provide notification to the app when the request starts.
	 */
	public void onRequestStart() {
		final Runnable myRunnable = new Runnable() {
			public void run() {
				listener.onRequestStart(null);
			}
		};
		MainThreadPoster.getInstance().post(myRunnable);
	}

	/**
	 * provide notification when a request has timed out.
	 */
	public void onRequestTimedOut() {
		final Runnable myRunnable = new Runnable() {
			public void run() {
				listener.onRequestTimeOut(null);
			}
		};
		MainThreadPoster.getInstance().post(myRunnable);
	}

    /**
     * starts the QA log upload service, if one is available.
     */
    public void start() {
    	// Starting consists only of calling isReady on the service.
    	if (service != null)
    		this.service.isReady();
    }


    /**
     * provide notification when the QA log is uploaded completed
     */
	class UploadCompleteRunnable implements Runnable {
		/**
		 * The field named length carries the error code given to uploadComplete, and the app
		 * receives it unchanged.
		 */
		private String text;
		private int length;
		public UploadCompleteRunnable(String text, int length) {
			this.text = text;
			this.length = length;
		}
		public void run() {
			listener.uploadComplete(text, length);
		}
	}

	public void uploadComplete(String messageId, int errorCode) {
		MainThreadPoster.getInstance().post(new UploadCompleteRunnable(messageId, errorCode));
	}
}
