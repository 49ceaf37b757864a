/*
 * Stream connection over a java.net.Socket whose setup is left to subclasses through connect. The
 * constructor connects first and then records the current network type from ConnectivityMonitor,
 * which getNetworkType returns later; a failed connect throws before that lookup. The socket's
 * input and output streams are returned wrapped in thin classes that pass every call straight
 * through, and close shuts the socket, logging rather than throwing an IOException.
 */
package evridor.sdk;

import android.content.Context;
import android.util.Log;

import com.jalnetec.pal.connection.ConnectionParams;
import com.jalnetec.pal.connection.StreamConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

abstract class SocketConnection implements StreamConnection {

    protected Socket socket;

    protected Context context;

    private String connectionId;

    private String TAG = "AndroidSocketConnection";

    public SocketConnection(ConnectionParams parms, Context context) throws IOException {
        Log.i(TAG, "[create]");
        this.context = context;
        // connect runs from this constructor, before subclass field initializers, and must set
        // socket, which both stream methods and close use.
        connect(parms);
        // Read once at connection time and returned unchanged afterwards.
        connectionId = ConnectivityMonitor.getInstance(this.context).getNetworkType();
    }

    public InputStream openInputStream() throws IOException {
        return new SocketInputStream(socket.getInputStream());
    }

    protected abstract void connect(ConnectionParams param) throws IOException;

    public OutputStream openOutputStream() throws IOException {
        return new SocketOutputStream(socket.getOutputStream());
    }

    /**
     * Forwards each write, flush and close unchanged, so behavior matches the socket's own stream.
     */
    protected static class SocketOutputStream extends OutputStream {

        private OutputStream sink;

        public SocketOutputStream(OutputStream o) {
            sink = o;
        }

        public void close() throws IOException {
            sink.close();
        }

        public void flush() throws IOException {
            sink.flush();
        }

        public void write(int oneByte) throws IOException {
            sink.write(oneByte);
        }

        public void write(byte[] buffer) throws IOException {
            sink.write(buffer);
        }

        public void write(byte[] buffer, int offset, int len) throws IOException {
            sink.write(buffer, offset, len);
        }
    }

    /**
     * mark, reset and markSupported also defer to the socket stream, so mark support is whatever
     * that stream reports.
     */
    protected static class SocketInputStream extends InputStream {

        private InputStream source;

        public SocketInputStream(InputStream i) {
            source = i;
        }

        public int available() throws IOException {
            return source.available();
        }

        public void close() throws IOException {
            source.close();
        }

        public void mark(int readlimit) {
            source.mark(readlimit);
        }

        public boolean markSupported() {
            return source.markSupported();
        }

        public int read() throws IOException {
            return source.read();
        }

        public int read(byte[] buffer) throws IOException {
            return source.read(buffer);
        }

        public int read(byte[] buffer, int offset, int len) throws IOException {
            return source.read(buffer, offset, len);
        }

        public synchronized void reset() throws IOException {
            source.reset();
        }

        public long skip(long n) throws IOException {
            return source.skip(n);
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // Close failures are logged only, so callers never see an exception from close.
            Log2.logException(e, 1125899906842624L);
        }
    }

    @Override
    public String getNetworkType() {
        return connectionId;
    }
}
