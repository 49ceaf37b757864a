/*
 * Holds a single process-wide engine that initializes the NavCore runtime and feature flags, keeps
 * lists of session and error listeners, and passes work to the NavCore scheduler. getInstance
 * builds the engine on the first call, and later calls return the same object. destroy tears the
 * runtime down on the scheduler thread and clears the shared instance, so a later getInstance
 * creates a new one. Most public methods synchronize on the engine, while creation and teardown
 * also take the class lock.
 */
package com.jalnetec.nb;

import com.jalnetec.pal.connection.ConnectionListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.AppCache;
import evridor.sdk.AnalyticsLogger;
import evridor.sdk.BinaryUtil;
import evridor.sdk.FeatureFlags;
import evridor.sdk.FileCache;
import evridor.sdk.NavCore;
import evridor.sdk.NativeBridge;
import evridor.sdk.Platform;
import evridor.sdk.RequestParams3;
import evridor.sdk.ScheduledTask;

public class NavEngine {
    private static final int VERSION = 6;
    /**
     * Shared singleton, written only under the NavEngine.class lock: set in getInstance and
     * cleared by the scheduled shutdown task.
     */
    private static NavEngine instance = null;
    private Vector listeners = new Vector();
    private Vector errorListeners = new Vector();
    /**
     * Stored in milliseconds and only read back through getRequestTimeout; it stays 0 until
     * setRequestTimeout is called.
     */
    private long requestTimeout = 0;
    /**
     * True after construction or reinitialize, and false once the scheduled shutdown task has run.
     */
    private boolean valid = false;

    private NavEngine(Platform platform, NativeBridge nativeBridge) {
        // Flags are loaded before NavCore.initialize, so they are already set when the core is set
        // up.
        FeatureFlags.loadFlags(nativeBridge);
        NavCore.initialize(platform, nativeBridge, this);
        valid = true;
    }

    public static NavEngine getInstance(Platform platform, NativeBridge nativeBridge) {
        synchronized(NavEngine.class) {
            // Arguments are checked and used only on the first call; once an instance exists,
            // later calls return it and ignore the platform and bridge passed in.
            if (instance == null) {
                validateArguments(platform, nativeBridge);
                checkNetworkConfig(nativeBridge.getSettings());
                NavEngine.instance = new NavEngine(platform, nativeBridge);
                // The math implementation is installed after the engine exists, still under the
                // class lock.
                BinaryUtil.setMathImpl(platform.getMathImpl());

            }
        }
        return NavEngine.instance;
    }

    private static void checkNetworkConfig(RequestParams3 settings) {
        if (!settings.isConfigured()) {
            throw new IllegalArgumentException("Network Config is not complete");
        }
    }

    /**
     * destroy passes this, so both locks are the same monitor; wait releases it, which lets the
     * scheduler thread enter synchronized(engine) and call notifyAll.
     */
    private synchronized void shutdown(final NavEngine engine) {
        synchronized( engine ) {
            NavCore.getInstance().getScheduler().schedule( new ScheduledTask() {
                @Override
                public void execute() {
                    synchronized(NavEngine.class) {
                        if(FeatureFlags.flagFour)
                        AnalyticsLogger.close();
                        AppCache.shutdown();
                        NavCore.getInstance().shutdown();
                        FileCache.shutdown();
                        // Clearing the singleton lets the next getInstance build a fresh engine.
                        setInstance(null);
                        valid = false;
                    }
                    synchronized( engine ) {
                        engine.notifyAll();
                    }
                }
            });

            try {
                // wait up to two seconds for the scheduled shutdown to finish
                engine.wait(2000);
                // Runs once wait returns, whether by notify or by the timeout, so listeners are
                // dropped even if the shutdown task has not finished; an interrupt skips this and
                // the next step.
                listeners.removeAllElements();
                AppCache.discardInstance();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static void validateArguments(Platform palInstance, NativeBridge nativeBridge) {
        if (palInstance == null) {
            throw new IllegalArgumentException("PAL cannot be null");
        }
        else if (palInstance.getConnectionFactory() == null) {
            throw new IllegalArgumentException("Network Config is not set");
        }
    }

    private static void setInstance( NavEngine instance) {
        NavEngine.instance = instance;
    }

    // -------------------------------------------------------------
    public synchronized void addListener(SessionListener2 listener) {
        // Duplicate registration is ignored, so a listener appears in the list at most once.
        if (!listeners.contains( listener )) {
            listeners.addElement( listener );
        }
    }

    public synchronized void addStatusListener(ConnectionListener listener) {
        NavCore.getInstance().getSessionState().addListener(listener);
    }

    public synchronized void addErrorListener(SessionListener2 listener) {
        if(!errorListeners.contains(listener)) {
            errorListeners.addElement(listener);
        }
    }

    public synchronized void removeStatusListener(ConnectionListener listener) {
        NavCore.getInstance().getSessionState().removeListener(listener);
    }

    public synchronized void removeListener(SessionListener2 listener) {
        listeners.removeElement( listener );
    }

    /**
     * Repeats the constructor's setup on the existing instance, but without the network-config
     * check that getInstance performs.
     */
    public synchronized void reinitialize(Platform palInstance, NativeBridge nativeBridge) {
        validateArguments(palInstance, nativeBridge);
        FeatureFlags.loadFlags(nativeBridge);
        NavCore.initialize(palInstance, nativeBridge, this);
        valid = true;
    }
    
    public synchronized void removeErrorListener(SessionListener2 listener) {
        errorListeners.removeElement(listener);
    }

    public synchronized void postLowPriority(final Runnable task) {
        // The task runs later on the NavCore scheduler thread, not on the caller's thread.
        NavCore.getInstance().getScheduler().schedule( new ScheduledTask() {
            @Override
            public void execute() {
                task.run();
            }
        });
    }

    public void destroy() {
        shutdown(this);
    }

    public synchronized void notifyError(Throwable t) {
        // Each error listener is called in registration order while the engine lock is held.
        for(Enumeration e = errorListeners.elements(); e.hasMoreElements(); ) {
            SessionListener2 l = (SessionListener2)e.nextElement();
            l.onError(t);
        }
    }

    public int getVersion() {
        return VERSION;
    }

    public synchronized boolean isValid() {
        return valid;
    }

    public synchronized void masterClear() {
        AppCache.clearAll();
        NavCore.getInstance().notifyStarted();
        AnalyticsLogger.clear();
        FileCache.clearAll();
    }

    /**
     * Returns a snapshot copy, so callers can iterate without holding the engine lock.
     */
    public synchronized SessionListener2[] getListeners() {
        SessionListener2 [] listenersArray =
                new SessionListener2[ listeners.size() ];

        listeners.copyInto( listenersArray );
        return listenersArray;
	}

    public synchronized Hashtable getProperties(){
        return FileCache.getEntries();
    }

    public synchronized long getRequestTimeout() {
        return requestTimeout;
    }

    public synchronized void post(final Runnable task) {
        NavCore.getInstance().getScheduler().schedule( new ScheduledTask() {
            @Override
            public void execute() {
                task.run();   
            }
        });
    }

    public synchronized void resume() {
        NavCore.getInstance().stopScheduler();
    }

    public synchronized void suspend() {
        NavCore.getInstance().startScheduler();
    }

    /**
     * Value in milliseconds; it is not checked, so zero or a negative value is stored as given.
     */
    public synchronized void setRequestTimeout(long millisecond) {
        this.requestTimeout = millisecond;
    }
}
