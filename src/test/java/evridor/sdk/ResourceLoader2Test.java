/*
 * Builds a resource pack in memory, then writes it as the asset pack.zip into a temporary package
 * file. It hands that package to ResourceLoader2 through a context whose getResources answers from
 * an AssetManager built over that file. The loader is then asked for one entry, and its bytes must
 * decode to the text written into the pack.
 */
package evridor.sdk;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.evridor.common.internal.NBIContextImpl;

/**
 * A resource pack written by a streaming zip tool (each entry deflated, its size after the data,
 * not in its header) is read as one written with the sizes in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceLoader2Test {

    @Test
    public void anEntryWithoutItsSizeInTheHeaderIsReadWhole() throws Exception {
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(pack)) {
            zip.putNextEntry(new ZipEntry("audio/turn-left"));
            zip.write("turn left".getBytes("UTF-8"));
        }
        // The pack as an app's asset: a package holding it under assets/.
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        byte[] data = pack.toByteArray();
        // The outer package keeps the pack uncompressed. ZipOutputStream requires a STORED entry
        // to have its size and CRC-32 set before putNextEntry, and throws a ZipException
        // otherwise.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            ZipEntry entry = new ZipEntry("assets/pack.zip");
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(data);
        }
        Context app = RuntimeEnvironment.getApplication();
        // The asset manager is built over the temporary package only, so pack.zip can come from
        // nowhere else.
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        // Only getResources is overridden and every other call goes to the application context, so
        // the loader can find the pack only by reaching assets through getResources.
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };

        // The pack names the entry audio/turn-left, while the loader is asked for turn-left with
        // the navres source; the test expects the two to meet and the whole deflated entry to come
        // back.
        byte[] read = new ResourceLoader2(context, "pack.zip").loadResource("turn-left", NBIContextImpl.ResSource.navres);

        assertEquals("turn left", new String(read, "UTF-8"));
    }
}
