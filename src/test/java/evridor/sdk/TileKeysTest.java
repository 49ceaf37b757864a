/*
 * Drives TilePrefetcher with two tile layers and a coverage callback that either covers every tile
 * or throws NBException 9502. The prefetcher is set up with setSources, given one task with
 * addTask, and then polled with getNextTileToDownload until it returns null. The tests read the
 * order in which requests come out and whether a coverage failure reaches the caller.
 */
package evridor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.CoordinateGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TileKeysTest {

    /** Coverage answer of the base layer: every tile is covered, or every check fails. */
    private static DataCallback2 coverage(final boolean fails) {
        return new DataCallback2() {
            public boolean hasCoverage(int row, int column, int lamIndex) throws NBException {
                if (fails) {
                    throw new NBException(9502, "no coverage tile");
                }
                return true;
            }
            public void onDataReceived(CoordinateGrid[] grids, byte status) {
            }
            public DisplayTile[] buildTiles(int[][] map) {
                return new DisplayTile[0];
            }
            public void destroy() {
            }
        };
    }

    /**
     * The fourth constructor argument, 0 for base and 4 for landmarks, is what the requests below
     * report as getLamIndex.
     */
    private static TileManager[] layers() {
        return new TileManager[] {
            new TileManager(null, 0, "base", 0, "base/", false),
            new TileManager(null, 2, "landmarks", 4, "landmarks/", false)
        };
    }

    private static TileKey key(int row, int column, boolean visible) {
        TileKey key = new TileKey(row, column, 15);
        key.visible = visible;
        return key;
    }

    @Test
    public void prefetchGivesTheOrderedTileThenTheVisibleCoveredOnes() throws NBException {
        TilePrefetcher prefetcher = new TilePrefetcher();
        prefetcher.setSources(layers(), coverage(false));
        // Tile 7,3 is visible and 8,3 is not; tile 5,9 goes in the second array, which the first
        // test expects to be served first.
        prefetcher.addTask(new TileKey[] {key(7, 3, true), key(8, 3, false)},
                new TileKey[] {key(5, 9, true)}, (byte) 1);

        TileRequest ordered = prefetcher.getNextTileToDownload();
        TileRequest visible = prefetcher.getNextTileToDownload();

        // The tile from the second array comes first: key 5,9 gives header tx 9 (the column) and
        // ty 5 (the row), on lamIndex 0.
        assertEquals("9", ordered.getHeaders().get("tx"));
        assertEquals("5", ordered.getHeaders().get("ty"));
        assertEquals(0, ordered.getLamIndex());
        // Next comes the visible tile 7,3 on lamIndex 4. The hidden tile 8,3 is never served, so
        // the third poll gives null.
        assertEquals(7, visible.getRow());
        assertEquals(3, visible.getColumn());
        assertEquals(4, visible.getLamIndex());
        assertNull(prefetcher.getNextTileToDownload());
    }

    @Test
    public void aFailedCoverageCheckIsRetriedOnTheSameTile() {
        TilePrefetcher prefetcher = new TilePrefetcher();
        prefetcher.setSources(layers(), coverage(true));
        prefetcher.addTask(new TileKey[] {key(7, 3, true)}, new TileKey[0], (byte) 2);

        // Each of two polls in a row must throw the 9502 error, so a failed check must leave the
        // tile queued rather than drop it. An attempt that returns normally reaches the
        // AssertionError and fails the test.
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                prefetcher.getNextTileToDownload();
            } catch (NBException e) {
                assertEquals(9502, e.getErrorCode());
                continue;
            }
            throw new AssertionError("the coverage error was swallowed");
        }
    }
}
