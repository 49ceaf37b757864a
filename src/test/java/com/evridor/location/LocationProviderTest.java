package com.evridor.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.evridor.common.LTKContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationProviderTest {

    @Test
    public void lastFixWithoutListenerIsRefused() {
        LTKContext context = new LTKContext(RuntimeEnvironment.getApplication(), "key", "en", "US");
        LocationProvider provider = LocationProvider.getInstance(context, null);
        try {
            provider.getLastLocationFix(null);
            fail();
        } catch (LocationException e) {
            assertEquals(9002, e.getErrorCode());
        }
    }
}
