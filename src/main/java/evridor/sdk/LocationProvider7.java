/*
 * Fans location events out to two Vectors: pendingRequests, one-shot BaseLocationProvider requests
 * that are removed and stopped once served, and listeners, tracking listeners that keep receiving
 * every fix, error and state change until cancelled. Tracking registration, cancellation, request
 * start and teardown run as ScheduledTask objects handed to NavCore.runTask rather than on the
 * caller's thread. Tracking uses a LocationRefresher normally and a GpsLocationRequest when a
 * location file is configured, cancelling the one the other mode started. Clearing running, done
 * by shutdown, dispose and onDestroy, makes the callbacks, addListener and startTracking return
 * early.
 */
package evridor.sdk;

import com.jalnetec.nb.ShortCallback;
import com.jalnetec.nb.data.GpsFix;
import com.jalnetec.nb.location.LocationConfig2;
import com.jalnetec.nb.location.LocationListener2;
import com.jalnetec.nb.location.LocationProvider2;
import com.jalnetec.nb.location.NBLocationException;

import java.util.Vector;

public class LocationProvider7 extends LocationProvider2 implements ShortCallback, LocationListener2
{
    
    /**
     * providerStateChanged treats this state specially: it schedules flushTask to start a session
     * instead of notifying any request or listener.
     */
    public static final int SIM_ERROR_CODE = -46;
    
    /**
     * Base for tasks that carry one listener; execute does nothing here and is overridden by
     * CancelRequestsTask and StopReceivingFixesTask.
     */
    class ListenerTask extends ScheduledTask
    {
        protected LocationListener2 listener = null;
        
        public ListenerTask(LocationListener2 listener)
        {
            this.listener = listener;
        }
        
        @Override
        public void execute()
        {
            
        }
    }
    
    /**
     * Starts a one-shot request on the task thread; addListenerWithFixType puts the request in
     * pendingRequests before scheduling this.
     */
    private class RequestTask extends ScheduledTask
    {
        private BaseLocationProvider request = null;
        
        public RequestTask(BaseLocationProvider r)
        {
            this.request = r;
        }
        
        @Override
        public void execute()
        {
            if(this.request != null)
            {
                this.request.start();
            }
        }
    }
    
    /**
     * Created by initialize and set to null by the dispose task; addListenerWithFixType answers
     * error 2000 while it is null.
     */
    private Vector pendingRequests = null;
    
    private Vector listeners = null;
    
    private RequestState locationEngine = null;
    
    /**
     * 1 during construction, 3 once initialize has run and 2 after shutdown or dispose;
     * providerStateChanged overwrites it with whatever state it receives.
     */
    private int state = 0;
    
    private LocationRefresher trackingRequest = null;
    
    /**
     * Started by startSession; internalListener stops and clears it on its first fix or error, so
     * each session yields at most one result.
     */
    private NavLocationProvider trackingSession = null;
    
    private GpsLocationRequest probeRequest = null;
    
    /**
     * Scheduled from the constructor when the configuration asks for a warm-up fix, and again
     * whenever the provider reports SIM_ERROR_CODE.
     */
    protected ScheduledTask flushTask = new ScheduledTask()
    {
        @Override
        public void execute()
        {
            startSession();
        }
    };
    
    /**
     * Given only to trackingSession, so session fixes end the session and never reach
     * pendingRequests or listeners.
     */
    private LocationListener2 internalListener = new LocationListenerAdapter()
    {
        private void stopProvider()
        {
            if(LocationProvider7.this.trackingSession != null)
            {
                LocationProvider7.this.trackingSession.stop();
            }
            LocationProvider7.this.trackingSession = null;
        }
        
        @Override
        public void onLocationUpdate(LocationFix2 fix)
        {
            stopProvider();
        }
        
        @Override
        public void onLocationError(int error)
        {
            stopProvider();
        }
        
        @Override
        public void providerStateChanged(int state)
        {
        }
        
    };

    private boolean running = true;
    
    private boolean destroyed = false;
    
    // constructors
    public LocationProvider7(LocationConfig2 config)
    {
        // The state goes from 1 to 3 around initialize, and getState reports it when the manager's
        // status is zero.
        this.state = 1;

        if(config != null)
        {
            this.config = LocationConfig2.getInstance(config);
        }
        else
        {
            this.config = LocationConfig2.getDefaultInstance();
        }
        
        // initialize receives the original argument, which may be null, not the instance resolved
        // into this.config above.
        this.initialize(config);
        this.state = 3;
        
        if(this.config != null && this.config.isWarmUpFix())
        {
            NavCore.runTask(flushTask);
        }
        
        NavigationEvents.flush();
        // The dispose path in onDestroy removes this registration again.
        NavCore.getInstance().addListener(this);
    }
    
    /**
     * Bits of fix.getSatellites() decide which fields are copied: latitude needs bit 1, and every
     * other field also needs bit 2. For example, 0x83 copies latitude, longitude and the
     * uncertainty magnitude and sets valid to 128, while 0x01 copies only latitude and never calls
     * setValid.
     */
    private void copyFixData(LocationFix2 fix, GpsFix data)
    {
        if(fix != null && data != null)
        {
            // check and copy the location data
            int loc = fix.getSatellites();
            
            if((loc & 1) > 0)
            {
                data.setLatitude(fix.getLatitude());
                if((loc & 2) > 0)
                {
                    data.setLongitude(fix.getLongitude());

                    if((loc & 4) > 0)
                    {
                        data.setSpeed((int) fix.getAltitude());
                    }
                    if((loc & 8) > 0)
                    {
                        data.setHeading(fix.getHeading());
                    }
                    if((loc & 0x10) > 0)
                    {
                        data.setAltitude((int) fix.getSpeed());
                    }
                    if((loc & 0x20) > 0)
                    {
                        data.setTime((int) fix.getTimestamp());
                        
                    }
                    // Only bit 0x80 adds to the validity mask here, so the GpsFix is marked either
                    // 128 or 0.
                    int valid = 0;
                    if((loc & 0x80) > 0)
                    {
                        data.setUncertaintyAngle(0.0);// dummy value
                        data.setUncertaintyMagnitude(fix.getSource());
                        data.setUncertaintyAxis(0.0);// dummy value
                        data.setUncertaintyVertical(0.0);//dummy value
                        valid |= 128;
                    }
                
                    data.setValid(valid);
                    
                }
            }
        }
    }

    /**
     * Creates each Vector only when it is missing, so a repeated call keeps existing contents; any
     * exception makes it return false, possibly with the Vectors already created.
     */
    private synchronized boolean initialize(LocationConfig2 config)
    {        
        boolean result = true;
        
        try
        {
            
            if(this.pendingRequests == null)
            {
                this.pendingRequests = new Vector();
            }
            
            if(this.listeners == null)
            {
                this.listeners = new Vector();
            }

            // initialize the tracking/receiving fix sessions
            LocationProviderManager.getInstance(config);
            
            // shutdown and dispose call start on this engine, and the dispose task later cancels
            // and drops it.
            this.locationEngine = NavCore.getInstance().getAppConfig().getRequestState();
        }
        catch (Exception e)
        {
            result = false;
        }
        
        return result;
    }
    
    /**
     * Matching is by reference, not equals. Matches are gathered into deprecated first so that
     * removing them does not shift the index of the loop that is still scanning.
     */
    final void cancelRequests(LocationListener2 listener)
    {
        Vector deprecated = new Vector();
        
        // check for configuration log
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 0, "LocationProvider.cancelGetLocation()", "");
        
        int i, j;
        
        if(this.pendingRequests != null && this.pendingRequests.size() > 0)
        {
            BaseLocationProvider r;
            
            for(i = 0; i < this.pendingRequests.size(); i++)
            {
                r = (BaseLocationProvider)this.pendingRequests.elementAt(i);
                if(r != null)
                {
                    if(listener == r.getListener())
                    {
                        deprecated.addElement(r);
                        r.stop();
                    }
                }
            }
        }
        
        for(i = 0; i < deprecated.size(); i++)
        {
            // When pendingRequests is null nothing was gathered, so this loop never touches the
            // null Vector.
            this.pendingRequests.removeElement(deprecated.elementAt(i));
        }
        deprecated.removeAllElements();
        
        if(this.listeners != null && this.listeners.size() > 0)
        {
            LocationListener2 l = null;
            
            for(i = 0; i < this.listeners.size(); i++)
            {
                l = (LocationListener2)this.listeners.elementAt(i);
                if(listener == l)
                {
                    deprecated.addElement(l);
                }
            }
        }
        
        for(j = 0; j < deprecated.size(); j++)
        {
            this.listeners.removeElement(deprecated.elementAt(j));
        }
        deprecated.removeAllElements();
        
        
        // The tracking request is stopped only once no tracking listener is left, while any probe
        // request below is stopped whichever listener was cancelled.
        if(this.trackingRequest != null && this.listeners.size() == 0)
        {
            this.trackingRequest.stop();
            this.trackingRequest = null;
        }
        
        if(this.probeRequest != null)
        {
            this.probeRequest.stop();
            this.probeRequest = null;
        }
        
        // check for configuration log
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 1, "LocationProvider.cancelGetLocation()", "");
    }
    
    /**
     * At most one session runs at a time; after running is cleared this does nothing.
     */
    private synchronized void startSession()
    {
        if(!running)
        {
            return;
        }
        if(trackingSession == null)
        {
            trackingSession = new NavLocationProvider(internalListener);
            trackingSession.start();
        }
    }
    
    private synchronized void stopAllRequests()
    {
        // The cancellation itself runs later on the task thread; this method only schedules it.
        ScheduledTask cancelTask = new ScheduledTask()
        {
            @Override
            public void execute()
            {
                if(trackingSession != null)
                {
                    trackingSession.stop();
                }
                
                trackingSession = null;            
                
                BaseLocationProvider provider = null;
                // Each pass cancels by the first request's listener, which removes that request
                // and any others sharing the same listener.
                while(pendingRequests != null && pendingRequests.size() > 0)
                {
                    provider = (BaseLocationProvider) pendingRequests.firstElement();
                    if(provider != null)
                    {
                        LocationListener2 listener = provider.getListener();
                        cancelRequests(listener);
                    }
                }
                
                // These null checks let the task run safely even after the dispose task has set
                // both Vectors to null.
                if(listeners != null) 
                {
                    listeners.removeAllElements();
                }
                if(trackingRequest != null)
                {
                    trackingRequest.stop();   
                }
                if(probeRequest != null)
                {
                    probeRequest.stop();
                }
                
                trackingRequest = null;
            }
        };
        
        NavCore.runTask(cancelTask);
    }
    
    /**
     * True for a non-blank file name other than the exact text "Real GPS". For example, "  " gives
     * false, "Real GPS" gives false and "route.txt" gives true.
     */
    private boolean isSimulatorEnabled()
    {
        String filename = getSettings().getLocationFilename();
        return filename != null && filename.trim().length() > 0 && !filename.equals("Real GPS");
    }
    
    /**
     * Clears the request's running flag before stopping it but keeps the reference; TrackingTask
     * later discards a request whose running flag is false.
     */
    private void cancelTrackingRequest()
    {
        if(trackingRequest != null)
        {
            trackingRequest.running = false;
            trackingRequest.stop();
        }
    }
    
    private void cancelProbeRequest()
    {
        if(probeRequest != null)
        {
            probeRequest.running = false;
            probeRequest.stop();
        }
    }
    
    public LocationConfig2 getSettings()
    {
        return this.config;
    }

    @Override
    public synchronized void addListener(LocationListener2 listener)
    {
        if(!running)
        {
            return;
        }
        // Schedules StopReceivingFixesTask, which cancels this listener's pending requests and its
        // tracking registration rather than adding anything.
        NavCore.runTask(new StopReceivingFixesTask(this,listener));
    }

    @Override
    public synchronized void addListenerWithFixType(LocationListener2 listener, int fixType)
    {
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 0, "LocationProvider.getOneFix()", "");
        
        // A null pendingRequests means initialize failed or the provider was disposed; the caller
        // gets error 2000 immediately.
        if(this.pendingRequests == null)
        {
            if(listener != null)
            {
                listener.onLocationError(2000);
            }
            return;
        }
        
        BaseLocationProvider node = null;
        
        // A configured location file overrides fixType, so every request becomes emulated.
        if(this.isSimulatorEnabled())
        {
            // testing mode
            node = new EmulatedLocationProvider(this);
        }
        else
        {
            // regular mode
            switch(fixType)
            {
                case 0:
                    node = new TimedLocationProvider(this);
                    break;
                case 2:
                    node = new TimedLocationProvider2(this);
                    break;
                // Requests of types -1 and -2 are started directly and never enter
                // pendingRequests, so this provider's fan-out and cancelRequests do not reach
                // them, and the closing log below is skipped.
                case -1:
                    final LocationListener2 l = listener;
                    
                    new LocationRequest2(l).start();
                    return;
                case -2:
                    new SingleFixLocationProvider(listener).start();
                    return;
                default:
                    node = new TimedLocationProvider3(this);
            }
        }
        
        node.setExternalListener(listener);
        
        if(node != null)
        {
            // Once listed, the request is served by the next fix or error fanned out here, even if
            // RequestTask has not started it yet.
            this.pendingRequests.addElement(node);
            
            ScheduledTask task = new RequestTask(node);
            NavCore.runTask(task);
        }
        else
        {
            this.onLocationError(9030);
            return;
        }
        
        if (FeatureFlags.flagFour)
        {
            ConfigLogger.setTracing(true);
            ConfigLogger.log((byte) 1, "LocationProvider.getOneFix()", "");
        }
    }

    @Override
    public void onLocationUpdate(LocationFix2 fix)
    {
        if(!running)
        {
            return;
        }
        // fix must not be null: its coordinates are read for this log before anything else.
        DebugLog.logParserInfo("lat: " + fix.getLatitude() + ", lon:"
                + fix.getLongitude());

        // check for configuration log
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 2, "LocationProvider.locationUpdated()", "");
        
        LocationFix2 finalFix = new LocationFix2(fix);
        
        BaseLocationProvider r = null;
        
        // propagate the fix to the pending requests
        LocationListener2 listener;
        
        if(this.pendingRequests != null)
        {
            // Pending requests are served in insertion order and each is removed and stopped after
            // one fix. A request with a null listener ends the pass, leaving it and every later
            // request pending.
            while(this.pendingRequests.size() > 0)
            {
                r = (BaseLocationProvider) this.pendingRequests.firstElement();
                if(r != null)
                {
                    listener = r.getListener();
                    if(listener != null)
                    {
                        listener.onLocationUpdate(finalFix);    
                    }
                    else
                    {
                        break;
                    }
                    this.pendingRequests.removeElement(r);
                    r.stop();
                }
            }
        }
        
        LocationListener2 l;
        
        // propagate the fix to the registered users
        if(this.listeners != null)
        {
            // Tracking listeners get every fix and stay registered.
            for(int i = 0; i < this.listeners.size(); i++)
            {
                l = (LocationListener2)this.listeners.elementAt(i); 
                
                if(l != null)
                {
                    l.onLocationUpdate(finalFix);
                }
            }   
        }
        
        if (FeatureFlags.flagFour)
        {
            ConfigLogger.log((byte) 3, "LocationProvider.locationUpdated", "");
            ConfigLogger.logLocation(fix);
        }
        
        if(this.config != null && this.config.getCollectWiFiProbes())
        {
            // Bit 4 triggers the probe, but copyFixData still needs bits 1 and 2: a fix whose
            // satellites value is 0x04 dispatches an empty GpsFix.
            if((fix.getSatellites() & 4) > 0)
            {
                GpsFix data = new GpsFix();
                this.copyFixData(fix, data);
                
                NavigationEvents.dispatchRequest(data);
            }
        }
    }

    public synchronized void reset()
    {
        
    }

    @Override
    public synchronized void startTracking(LocationListener2 listener) throws NBLocationException
    {
        if(!running)
        {
            return;
        }
        if(FeatureFlags.flagFour)
            ConfigLogger.log((byte) 0, "Locationprovider.beginTracking()", "");
        
        // A null listener is rejected only while running; after shutdown the method returns before
        // this check.
        if(listener == null)
        {
            throw new NBLocationException(2000);
        }
        else
        {
            NavCore.runTask(new TrackingTask(listener));
        }
        
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 1, "LocationProvider.beginTracking()", "");
    }

    @Override
    public void setState(short state)
    {
        // Only state 2 has an effect here: it clears the platform's tile store.
        if(2 == state)
        {
            Platform config = NavCore.getInstance().getAppConfig();
            
            if(config != null)
            {
                config.getTileStore().clear();
            }
        }
    }

    public synchronized void shutdown()
    {
        try 
        {
            // running is cleared first so that callbacks arriving during teardown are ignored, and
            // state becomes 2 before the scheduled cancellation has run.
            this.running = false;
            
            if(this.locationEngine != null)
            {
                this.locationEngine.start();
            }
            
            this.stopAllRequests();
            
            // change the engine state
            this.state = 2;
        } 
        catch (Exception e)
        {
            // Exceptions are swallowed and printed only when flagOne is set.
            if(FeatureFlags.flagOne) e.printStackTrace();
        }
    }

    @Override
    public void removeListener(LocationListener2 listener)
    {
        // check for configuration log
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 2, "LocationProvider.getLastLocationFix()", "");
        
        // The listener is only checked for null. The last fix from the validity window is replayed
        // through onLocationUpdate to all pending requests and listeners, error 9030 goes out when
        // there is no window, and nothing happens when the window holds no fix.
        if(listener == null) return;
        
        Platform config = NavCore.getInstance().getAppConfig();

        if(config != null)
        {
            ValidityWindow w = config.getValidityWindow();
            
            if(w != null)
            {
                LocationFix2 fix = w.getTo();
                
                if(fix != null)
                {
                    onLocationUpdate(fix);
                }
            }
            else
            {
                onLocationError(9030);
            }
        }
        
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 1, "LocationProvider.getLastLocationFix()", "");
    }

    @Override
    public void onStatusChanged(int status)
    {
    }

    public void onPause()
    {
        
    }

    @Override
    public synchronized void stopTracking(LocationListener2 listener)
    {
        // Cancellation runs later on the task thread, so the listener may still receive events
        // until the task executes.
        NavCore.runTask(new CancelRequestsTask(this,listener));
    }

    public synchronized void dispose()
    {
        // The cancel task is scheduled while running is still true; it does not check running, so
        // it runs either way.
        this.stopAllRequests();

        // running is false from here on; onDestroy below still runs its cleanup once.
        this.running = false;
        
        if(this.locationEngine != null)
        {
            this.locationEngine.start();
        }
        
        this.state = 2;
        
        this.onDestroy();
    }
    
    @Override
    public synchronized int getState()
    {   
        // check for configuration log
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 0, "LocationProvider.getState()", "");
        
        // A non-zero status from the shared manager takes priority over this provider's own state
        // field.
        LocationProviderManager handler = LocationProviderManager.getInstance((LocationConfig2) null);
        
        if(handler != null)
        {
            int val = handler.getStatus();
            if(val != 0)
            {
                return val;
            }
        }
            
        int state = this.state;
        
        state = this.state;
        
        // check for configuration log
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 1, "LocationProvider.getState()", "");

        return state;
    }

    @Override
    public synchronized void onDestroy()
    {
        // A second call does nothing, so the nested call from super.onDestroy() returns here.
        if(destroyed)
        {
            return;
        }
        // destroyed is set before super.onDestroy so that the re-entrant call it makes returns at
        // the check above.
        this.destroyed = true;
        super.onDestroy();
        
        this.running = false;
        this.stopAllRequests();
        
        ScheduledTask disposeTask = new ScheduledTask()
        {
            @Override
            public void execute()
            {
                try
                {
                    // shutdown schedules yet another cancel task, which may run after the Vectors
                    // below are set to null; that task checks both for null.
                    shutdown();
                    
                    // running is already false here, so onLocationError and providerStateChanged
                    // return before they would use these null Vectors.
                    pendingRequests = null;
                    listeners = null;
                    
                    // close the manager and the emulator
                    LocationProviderManager manager = LocationProviderManager.getInstance((LocationConfig2) null);
                    EmulatedGps emulator = EmulatedGps.getInstance((LocationConfig2) null);
                    
                    if(manager != null)
                    {
                        manager.shutdown();
                    }
                    if(emulator != null)
                    {
                        emulator.reset();
                    }

                    if(locationEngine != null)
                    {
                        locationEngine.cancel();
                    }
                    locationEngine = null;

                    try
                    {

                        // restart the tiledata
                        Platform config = NavCore.getInstance().getAppConfig();
                        
                        if(config != null)
                        {
                            TileCollection o = config.getTileStore();
                            
                            if(o != null)
                            {
                                o.close();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        if(FeatureFlags.flagOne) e.printStackTrace();
                    }
                }
                catch(Exception e)
                {
                    if(FeatureFlags.flagOne) e.printStackTrace();
                }
                
            }
        };
        
        // This undoes the registration made in the constructor before the dispose work is queued.
        NavCore.getInstance().removeListener(this);
        NavCore.runTask(disposeTask);
    }

    @Override
    public void onLocationError(int error)
    {
        if(!running)
        {
            return;
        }
        int i = 0;
        
        // check for configuration log
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 2, "LocationProvider.onLocationError()", "");
        
        LocationListener2 listener = null;
        // propagate the error to the pending requests
        BaseLocationProvider r = null;
        
        // Unlike onLocationUpdate, a request with a null listener does not stop the pass: it is
        // still removed and stopped, so every pending request is cleared by an error.
        while(this.pendingRequests.size() > 0)
        {
            r = (BaseLocationProvider)this.pendingRequests.firstElement();
            if(r != null)
            {
                listener = r.getListener();
                if(listener != null)
                {
                    listener.onLocationError(error);
                }
                this.pendingRequests.removeElement(r);
                r.stop();
            }
        }

        LocationListener2 l = null;
        
        // propagate the error to the registered users
        for(i = 0; i < this.listeners.size(); i++)
        {
            l = (LocationListener2)this.listeners.elementAt(i); 
            
            if(l != null)
            {
                l.onLocationError(error);
            }
        }
   
        
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 3, "LocationProvider.onLocationError()", "");
    }
    
    @Override
    public void providerStateChanged(int state)
    {
        if(!running)
        {
            return;
        }
        
        int i;
        
        // update the provider state
        this.state = state;
        
        // check for configuration log
        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 2, "LocationProvider.providerStateChanged()", "");

        // The state is stored even for this code, but pending requests and listeners are not told
        // about it.
        if(state == SIM_ERROR_CODE)
        {
            NavCore.runTask(this.flushTask);
            return;
        }
        else 
        {   
            LocationListener2 listener = null;
            // Pending requests are only notified here, not removed, and a null listener ends the
            // pass.
            for(i = 0; i < this.pendingRequests.size(); i++)
            {
                BaseLocationProvider r = (BaseLocationProvider)this.pendingRequests.elementAt(i);
                
                
                if(r != null)
                {
                    listener = r.getListener();
                    
                    if(listener != null)
                    {
                        
                        listener.providerStateChanged(state);   
                    }
                    else
                    {   
                        break;
                    }
                }
            }
        
            for(i = 0; i < this.listeners.size(); i++)
            {
                listener = (LocationListener2)this.listeners.elementAt(i);  
                listener.providerStateChanged(state);
            }
        }

        if (FeatureFlags.flagFour)
            ConfigLogger.log((byte) 3, "LocationProvider.endTracking()", "");
    }

    /**
     * Registers one tracking listener and makes sure the location source matching the current mode
     * exists, cancelling the other mode's source.
     */
    private class TrackingTask extends ScheduledTask
    {
        
        private LocationListener2 listener = null;
        
        
        TrackingTask(LocationListener2 listener)
        {
            this.listener = listener;
        }

        
        @Override
        public void execute()
        {
            int i;
            boolean found = false;
            
            // update the registered listeners
            if(listeners != null)
            {
                LocationListener2 l;
                
                for(i = 0; i < listeners.size(); i++)
                {
                    l = (LocationListener2)listeners.elementAt(i);
                    if(listener == l)
                    {
                        found = true;
                        break;
                    }
                }
                
                // Adding is skipped when the same reference is already registered, so repeated
                // startTracking calls do not duplicate events.
                if(!found)
                {
                    listeners.addElement(listener);
                }
            }
            
            if(isSimulatorEnabled())
            {
                if(probeRequest == null)
                {
                    // create the new probe request
                    probeRequest = new GpsLocationRequest(LocationProvider7.this);
                    
                    if(probeRequest != null)
                    {
                        // The tracking request and the probe request are never both kept running;
                        // creating one cancels the other.
                        cancelTrackingRequest();
                        probeRequest.start();
                    }
                }
                if (probeRequest != null){
                    
                    // A probe request whose running flag is false is stopped and cleared, so a
                    // later TrackingTask creates a new one.
                    if( listener != null &&  !probeRequest.running){
                        probeRequest.stop();
                        probeRequest = null;
                    }    
                }
                
            }
            else
            {
                if(trackingRequest == null)
                {
                    // create the new tracking request
                    trackingRequest = new LocationRefresher(LocationProvider7.this);
                    
                    if(trackingRequest != null)
                    {
                        cancelProbeRequest();
                        trackingRequest.start();
                    }
                }
                if (trackingRequest != null){
                                       
                    // Same rule as for the probe request: a tracking request that is no longer
                    // running is discarded here.
                    if( listener != null &&  !trackingRequest.running){
                        trackingRequest.stop();
                        trackingRequest = null;
                    }
                }                    
            }
        }

    }

}
