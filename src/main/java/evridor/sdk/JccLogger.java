/*
 * Sends messages and stack traces to Android logcat at INFO level under the tag "JCC", all through
 * logChunked; flush does nothing.
 */
package evridor.sdk;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class JccLogger implements Logger
{
	private static final String TAG = "JCC";

	/**
	 * A null throwable gives an empty string, so log(Throwable) with null writes only a newline.
	 */
	private String stackTraceToString(Throwable throwable)
	{
		if (throwable == null)
			return "";

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);

		return sw.toString();
	}

	// Writes the message in pieces until logcat has accepted all of it.
	private void logChunked(String message)
	{
		if (message == null)
			return;
		int start = 0;
		do
		{
			// Each pass drops the count that Log.println returned from the front and retries. The
			// loop stops when that count is zero or negative, or when it covers the rest of the
			// text.
			message = message.substring(start);
			start = Log.println(Log.INFO, TAG, message);
		}
		while (start > 0 && start < message.length());
	}

	@Override
	public void log(String message)
	{
		logChunked(message);
	}

	@Override
	public void log(Throwable throwable)
	{
		logChunked('\n' + stackTraceToString(throwable));
	}

	@Override
	public void log(String message, Throwable throwable)
	{
		logChunked(new StringBuffer(message).append('\n').append(stackTraceToString(throwable)).toString());
	}

	@Override
	public void flush()
	{
	}

}
