/*
 * Exercises an LTKContext built the way a builder makes it, through its internal NBIContextImpl.
 * The tests cover the engine it creates, the locale it reports, the server settings it reads from
 * shared preferences and a locked feature. Each test builds a fresh context with the build helper.
 */
package com.evridor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.NavEngine;

import evridor.sdk.RequestParams3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LTKContextTest {

    /** Built as LbsManager builds it. */
    private static LTKContext build(String credential) {
        LTKContext.Builder builder = new LTKContext.Builder(RuntimeEnvironment.getApplication(),
                credential, "en");
        builder.setCountry("US");
        builder.setCarrier("carrier");
        builder.setPushMessageGuid("guid");
        return builder.buildLTKContext();
    }

    @Test
    public void contextGivesOneNavEngine() {
        // The internal object is cast to NBIContextImpl, the type that exposes the engine, the
        // locale and the tile session used below.
        NBIContextImpl impl = (NBIContextImpl) build("key").getInternalObject();

        NavEngine engine = impl.getNavBuilderContext();

        assertNotNull(engine);
        // A second call returns the same engine, not a new one.
        assertSame(engine, impl.getNavBuilderContext());
        // The builder's language "en" and country "US" combine into "en-US".
        assertEquals("en-US", impl.getLocale());
    }

    @Test
    public void serverAddressAndPortComeFromSettings() {
        // commit writes synchronously, so the values are already in the "nbisdk" preferences when
        // the context is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("nbisdk", Context.MODE_PRIVATE)
                .edit().putString("server", "test.host").putInt("port", 18128).commit();

        NBIContextImpl impl = (NBIContextImpl) build("key").getInternalObject();
        RequestParams3 settings = impl.createTileSession().getSettings();

        // The stored server and port come back through getAppName and getBufferSize, and the
        // credential comes back through getAuthToken.
        assertEquals("test.host", settings.getAppName());
        assertEquals(18128, settings.getBufferSize());
        assertEquals("key", settings.getAuthToken());
    }

    @Test
    public void lockedFeatureIsRefused() {
        FeatureManager features = FeatureManager.getFeatureManager(build("key"));

        // No server has granted anything, so a paid feature stays locked.
        assertEquals(false, features.isSupported(
                FeatureManager.FeatureCode.FEATURE_CODE_NAVIGATION_TRAFFIC));
    }
}
