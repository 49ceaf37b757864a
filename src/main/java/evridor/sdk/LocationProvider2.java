package evridor.sdk;

import android.content.Context;
import android.provider.Settings;

/**
 * Single entry point to the location sources. Work on the GPS source is posted to a looper
 * thread, and callbacks are passed on to the registered listener.
 */
public class LocationProvider2 implements RequestStatus2, ExtendedListener
{

    /** The thread. */
    LooperThread locationThread = null;

    /** The location source. */
    GpsLocationProvider locationSource = null;

    /** The gps source. */
    GpsLocationListener gpsSource = null;

    /** The listener. */
    ExtendedListener listener = null;

    /** The context. */
    Context context = null;

    /** The config. */
    EnabledFlag config = null;

    /** The instance. */
    private static LocationProvider2 instance;

    /** Value of the mock location setting when it is on. */
    private static final int ENABLED_VALUE = 1;

    /** The timestamp. */
    private long lastTimestamp = -1;

    /** The is fix available. */
    private boolean fixAvailable = false;

    /**
     * Creates the provider, starts its looper thread and sets up the location sources.
     * 
     * @param context
     *            android context
     * @param config
     *            the config passed to the location sources
     */
    public LocationProvider2(Context context, EnabledFlag config)
    {
        // Each call creates and starts a new looper thread, because locationThread is always null
        // at this point. getInstance is the way to share a single provider.
        this.context = context;
        this.config = config;
        if (locationThread == null)
        {
            locationThread = new LooperThread();
        }
        if (locationThread != null)
        {
            locationThread.start();
        }
        initSources();
    }

    /**
     * Gets the single instance of LocationProvider.
     * 
     * @param context
     *            android context
     * @param config
     *            the config passed to the location sources
     * @return single instance of LocationProvider
     */
    public static LocationProvider2 getInstance(Context context, EnabledFlag config)
    {
        // The first call's context and config are kept, and arguments to later calls are ignored
        // until reset clears the instance.
        if (instance == null)
        {
            instance = new LocationProvider2(context, config);
        }
        return instance;
    }

    /**
     * Posts a start of the gps source to the location thread.
     */
    private static void postStart(final LocationProvider2 provider)
    {
        Runnable start = new Runnable()
        {
            @Override
            public void run()
            {
                if (provider.gpsSource != null)
                {
                    provider.gpsSource.isBusy();
                }
            }
        };
        if (provider.locationThread != null)
        {
            provider.locationThread.post(start);
        }
    }

    /**
     * Try post start.
     * 
     * @return true, if successful
     */
    private static boolean tryPostStart(final LocationProvider2 provider)
    {
        Runnable start = new Runnable()
        {
            @Override
            public void run()
            {
                if (provider.gpsSource != null)
                {
                    provider.gpsSource.isBusy();
                }
            }
        };
        if (provider.locationThread != null)
        {
            provider.locationThread.post(start);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Try post stop.
     * 
     * @param provider
     *            the provider
     * @return true, if successful
     */
    private static boolean tryPostStop(final LocationProvider2 provider)
    {
        Runnable stop = new Runnable()
        {
            @Override
            public void run()
            {
                if (provider.gpsSource != null)
                {
                    provider.gpsSource.isReady();
                }
            }
        };
        if (provider.locationThread != null)
        {
            provider.locationThread.post(stop);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Inits the location sources.
     */
    private void initSources()
    {
        // Creates only the missing sources, so repeated calls keep the existing ones. The location
        // source is shared through GpsLocationProvider.getInstance.
        if (locationSource == null)
        {
            locationSource = GpsLocationProvider.getInstance(context, config);
        }
        if (gpsSource == null)
        {
            gpsSource = new GpsLocationListener(this, context, config);
        }
    }

    /**
     * On progress.
     * 
     * @param progress
     */
    @Override
    public void onProgress(int progress)
    {
        if (listener != null)
        {
            listener.onProgress(progress);
        }
    }

    /**
     * Posts a start of the gps source; the value is not used.
     * 
     * @param value
     *            the value
     */
    @Override
    public void requestSingleUpdate(long value)
    {
        // The deadline value is ignored.
        postStart(this);
    }

    /**
     * On complete.
     * 
     * @param fix
     *            the location fix created by the location source
     */
    @Override
    public void onComplete(LocationFix2 fix)
    {
        // A null fix is dropped. The method is set to 1, and the fix reaches the location source
        // before the listener.
        if (fix != null)
        {
            fix.setMethod(1);
            if (locationSource != null)
            {
                locationSource.setCallback(fix);
            }
            if (listener != null)
            {
                listener.onComplete(fix);
            }
        }
    }

    /**
     * Posts a start of the gps source.
     * 
     * @return true, if it was posted
     */
    @Override
    public boolean start()
    {
        return tryPostStart(this);
    }

    /**
     * Sets the listener.
     * 
     * @param listener
     *            the listener
     */
    @Override
    public boolean setListener(ExtendedListener listener)
    {
        // A null listener is rejected and the current one is kept.
        if (listener == null)
        {
            return false;
        }
        synchronized (LocationProvider2.class)
        {
            this.listener = listener;
            // Recreates the sources after a reset. The looper thread is not recreated, so the
            // posts then return false.
            initSources();
        }
        return true;
    }

    /**
     * On timeout.
     * 
     * @param millis
     *            the millis
     */
    @Override
    public void onTimeout(int millis)
    {
        if (listener != null)
        {
            listener.onTimeout(millis);
        }
    }

    /**
     * Posts a stop of the gps source.
     * 
     * @return true, if it was posted
     */
    @Override
    public boolean stop()
    {
        return tryPostStop(this);
    }

    /**
     * Gets the deadline.
     * 
     * @return the time stamp from the location source
     */
    @Override
    public long getLastUpdateTime()
    {
        if (locationSource != null)
        {
            // Keeps the last read timestamp: -1 if the source was never read, and the last value
            // after the source is gone.
            lastTimestamp = locationSource.getTimestamp();
        }
        return lastTimestamp;
    }

    /**
     * On error.
     * 
     * @param error
     *            the error
     */
    @Override
    public void onError(int error)
    {
        if (listener != null)
        {
            listener.onError(error);
        }
    }

    /**
     * Gets the result.
     * 
     * @return the location fix of the location from the location source
     */
    @Override
    public LocationFix2 getLastLocation()
    {
        if (locationSource != null)
        {
            return locationSource.getLocation();
        }
        else
        {
            return null;
        }
    }

    /**
     * Checks if is complete.
     * 
     * @return true, if is complete
     */
    @Override
    public boolean isAvailable()
    {
        fixAvailable = false;
        if (locationSource != null)
        {
            fixAvailable = locationSource.isActive();
        }
        return fixAvailable;
    }

    /**
     * Gets the retry count.
     * 
     * @return the retry count
     */
    @Override
    public int getStatus()
    {
        if (locationSource != null)
        {
            return locationSource.getCount();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Checks if is retrying.
     * 
     * @return true, if is retrying
     */
    @Override
    public boolean isActive()
    {
        if (locationSource != null)
        {
            return locationSource.isReady();
        }
        return false;
    }

    /**
     * Gets the priority from the location source.
     * 
     * @return the progress level
     */
    @Override
    public int getFixQuality()
    {
        if (locationSource != null)
        {
            return locationSource.getPriority();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Checks whether mock locations are allowed.
     * 
     * @return true, if the mock location setting is on
     */
    @Override
    public boolean isMockLocationAllowed()
    {
        // A missing setting reads as 0 and gives false.
        return (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) == ENABLED_VALUE);
    }

    /**
     * resets the location sources.
     */
    @Override
    public void release()
    {
        // The listener is cleared first so that nothing more is forwarded. Clearing instance lets
        // the next getInstance build a new provider with a new thread.
        listener = null;
        if (locationThread != null)
        {
            locationThread.destroy();
            locationThread = null;
        }
        if (locationSource != null)
        {
            locationSource.reset();
            locationSource = null;
        }
        if (gpsSource != null)
        {
            gpsSource.isReady();
            gpsSource.release();
            gpsSource = null;
        }
        instance = null;
    }

}
