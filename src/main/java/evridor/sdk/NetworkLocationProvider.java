package evridor.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
/// Only used for Android platforms.  It supports the network
/// provider as a fall back to the GPS location provider.
 *
 */
public class NetworkLocationProvider implements LocationListener, ServiceRegistry2 
{
	private static NetworkLocationProvider instance = null;
	//06 Jan 1980
	private static final long GPS_EPOCH_SECONDS = 315964800;
	private static final int PROVIDER_NONE = 0;
	
    LooperThread worker      = null;
    ProgressListener callback       = null;
    LocationManager locationManager = null; 
    private Context context = null;
    private EnabledFlag resultListener = null;
    
	private static final int MIN_UPDATE_INTERVAL_MS = 1000;
	private static final float MIN_DISTANCE_M = 5.5f;
	private static final long STALE_MS = 180000;
	LocationFix2 location = null;
	
	/**
	 * This method simply returns an instance of this class already setup for use.
	 * Call getLocation() to retrieve a location fix from the network provider.
	 * @param context
	 * @param resultListener
	 * @return NetworkLocationProvider
	 * @see ServiceRegistry2
	 */
	public static NetworkLocationProvider getInstance(Context context, EnabledFlag resultListener)
	{
		// The first call creates the instance. The context and listener of later calls are
		// ignored.
		if(instance == null)
			instance = new NetworkLocationProvider(context, resultListener);
		
		return instance;
	}
	
	/**
	 * The worker is started before updates are requested because its looper is passed to
	 * requestLocationUpdates. checkProvider must run first, since it sets the locationManager that
	 * requestFallbackUpdates needs.
	 */
	public NetworkLocationProvider(Context context, EnabledFlag resultListener)
	{
		this.context = context;
		this.resultListener = resultListener;
		if(worker == null) 
		{
            worker = new LooperThread();
		}
		
		if(worker != null)
			worker.start();
		
	   this.checkProvider();
	   this.requestFallbackUpdates();           
	}
	
	private void fillLocation(Location fix, LocationFix2 location)
	{
		if(fix == null || location == null) return;
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		// algo collects a flag for each field present in the fix: base 3, plus 128 for accuracy, 4
		// for altitude, 16 for speed and 32 for time. A fix with accuracy and time gives 3|128|32
		// = 163.
		int algo = 3;
		if(fix.hasAccuracy())
		{
			location.setSource((int)fix.getAccuracy());
			algo |= 128;
		}
		    
		if(fix.hasAltitude())
		{
			location.setAltitude((int) fix.getAltitude());			
			algo |= 4;
		}
		
		location.setHeading(fix.hasBearing() ? (int) fix.getBearing() : -999.0);
		if(fix.hasSpeed())
		{
			location.setSpeed(fix.getSpeed());
			algo |= 0x10;
		}
		
		if(fix.getTime() > 0)
		{
			// Milliseconds become GPS seconds. For example, 1,000,000,000,000 ms gives
			// 1,000,000,000 - 315,964,800 = 684,035,200.
			location.setTimestamp((fix.getTime()/1000) - GPS_EPOCH_SECONDS);			
			algo |= 0x20;
		}
		
		//Set the method
		int method;
		
		//Fall back network provider
		if(fix.getProvider().toString().compareTo(LocationManager.NETWORK_PROVIDER) == 0)
		{
			// Network fixes get method 2 and GPS fixes method 1. Any other provider leaves the
			// method unset.
			method = 2;
    		location.setMethod(method);    					
		}
		//GPS provider
		else if(fix.getProvider().toString().compareTo(LocationManager.GPS_PROVIDER) == 0)
		{
			method = 1;
			location.setMethod(method);  
		}
		location.setSatellites(algo);
	}
	
	/**
	 * Returns true when a manager exists and either the network provider is enabled or no callback
	 * is set yet. Otherwise, with a callback present, it reports onTimeout(9033). Without a
	 * manager and without a callback it returns false silently.
	 */
	private boolean checkProvider() 
	{
		if(this.context == null) return false;
		
    	locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

        if(locationManager != null)
        {
            if(this.isNetworkEnabled() == true || callback == null)
                return true;
        }
        else if(callback == null)
        {
            return false;
        }
        
        Log.i("Locationkit: AndroidNetworkLocation", "Network Location Provider off.");
        callback.onTimeout(9033);	
        return false;
	}
	
	/**
	 * This over-ride will call the set callback method of this class, to bind itself the abstract location provider class.
	 * @param callback
	 * @see ProgressListener
	 */
	@Override
	public synchronized void setCallback(ProgressListener callback) 
	{
		// A null callback is ignored and the previous one stays. A new callback triggers a fresh
		// update request, and the fix arrives later through onLocationChanged.
		if(callback == null) return;

		this.callback = callback;
		//Note asynchronous
		if(checkProvider() && !requestFallbackUpdates())
			callback.onTimeout(9033);
	}

	//Whether the network location provider is enabled.
	@Override
	public boolean isAvailable() 
	{	
		return isNetworkEnabled();
	}

	@Override
	public void release() 
	{
		// Updates stop and the callback is dropped. The singleton itself stays.
		if(locationManager != null)
		{
			locationManager.removeUpdates(this);
			locationManager = null;
		}
	
		callback = null;
	}

	//Get the location object
	@Override
	public LocationFix2 getLocation() 
	{		
		if(location != null)
		{
			// Age is the current GPS-second time minus the stored timestamp, compared with
			// STALE_MS in seconds. Once it is exceeded the cached fix is dropped and null is returned.
			if((System.currentTimeMillis()/1000) - GPS_EPOCH_SECONDS - location.getTimestamp() > STALE_MS / 1000)
				location = null;
		}
		return location;
	}
	
    /**
     * This method is useful if an app would like to stop using the network location provider
     * during the run time of an application. 
     */
    public boolean stopUpdates()
    {
        // This returns false once release has cleared the manager.
        if(locationManager != null)
        {
            locationManager.removeUpdates(this);
            if(FeatureFlags.notifyOnStop)
            {
            	ConfigLogger.onUpdatesStopped();
            }
            callback = null;
            return true;
        }
        return false;
    }
	
	/**
	 *  Requests location updates from the network provider.
	 */
	public boolean requestFallbackUpdates()
	{
		if(locationManager == null) return false;
		
        try 
        {
            // Any exception, such as a SecurityException when location permission is missing,
            // makes this return false.
            if(this.isNetworkEnabled() == false) return false;
                        
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_UPDATE_INTERVAL_MS , 0.0F, this, worker.looper);					
			
			Log.i("Locationkit: AndroidNetworkLocation", "Fallback location requested.");
			
        } 
        catch (Exception e) 
        { return false;	}
        
        return true;
    }

	boolean isNetworkEnabled() 
	{
		// Any exception, including a null locationManager, counts as disabled.
		try
		{
			//isProviderEnabled
			if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == false)
			{
				Log.i("Locationkit: AndroidNetworkLocation", "Network Location provider not enabled.");
				return false;
			}
		}
		catch(Exception e)
		{
			Log.i("Locationkit: AndroidNetworkLocation", "Network Location provider not enabled.");
			return false;
		}
		
		Log.i("Locationkit: AndroidNetworkLocation", "Network Location provider is enabled.");
		return true;
	}

	/**
	 *  This event is only used if the network provider is able to fix location successfully. This call back
	 *  will simply call the complete call back of the Progress listener object.
	 */
	@Override
	public synchronized void onLocationChanged(Location location) 
	{
		Log.i("Locationkit: AndroidNetworkLocation", "Network Location received.");
		// Each request is one-shot. After the first fix, updates are removed and the callback is
		// notified once and then cleared. A null location keeps the previous cached fix, which is
		// what the callback receives.
		if(location != null)
		{
			this.location = new LocationFix2();	
			fillLocation(location, this.location);
		}
		
        if(locationManager != null)
            locationManager.removeUpdates(this);		
        
        Log.i("Locationkit: AndroidNetworkLocation", "Network Location updated.");
        
        if(callback != null)
        	callback.onComplete(this.location);	
        callback = null;
	}

	/**
	 * The event is called when the network provider is turned off. (Not used).
	 */
	@Override
	public void onProviderDisabled(String provider) 
	{
		Log.i("Locationkit: AndroidNetworkLocation", "Network Location Provider off.");
	}

	/**
	 * Retry the process if the network provider was turned on and a callback was present.
	 */
	@Override
	public void onProviderEnabled(String provider) 
	{
	    // This only re-runs the provider check. Updates are requested again only through
	    // setCallback or requestFallbackUpdates.
	    if(callback != null)
	        this.checkProvider();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{}	
}
