package com.evridor.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.alvedor.Generic.AppRunner;
import com.alvedor.Generic.Host;
import com.evridor.common.LTKContext;
import com.evridor.common.internal.NBIContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppRunner.class)
@Config(application = Application.class)
public class LocationProviderTest {

    @Test
    public void lastFixWithoutListenerIsRefused() {
        // The record store commits the writes of the context and of the engine's threads 100 ms
        // after the last one and holds the database until then, while the provider waits for it
        // to open the tile store: the clock runs as a device's does.
        Host.clock();
        LTKContext context = new LTKContext(RuntimeEnvironment.getApplication(), "key", "en", "US");
        // The engine (and with it the location settings) exists once the context has made it.
        ((NBIContextImpl) context.getInternalObject()).getNavBuilderContext();
        LocationProvider provider = LocationProvider.getInstance(context, null);
        try {
            provider.getLastLocationFix(null);
            fail();
        } catch (LocationException e) {
            assertEquals(9002, e.getErrorCode());
        }
    }
}
