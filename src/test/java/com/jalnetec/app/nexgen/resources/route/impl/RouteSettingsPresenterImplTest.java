/*
 * Drives a RouteSettingsPresenterImpl against a proxy model backed by a map, checking that route
 * options set on the presenter are saved as an avoid-feature mask and a transportation mode, and
 * that getRouteOptions rebuilds the same values. The proxy's save methods fill the map and two of
 * its getters return those entries, so what the presenter reads back comes only from what it
 * wrote.
 */
package com.jalnetec.app.nexgen.resources.route.impl;

import static org.junit.Assert.assertEquals;

import com.evridor.common.data.RouteOptions;
import com.jalnetec.app.nexgen.resources.route.RouteSettingsView;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Route options are written to the model as transportation mode and avoid bits (1 carpool,
 * 2 tolls, 4 highways, 16 ferries), and read back from it into the same fields.
 */
public class RouteSettingsPresenterImplTest {
    private final Map<String, Integer> saved = new HashMap<String, Integer>();

    /**
     * In this stub getMapZoom hands back the saved avoid mask and getDisplayMode the saved mode.
     * Any other model method returns null, as does either getter before anything has been saved.
     */
    private RouteSettingsModel model() {
        return (RouteSettingsModel) Proxy.newProxyInstance(RouteSettingsModel.class.getClassLoader(),
                new Class<?>[] { RouteSettingsModel.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    case "saveAvoidFeatures":
                        saved.put("nav_avoid", (Integer) a[0]);
                        return null;
                    case "saveTransportationMode":
                        saved.put("nav_type", (Integer) a[0]);
                        return null;
                    case "getMapZoom":
                        return saved.get("nav_avoid");
                    case "getDisplayMode":
                        return saved.get("nav_type");
                    default:
                        return null;
                    }
                });
    }

    private RouteSettingsPresenterImpl presenter() {
        RouteSettingsPresenterImpl presenter = new RouteSettingsPresenterImpl();
        presenter.attachView(model(), (RouteSettingsView) Proxy.newProxyInstance(
                RouteSettingsView.class.getClassLoader(), new Class<?>[] { RouteSettingsView.class },
                (p, m, a) -> null));
        return presenter;
    }

    @Test
    public void avoidBitsAndModeAreWrittenAndReadBack() {
        RouteSettingsPresenterImpl presenter = presenter();
        // 2 | 4 | 16 is 22, the tolls, highways and ferries bits together, and the transportation
        // mode is 3; both are expected unchanged in the map and on the read-back options.
        presenter.setRouteOptions(new RouteOptions(0, 3, 2 | 4 | 16));
        assertEquals(Integer.valueOf(22), saved.get("nav_avoid"));
        assertEquals(Integer.valueOf(3), saved.get("nav_type"));
        RouteOptions read = presenter.getRouteOptions();
        assertEquals(22, read.getAvoidFeatures());
        assertEquals(3, read.getTransportationMode());
    }
}
