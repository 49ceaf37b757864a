/*
 * After checking that the NavEngine is non-null and valid, hands out the SmsDispatcher session
 * with its callback set to the given LogSink; subclasses implement print.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;

public abstract class RequestSession
{
	public static RequestSession create(LogSink printer, NavEngine engine)
	{
		if (engine == null || !engine.isValid())
		{
			throw new IllegalArgumentException("Invalid Context");
		}
		RequestSession session = SmsDispatcher.getInstance();
		((SmsDispatcher)session).setCallback(printer);
		return session;
	}
	
	protected RequestSession()
	{
	}
	
	public abstract void print(String text);
}
