package com.jalnetec.nb;

import evridor.sdk.NavCore;

/**
 * Thread that reports any uncaught exception arising during the execution
 * of the runnable to NavCore.
 **/
public class ErrorReportingThread extends Thread {

	public ErrorReportingThread() {
		super();
		// Every constructor installs the handler, so threads built any way report uncaught errors.
		installExceptionHandler();
	}

	/**
	 * @param task - will be a runnable.
	 */
	public ErrorReportingThread(Runnable task) {
		super(task);
		installExceptionHandler();
	}

	/**
	 * @param task - will be a runnable.
	 * @param threadName - used for debugging.
	 */
	public ErrorReportingThread(Runnable task, String threadName) {
		super(task, threadName);
		installExceptionHandler();
	}

	/**
	 * @param threadName - used for debugging.
	 */
	public ErrorReportingThread(String threadName) {
		super( threadName);
		installExceptionHandler();
	}
	
	private void installExceptionHandler() {
		setUncaughtExceptionHandler( new java.lang.Thread.UncaughtExceptionHandler() {
			public void uncaughtException( Thread thread, Throwable throwable) {
				// Only the message is kept, under NE_UNCAUGHT_ERROR (10001). The throwable's type
				// and stack trace are not passed on.
				NBException nbe = new NBException(NBException.NE_UNCAUGHT_ERROR,throwable.getMessage());
				NavCore.getInstance().logThrowable(nbe);
			}
		});
	}

	
}
