/*
 * Checks that a listener waiting on requestLayers gets exactly one error when a material load
 * error is followed by the failure of the manager's latest tile-source load. The manager is built
 * on a CacheConfig whose network and storage are proxies that answer nothing. Its tileSourceLoader
 * is replaced by one that only keeps the last callback handed to it, so the test can fail that
 * load by hand.
 */
package com.jalnetec.nb.tile.unifiedmap.config;

import static org.junit.Assert.assertEquals;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.storage.RecordManager;

import evridor.sdk.CacheConfig;
import evridor.sdk.Loader2;

import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

/**
 * A caller waiting for the layers hears the outcome, also after a material error forces a
 * metadata resync.
 */
public class UnifiedMapConfigManagerTest {

    /**
     * Every method of the returned proxy answers null, which suits void and object returns; a
     * method returning a primitive would throw when the null is unboxed.
     */
    private static Object stub(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> null);
    }

    @Test
    public void waitingListenerHearsTheOutcomeOfAForcedResync() {
        CacheConfig config = new CacheConfig();
        config.setNetwork((ConnectionFactory) stub(ConnectionFactory.class));
        config.setStorage((RecordManager) stub(RecordManager.class));
        UnifiedMapConfigManager manager = new UnifiedMapConfigManager(config);
        final Loader2.LoadCallback[] last = new Loader2.LoadCallback[1];
        // Neither load overload fetches anything; both just overwrite last[0], so last[0] holds
        // the callback of the latest load the manager started.
        manager.tileSourceLoader = new Loader2() {
            public void load(LoadCallback callback, boolean force) { last[0] = callback; }
            public void load(LoadCallback callback) { last[0] = callback; }
            public void cancel() {}
        };
        final Vector errors = new Vector();
        manager.requestLayers(new ConfigManager.LayerSetListener() {
            public void onLayersLoaded(ConfigManager.LayerSet layerSet) {}
            public void onLayersUpdated(ConfigManager.LayerSet layerSet) {}
            public void onLayersError(NBException exception) { errors.addElement("error"); }
        }, 0);

        // The material error, code 5404, arrives through a MaterialLoadListener bound to this
        // manager and given an empty Vector.
        manager.new MaterialLoadListener(new Vector()).onError(new NBException(5404, "not found", null));
        // This fails the latest load with code 25; if no load had been started by now, last[0]
        // would be null and this line would throw.
        last[0].onError(new NBException(25, "cancelled", null));

        // Exactly one entry: the waiting listener heard the outcome once, neither zero times nor
        // once per failure.
        assertEquals(1, errors.size());
    }
}
