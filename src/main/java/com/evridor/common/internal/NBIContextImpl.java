/*
 * Builds in its constructor what a session needs from the Android context and a few identity
 * values: the request settings inside DeviceInfo, a stored guid from IdentityStore, the Android
 * platform, and a native context created from the same settings. The NavEngine is made later, on
 * first request, and its errors reach the context and network listeners through notifyError. The
 * locale and credential setters keep the field, the request settings and the native side in step.
 * destroy tells the lifecycle listeners first, then clears both listener lists and releases the
 * engine and the native context.
 */
package com.evridor.common.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.evridor.common.LTKContext.OnDistanceUnitChangeListener;
import com.evridor.common.LTKContextListener;
import com.evridor.common.LTKException;
import com.evridor.common.LTKLooper;
import com.evridor.common.LTKNetworkListener;
import com.evridor.common.internal.android.DeviceInfo;
import com.evridor.common.internal.android.DeviceProfile;
import com.evridor.common.internal.android.IdentityStore;
import com.evridor.common.jni.NativeNBContext;
import com.evridor.common.jni.NetworkOptions;
import com.evridor.common.qa.QALogUploadListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.ReplyPayload;
import com.jalnetec.nb.SessionListener2;
import com.jalnetec.pal.connection.ConnectionFactory;

import java.util.Vector;

import evridor.sdk.AndroidPlatform;
import evridor.sdk.NativeBridge;
import evridor.sdk.Platform;
import evridor.sdk.RequestParams3;

/**
 * The internal half of LTKContext: the Android context, the device and server configuration
 * (DeviceInfo), the NavEngine that every request runs on, the native context and the listeners.
 * The server's host and port are read from the "nbisdk" preferences ("server", "port"); the
 * credential is the first label of the address that DeviceInfo parses.
 */
public class NBIContextImpl {

    /** Where a resource is loaded from. */
    public enum ResSource {
        navres, mapres
    }

    private static final String PREFERENCES = "nbisdk";
    private static final String SERVER_KEY = "server";
    private static final String PORT_KEY = "port";
    private static final String DEFAULT_SERVER = "localhost";

    /**
     * Static, so one holder is shared by every instance of this class in the process.
     */
    private static final BitmapHolder sharedInstance = new BitmapHolder();

    private final Context context;
    private final String carrier;
    private String credential;
    private String locale;
    private String[] availableLocales;
    private LTKLooper looper;
    private LTKContextListener contextListener;
    private LTKNetworkListener networkListener;
    /**
     * Each notification loop walks an array copy of its Vector, so a listener may add or remove
     * listeners during a call without disturbing that loop.
     */
    private final Vector distanceUnitListeners = new Vector();
    private final Vector lifecycleListeners = new Vector();

    private final Platform platform;
    private final DeviceInfo deviceInfo;
    private final IdentityStore identityStore;
    private final NativeNBContext nativeContext;
    private NavEngine navEngine;

    public NBIContextImpl(Context appContext, float dpi, String credential, String carrier,
            String pushGuid, String deviceUniqueId, String locale) {
        this.context = appContext;
        this.credential = credential;
        this.carrier = carrier;
        this.locale = locale;

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String server = prefs.getString(SERVER_KEY, DEFAULT_SERVER);
        // DeviceInfo gets one dotted address that joins the credential and the server, for example
        // app.localhost when the preferences hold no server.
        deviceInfo = new DeviceInfo(context, credential + "." + server, deviceUniqueId);
        RequestParams3 settings = deviceInfo.getSettings();
        // The current buffer size is the default, so when the preferences hold no port, the port
        // value DeviceInfo set is kept.
        settings.setBufferSize(prefs.getInt(PORT_KEY, settings.getBufferSize()));
        settings.setLocale(locale);
        settings.setAccountId(pushGuid);
        if (carrier != null) {
            settings.setCarrier(carrier);
        }
        // Setting 31 repeats the locale in DeviceInfo's value table; setLocale updates both again.
        deviceInfo.put("31", locale);

        identityStore = new IdentityStore(this);
        // A guid kept from an earlier session goes into the payload before the native options
        // below read it.
        if (identityStore.hasGuid()) {
            settings.setPayload(identityStore.getGuid());
        }
        // The referrer holds the mdn, so the identity store gets whatever DeviceInfo put there.
        if (settings.getReferrer() != null) {
            identityStore.setMdn(settings.getReferrer());
        }

        platform = new AndroidPlatform(context);

        nativeContext = new NativeNBContext();
        NetworkOptions options = new NetworkOptions();
        // The native options repeat the Java settings so both sides use the same host, port,
        // identity and locale. They must be filled after the settings above are final.
        options.credential = credential;
        options.hostname = settings.getAppName();
        options.port = settings.getBufferSize();
        options.protocol = NetworkOptions.NetworkProtocol_TCP;
        options.language = locale;
        options.mdn = settings.getReferrer();
        options.device = settings.getDevice();
        options.carrier = settings.getCarrier();
        options.pushMessageGuid = pushGuid;
        options.deviceUniqueIdentifier = deviceUniqueId;
        options.guid = settings.getPayload();
        // A zero handle means no native context; the Java transport does not need one.
        nativeContext.create(options, RequestParams3.CONNECTION_READ_TIMEOUT,
                LtkConstants.VERSION_STRING);
    }

    public static BitmapHolder getSharedInstance() {
        return sharedInstance;
    }

    /**
     * The engine is made once, on first use, over the Android platform and DeviceInfo.
     */
    public synchronized NavEngine getNavBuilderContext() {
        // Because creation is synchronized, concurrent first calls share one engine, and destroy
        // clears it under the same lock.
        if (navEngine == null) {
            navEngine = NavEngine.getInstance(platform, deviceInfo);
            navEngine.addErrorListener(new SessionListener2() {
                public void onStart() {
                }

                public void onEnd() {
                }

                public void onReply(ReplyPayload rp) {
                }

                public void onMessage(String message) {
                }

                // Only NBException errors are forwarded; other throwables stop here.
                public void onError(Throwable t) {
                    if (t instanceof NBException) {
                        notifyError((NBException) t);
                    }
                }
            });
        }
        return navEngine;
    }

    public Context getContext() {
        return context;
    }

    public Platform getPlatform() {
        return platform;
    }

    public ConnectionFactory getAppState() {
        return platform.getConnectionFactory();
    }

    public NativeBridge createTileSession() {
        // Returns the DeviceInfo itself as the bridge, the same object on every call.
        return deviceInfo;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Updates the field, the request locale and setting 31 together, so the next request and any
     * reader of setting 31 agree.
     */
    public void setLocale(String locale) {
        this.locale = locale;
        deviceInfo.getSettings().setLocale(locale);
        deviceInfo.put("31", locale);
    }

    public String[] getAvailableLocales() {
        return availableLocales;
    }

    public void setAvailableLocales(String[] locales) {
        availableLocales = locales;
    }

    public LTKLooper getLooper() {
        return looper;
    }

    public void setLooper(LTKLooper looper) {
        this.looper = looper;
    }

    public String getApplicationId() {
        return credential;
    }

    public String getCarrier() {
        return carrier;
    }

    /**
     * The guid the server assigned; it is kept in the preferences for later sessions.
     */
    public byte[] getClientGuid() {
        // A payload in the settings overwrites the stored guid first; when there is none, the guid
        // saved by an earlier session is returned.
        byte[] guid = deviceInfo.getSettings().getPayload();
        if (guid != null) {
            identityStore.setGuid(guid);
        }
        return identityStore.getGuid();
    }

    public int getNativeContext() {
        return nativeContext.getNativeContext();
    }

    public String getServiceApplicationInstallLink() {
        return "";
    }

    public boolean launchURL(String url, boolean redirect, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // The result is true whenever startActivity returns without throwing.
        return true;
    }

    /**
     * The new credential is returned by getApplicationId, used by initQaLog, sent as the auth
     * token on Java requests and passed to the native context.
     */
    public void updateToken(String credential) {
        this.credential = credential;
        deviceInfo.getSettings().setAuthToken(credential);
        nativeContext.updateToken(nativeContext.getNativeContext(), credential);
    }

    public void setContextListener(LTKContextListener listener) {
        contextListener = listener;
    }

    public void setNetworkListener(LTKNetworkListener listener) {
        networkListener = listener;
    }

    /**
     * Network errors (2000 to 2006) also tell the network listener that the connection is lost.
     */
    public void notifyError(NBException e) {
        int code = e.getErrorCode();
        // The range is inclusive: code 2003 calls onConnectionLost and then onError, while 1999
        // calls only onError.
        if (networkListener != null && code >= 2000 && code <= 2006) {
            networkListener.onConnectionLost();
        }
        if (contextListener != null) {
            contextListener.onError(new LTKException(e));
        }
    }

    public void addOnDistanceUnitChangeListener(OnDistanceUnitChangeListener listener) {
        // A listener already present by equals is not added again, so it is called once per
        // change.
        if (!distanceUnitListeners.contains(listener)) {
            distanceUnitListeners.addElement(listener);
        }
    }

    public void removeOnDistanceUnitChangeListener(OnDistanceUnitChangeListener listener) {
        distanceUnitListeners.removeElement(listener);
    }

    public void onDistanceUnitChange() {
        Object[] listeners = distanceUnitListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((OnDistanceUnitChangeListener) listeners[i]).onDistanceUnitChange();
        }
    }

    public void addLifecycleListener(MemoryCallbacks listener) {
        if (!lifecycleListeners.contains(listener)) {
            lifecycleListeners.addElement(listener);
        }
    }

    /**
     * The listener gets its context before it is registered, so it has one by its first callback.
     */
    public void addLifecycleListener(DeviceProfile listener, Context context) {
        listener.setContext(context);
        addLifecycleListener(listener);
    }

    public void removeLifecycleListener(MemoryCallbacks listener) {
        lifecycleListeners.removeElement(listener);
    }

    public void clearCache() {
        Object[] listeners = lifecycleListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((MemoryCallbacks) listeners[i]).onClearCache();
        }
    }

    /**
     * Tells the lifecycle listeners, then releases the engine and the native context.
     */
    public void destroy() {
        // Listeners hear onContextDestroy while the engine and native context still exist.
        Object[] listeners = lifecycleListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((MemoryCallbacks) listeners[i]).onContextDestroy();
        }
        lifecycleListeners.removeAllElements();
        distanceUnitListeners.removeAllElements();
        synchronized (this) {
            if (navEngine != null) {
                // This runs under the lock that getNavBuilderContext holds, so creation and
                // release cannot interleave.
                navEngine.destroy();
                navEngine = null;
            }
        }
        nativeContext.destroy();
    }

    public void initQaLog() {
        // Uses the current credential, so a token set later by updateToken does not reach a log
        // already created.
        nativeContext.createQalog(nativeContext.getNativeContext(), credential);
    }

    public void startLogging(boolean start) {
        nativeContext.startLogging(nativeContext.getNativeContext(), start);
    }

    public void uploadLogFile() {
        nativeContext.uploadLogFile(nativeContext.getNativeContext());
    }

    public void cancelUpload() {
        nativeContext.cancelUpload(nativeContext.getNativeContext());
    }

    public void registerQALogUploadListner(QALogUploadListener listener) {
        nativeContext.registerQALogUploadListner(listener);
    }
}
