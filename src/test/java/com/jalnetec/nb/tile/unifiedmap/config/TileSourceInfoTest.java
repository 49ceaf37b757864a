/*
 * Round-trips a TileSourceInfo through writeTo and the stream constructor with the um- prefix,
 * then checks the cache key and the expansion of the main URL template. It also expects the other
 * template to reject a tile map that leaves a placeholder unfilled.
 */
package com.jalnetec.nb.tile.unifiedmap.config;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import org.junit.Test;

/**
 * A layer's tile source is stored and read back whole, and its URL template expands to the URL of
 * one tile.
 */
public class TileSourceInfoTest {

    private static TileSourceInfo roadLayer() {
        Hashtable extras = new Hashtable();
        extras.put("format", "png");
        return new TileSourceInfo("http://tiles.test/$z/$x/$y.png", "http://alt.test/$x/$y",
                "roads", 256, "road", 4, 2, "um-", 7, 18, extras);
    }

    @Test
    public void storedSourceReadsBackAndExpandsTileUrl() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        roadLayer().writeTo(new DataOutputStream(bytes));
        TileSourceInfo back = new TileSourceInfo(
                new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "um-");

        assertEquals(roadLayer(), back);
        // The cache key joins the um- prefix given to the constructor and the road argument.
        assertEquals("um-road", back.getCacheKey());
        Hashtable tile = new Hashtable();
        tile.put("$z", "12");
        tile.put("$x", "3");
        tile.put("$y", "5");
        // Each $z, $x and $y in the main template is replaced by its value, 12, 3 and 5.
        assertEquals("http://tiles.test/12/3/5.png", back.resolveUrlTemplate(tile));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unresolvedPlaceholderIsRejected() {
        Hashtable tile = new Hashtable();
        tile.put("$x", "3");
        roadLayer().resolveOtherUrlTemplate(tile);
    }
}
