package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.nb.data.GpsFix;
import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;

import java.util.Vector;

/**
 * Dispatches the updates of a single location provider to primary listeners and
 * to secondary listeners that are removed after one notification.
 */
public class LocationProviderManager implements ExtendedListener {

    /**
     * Singleton instance
     */
    private static LocationProviderManager instance;

    /**
     * Accuracy threshhold for GPS
     */
    private float accuracyThreshold = 5.5F;

    /**
     * Listeners
     */
    private Vector primaryListeners = new Vector();

    /**
     * Secondary listeners
     */
    private Vector secondaryListeners = new Vector();


    /**
     * Taken from the service's alternate GPS provider first, else from the app config;
     * ensureProvider retries the fallback whenever it is still null.
     */
    private RequestStatus2 provider = null;

    /**
     * The most recent location update
     */
    private LocationFix2 lastLocation = null;

    /**
     * The location service attached to this manager
     */
    private LocationConfig2 locationService = null;

    /**
     * Private constructor
     *
     * @param service
     *            Location Service
     */
    private LocationProviderManager(LocationConfig2 service) {
        primaryListeners = new Vector();
        secondaryListeners = new Vector();
        // With a null service nothing is resolved here. Exceptions are swallowed and only printed
        // when flagOne is set.
        if (service != null)
            try {
                locationService = LocationConfig2.getInstance(service);
                provider = service.getAlternateGPSLocationProvider();
                if (provider == null)
                    provider = createDefaultProvider();
                if (provider != null)
                    provider.setListener(this);
            } catch (Exception ex) {
                if (FeatureFlags.flagOne)
                    ex.printStackTrace();
            }
    }

    /**
     * Creates a copy of a vector in a thread-safe manner
     *
     * @param vec
     *            A vector to copy
     * @return The copy of input vector
     */
    private static Vector copyVector(Vector vec) {
        // Not synchronized itself; callers hold the manager lock while copying.
        Vector copy = new Vector(vec.size());
        for (int i = 0; i < vec.size(); ++i)
            copy.addElement(vec.elementAt(i));
        return copy;
    }

    /**
     * Singleton instance accessor
     *
     * @param service
     *            Location service
     * @return this manager
     */
    public static LocationProviderManager getInstance(LocationConfig2 service) {
        // The service is used only when the instance is created; later arguments are ignored until
        // shutdown resets the instance.
        if (instance == null) {
            instance = new LocationProviderManager(service);
        }
        return instance;
    }

    /**
     * Removes a listener
     *
     * @param type
     *            Listener type
     * @param listener
     *            The listener to remove
     * @return True if there are listeners, false otherwise
     */
    private synchronized boolean removeListenerByType(int type, LocationListener2 listener) {
        // Type 0 removes from both lists, 1 from primary, 2 from secondary; the result tells
        // whether the affected lists still hold listeners, and an unknown type gives false.
        boolean ok = false;
        switch (type) {
            case 0:
                primaryListeners.removeElement(listener);
                secondaryListeners.removeElement(listener);
                ok = (primaryListeners.size() > 0) || (secondaryListeners.size() > 0);
                break;
            case 1:
                primaryListeners.removeElement(listener);
                ok = (primaryListeners.size() > 0);
                break;
            case 2:
                secondaryListeners.removeElement(listener);
                ok = (secondaryListeners.size() > 0);
                break;
        }
        return ok;
    }

    /**
     * Converts a LocationFix2 instance to a GpsFix instance
     */
    private static GpsFix toLocationData(LocationFix2 lc) {
        GpsFix ld = new GpsFix();
        // A null fix gives null.
        if (lc == null || ld == null)
            return null;
        ld.setHeading(lc.getHeading());
        ld.setUncertaintyMagnitude(lc.getSpeed());
        ld.setTime(lc.getTimestamp());
        ld.setLatitude(lc.getLatitude());
        ld.setLongitude(lc.getLongitude());
        ld.setSpeed((int) lc.getAltitude());
        ld.setStatus(lc.getSource());
        return ld;
    }

    /**
     * Adds a listener
     *
     * @param type
     *            Listener type
     * @param listener
     *            Listener
     */
    private synchronized void addListenerByType(int type, LocationListener2 listener) {
        // Type 0 and unknown types add nothing, and a listener already present is not added again.
        Vector vec = null;
        switch (type) {
            case 0:
                break;
            case 1:
                if (!primaryListeners.contains(listener))
                    vec = primaryListeners;
                break;
            case 2:
                if (!secondaryListeners.contains(listener))
                    vec = secondaryListeners;
                break;
        }
        if (vec != null)
            vec.addElement(listener);
    }

    /**
     * Clears listeners by type
     *
     * @param type
     *            Listener type
     */
    private synchronized void clearListeners(int type) {
        // Type 0 empties both lists.
        Vector vec = null;
        switch (type) {
            case 0:
                primaryListeners.removeAllElements();
                vec = secondaryListeners;
                break;
            case 1:
                vec = primaryListeners;
                break;
            case 2:
                vec = secondaryListeners;
                break;
        }
        if (vec != null)
            vec.removeAllElements();
    }

    /**
     * Checks for listeners attached by type
     *
     * @param type
     *            Listener type
     * @return True if there are listeners, false otherwise
     */
    private synchronized boolean hasListeners(int type) {
        boolean ok = false;
        switch (type) {
            case 0:
                ok = (primaryListeners.size() > 0) || (secondaryListeners.size() > 0);
                break;
            case 1:
                ok = (primaryListeners.size() > 0);
                break;
            case 2:
                ok = (secondaryListeners.size() > 0);
                break;
        }
        return ok;
    }

    /**
     * Gets a copy of the listeners based on the type
     *
     * @param type
     *            Listerner type
     * @return A copy of the listeners
     */
    private synchronized Vector getListenersCopy(int type) {
        // Callers notify from the copy after the lock is released, so listeners may add or remove
        // listeners while being called. Type 0 yields an empty vector.
        Vector vec = new Vector();
        switch (type) {
            case 0:
                break;
            case 1:
                vec = copyVector(primaryListeners);
                break;
            case 2:
                vec = copyVector(secondaryListeners);
                break;
        }
        return vec;
    }

    /**
     * Creates the default provider
     *
     * @return The new LTK location provider
     */
    protected static RequestStatus2 createDefaultProvider() {
        // Null when the app config is missing.
        Platform config = NavCore.getInstance().getAppConfig();
        RequestStatus2 provider = null;
        if (config != null)
            provider = config.getRequestStatus();
        return provider;
    }

    /**
     * Creates the provider if needed and attaches a dispatching listener to it
     */
    private void ensureProvider() {
        // Every call, including each getter, installs a new DispatchingListener2 wrapping this
        // manager on the provider.
        if (provider == null) {
            provider = createDefaultProvider();
        }
        if (provider != null)
            provider.setListener(new DispatchingListener2(this));
    }

    /**
     * Starts listening for new updates if the providers are available
     *
     * @return True if a listener has been started, false otherwise
     */
    private boolean startUpdates() {
        // Exceptions from start are swallowed; false means no provider or a failed start.
        boolean ok = false;
        ensureProvider();
        if (provider != null)
            try {
                provider.start();
                ok = true;
            } catch (Exception ex) {
                if (FeatureFlags.flagOne)
                    ex.printStackTrace();
            }


        return ok;
    }

    /**
     * Stops listening for new updates
     *
     * @return Always returns true
     */
    private boolean stopUpdates() {
        if (provider != null)
            provider.stop();

        return true;
    }

    /**
     * Retrieves the time since the last update occurred
     *
     * @return The age of the last update, in milliseconds
     */
    public long getAge() {
        long time = 0L;
        ensureProvider();
        if (provider != null)
            time = provider.getLastUpdateTime();
        return time;
    }

    /**
     * Update the listeners when the provider's state changes
     */
    @Override
    public void onProgress(int state) {
        // Primary listeners stay attached; each secondary listener is removed after this one
        // notification.
        Vector localList = getListenersCopy(1);
        for (int i = 0; i < localList.size(); ++i) {
            LocationListener2 listener = (LocationListener2) localList.elementAt(i);
            if (listener != null)
                listener.providerStateChanged(state);
        }
        localList = getListenersCopy(2);
        for (int i = 0; i < localList.size(); ++i) {
            LocationListener2 listener = (LocationListener2) localList.elementAt(i);
            if (listener != null) {
                listener.providerStateChanged(state);
                removeListenerByType(2, listener);
            }
        }
    }

    /**
     * Stores a new location and passes it to the listeners; secondary listeners are
     * removed once notified, and updates stop when no primary listener is left
     */
    @Override
    public void onComplete(LocationFix2 location) {
        boolean stopNeeded;
        synchronized (this) {
            if (location == null)
                return;
            if (location.getSpeed() > accuracyThreshold)
                location.setType(location.getType() | 8);
            lastLocation = new LocationFix2(location);
            // Without primary listeners the provider is stopped once the lock is released, yet the
            // secondary listeners below still receive this fix.
            if (primaryListeners.size() == 0) {
                stopNeeded = true;
            } else {
                for (int i = 0; i < primaryListeners.size(); ++i) {
                    LocationListener2 l = (LocationListener2) primaryListeners.elementAt(i);
                    if (l != null)
                        l.onLocationUpdate(location);
                }
                stopNeeded = false;
            }
            // Each secondary listener is removed before it is called, so it gets this one update
            // only; listeners here run while the lock is held.
            while (secondaryListeners.size() > 0) {
                LocationListener2 ll = (LocationListener2) secondaryListeners.elementAt(0);
                if (ll != null) {
                    secondaryListeners.removeElementAt(0);
                    ll.onLocationUpdate(location);
                }
            }
        }
        // Rechecked under the lock so a primary listener added meanwhile keeps the provider running.
        if (stopNeeded)
            synchronized (this) {
                if (primaryListeners.size() == 0)
                    stopUpdates();
            }
        if (FeatureFlags.locationLogging)
            ConfigLogger.logLocation(toLocationData(location));
    }

    /**
     * Adds a primary listener
     *
     * @param listener
     *            Listener to add
     * @return True on success, false otherwise
     */
    public boolean addPrimaryListener(LocationListener2 listener) {
        // Fails for a null listener, a missing provider or an unavailable provider. The first
        // primary listener restarts the provider, stop before start, before it is added.
        boolean ok = false;
        ensureProvider();
        if (listener != null && provider != null && provider
                .isAvailable()) {
            ok = true;
            synchronized (this) {
                if (!hasListeners(1)) {
                    stopUpdates();
                    startUpdates();
                }
                addListenerByType(1, listener);
            }
        }
        return ok;
    }

    /**
     * Adds a secondary listener that is notified once, asking the provider for an
     * update when no listener was attached yet
     *
     * @param listener
     *            Listener to add
     * @param timeout
     *            Timeout passed to the provider
     * @return True on success, false otherwise
     */
    public boolean addSecondaryListener(LocationListener2 listener, long timeout) {
        // The provider is asked for a single update only when no listener of either kind is
        // waiting; later requests share that pending result.
        ensureProvider();
        boolean found = false;
        if (listener != null && provider != null) {
            if (secondaryListeners == null)
                return false;
            synchronized (this) {
                if (primaryListeners.size() == 0 && secondaryListeners.size() == 0) {
                    if (FeatureFlags.locationLogging)
                        ConfigLogger.logLocationRequest(false);
                    if (!hasListeners(0))
                        provider.requestSingleUpdate(timeout);
                }
                for (int i = 0; i < secondaryListeners.size(); ++i) {
                    if ((LocationListener2) secondaryListeners.elementAt(i) == listener) {
                        found = true;
                        break;
                    }
                }
                if (!found)
                    secondaryListeners.addElement(listener);
                // The listener is already in the list by now, so this adds nothing.
                addListenerByType(2, listener);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the last location update
     *
     * @return A LocationFix2 instance
     */
    public LocationFix2 getLastLocation() {
        // Null until the first update arrives.
        ensureProvider();
        return lastLocation;
    }

    /**
     * Reports a location error to the primary and secondary listeners
     */
    @Override
    public void onTimeout(int errorCode) {
        // Errors reach listeners as onLocationError, outside the lock; secondary listeners are
        // removed after being notified.
        Vector localList = getListenersCopy(1);
        for (int i = 0; i < localList.size(); ++i) {
            LocationListener2 listener = (LocationListener2) localList.elementAt(i);
            if (listener != null)
                listener.onLocationError(errorCode);
        }
        localList = getListenersCopy(2);
        for (int i = 0; i < localList.size(); ++i) {
            LocationListener2 listener = (LocationListener2) localList.elementAt(i);
            if (listener != null) {
                listener.onLocationError(errorCode);
                removeListenerByType(2, listener);
            }
        }
    }

    /**
     * Removes a listener
     *
     * @param listener
     *            Listener to remove
     */
    public void removeListener(LocationListener2 listener) {
        // Removes from both lists and stops the provider when no listener remains.
        if (!removeListenerByType(0, listener))
            stopUpdates();
    }

    /**
     * Alerts listeners of an error or timeout
     */
    @Override
    public void onError(int errorCode) {
        // Errors reach listeners as onStatusChanged while the lock is held; secondary listeners
        // are dropped after the call.
        int i = 0;
        synchronized (this) {
            for (i = 0; i < primaryListeners.size(); ++i) {
                LocationListener2 l = (LocationListener2) primaryListeners.elementAt(i);
                if (l != null)
                    l.onStatusChanged(errorCode);
            }
            while (secondaryListeners.size() > 0) {
                LocationListener2 ll = (LocationListener2) secondaryListeners.elementAt(0);
                if (ll != null) {
                    ll.onStatusChanged(errorCode);
                    secondaryListeners.removeElementAt(0);
                }
            }
        }
    }

    /**
     * Is the manager ready and available
     *
     * @return True if ready, false otherwise
     */
    public boolean isAvailable() {
        ensureProvider();
        return (provider != null) ? provider.isAvailable() : false;
    }

    /**
     * Gets the provider status
     */
    public int getStatus() {
        ensureProvider();
        // 0 when no provider could be obtained.
        return (provider != null) ? provider.getStatus() : 0;
    }

    /**
     * Checks to see if the provider is updating
     *
     * @return True if the provider is active, false otherwise
     */
    public boolean isActive() {
        ensureProvider();
        return (provider != null) ? provider.isActive() : false;
    }

    /**
     * Gets the quality/accuracy of the fix
     */
    public int getFixQuality() {
        ensureProvider();
        return (provider != null) ? provider.getFixQuality() : 0;
    }

    /**
     * Shutsdown all providers
     */
    public void shutdown() {
        // Updates stop and listeners are cleared even without a provider, but the instance is
        // reset only when a provider existed, so the next getInstance then builds a new manager.
        stopUpdates();
        clearListeners(0);
        if (provider != null) {
            provider.release();
            provider = null;
            locationService = null;
            instance = null;
        }
    }
}
