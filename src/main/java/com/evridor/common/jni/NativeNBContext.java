package com.evridor.common.jni;

import com.evridor.common.LTKException;
import com.evridor.common.qa.QALogUploadListener;
import com.jalnetec.nb.NBException;

public class NativeNBContext {
	
	/**
	 * Zero means no native context exists.
	 */
	private int nativeContextHandle = 0;
	
	static {
		// Loaded in this order at class initialization, so keep a library ahead of any that link
		// against it. A missing library throws UnsatisfiedLinkError.
		System.loadLibrary("stlport_shared");
        System.loadLibrary("nbpal");
        System.loadLibrary("abpal");
        System.loadLibrary("nbgm");
        System.loadLibrary("coreservices");
        System.loadLibrary("nbservices");
        System.loadLibrary("abservices");
        System.loadLibrary("ltkcommon");
        System.loadLibrary("network");
    }
	
	private native int createNativeContext(Object networkOptions, float readTimeout, String version);
	private native void destroyNativeContext(int nativeHandle);
	
	private QALogUploadListener qaLogListener = null;
	
	public boolean create(NetworkOptions networkOptions, float readTimeout, String version) {
        // Null options or an existing handle return false without a native call.
        if(networkOptions != null) {        
            if (nativeContextHandle != 0) {
                return false;
            }
            nativeContextHandle = createNativeContext(networkOptions, readTimeout, version);

            // A zero handle from native code reports failure.
            return nativeContextHandle != 0;
        }
        return false;
    }
	
	public void destroy() {
        if(nativeContextHandle != 0) {
            destroyNativeContext(nativeContextHandle);
            nativeContextHandle = 0;
        }
    }
	
	/** get the native handle of this NBContext instance */
	public int getNativeContext() {
		return nativeContextHandle;
	}
	
	/** request start notification */
	public void onRequestStart() {
		// Callbacks do nothing until a listener is registered, and they pass null as the request.
		if(qaLogListener != null) {
			qaLogListener.onRequestStart(null);
		}
	}
	
	/**
     * This notification is issued when a request is cancelled.
     */
	public void onRequestCancelled() {
		if(qaLogListener != null) {
			qaLogListener.onRequestCancelled(null);
		}
	}
	
	/**
     * This notification is issued when the request fails.
     *       
     * @param errorCode error code wrapped into the reported exception
     */
	public void onRequestError(int errorCode) {
		if(qaLogListener != null) {
			// The native error code is wrapped in NBException, then in LTKException.
			LTKException ex = new LTKException(new NBException(errorCode));
			qaLogListener.onRequestError(ex, null);
		}
	}
	
	/**
     * This notification is issued when the request progresses.
     *       
     * @param percent progress value of the request
     */
	public void onRequestProgress(int percent) {
		if(qaLogListener != null) {
			qaLogListener.onRequestProgress(percent, null);
		}
	}
	
	/**
     * This notification is issued when the request timed out.
     */
	public void onRequestTimeOut() {
		if (qaLogListener != null) {
			qaLogListener.onRequestTimeOut(null);
		}
	}
	
	/** Upload completion notification */
	public void onUploadComplete(String fileName) {
		if (qaLogListener != null) {
			// Upload completion always reports 0 alongside the file name.
			qaLogListener.uploadComplete(fileName, 0);
		}
	}
	
	/** QA Logger related methods */
	public native void createQalog(long qaLogHandle, Object nbTokenFactory);
	
	/** starts logging using the specified QA logger */
	public native void startLogging(long qaLogHandle, boolean b);
	
	/** 
	 * sets QA log file & upload parameters
	 */
	public native void setQaLogConfiguration( long handle, int setting, int value,
			int max_log_files, int max_log_file_size, 
			long uploadInterval, String outputStorageDirectory, 
			int history, String max_num_sessions_noclearreason );
	
	/** 
	 * uploads the specified log file 
	 */
	public native void uploadLogFile(long handle);
	
	/** 
	 * cancel the unfinished upload requests
	 */
	public native void cancelUpload(long handle);
    
    public native void updateToken(long qaLogHandle, Object nbTokenFactory);
    
    /** Register the QA log upload listener */
    public void registerQALogUploadListner(QALogUploadListener logUploadListner) {
		// Replaces any earlier listener, and null stops further callbacks.
		qaLogListener = logUploadListner;
	}
}
