/*
 * Supplies the Android implementations of the Platform services. The constructor builds or looks
 * up its services from the application context and keeps them in fields, and most getters just
 * return those fields. getRequestState, getRequestStatus and getTileStore go to their singletons
 * on every call. getAudioStreamer, createProgressListener and createCipher build a new object on
 * every call. shutdown stops and releases the services in a fixed order and then nulls most
 * fields, so the field-backed getters for those fields return null afterwards.
 */
package evridor.sdk;

import com.jalnetec.pal.core.AudioStreamer;
import android.content.Context;

import com.jalnetec.pal.android.ndk.PalDisplay;
import evridor.sdk.PayloadCodec;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.Session;
import com.jalnetec.pal.storage.RecordManager;
import com.jalnetec.pal.storage.RecordStoreFactory;
import com.jalnetec.pal.storage.StorageBackend;

import java.io.InputStream;

public class AndroidPlatform implements Platform {

    DoubleFunctions mathImpl;
    TableStoreFactory storageFactory;
    NavigationState locationProvider;
    ConnectionFactory connectionFactory;
    TileCache storageBackend;
    RequestState requestState;
    RequestStatus2 requestStatus;
    Session session;
    ValidityWindow validityWindow;
    Logger logger;
    DoubleDecoder profiles;
    ServiceRegistry2 registry;
    Context context;
    EnabledFlag config;
    DeviceFileStore recordManager;
    /**
     * Built at field initialisation rather than in the constructor, and shutdown never clears it,
     * so getAudioSettings returns the same object for the life of this instance.
     */
    AudioSettings audioSettings = new AudioSettings();

    public AndroidPlatform(Context context) {
        // Passes null config, which the two-argument constructor replaces with a new default
        // EnabledFlag.
        this(context, null);
    }

    public AndroidPlatform(Context context, EnabledFlag config) {
        // A null context is rejected before any service is created, so no partly built platform
        // exists.
        if(context == null)
            throw new IllegalArgumentException();
        else
        {
            if(config == null)
                config = new EnabledFlag();
            // Only the application context is kept and handed to every service below, so none of
            // them holds on to the Context passed in, which may be an Activity.
            this.context = context.getApplicationContext();
            this.config = config;
            connectionFactory = new ConnectionHandler(this.context);
            storageFactory = TableStoreFactory.getInstance(this.context);
            locationProvider = new WifiScanner(this.context);
            mathImpl = new MathFunctions();
            logger = new JccLogger();
            // requestStatus and registry get the resolved config, the same EnabledFlag that
            // getLocationSettings returns, so changes made through that getter reach them.
            requestStatus = LocationProvider2.getInstance(this.context, config);
            registry = NetworkLocationProvider.getInstance(this.context, config);
            requestState = CellInfoTracker.getInstance(this.context);
            session = ConnectivityMonitor.getInstance(this.context);
            storageBackend = new TileCache(this.context);
            validityWindow = new LocationProvider6(this.context);
            recordManager = DeviceFileStore.getInstance(this.context);
            profiles = MediaDurationCalculator.getInstance(this.context);
            PalDisplay.init(this.context);
        }
    }

    @Override
    public boolean isLowMemory()
    {
        // Unsupported on this platform, so any call throws, as setStrictMode does.
        throw new UnsupportedOperationException();
    }

    @Override
    public StateFlags createStateFlags(RequestListener listener)
    {
        return null;
    }

    @Override
    public NavigationState createNavigationState(VectorListener locationProviderCallback)
    {
        // The null check matters after shutdown, which clears locationProvider; null is then
        // returned with no callback set. Otherwise the one WifiScanner is returned every time, and
        // each call replaces its callback with the latest one.
        if(locationProvider != null)
            locationProvider.setCallback(locationProviderCallback);
        return locationProvider;
    }

    @Override
    public InputStream wrapInputStream(InputStream is, boolean isSupportMarkReset)
    {
        // The wrapped stream inflates zlib data (PNG image data, compressed tiles and replies).
        InputStream inflated = new java.util.zip.InflaterInputStream(is);
        // InflaterInputStream does not support mark and reset, so a BufferedInputStream is layered
        // on top when the caller needs them.
        return isSupportMarkReset ? new java.io.BufferedInputStream(inflated) : inflated;
    }

    @Override
    public void setStrictMode(boolean enable)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public AudioStreamer getAudioStreamer()
    {
        // A new recorder on every call, so callers do not share streamer state.
        return new AsrRecorder();
    }

    @Override
    public ConnectionFactory getConnectionFactory()
    {
        return connectionFactory;
    }

    public Context getContext()
    {
        return context;
    }

    @Override
    public DoubleFunctions getMathImpl()
    {
        return mathImpl;
    }

    @Override
    public RecordManager getRecordManager()
    {
        return recordManager;
    }

    @Override
    public RecordStoreFactory getRecordStoreFactory()
    {
        return storageFactory;
    }

    /**
     * Fetched through getInstance on each call rather than from the requestState field, which
     * shutdown clears.
     */
    @Override
    public RequestState getRequestState()
    {
        return CellInfoTracker.getInstance(context);
    }

    /**
     * Also fetched from the singleton on each call rather than from the requestStatus field.
     */
    @Override
    public RequestStatus2 getRequestStatus()
    {
        return LocationProvider2.getInstance(context, config);
    }

    @Override
    public StorageBackend getStorageBackend()
    {
        return storageBackend;
    }

    @Override
    public Session getSession()
    {
        return session;
    }

    @Override
    public EnabledFlag getLocationSettings()
    {
        return config;
    }

    @Override
    public AudioSettings getAudioSettings()
    {
        return audioSettings;
    }

    /**
     * A network fix from the server makes the pending fallback request of the Android network
     * provider unnecessary, so its updates are stopped.
     */
    @Override
    public void onLocationFix()
    {
        // instanceof is also false for a null registry, so no separate null check is needed.
        if (registry instanceof NetworkLocationProvider)
        {
            ((NetworkLocationProvider) registry).stopUpdates();
        }
    }

    @Override
    public ServiceRegistry2 getServiceRegistry()
    {
        return registry;
    }

    @Override
    public TileCollection getTileStore()
    {
        // Not cached in a field, so shutdown does not affect it and every call asks the singleton
        // for the store named LocCache.
        return SqliteTileStore.getInstance(context, "LocCache");
    }

    @Override
    public ValidityWindow getValidityWindow()
    {
        return validityWindow;
    }

    @Override
    public DoubleDecoder getProfiles()
    {
        return profiles;
    }

    @Override
    public Logger getLogger()
    {
        return logger;
    }

    @Override
    public ProgressListener3 getProgressListener()
    {
        return null;
    }

    @Override
    public ProgressListener3 createProgressListener()
    {
        // New instance per call, like createCipher below.
        return new LocationProvider5();
    }

    @Override
    public PayloadCodec createCipher()
    {
        return new AesCipher();
    }

    @Override
    public void shutdown()
    {
        // Services are stopped before their references are dropped. registry, validityWindow,
        // recordManager, logger, config, context and audioSettings keep their references after
        // this method.
        connectionFactory.shutdown();
        requestState.cancel();
        requestStatus.release();
        if (registry instanceof NetworkLocationProvider)
        {
            ((NetworkLocationProvider) registry).stopUpdates();
        }
        session.close();
        storageFactory.resetInstance();
        recordManager.clearInstance();
        // From here on the getters backed by these fields return null, while getRequestState,
        // getRequestStatus and getTileStore still reach their singletons.
        connectionFactory = null;
        storageFactory = null;
        locationProvider = null;
        mathImpl = null;
        storageBackend = null;
        requestState = null;
        requestStatus = null;
        session = null;
        profiles = null;
    }
}
