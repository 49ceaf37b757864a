/*
 * Holds a table atom: a version int, an entry count and a Vector of entries made of three
 * big-endian ints each. readAtom reads the version, count and entries, but not the size and type
 * that writeAtom writes before them. appendEntries adds entries taken from another table and grows
 * the atom size to match. Stream errors are printed and rethrown as RuntimeException.
 */
package evridor.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

class StscAtom extends Atom {

    /**
     * Bytes per entry: three 4-byte ints.
     */
    private static int ENTRY_SIZE = 12;
    
    private int version;

    private int entryCount;

    private Vector entries;

    public StscAtom(int size, String type) {
        super(size, type);
        entries = new Vector();
    }

    public int getEntryCount() {
        return entryCount;
    }

    /**
     * Requires at least one existing entry, since it reads the element at entryCount - 1. Each new
     * entry's firstChunk is shifted by lastSamplesPerChunk, and the entry object itself is changed
     * and added. The atom grows by 12 bytes per entry, and that increase is returned: 3 entries
     * add 36.
     */
    public int appendEntries(int lastSamplesPerChunk, int nEntries,
                              Vector newEntries) {
        int oldEntryCount = entryCount;
        int ret = nEntries * ENTRY_SIZE;

        StscTableItem lastItem = (StscTableItem) entries.elementAt(oldEntryCount - 1);

        for (int i = 0; i < nEntries; i++) {
            StscTableItem item = (StscTableItem) newEntries.elementAt(i);
            item.firstChunk = item.firstChunk + lastSamplesPerChunk;
            entries.addElement(item);
        }
        
        int sizeInc = ret;

        addSize(ret);
        entryCount += nEntries;
 
        return sizeInc;
    }

    /**
     * writeAtom writes exactly this many entries from the list, so the count must not exceed the
     * list's size.
     */
    public void setEntryCount(int nEntries) {
        entryCount = nEntries;
    }

    @Override
    public void readAtom(DataInputStream is) {
        try {

            version = is.readInt();
            entryCount = is.readInt();
		
            // Entries are appended without clearing, so a second read adds to the list.
            for (int i = 0; i < entryCount; ++i) {
                StscTableItem stsctItem = new StscTableItem(is);
                entries.addElement(stsctItem);
            }
        } catch (Exception e) {
            System.out.println("Error: StscAtom.readAtom()");
            System.out.println(e.toString());
            throw new RuntimeException(e.toString());
        }
    }

    @Override
    public void writeAtom(DataOutputStream os) {
        try {
            // Output order is size, type bytes, version, count, then each entry as firstChunk,
            // samplesPerChunk and sampleDescriptionIndex.
            os.writeInt(size);
            os.write(type.getBytes());

            os.writeInt(version);
            os.writeInt(entryCount);
            for (int i = 0; i < entryCount; ++i) {
                StscTableItem stsctItem = (StscTableItem)entries.elementAt(i);
                stsctItem.writeItem(os);
            }
        } catch (Exception e) {
            System.out.println("Error: StscAtom.writeAtom()");
            System.out.println(e.toString());
            throw new RuntimeException(e.toString());
        }
    }

    public Vector getEntries() {
        return entries;
    }

    // ---------------------------- StscTableItem class ----------------------
    public class StscTableItem {
		
        public int firstChunk;
        public int samplesPerChunk;
        public int sampleDescriptionIndex;

        /**
         * Reads the three fields in the same order writeItem writes them.
         */
        public StscTableItem(DataInputStream is) {
            try {
                firstChunk = is.readInt();
                samplesPerChunk = is.readInt();
                sampleDescriptionIndex = is.readInt();
            } catch (Exception e) {
                System.out.println("Error: StscAtom:TableItem.constructor()");
                System.out.println(e.toString());
                throw new RuntimeException(e.toString());
            }
        }

        public void writeItem(DataOutputStream os) {
            try {
                os.writeInt(firstChunk);
                os.writeInt(samplesPerChunk);
                os.writeInt(sampleDescriptionIndex);
            } catch (Exception e) {
                System.out.println("Error: StscAtom:TableItem.write()");
                System.out.println(e.toString());
                throw new RuntimeException(e.toString());
            }
        }

    }
}
