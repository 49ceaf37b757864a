package com.jalnetec.nb.navigation.internal;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * Announcement clips are joined into the longest concatenated clips the voice table holds, and
 * the pieces come back in announcement order.
 */
public class AudioConcatenatorTest {

    private static Vector<String> audios(String... names) {
        return new Vector<>(Arrays.asList(names));
    }

    private static Hashtable<String, String> table(String... keys) {
        Hashtable<String, String> t = new Hashtable<>();
        for (String k : keys) {
            t.put(k, k);
        }
        return t;
    }

    @Test
    public void runsBecomeTheLongestKnownClipsInOrder() {
        Vector result = new AudioConcatenator().concatenate(
                audios("in", "500", "feet", "turn", "left"),
                table("500+feet", "turn+left", "in+500"));

        // "in+500" and "500+feet" overlap; the leftmost pair wins at equal length
        assertEquals(Arrays.asList("in+500", "feet", "turn+left"), result);
    }

    @Test
    public void longerMatchIsPreferredOverItsParts() {
        Vector result = new AudioConcatenator().concatenate(
                audios("a", "b", "c", "d"), table("a+b", "b+c+d"));

        assertEquals(Arrays.asList("a", "b+c+d"), result);
    }
}
