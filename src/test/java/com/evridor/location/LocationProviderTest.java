package com.evridor.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.NBIContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationProviderTest {

    @Test
    public void lastFixWithoutListenerIsRefused() {
        LTKContext context = new LTKContext(RuntimeEnvironment.getApplication(), "key", "en", "US");
        // The record store commits the context's writes 100 ms after the last one and holds the
        // database until then; let that time pass on the test clock.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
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
