/*
 * Builds a byte sink whose bytes pass through an XorOutputStream keyed with the static keyBytes,
 * backed either by an in-memory buffer or by a QaLogOutputStream. Each instance holds exactly one
 * of byteStream or qaLogStream, set by its constructor, and the methods below branch on which one
 * is non-null. Writers use getOutputStream and then call finish to get a ChunkedInputStream over
 * what was written.
 */
package evridor.sdk;

import com.jalnetec.io.XorOutputStream;
import com.jalnetec.jni.NativeQALog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CipherOutput {
    private static Logger2 logger = Log2.createEntry((1048576L));
    private static byte[] keyBytes = { 0 };
    private OutputStream outputStream;
    private ByteArrayOutputStream byteStream;
    private QaLogOutputStream qaLogStream;

    private CipherOutput(OutputStream stream, ByteArrayOutputStream byteStream) {
        this.outputStream = stream;
        this.byteStream = byteStream;
    }

    private CipherOutput(OutputStream stream, QaLogOutputStream qaLogStream) {
        this.outputStream = stream;
        this.qaLogStream = qaLogStream;
    }

    public static CipherOutput createInMemory() {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        XorOutputStream stream = new XorOutputStream(byteStream, keyBytes);

        return new CipherOutput(stream, byteStream);
    }

    public static CipherOutput createLogged(String destination, NativeQALog delegate) {
        QaLogOutputStream qaLogStream = new QaLogOutputStream(destination, delegate);
        // The key position starts at pendingByteCount modulo the key length, so bytes written now
        // continue the key cycle after the bytes already held by the log stream.
        XorOutputStream stream = new XorOutputStream(qaLogStream, keyBytes, (qaLogStream.pendingByteCount() % keyBytes.length));

        return new CipherOutput(stream, qaLogStream);
    }

    public OutputStream getOutputStream() {
        return this.outputStream;
    }

    /**
     * In-memory mode copies the bytes written so far into a new array; logged mode flushes the
     * cipher stream and reads from the log stream itself. An exception in logged mode is logged
     * and gives null.
     */
    public ChunkedInputStream finish() {
        if (this.byteStream != null) {
            try {
                this.byteStream.flush();
            } catch (IOException e) {
                logger.logDebug(e);
            }
            return new ChunkedInputStream(this.byteStream.toByteArray());
        }
        try {
            this.outputStream.flush();
            return new ChunkedInputStream(this.qaLogStream);
        } catch (Exception e) {
            logger.logDebug(e);
        }

        return null;
    }

    /**
     * This call and endSegment act in logged mode only; in-memory instances ignore them.
     */
    void beginSegment() {
        if (this.qaLogStream != null)
            this.qaLogStream.cancelFlush();
    }

    void endSegment() {
        if (this.qaLogStream != null)
            this.qaLogStream.sendBuffer();
    }

    /**
     * Clears the backing store, then rewinds the key so the next byte written starts at the
     * beginning of the key.
     */
    void resetBuffer() {
        if (this.byteStream != null)
            this.byteStream.reset();
        else
            this.qaLogStream.rotateStore();
        ((XorOutputStream)this.outputStream).resetKeyPosition();
    }

    void flushCipher() {
        ((XorOutputStream)this.outputStream).resetKeyPosition();
    }

    /**
     * Closes the backing store, ignoring any exception.
     */
    void closeStream() {
        try {
            if (this.byteStream != null)
                this.byteStream.close();
            else
                this.qaLogStream.close();
        } catch (Exception e) {}
    }

    int getLogSize() {
        if (this.qaLogStream != null)
            return this.qaLogStream.pendingByteCount();
        return 0;
    }
}
