/*
 * Scheduled by LocationProvider7.addListener; when run, it hands a non-null listener to the
 * provider's cancelRequests, which drops that listener's pending requests and tracking
 * registration. A null listener leaves the provider unchanged.
 */
package evridor.sdk;

import com.jalnetec.nb.location.LocationListener2;

class StopReceivingFixesTask extends LocationProvider7.ListenerTask
{
    private final LocationProvider7 provider;

    StopReceivingFixesTask(LocationProvider7 provider, LocationListener2 taskListener)
    {
        // The qualified super call supplies the provider as the enclosing instance that the inner
        // ListenerTask requires.
        provider.super(taskListener);
        this.provider = provider;
    }

	@Override
	public void execute()
	{
		try
		{
			// check for configuration log
			if (FeatureFlags.flagFour)
				ConfigLogger.log((byte) 0, "LocationProvider.stopReceivingFixes()", "");
			
			if(listener != null)
			{
				// remove all requests matching the specified listener
				provider.cancelRequests(listener);
			}
			
			// check for configuration log
			if (FeatureFlags.flagFour)
				ConfigLogger.log((byte) 1, "LocationProvider.stopReceivingFixes()", "");
		}
		catch(Exception e)
		{
			// Any exception stays inside execute and is printed only when flagOne is set.
			if(FeatureFlags.flagOne) e.printStackTrace();
		}
	}
}
