/*
 * Builds two small single-chunk AAC movies byte by byte in MP4 box layout, feeds both to one
 * AacCombiner and reads the result back with Mp4Reader. Each header records the clip's duration,
 * and the sample tables describe frames of 4 bytes each. The test checks that durations, sample
 * counts and chunk entries add up. It also checks that the file grows only by the second clip's
 * media bytes.
 */
package evridor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Test;

public class AacCombinerTest {

    /**
     * An MP4 box is a 4-byte big-endian size that counts its own 8-byte header, then the
     * 4-character type, then the body. For example, box("free", new byte[64]) is 72 bytes long,
     * starting 00 00 00 48.
     */
    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        dos.writeInt(body.size() + 8);
        dos.write(type.getBytes("US-ASCII"));
        dos.write(body.toByteArray());
        return out.toByteArray();
    }

    /**
     * DataOutputStream writes each value as 4 big-endian bytes, the field width the sample tables
     * use.
     */
    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        for (int v : values) {
            dos.writeInt(v);
        }
        return out.toByteArray();
    }

    /** A one-chunk AAC clip: samples frames of duration 1024, each 4 bytes of mdat. */
    private static byte[] clip(int samples, int duration) throws IOException {
        // Body of the stsz table: version/flags 0, a default sample size of 0 so that every sample
        // has its own entry, the count, then one entry per sample. For 3 samples this is {0, 0, 3,
        // 4, 4, 4}.
        int[] sizes = new int[samples + 3];
        sizes[2] = samples;
        for (int i = 0; i < samples; i++) {
            sizes[3 + i] = 4;
        }
        // stts holds one run of samples frames of 1024 ticks each. stsc maps chunk 1 to all
        // samples with description 1. stco lists a single chunk at offset 0. All three tables
        // start with version/flags 0.
        byte[] moov = box("moov",
                box("mvhd", new byte[16], ints(duration), new byte[4]),
                box("trak",
                        box("tkhd", new byte[20], ints(duration)),
                        box("mdia",
                                box("mdhd", new byte[16], ints(duration)),
                                box("hdlr", new byte[4]),
                                box("minf",
                                        box("smhd", new byte[4]),
                                        box("dinf", new byte[4]),
                                        box("stbl",
                                                box("stsd", new byte[4]),
                                                box("stts", ints(0, 1, samples, 1024)),
                                                box("stsc", ints(0, 1, 1, samples, 1)),
                                                box("stsz", ints(sizes)),
                                                box("stco", ints(0, 1, 0)))))),
                box("udta", new byte[4]));
        // The order is ftyp, moov, a 64-byte free box, then mdat holding samples * 4 zero bytes.
        // The free box gives the combiner slack to grow moov without shifting mdat.
        return concat(box("ftyp", new byte[8]), moov, box("free", new byte[64]), box("mdat", new byte[samples * 4]));
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p);
        }
        return out.toByteArray();
    }

    @Test
    public void secondClipIsAppendedIntoOneMovie() throws IOException {
        // The first clip has 3 frames and duration 3000, the second 2 frames and duration 2000.
        byte[] first = clip(3, 3000);
        byte[] second = clip(2, 2000);
        AacCombiner combiner = new AacCombiner();
        assertTrue(combiner.combine(first));
        assertTrue(combiner.combine(second));

        byte[] combined = combiner.getBuffer().toByteArray();
        // the free box gives up what the tables grow by, so only the media data adds length
        assertEquals(first.length + 2 * 4, combined.length);

        Mp4Reader mp4 = new Mp4Reader();
        mp4.read(new DataInputStream(new ByteArrayInputStream(combined)));
        // The movie duration is the sum of the two clips, 3000 + 2000.
        assertEquals(5000, mp4.mvhdAtom.getDuration());
        assertEquals(5000, mp4.tkhdAtom.getTrackId());
        assertEquals(5000, mp4.mdhdAtom.getTimescale());
        // The frames add up to 3 + 2; each clip adds one stsc entry and one chunk offset, hence 2
        // and 2.
        assertEquals(5, mp4.sttsAtom.getSampleCount());
        assertEquals(2, mp4.stscAtom.getEntryCount());
        assertEquals(5, mp4.stszAtom.getEntryCount());
        assertEquals(2, mp4.stcoAtom.getEntryCount());
        // mdat is its 8-byte header plus 5 frames of 4 bytes, 28 in total.
        assertEquals(8 + 5 * 4, mp4.mdatAtom.getSize());
    }
}
