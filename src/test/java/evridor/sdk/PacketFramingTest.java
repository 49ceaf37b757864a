/*
 * Builds a reply document with a one-template library, frames it with PacketWriter and reads it
 * back with PacketReader over the frame bytes. The body is two leading bytes, flags 0 and the
 * answered request id 5, followed by the serialized document. The session proxy hands the reader
 * the same library, so the reply must come back with its packet name, status 5, element name and
 * attribute bytes.
 */
package evridor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import org.junit.Test;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.TemplateCodecTest;
import com.jalnetec.binary.TemplateLibrary;
import com.jalnetec.binary.TemplateSerializer;
import com.jalnetec.io.StreamSource;

/**
 * A reply frame as the server sends it, read back by the TCP transport's packet reader.
 */
public class PacketFramingTest {

    @Test
    public void replyFrameIsReadBackWithItsTargetIdAndDocument() throws Exception {
        // The same library serializes the document here and decodes it in the reader.
        final TemplateLibrary lib = TemplateCodecTest.library("0", new String[] { "reply" },
                new String[] { "nav-reply", "route-id" });
        ElementWrapper reply = new ElementWrapper("reply");
        new ElementWrapper("nav-reply", reply).setAttribute("route-id", new byte[] { 7, 9 });
        byte[] doc = TemplateSerializer.serialize(lib, reply);
        // Two bytes ahead of the document leave room for flags and the request id.
        byte[] body = new byte[doc.length + 2];
        body[1] = 5; // flags 0, then the id of the request answered
        System.arraycopy(doc, 0, body, 2, doc.length);

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        new PacketWriter(wire).writeMessage("nav", body);
        byte[] frame = wire.toByteArray();

        // header: name length 3 and one length byte, then the name and the body length
        assertEquals(0x02, frame[0]);
        assertEquals("nav", new String(frame, 1, 3));
        // The 1-byte length field holds the body size directly since it is small.
        assertEquals(body.length, frame[4]);

        // getResult supplies the template library and getHeader answers 1024; every other call
        // gets null.
        RouteSession session = (RouteSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { RouteSession.class }, (proxy, method, args) -> method.getName().equals("getResult") ? lib
                        : method.getName().equals("getHeader") ? Integer.valueOf(1024) : null);
        OperationResult result = new PacketReader(session, new StreamSource(frame)).readPacket();

        assertEquals("nav", new String(result.getPacketName()));
        // The status read back is the request id written as the second body byte.
        assertEquals(5, result.getStatus());
        assertEquals("nav-reply", result.getDocument().getName());
        assertArrayEquals(new byte[] { 7, 9 }, result.getDocument().getAttribute("route-id"));
    }
}
