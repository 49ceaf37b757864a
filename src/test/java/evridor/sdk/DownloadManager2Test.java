/*
 * Checks that removing an entry reports it as processed to the listener set as the entry's owner,
 * not to the listener the manager was constructed with. Two recorders stand in for the listeners,
 * and the assertions compare their processed lists.
 */
package evridor.sdk;

import static org.junit.Assert.assertEquals;

import com.jalnetec.nb.NBException;

import java.io.InputStream;
import java.util.Vector;

import org.junit.Test;

/**
 * An entry's callbacks go to the listener that owns it.
 */
public class DownloadManager2Test {

    /**
     * Records each entry it is told was processed; it gives a fixed URL and accepts any stream so
     * that nothing else interferes.
     */
    private static class Recorder implements DownloadItemListener {
        final Vector processed = new Vector();

        public String onBuildDownloadItemUrl(DataEntry entry) { return "http://test/"; }

        public boolean onDownloadItemStreamAvailable(int index, DataEntry entry, InputStream in) { return true; }

        public void onDownloadItemProcessed(int index, DataEntry entry, int status) { processed.addElement(entry); }

        public void onDownloadItemError(int index, DataEntry entry, NBException error) {}
    }

    @Test
    public void removedEntryIsReportedToItsOwner() {
        Recorder fallback = new Recorder();
        Recorder owner = new Recorder();
        // fallback is the manager's own listener, passed to the constructor along with null and 0.
        DownloadManager2 manager = new DownloadManager2(null, fallback, 0);
        DataEntry entry = new DataEntry(1);
        entry.setOwner(owner);

        manager.addItem(entry);
        // Removing the entry right after adding it is what produces the single processed callback
        // checked below.
        manager.removeItem(entry);

        assertEquals(1, owner.processed.size());
        assertEquals(0, fallback.processed.size());
    }
}
