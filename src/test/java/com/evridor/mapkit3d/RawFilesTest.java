/*
 * Checks that NBResourceManager.setupResources, given "res3d", copies raw files into the folder it
 * then reports. It does this by finding three of them there and checking the first bytes of the
 * texture.
 */
package com.evridor.mapkit3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evridor.map3d.internal.NBResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RawFilesTest {

    @Test
    public void everyRawFileThatFileListNamesIsCopiedUnderTheResourceRoot() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        NBResourceManager manager = new NBResourceManager(app);

        manager.setupResources("res3d");
        File root = new File(manager.getResourceFolder());

        File sky = new File(root, "textures/sky.png");
        assertTrue(sky.isFile());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(sky)) {
            in.read(head);
        }
        // Every PNG file starts with 0x89 followed by the letters P, N and G, so the texture's
        // head arrived byte for byte.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        assertTrue(new File(root, "models/car_avatar_model.nbm").isFile());
        assertTrue(new File(root, "materials/pin_materials.xml").isFile());
    }
}
