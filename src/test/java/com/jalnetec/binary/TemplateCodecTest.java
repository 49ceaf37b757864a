/*
 * Builds a template library in memory the way the client reads one, encodes a small nav-query tree
 * with TemplateSerializer and decodes it with TemplateDecoder. The first test pins the head of the
 * wire bytes and the total length, then walks the decoded tree back to its names, language and
 * coordinates. The second sets the obsecurity entry to 1 and checks that attribute bodies are
 * complemented on the wire yet decode to the original text.
 */
package com.jalnetec.binary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import org.junit.Test;

import com.jalnetec.binary2.DoubleAttributes;

/**
 * A nav query tree encoded against a template library and decoded again.
 */
public class TemplateCodecTest {

    // One template per node kind, name first, then its attribute names.
    private static final String[][] TEMPLATES = {
        { "query" }, { "nav-query", "language" }, { "origin" }, { "point", "lat", "lon" }, { "want-route-polyline" }
    };

    /** A library file as the client loads it: every byte complemented. */
    public static TemplateLibrary library(String obscure, String[]... templates) throws Exception {
        // The file is twenty zero bytes, the int 1 and the obsecurity entry with its value, then
        // each template as a length-prefixed run of NUL-terminated names, all in US-ASCII.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(raw);
        out.write(new byte[20]);
        out.writeInt(1);
        out.write(("obsecurity\0" + obscure + "\0").getBytes("US-ASCII"));
        for (String[] template : templates) {
            StringBuilder entry = new StringBuilder();
            for (String s : template) {
                entry.append(s).append('\0');
            }
            // The length prefix counts the entry's characters, NULs included; for point, lat, lon
            // it is 6 + 4 + 4 = 14.
            out.writeInt(entry.length());
            out.write(entry.toString().getBytes("US-ASCII"));
        }
        byte[] file = raw.toByteArray();
        ByteComplement.complement(file);
        return TemplateLibraryReader.read(new ByteArrayInputStream(file));
    }

    /**
     * Five nodes, one per template: query over nav-query, which holds origin with its point and an
     * empty want-route-polyline marker. Only nav-query and point carry attributes.
     */
    static ElementWrapper navQuery() {
        ElementWrapper query = new ElementWrapper("query");
        ElementWrapper navQuery = new ElementWrapper("nav-query", query);
        navQuery.setAttribute("language", "en-US".getBytes());
        ElementWrapper origin = new ElementWrapper("origin", navQuery);
        ElementWrapper point = new ElementWrapper("point", origin);
        DoubleAttributes.setDouble(point, "lat", 33.5);
        DoubleAttributes.setDouble(point, "lon", -117.25);
        new ElementWrapper("want-route-polyline", navQuery);
        return query;
    }

    @Test
    public void navQueryEncodesToTheWireLayoutAndDecodesBack() throws Exception {
        TemplateLibrary lib = library("0", TEMPLATES);

        byte[] wire = TemplateSerializer.serialize(lib, navQuery());

        // node count 5, path bits (last/leaf pairs), template ids 0..4, then the attribute bodies
        byte[] head = { (byte) 0x85, (byte) 0xa3, (byte) 0xc0, (byte) 0x80, (byte) 0x81, (byte) 0x82, (byte) 0x83,
                (byte) 0x84, (byte) 0x85, 'e', 'n', '-', 'U', 'S', (byte) 0x88 };
        byte[] start = new byte[head.length];
        System.arraycopy(wire, 0, start, 0, head.length);
        assertArrayEquals(head, start);
        // With the 15-byte head, 8 + 1 + 8 more bytes make the whole message 32 bytes long.
        assertEquals(head.length + 8 + 1 + 8, wire.length);

        Node root = TemplateDecoder.decode(lib, wire);
        assertEquals("query", root.getName());
        Node nav = (Node) root.getChildren().nextElement();
        assertEquals("en-US", new String(nav.getAttribute("language")));
        // origin was added before want-route-polyline, and the decoded children keep that order
        // with nothing after them.
        Enumeration children = nav.getChildren();
        Node origin = (Node) children.nextElement();
        assertEquals("want-route-polyline", ((Node) children.nextElement()).getName());
        assertFalse(children.hasMoreElements());
        Node point = (Node) origin.getChildren().nextElement();
        assertEquals(33.5, DoubleAttributes.getDouble(point, "lat"), 0);
        assertEquals(-117.25, DoubleAttributes.getDouble(point, "lon"), 0);
    }

    @Test
    public void obscuredLibraryComplementsBodiesBothWays() throws Exception {
        TemplateLibrary lib = library("1", TEMPLATES);

        byte[] wire = TemplateSerializer.serialize(lib, navQuery());

        // Index 9 is the first byte of the language body, 'e' in the plain layout, so with
        // obsecurity 1 that byte goes out complemented.
        assertEquals((byte) ~'e', wire[9]);
        Node nav = (Node) TemplateDecoder.decode(lib, wire).getChildren().nextElement();
        assertEquals("en-US", new String(nav.getAttribute("language")));
    }
}
