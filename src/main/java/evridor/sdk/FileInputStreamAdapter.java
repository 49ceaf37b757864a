/*
 * Presents a java.io InputStream as a RecordInputStream. It opens a FileInputStream from a path or
 * File, or takes a given stream, and forwards reads, skip, mark, reset, available and close to it.
 * seek and getPosition use the FileChannel of a FileInputStream and throw IOException for any
 * other stream.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.RecordCallback;
import com.jalnetec.pal.storage.RecordInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class FileInputStreamAdapter extends RecordInputStream {
    /**
     * Set once by a constructor and never null afterwards; every stream method delegates to it.
     */
    private InputStream stream;

    public FileInputStreamAdapter(String filename) {
        try {
            this.stream = new FileInputStream(filename);
        } catch (Exception e) {
            // Any failure to open, such as a missing file, is rethrown as RecordCallback with code
            // 10 and the original exception as cause.
            throw new RecordCallback(10, "Can't open FileInputStream" + filename, e);
        }
    }

    public FileInputStreamAdapter(File file) {
        try {
            this.stream = new FileInputStream(file);
        } catch (Exception e) {
            throw new RecordCallback(10, "Can't open FileInputStream" + file.toURI(), e);
        }
    }

    /**
     * The given stream is used as is: close() closes it, and seek and getPosition work only if it
     * is a FileInputStream.
     */
    public FileInputStreamAdapter(InputStream assetStream) {
        if (assetStream == null) {
            throw new RecordCallback(10, "Can't open FileInputStream");
        }
        this.stream = assetStream;
    }

    @Override
    public void seek(long position) throws IOException {
        if (!(this.stream instanceof FileInputStream)) {
            throw new IOException("Unsupported reference: setPosition");
        }
        // The channel shares its position with the stream, so the next read starts at the given
        // byte offset.
        FileChannel channel = ((FileInputStream) this.stream).getChannel();
        channel.position(position);
    }

    @Override
    public long getPosition() throws IOException {
        if (!(this.stream instanceof FileInputStream)) {
            throw new IOException("Unsupported reference: getPosition");
        }
        FileChannel channel = ((FileInputStream) this.stream).getChannel();
        return channel.position();
    }

    @Override
    public int available() throws IOException {
        return this.stream.available();
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }

    @Override
    public void mark(int i) {
        this.stream.mark(i);
    }

    @Override
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        return this.stream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return this.stream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return this.stream.read(buffer, byteOffset, byteCount);
    }

    @Override
    public void reset() throws IOException {
        this.stream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return this.stream.skip(byteCount);
    }
}
