/*
 * Stand-in for the app's server: a small working replacement on this machine. It speaks the
 * engine's TCP protocol (frames of name, length and body; template-coded documents read and
 * written with the project's own codec and the app's template library, assets/tpslib/n2) and
 * answers each request that the app sends from the request and the town data in
 * stubs/data/town.json. The reply groups (AccountReplies, SearchReplies, RouteReplies,
 * CouponReplies, SyncReplies, ServiceReplies) compute the answers; this class carries the frames.
 */
package com.evridor.stubs.server;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary.TemplateDecoder;
import com.jalnetec.binary.TemplateLibrary;
import com.jalnetec.binary.TemplateLibraryReader;
import com.jalnetec.binary.TemplateSerializer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalServer implements Closeable {

    /** Answers one request: the query element (query's first child) in, the reply's child out. */
    public interface Handler {
        ElementWrapper answer(Node query, Client client) throws ServerError;
    }

    /** A request that the server refuses: sent as the root error(code) that the client reads. */
    public static class ServerError extends Exception {
        final int code;

        public ServerError(int code) {
            super("server error " + code);
            this.code = code;
        }
    }

    /** The device on one connection, as its identification frame names it. */
    public static class Client {
        public String mdn = "";
    }

    public static final String LIBRARY = "src/main/assets/tpslib/n2";
    public static final String DATA = "stubs/data/town.json";

    final TemplateLibrary library;
    final TownData town;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<Node> events = Collections.synchronizedList(new ArrayList<>());
    private final ServerSocket socket;

    /**
     * @param library the template library, the same file that the app reads (its asset tpslib/n2)
     */
    public LocalServer(int port, InputStream library) throws IOException {
        this.library = TemplateLibraryReader.read(library);
        town = TownData.load(DATA);
        AccountReplies.register(handlers, town, events);
        SearchReplies.register(handlers, town);
        RouteReplies.register(handlers, town);
        CouponReplies.register(handlers, town);
        SyncReplies.register(handlers, town);
        ServiceReplies.register(handlers, town);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "LocalServer " + socket.getLocalPort());
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public TownData getTown() {
        return town;
    }

    /** The analytics events that devices uploaded, in the order they arrived. */
    public List<Node> getEvents() {
        return events;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "LocalServer connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Client client = new Client();
        try (Socket conn = s) {
            DataInputStream in = new DataInputStream(conn.getInputStream());
            OutputStream out = conn.getOutputStream();
            for (;;) {
                int head;
                try {
                    head = in.readUnsignedByte();
                } catch (EOFException e) {
                    return;
                }
                byte[] name = new byte[(head & 0x3f) + 1];
                in.readFully(name);
                int length = 0;
                for (int i = ((head >> 6) & 3) + 1; i > 0; i--) {
                    length = (length << 8) | in.readUnsignedByte();
                }
                byte[] body = new byte[length];
                in.readFully(body);
                String target = new String(name, StandardCharsets.US_ASCII);
                if (target.equals("iden!")) {
                    identify(body, client);
                    continue;
                }
                byte[] reply = handle(target, Arrays.copyOfRange(body, 2, body.length), client);
                ByteArrayOutputStream packet = new ByteArrayOutputStream();
                packet.write(0);
                packet.write(body[1]);
                packet.write(reply);
                synchronized (out) {
                    writeFrame(out, target, packet.toByteArray());
                }
            }
        } catch (IOException e) {
            // the client closed the connection
        }
    }

    private void identify(byte[] body, Client client) {
        try {
            Node iden = TemplateDecoder.decode(library, Arrays.copyOfRange(body, 20, body.length));
            client.mdn = String.valueOf(TownData.unsigned(iden.getAttribute("mdn")));
        } catch (Exception e) {
            // an identity that does not decode leaves the device unnamed
        }
    }

    private byte[] handle(String target, byte[] document, Client client) {
        ElementWrapper root;
        try {
            Node query = TemplateDecoder.decode(library, document).getChild(0);
            Handler handler = handlers.get(target);
            if (handler == null) {
                throw new ServerError(1000);
            }
            root = new ElementWrapper("reply");
            ElementWrapper answer = handler.answer(query, client);
            root.addChild(answer == null ? new ElementWrapper(target + "-reply") : answer);
        } catch (ServerError e) {
            root = new ElementWrapper("error");
            root.setAttribute("code", TownData.bytes(String.valueOf(e.code)));
        } catch (Exception e) {
            System.err.println("LocalServer: " + target + ": " + e);
            e.printStackTrace();
            root = new ElementWrapper("error");
            root.setAttribute("code", TownData.bytes("2000"));
        }
        try {
            return TemplateSerializer.serialize(library, root);
        } catch (RuntimeException e) {
            System.err.println("LocalServer: " + target + ": " + e);
            ElementWrapper error = new ElementWrapper("error");
            error.setAttribute("code", TownData.bytes("2000"));
            return TemplateSerializer.serialize(library, error);
        }
    }

    private static void writeFrame(OutputStream out, String name, byte[] body) throws IOException {
        int lenBytes = body.length > 0xffffff ? 4 : body.length > 0xffff ? 3 : body.length > 0xff ? 2 : 1;
        out.write((name.length() - 1) | ((lenBytes - 1) << 6));
        out.write(name.getBytes(StandardCharsets.US_ASCII));
        for (int i = lenBytes - 1; i >= 0; i--) {
            out.write(body.length >> (8 * i));
        }
        out.write(body);
        out.flush();
    }
}
