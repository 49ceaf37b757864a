/*
 * Keeps a shared list of recent samples, either cell tower readings or integer ranges, each
 * wrapped with a last-match time and a score. Adding a sample that matches a stored one blends the
 * new strength or level into the stored value and raises its score. Every other entry scanned
 * loses score and is dropped when its score reaches zero or it has gone unmatched for five
 * minutes. The single instance is created lazily and registered with the engine core, so a
 * shutdown state discards it.
 */
package evridor.sdk;

import com.jalnetec.nb.ShortCallback;

import java.util.Vector;

public class SampleHistory
implements ShortCallback {
    /**
     * Holds CachedState wrappers. Each merge method returns at the first entry whose payload is
     * not its own type, which skips both the rest of the scan and the insert of a new entry.
     */
    private Vector entries = new Vector();

    /**
     * The new reading's share of the blend: the stored value becomes 0.8 of old plus 0.2 of new,
     * truncated to int. For example, old 50 and new 100 give 60.
     */
    private static final float newSampleWeight = 0.2F;
    /**
     * Age limit of five minutes in milliseconds, measured from the entry's last match.
     */
    private static final int staleMillis = 300000;

    private static SampleHistory instance;
    /**
     * Only setState resets this flag. After clear, the next getInstance builds a new instance
     * without registering it, but a later shutdown still nulls the static field through the old
     * registered instance.
     */
    private static boolean listenerRegistered;
    
    public static SampleHistory getInstance() {
        if (instance == null) {
            instance = new SampleHistory();
            
            // Registers a state listener only once per engine core; its setState resets the shared
            // instance. This method is not synchronized.
            if (!listenerRegistered) {
                NavCore.getInstance().addListener(instance);
                listenerRegistered = true;
            }
        }
        return instance;
    }

    private void mergeSignalSample(CellTowerInfo sample) {
        boolean entryFound = false;

        for (int i = 0; i < entries.size(); i++) {
            CachedState e = (CachedState)entries.elementAt(i);

            // A null entry or a non-cell payload ends the method at once, and no new entry is
            // added even when nothing matched.
            if (e == null || !CellTowerInfo.class.isInstance(e.payload)) {
                return;
            }

            CellTowerInfo old = (CellTowerInfo)e.payload;

            // A cell's identity is area code, cell id and network code; strength is not part of
            // the key.
            if (old.getLocationAreaCode() == sample.getLocationAreaCode() &&
                old.getCellId() == sample.getCellId() &&
                old.getMobileNetworkCode() == sample.getMobileNetworkCode()) {

                old.setStrength((int)(
                    old.getStrength() * (1 - newSampleWeight)
                        + sample.getStrength() * newSampleWeight));

                // A match refreshes the time and adds 10 to the score. The loop keeps going, so
                // any later duplicate of the same key is blended as well.
                e.timestamp = System.currentTimeMillis();
                e.count += 10;

                entryFound = true;
            } else {
                // Each non-matching entry loses 2 per scan. An entry at 10 that is missed five
                // times in a row goes 8, 6, 4, 2, 0 and is then removed.
                e.count -= 2;

                if (e.count <= 0 ||
                    System.currentTimeMillis() - e.timestamp > staleMillis) {
                    entries.removeElementAt(i);
                    // Stepping i back ensures the element that shifted into slot i is still
                    // examined.
                    --i;
                }
            }
        }

        // The stored payload is a new object built from the sample's values, not the caller's
        // instance, and it starts with a score of 10.
        if (!entryFound) {
            CachedState entry = new CachedState();

            entry.payload = new CellTowerInfo(
                sample.getCellId(), sample.getLocationAreaCode(),
                sample.getMobileNetworkCode(), sample.getStrength());
            entry.timestamp = System.currentTimeMillis();
            entry.count = 10;

            entries.addElement(entry);
        }
    }

    private void mergeTrafficSample(IntRange sample) {
        boolean entryFound = false;

        for (int i = 0; i < entries.size(); i++) {
            CachedState e = (CachedState)entries.elementAt(i);

            if (!IntRange.class.isInstance(e.payload)) {
                return;
            }

            IntRange old = (IntRange)e.payload;

            // A range matches only when step, start, count and end are all equal. Level is the
            // value that gets blended.
            if (old.getStep() == sample.getStep() && 
            		old.getStart() == sample.getStart() && 
					old.getCount() == sample.getCount() && 
					old.getEnd() == sample.getEnd()) {

                old.setLevel((int)(
                    old.getLevel() * (1 - newSampleWeight)
                        + sample.getLevel() * newSampleWeight));

                e.timestamp = System.currentTimeMillis();
                e.count += 10;

                entryFound = true;
            } else {
                e.count -= 2;

                if (e.count <= 0 ||
                    System.currentTimeMillis() - e.timestamp > staleMillis) {
                    entries.removeElementAt(i);
                    --i;
                }
            }
        }

        if (!entryFound) {
            CachedState entry = new CachedState();

            entry.payload = new IntRange(
            		sample.getStart(), sample.getEnd(), sample.getStep(), sample.getCount(),
                sample.getLevel());
            entry.timestamp = System.currentTimeMillis();
            entry.count = 10;

            entries.addElement(entry);
        }
    }

    /**
     * Chooses the merge path by runtime type. Null samples and any other SpatialItem kind are
     * ignored without error.
     */
    public void addSample(SpatialItem sample) {
        if (sample != null && entries != null) {
            if (CellTowerInfo.class.isInstance(sample)) {
                mergeSignalSample((CellTowerInfo)sample);
            } else if (IntRange.class.isInstance(sample)) {
                mergeTrafficSample((IntRange)sample);
            }
        }
    }
    
    public synchronized void clear() {
    	if (entries!= null) {
    		entries.removeAllElements();
    	}
    	// Drops the singleton, so the next getInstance builds a fresh one.
    	instance = null;
    }

    /** {@inheritDoc} */ 
    @Override
    public  void setState(short nbState) {
        // State 1 (core shutdown) discards the singleton without clearing its entries; the next
        // one registers with the next core.
        if (nbState == 1) {
            instance = null;
            listenerRegistered = false;
        }
    }

    /**
     * Returns the live vector rather than a copy, so callers can see and change the entries
     * directly.
     */
    public Vector getEntries() {
        return entries;
    }
}
