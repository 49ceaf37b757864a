package com.evridor.common.qa;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import evridor.sdk.FeatureFlags;

/**
 * Controls wheather SDK logging is enabled
 */
public class QALogFeatureHandler {

	/**
	 * Provide the verbosity level when starting the QALog
	 */
	public enum QALogLevel{
		VERBOSE, MAJOR
	}

	public static boolean isQALogingAvail(){
		return LtkConstants.LOGGING_ENABLED;
	}

	/**
	 * Both flags are written together so that LtkConstants and FeatureFlags always agree.
	 */
	public static void setQALogingAvail(boolean availability){
		LtkConstants.LOGGING_ENABLED = availability;
		FeatureFlags.qaLoggingEnabled = availability;
	}

	/**
	 * On calling this method the SDK will write to the log file and this will
	 * be uplaoded to the server when <code>QALogUploadRequest() method</code>
	 * is called.
	 * @param context The LTK cobjext for accessing the internal functionality.
	 * @param loglevel Logging verbosity level.
	 */
	public static void startQAlog(LTKContext context, QALogLevel loglevel){
		// Logging is marked available before initQaLog so messages logged from here on are kept.
		setQALogingAvail(true);
		NBIContextImpl nbicontext =(NBIContextImpl)context.getInternalObject();
		nbicontext.initQaLog();
		boolean startLog = false;
		// Only VERBOSE passes true; MAJOR and any other level start logging with false.
		switch(loglevel){
		case VERBOSE:
			startLog = true;
		}
		nbicontext.startLogging(startLog);
	}
}
