/*
 * Checks that one tile-source reply leads to a layer-added call for each of its url-args-template
 * elements, in document order, followed by exactly one result notice. The layer manager is a
 * Recorder made without running its constructor. The engine core is installed with a dispatcher
 * proxy that answers RequestParams3 calls with a fresh instance, and the fixture is dropped after
 * each test.
 */
package evridor.sdk;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

/**
 * A tile-source reply registers each of its sources, then tells the layer manager once.
 */
public class MapTileSourceHandlerTest {

    /** A layer manager that only records what reaches it. */
    static class Recorder extends MapLayerManager {
        /**
         * No initializer: the instance is made without a constructor, so the test assigns the list
         * itself.
         */
        List<String> calls;

        Recorder() {
            // Never runs in the test, since allocate skips constructors; it only satisfies
            // MapLayerManager's constructor.
            super(null, null);
        }

        @Override
        void onLayerAdded(MapConfig layerConfig) {
            calls.add(layerConfig.getMapType());
        }

        @Override
        public void notifyResult(RequestListener2 request, Node node) {
            calls.add("result");
        }
    }

    @After
    public void dropEngine() throws Exception {
        EngineCoreFixture.drop();
    }

    @Test
    public void theListenerHearsOnceAfterEverySourceIsRegistered() throws Exception {
        // Only the dispatcher is given; settings and scheduler stay null because this handler does
        // not reach them.
        EngineCoreFixture.install(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { RouteSession.class },
                (p, m, a) -> m.getReturnType() == RequestParams3.class ? new RequestParams3() : null), null, null);
        Recorder layers = (Recorder) EngineCoreFixture.allocate(Recorder.class);
        layers.calls = new ArrayList<String>();
        // The reply is one maptile-source holding two templates, base_map then route, each with a
        // template path of "/" plus its type.
        ElementWrapper reply = new ElementWrapper("reply");
        ElementWrapper source = new ElementWrapper("maptile-source", reply);
        for (String type : new String[] { "base_map", "route" }) {
            ElementWrapper template = new ElementWrapper("url-args-template", source);
            StringAttributes.setString(template, "type", type);
            StringAttributes.setString(template, "template", "/" + type);
        }
        MapTileSourceHandler handler = new MapTileSourceHandler(layers);

        // The handler passes itself as the request whose reply this is.
        handler.notifyResult(handler, reply);

        // Both sources are registered in document order before the single result notice.
        assertEquals("[base_map, route, result]", layers.calls.toString());
    }
}
