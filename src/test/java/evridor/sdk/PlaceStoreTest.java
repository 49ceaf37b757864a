/*
 * Checks the place store and the sync values kept beside it, each over a database helper built on
 * the Robolectric application. A favorite is written and read back by its row id. A recent is
 * soft-deleted, then purged. Generation and database id are written per list through a
 * VersionedStore over a key-value table named pair.
 */
package evridor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaceStoreTest {

    private PlaceDbHelper helper() {
        return new PlaceDbHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFavoriteIsKeptAndReturnedByItsRowId() {
        PlaceStore store = new PlaceStore(helper(), PlaceStore.FAVORITES_TABLE);
        PlaceStore.PlaceRecord record = new PlaceStore.PlaceRecord();
        record.setData("home".getBytes());
        // The test relies on insert giving the record its row id, which getRid then returns for
        // the lookup below.
        store.insert(record);

        assertArrayEquals("home".getBytes(), store.findByRid(record.getRid()).getData());
        assertEquals(1, store.countActive());
    }

    @Test
    public void aSoftDeletedPlaceLeavesTheActiveListButStaysUntilPurged() {
        PlaceStore store = new PlaceStore(helper(), PlaceStore.RECENTS_TABLE);
        PlaceStore.PlaceRecord record = new PlaceStore.PlaceRecord();
        record.setData("work".getBytes());
        store.insert(record);

        // The assertions after this call expect the row to leave getActivePlaces but remain in
        // getAllPlaces, and hasDeleted to report it, until purgeDeleted runs.
        store.markDeleted(new long[] {record.getRid()}, 1);

        assertTrue(store.getActivePlaces().isEmpty());
        assertEquals(1, store.getAllPlaces().size());
        assertTrue(store.hasDeleted());
        store.purgeDeleted();
        assertEquals(0, store.count2());
    }

    @Test
    public void syncStateIsKeptPerListAndOverwritten() {
        PlaceDbHelper helper = helper();
        VersionedStore versions = new VersionedStore(new KeyValueStore(helper, "pair"));
        // Before any write the list has no generation, and its database id reads as 0.
        assertFalse(versions.hasGeneration("favorites"));
        assertEquals(0, versions.getDbId("favorites"));

        versions.setGeneration("favorites", 7);
        versions.setDbId("favorites", 3);
        // A second setDbId for the same list replaces the first, so 4 is read back, not 3.
        versions.setDbId("favorites", 4);

        assertTrue(versions.hasGeneration("favorites"));
        assertEquals(7, versions.getGeneration("favorites"));
        assertEquals(4, versions.getDbId("favorites"));
        // Values are kept per list name: writing favorites leaves recents without a generation.
        assertFalse(versions.hasGeneration("recents"));
    }
}
