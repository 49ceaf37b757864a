/*
 * Merges MP4-container AAC clips into one clip held in memory. The first clip given to combine is
 * stored byte for byte. Each later clip is parsed with Mp4Reader next to the stored bytes, and its
 * header and sample-table fields are merged into the stored clip's boxes. The result is then
 * written back into a fresh buffer. The free box gives up bytes to cover the sample-table growth,
 * so a merge fails once too little free space is left. getBuffer exposes the current bytes, and
 * reset drops them so the next combine starts a new clip.
 */
package evridor.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A AAC clip is a mp4 format clip. This class combines multiple AAC clips into
 * a single one. What is worse, it has to reset the box field.
 */
public class AacCombiner {

    public static DataOutputStream output;

    /**
     * Holds the combined clip bytes; reset sets it to null and combine recreates it empty before
     * use.
     */
    private ByteArrayOutputStream  buffer = new ByteArrayOutputStream();

    public AacCombiner() {
        super();
    }

    public ByteArrayOutputStream getBuffer() {
        return buffer;
    }

    public boolean combine(byte[] nextClip) {
        if (buffer == null) buffer = new ByteArrayOutputStream();

        // An empty buffer means this is the first clip, which is stored unparsed as the base that
        // later clips are merged into.
        int size = buffer.size();
        boolean success = true;
        if (size <= 0) {
            try {
                buffer.write(nextClip);
            } catch (Exception e) {
                System.out.println("Error: AACCombiner.combine(): first file");
                System.out.println(e.toString());
                return false;
            }
        } else {
            // The stored clip and the new clip are parsed into box objects; only mp4 is changed
            // and written out again, while mp4Next is only read from.
            ByteArrayInputStream bais1 = new ByteArrayInputStream(
                    buffer.toByteArray());
            ByteArrayInputStream bais2 = new ByteArrayInputStream(nextClip);
            DataInputStream dis1 = new DataInputStream(bais1);
            DataInputStream dis2 = new DataInputStream(bais2);
            Mp4Reader mp4 = new Mp4Reader();
            Mp4Reader mp4Next = new Mp4Reader();
            mp4.read(dis1);
            mp4Next.read(dis2);

            // duration
            mp4.mvhdAtom.addDuration(mp4Next.mvhdAtom.getDuration());

            mp4.tkhdAtom.shiftTrackId(mp4Next.tkhdAtom.getTrackId());

            mp4.mdhdAtom.shiftTimescale(mp4Next.mdhdAtom.getTimescale());

            // stts
            mp4.sttsAtom.addSampleCount(mp4Next.sttsAtom.getSampleCount());

            // stsc
            int stscIncreSize = mp4.stscAtom.appendEntries(
                    mp4.stcoAtom.getEntryCount(),
                    mp4Next.stscAtom.getEntryCount(),
                    mp4Next.stscAtom.getEntries());

            // stsz
            int stszIncreSize = mp4.stszAtom.appendEntries(
                    mp4Next.stszAtom.getEntryCount(),
                    mp4Next.stszAtom.getData());

            // stco
            int stcoIncreSize = mp4.stcoAtom.appendSamples(
                    mp4.mdatAtom.getSize(),
                    mp4Next.stcoAtom.getEntryCount(),
                    mp4Next.stcoAtom.sampleSizes);

            // Each append reports how many bytes its box grew, and the sum must be taken out of
            // the free box.
            int incre = stscIncreSize + stszIncreSize + stcoIncreSize; // increased
                                                                       // size.
            // mdat
            int mdatSize = mp4.mdatAtom.getSize() + mp4Next.mdatAtom.getSize() - 8;
            // The mdat size is set only after stco was appended, because appendSamples used the
            // old mdat size. The two payloads share one 8-byte box header, so one header is
            // subtracted: 1000 + 600 - 8 = 1592.
            mp4.mdatAtom.setSize(mdatSize);

            // reserve free part
            int freeSize = mp4.freeAtom.getSize() - incre;
            // The free box must keep at least its own 8-byte header, e.g. size 100 minus growth 96
            // leaves 4, so the merge fails and the buffer still holds the previous clip.
            if (freeSize < 8) {
                System.out.println("Error: AACCombiner.combine() : free space");
                return false;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    mp4.freeAtom.getData());
            // Keeps the first freeSize - 8 bytes of the old free payload so the box shrinks by
            // exactly the growth.
            byte[] freeData = new byte[freeSize - 8];
            try {
                bais.read(freeData);
            } catch (Exception e) {
                System.out.println("Error: AACCombiner.combind() : free");
                System.out.println(e.toString());
                // A failure here is recorded, but the merge continues and the buffer is still
                // rewritten below.
                success = false;
            }
            mp4.freeAtom.setSize(freeSize);
            mp4.freeAtom.setData(freeData);

            // Fill up mdat
            ByteArrayOutputStream boas = new ByteArrayOutputStream();
            try {
                boas.write(mp4.mdatAtom.getData());
                boas.write(mp4Next.mdatAtom.getData());

                mp4.mdatAtom.setData((boas.toByteArray()));
            } catch (Exception e) {
                System.out.println("Error: AACCombiner.combind() : mdat");
                System.out.println(e.toString());
                success = false;
            }

            // The buffer is replaced only now, after every box has been updated, and it is filled
            // by serializing the modified mp4.
            buffer = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(buffer);
            mp4.write(dos);

            try {
                dos.flush();
                dos.close();
                buffer.close();
            } catch (Exception e) {
                System.out.println("ERROR: AACCombiner.combind(): write to boas");
                System.out.println(e.toString());
                return false;
            }
        }

        // Can be false even though the buffer was rewritten, when copying the free or mdat data
        // threw.
        return success;
    }

    public void reset() {
        buffer = null;
    }

}
