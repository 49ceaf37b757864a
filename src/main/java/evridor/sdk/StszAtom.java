/*
 * Holds a stsz atom in memory: a sample size field, a sample count and one int per sample, read
 * from and written to data streams in that order after the size and type. readAtom rejects counts
 * that would not fit in the declared atom size. appendSamples grows the array and passes the added
 * bytes to addSize.
 */
package evridor.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class StszAtom extends Atom {
    private int sampleSizeField;
    private int sampleCount;        // => array size
    public int[] sampleSizes = null;
    private static int ENTRY_SIZE = 4;

    public StszAtom(int size, String type) {
        super(size, type);
    }

    public int getEntryCount() { return sampleCount; }

    public int getSampleCount() { return sampleCount; }

    public void setSampleCount(int c) { sampleCount = c; }

    public int appendSamples(int startOffset, int sampleCount, int[] stszSampleSizes) {
        int newSize = sampleCount * ENTRY_SIZE;
        addSize(newSize);

        // this.sampleCount is the current length; the parameter of the same name is how many
        // values are added.
        int oldLen = this.sampleCount;
        int newLen = oldLen + sampleCount;

        int[] newVector = new int[newLen];
        for (int i = 0; i < oldLen; i++)
            newVector[i] = sampleSizes[i];
        for (int i = 0; i < sampleCount; i++) {
            int sampleSize = stszSampleSizes[i];
            int realOffset = sampleSize + startOffset;
            int previousAtoms = 8;
            // Each added value is the input plus startOffset minus 8; for example, 100 with
            // startOffset 20 is stored as 112.
            newVector[oldLen + i] = realOffset - previousAtoms;
        }
        setSampleCount(newLen);
        sampleSizes = newVector;
        return newSize;
    }

    @Override
    public void readAtom(DataInputStream dis) {
        try {
            sampleSizeField = dis.readInt();
            int count = dis.readInt();
            // The limit is the atom size less 16, divided by 4 bytes per entry: size 56 allows up
            // to 10 entries, and any size below 20 allows none.
            if (count < 0 || count > Math.max(0, (size - 16) / ENTRY_SIZE))
                throw new IOException("Invalid stsz sample count: " + count);
            setSampleCount( count );
            sampleSizes = new int[getSampleCount()];
            for (int i = 0; i < getSampleCount(); i++)
                sampleSizes[i] = dis.readInt();
        } catch (Exception e) {
            System.out.println("Error: StszAtom.readAtom()");
            System.out.println(e.toString());
            throw new RuntimeException(e.toString());
        }
    }

    @Override
    public void writeAtom(DataOutputStream dos) {
        try {
            dos.writeInt(size);
            dos.write(type.getBytes());
            dos.writeInt(sampleSizeField);
            dos.writeInt(getSampleCount());
            for (int i = 0; i < getSampleCount(); i++)
                dos.writeInt(sampleSizes[i]);
        } catch (Exception e) {
            System.out.println("Error: StszAtom.writeAtom()");
            System.out.println(e.toString());
            throw new RuntimeException(e.toString());
        }
    }
}
