/*
 * Buffers QA log bytes in memory and, once flushing is switched on, saves them into a file-backed
 * record store on background tasks. The constructor opens the named store and counts bytes already
 * saved there. pendingBytes then grows with every write until rotateStore clears it. sendBuffer
 * turns flushing on and hands the current buffer to the native QA log. After that, flush and
 * writes over the limit save each buffer as a new record. Until then, or after cancelFlush, flush
 * keeps the bytes in memory.
 */
package evridor.sdk;

import com.jalnetec.jni.NativeQALog;
import com.jalnetec.pal.storage.StorageException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream for QA log data.
 */
public class QaLogOutputStream extends OutputStream {
    /**
     * A write that leaves more than this many bytes buffered calls flush, e.g. 2049 bytes trigger
     * it and 2048 do not.
     */
    private static final int BUFFER_LIMIT = 2048; /* 2 kilobytes */

    private ByteArrayOutputStream buffer;

    private FileCache store;

    /**
     * Grows with saved and written bytes and is not reduced when data is sent or flushed; only
     * rotateStore resets it.
     */
    private int pendingBytes = 0;

    private NativeQALog qaLog;

    private String logName;

    private boolean flushing = false;

    public QaLogOutputStream(String logName, NativeQALog qaLog) {
        this.logName = logName;
        this.qaLog = qaLog;
        store = FileCache.open(logName, true);
        if (store != null) {
            int recordCount = store.getRecordCount();
            // Each record from index 1 to the count is loaded whole just to add its length.
            for (int i = 1; i <= recordCount; ++i) {
                byte[] buffer = store.readRecord(i);
                pendingBytes += buffer.length;
            }
        }
        resetBuffer();
    }

    private void resetBuffer() {
        discardBuffer();
        buffer = new ByteArrayOutputStream();
    }

    private void discardBuffer() {
        try {
            if (buffer != null) {
                buffer.close();
            }
        } catch (IOException whocares) {
            // Discarding immediately!
        }
        buffer = null;
    }

    int storedChunkCount() {
        return store.getRecordCount();
    }

    byte[] readChunk(int index) {
        return store.readRecord(index);
    }

    /**
     * Drops the store and its file, reopens an empty store under the same name and discards unsent
     * buffered bytes, so pendingBytes restarts at zero.
     */
    void rotateStore() {
        store.remove();
        FileCache.deleteFile(logName);
        store = FileCache.open(logName, true);
        resetBuffer();
        pendingBytes = 0;
    }

    int pendingByteCount() {
        return pendingBytes;
    }

    void cancelFlush() {
        flushing = false;
    }

    /**
     * The buffer is swapped out before the native write, so later writes start fresh. An empty
     * buffer sends nothing but still turns flushing on.
     */
    void sendBuffer() {
        flushing = true;
        byte[] output = buffer.toByteArray();
        resetBuffer();
        if (output.length > 0) {
            qaLog.writeBuffer(output);
        }
    }

    /**
     * The store removal is queued as a background task whose errors are logged, not thrown. No
     * write may follow close, since the buffer is then null.
     */
    @Override
    public void close() {
        flush();
        discardBuffer();
        NavCore.runTask(new ScheduledTask() {
            @Override
            public void execute() {
                try {
                    store.remove();
                } catch (StorageException e) {
                    Log2.createEntry(1048576L).logError(e);
                }
            }
        });
    }

    @Override
    public void flush() {
        if (flushing) {
            // The bytes are copied and the buffer replaced on the calling thread, so the queued
            // task owns its own array while writing continues.
            final byte[] data = buffer.toByteArray();
            resetBuffer();
            if (data.length > 0) {
                NavCore.runTask(new ScheduledTask() {
                    @Override
                    public void execute() {
                        try {
                            store.addRecord(data, 0, data.length);
                        } catch (StorageException e) {
                            Log2.createEntry(1048576L)
                                    .logError(e);
                        }
                    }
                });

            }
        }
    }

    /**
     * Only the low eight bits of b are written, as one byte.
     */
    @Override
    public void write(int b) {
        write(new byte[] { (byte) b });
    }

    @Override
    public void write(byte[] b) {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int offset, int length) {
        pendingBytes += length;
        buffer.write(b, offset, length);
        if (buffer.size() > BUFFER_LIMIT) {
            flush();
        }
    }
}
