/*
 * Checks record stores opened through the file system provider of the Robolectric application. A
 * keyed store must return the bytes put under a key. A record added to a store must be found again
 * through a second open of the same name. A closed store must refuse to read with
 * StorageException.
 */
package evridor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalnetec.pal.storage.IndexedRecordStore;
import com.jalnetec.pal.storage.RecordStoreEngine;
import com.jalnetec.pal.storage.StorageException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordStoreTest {

    private FileSystemProvider provider() {
        Context context = RuntimeEnvironment.getApplication();
        return FileSystemProvider.getInstance(context);
    }

    @Test
    public void aKeyedStoreKeepsAndReturnsARecord() {
        IndexedRecordStore store = provider().openIndexedStore("places", true);
        byte[] home = "52.37,4.89".getBytes();

        store.putBytes("home", home);

        assertArrayEquals(home, store.getBytes("home"));
    }

    @Test
    public void anAddedRecordIsFoundAgainAfterTheStoreIsReopened() {
        byte[] fix = {1, 2, 3, 4, 5};
        RecordStoreEngine store = provider().openStore("track", true);
        // Offset 1 and length 3 select the middle of the five bytes, so the record must hold 2, 3,
        // 4, as asserted below.
        int id = store.addRecord(fix, 1, 3, true);

        // The first handle is still open here, yet the second open of track must already see one
        // record under the id the first one returned.
        RecordStoreEngine reopened = provider().openStore("track", false);

        assertEquals(1, reopened.getRecordCount());
        assertArrayEquals(new byte[] {2, 3, 4}, reopened.readRecord(id));
    }

    @Test(expected = StorageException.class)
    public void aClosedStoreRefusesToRead() {
        RecordStoreEngine store = provider().openStore("closed", true);
        int id = store.addRecord(new byte[] {9}, 0, 1, true);
        store.close();

        store.readRecord(id);
    }
}
