package evridor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The queries that the vector-tile and store requests write, with the engine core set up over a
 * platform and settings that answer every call with an empty value (no server, no native code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TileStoreQueryTest {

    /** Answers every call with false, zero, null, default settings or another such stand-in. */
    private static final InvocationHandler EMPTY = (proxy, method, args) -> {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return Boolean.FALSE;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == double.class) return 0.0;
        if (type == RequestParams3.class) return clientSettings();
        return type.isInterface() ? empty(type) : null;
    };

    private static RequestParams3 clientSettings() {
        RequestParams3 settings = new RequestParams3();
        settings.setAuthToken("test-token");
        settings.setAppName("test");
        return settings;
    }

    private static Object empty(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, EMPTY);
    }

    @BeforeClass
    public static void startCore() {
        NavCore.initialize((Platform) empty(Platform.class), (NativeBridge) empty(NativeBridge.class), null);
    }

    @Test
    public void vectorTileQueryCarriesOnePendingTileUntilReleased() {
        TileCache2 manager = new TileCache2(new NavSettings2(RoutingConfig.getInstance()));
        manager.pendingEntries.put("4$9", new Vector3D(4, 9, 12));
        VectorTileLayer request = new VectorTileLayer(manager.getConfig(), manager, null);
        ElementWrapper query = new ElementWrapper("query");
        request.fillQuery(query);
        // A null listener reads as released, so nothing is written.
        assertEquals(0, query.getChildCount());

        request = new VectorTileLayer(manager.getConfig(), manager, (RequestListener3) empty(RequestListener3.class));
        request.fillQuery(query);
        assertEquals(1, query.getChildCount());
        assertEquals("vector-tile-descriptor", query.getChild(0).getName());

        request.release();
        assertTrue(manager.pendingEntries.isEmpty());
    }

    @Test
    public void storeQueryHoldsFilterSliceMarkerAndNextCommand() {
        IterAttributes store = new IterAttributes();
        store.setType(DataRequestOptions.TYPE_TWO);
        ElementWrapper query = new ElementWrapper("query");
        new StoreRequest(store, null).fillQuery(query);

        Node request = query.getChild(0);
        assertEquals("store-request", request.getName());
        // No position: filter, enforce-slice-size and iter-command follow in call order.
        assertEquals(3, request.getChildCount());
        assertEquals("enforce-slice-size", request.getChild(1).getName());
        assertEquals("iter-command", request.getChild(2).getName());
    }
}
