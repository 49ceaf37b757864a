/*
 * Wraps Android's GPS provider and turns each Location update into a LocationFix2 handed to an
 * ExtendedListener. The constructor stores the context, config and listener, then calls
 * checkProvider to fetch the LocationManager. isBusy starts GPS updates (at least 1000 ms apart,
 * no distance threshold), and isReady and release stop them. release also drops the listener, so
 * later callbacks return early. Whenever the manager is missing or GPS is disabled and a listener
 * exists, error 9033 goes to the listener.
 */
package evridor.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

public class GpsLocationListener implements LocationListener, ReadyState
{

	ExtendedListener listener = null;
	LocationManager locationManager = null;
	private Context context = null;
	private EnabledFlag config = null;
	
	// seconds between the Unix epoch and the GPS epoch
	private final static long GPS_EPOCH =  315964800L; 
	private final static int MIN_DISTANCE = 0; 
	private final static int MIN_TIME     = 1000;
	private final static float ACCURACY_THRESHOLD = (float)5.5;
	
 	public GpsLocationListener(ExtendedListener listener0, Context ctx, EnabledFlag cfg)
	{
		// A null listener or context leaves every field null, so isReady and isBusy later return
		// false and callbacks do nothing.
		if( listener0 == null )
			return;
		
		if( ctx == null )
			return;
		
		context   = ctx;
		config   = cfg;
		listener = listener0;
		
		checkProvider();
  	}
	
	/**
	 * Copies the Location into the fix and builds a mask of the filled fields. Latitude and
	 * longitude (bits 1 and 2) are always set.
	 */
	private void populateFix( Location location, LocationFix2 fix )
  	{
  		if( location == null )
  			return;
  		
  		if( fix == null )
  			return;
  		
  		// Location latitude is stored through setLatitude and longitude through
  		// setLongitude. isValidFix reads them back through the matching getters.
  		fix.setLatitude(location.getLatitude());
		fix.setLongitude(location.getLongitude());
		// bit mask of the fields set on the fix
		int lnVector = 3;
		
		if( location.hasAccuracy() )
		{
			// Accuracy is truncated to an int and stored through setSource.
			fix.setSource((int)location.getAccuracy());
			lnVector|=0x80;
		}
		
		if( location.hasAltitude() )
		{
			fix.setAltitude((int)location.getAltitude());
			lnVector|=0x4;
		}

		// Bearing is truncated to whole degrees. Without a bearing the heading is -999.0 and no
		// mask bit is set.
		fix.setHeading(location.hasBearing()? (int)location.getBearing():-999.0);
		
		if( location.hasSpeed() )
		{
			fix.setSpeed(location.getSpeed());
			lnVector|=0x10;
		}
				
		if( location.getTime() > 0 )
		{
			// Converts Android milliseconds to seconds since the GPS epoch. Example: 315964801000
			// ms gives 315964801 − 315964800 = 1.
			fix.setTimestamp((location.getTime()/1000)-GPS_EPOCH);
			lnVector|=0x20;
		}
		
		// The fix type comes from the provider session's priority, and bit 0x40 is set only when a
		// session exists.
		SyncSession  psession = GpsLocationProvider.getInstance(context,config);
		
		if( psession != null )
		{
			fix.setType(psession.getPriority());
			lnVector|=0x40;
		}
					
		fix.setMethod(1);
		fix.setSatellites(lnVector);
	
  	}
  	
  	private boolean isValidFix( LocationFix2 fix )
  	{
  		if( fix == null )
  			return false;
  		
  		double latitude     = fix.getLatitude();
  		double longitude = fix.getLongitude();
  		
  		if( latitude == 0.0 || longitude == 0.0 )
  			  		return false;
  		
  		if( latitude > 90 || latitude < -90 )
  			return false;
  		if( longitude > 180 || longitude < -180 )
  			return false;
  		
  		return true;
  	}
  	
  	private boolean checkProvider()
  	{
  		if( context == null )
  			return false;
  		
  		// Re-fetches the LocationManager on every call, replacing any earlier one.
  		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		if( locationManager == null )
			if( listener == null )
				return false;
			else
			{
				listener.onError(9033);
				return false;
			}
			
		if( locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false )
			if( listener == null )
				return true;
			else
			{
				listener.onError(9033);
				return false;
			}
		
		return true;
  	}
  	
  	@Override
  	public boolean isReady()
  	{
  		if( locationManager != null )
  		{
  			// Stops the updates that isBusy registered but keeps the manager, so isBusy can start
  			// them again.
  			locationManager.removeUpdates(this);
  			if( FeatureFlags.flagFour )
  				ConfigLogger.logGpsStopped();
  			return true;
  		}
  		else
  			return false;
  	}
  	
  	@Override
  	public boolean isBusy()
  	{
  		boolean result = false;
  		
  		if( locationManager != null )
  		{
  			if( listener == null )
  				return false;
  			
  			try
  			{
  				// A disabled provider is reported as error 9033 and no updates are requested. Any
  				// exception from the request makes the result false.
  				if( locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false )
  				{
  					listener.onError(9033);
  					return false;
  				}

			 	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
			 	if( FeatureFlags.flagFour )
			 		ConfigLogger.logGpsStarted();
			 	result = true;
  			}
  			catch( Exception e )
  			{
  				result = false;
  			}
  		}
  		
  		return result;
  	}
  	
  	
  	public boolean isMockLocationEnabled()
  	{
  	    // Reads the secure ALLOW_MOCK_LOCATION setting, treating a missing value as 0 (disabled).
  	    boolean mlEnabled = (Settings.Secure.getInt( context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0 ) == 1);
  	    return mlEnabled;
  	}

  	public void release()
  	{
  		if( locationManager != null )
  		{
  			locationManager.removeUpdates(this);
		 	if( FeatureFlags.flagFour )
		 		ConfigLogger.logGpsStopped();
  			// Clearing the manager makes later isReady and isBusy calls return false.
  			locationManager = null;
  		}
  		
  		listener = null;
  	}


	@Override
	public void onLocationChanged(Location location) {
		if( listener == null )
			return;
		if( location == null ) return;
		
		// Builds a new fix for each update, so the listener never gets a shared instance.
		LocationFix2 fix = new LocationFix2();
		populateFix(location, fix);
		listener.onComplete(fix);

	}

	@Override
	public void onProviderDisabled(String provider) {
		if( listener == null )
			return;
		if(provider.equals(LocationManager.GPS_PROVIDER)){
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if( listener == null )
			return;
		// Re-runs the provider check, which replaces the manager and reports 9033 if GPS is still
		// disabled.
		checkProvider();

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}


	
}
