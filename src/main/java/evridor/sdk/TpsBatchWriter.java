/*
 * Packs the files listed under a node into records of a FileCache and reports where each file
 * landed to a TpsFileset. All the work happens in the constructor: each "file" child is decoded,
 * its bytes are appended to the buffer, a CacheRecord of name, record id, offset and length is
 * registered, and the buffer is flushed as a record right away. Because of that flush, each
 * non-empty file gets its own record at offset 0. release then drops the buffer, node and store,
 * so the instance cannot be used again.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary.TemplateRuntimeException;
import com.jalnetec.request.core.NavRequestException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

class TpsBatchWriter {
    ByteArrayOutputStream buffer;
    TpsFileset listener;
    int nextRid;
    FileCache store;
    Node fileRoot;

    TpsBatchWriter(FileCache fileStore, Node fileListNode, TpsFileset listener2) throws NavRequestException {
        this.listener = listener2;
        this.store = fileStore;
        this.fileRoot = fileListNode;
        // The store is expected to number new records from its current size; for example, a store
        // holding 3 records must give the first new one id 3.
        this.nextRid = fileStore.size();
        resetBuffer();
        processFiles();
    }

    // Hands the buffered bytes to the store, which must answer with the expected record id.
    void flushBatch() throws NavRequestException {
        if (this.buffer.size() > 0) {
            byte[] data = this.buffer.toByteArray();
            if (this.store.addRecord(data, 0, data.length) != this.nextRid) {
                throw new NavRequestException("unexpected RID");
            }
            resetBuffer();
            this.nextRid++;
        }
    }

    void appendFile(Node fileNode) throws NavRequestException {
        NamedBinaryData info;
        try {
            info = new NamedBinaryData(fileNode);
        } catch (TemplateRuntimeException e) {
            throw new NavRequestException("malformed TPS file: " + e);
        }
        // After each flush the buffer is empty, so this is 0. A zero-length file adds no bytes and
        // triggers no flush, so it shares the next file's record id.
        int offset = this.buffer.size();
        try {
            this.buffer.write(info.data);
            this.listener.addEntry(new CacheRecord(info.name, this.nextRid, offset, info.data.length));
            flushIfPending();
        } catch (IOException e2) {
            throw new NavRequestException(e2.getMessage());
        }
    }

    void flushIfPending() throws NavRequestException {
        if (hasPending()) {
            flushBatch();
        }
    }

    boolean hasPending() {
        return this.buffer.size() > 0;
    }

    void resetBuffer() {
        if (this.buffer == null) {
            this.buffer = new ByteArrayOutputStream();
        } else {
            this.buffer.reset();
        }
    }

    void processFiles() throws NavRequestException {
        Enumeration e = this.fileRoot.getChildrenNamed("file");
        while (e.hasMoreElements()) {
            appendFile((Node) e.nextElement());
        }
        flushBatch();
        release();
    }

    void release() {
        try {
            if (this.buffer != null) {
                this.buffer.close();
            }
        } catch (IOException e) {
        }
        this.buffer = null;
        this.fileRoot = null;
        this.store = null;
    }
}
