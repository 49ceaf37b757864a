/*
 * Converts a cache entry to and from a byte record laid out as one format-version byte, the key in
 * modified UTF-8, a four-byte value length, the value bytes, the last-access time as a long and
 * the hit count as an int. Both directions catch every exception, log it at debug level and return
 * null, so callers get null for any record that can't be handled.
 */
package evridor.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CacheEntrySerializer {

    private static final byte FORMAT_VERSION = 1;
    private static Logger2 logger = Log2.createEntry(64L * 1024 * 1024);

    public static CacheEntry deserialize(byte[] compositeRecord) {
        CacheEntry newCacheEntry = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(compositeRecord);
            dis = new DataInputStream(bais);
            // The version byte is read straight from the byte stream; this stays in step with dis
            // because DataInputStream adds no buffering of its own. An empty array gives -1 here,
            // which fails the check and yields null.
            int formatVersion = bais.read();
            if(formatVersion == FORMAT_VERSION) {
                String key = dis.readUTF();
                // The stored length sizes the buffer; a negative value throws, is caught and
                // yields null.
                byte[] value = new byte[dis.readInt()];
                dis.read(value);
                newCacheEntry = new CacheEntry(key, value);
                newCacheEntry.lastAccessAt = dis.readLong();
                newCacheEntry.hitCount = dis.readInt();
            }
        } catch (Exception e) {
            logger.logDebug(e);
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }

        return newCacheEntry;
    }

    public static byte[] serialize(CacheEntry e) {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            // Only byte-array values can be written; any other value type returns null without
            // logging anything.
            if (e.value instanceof byte[]) {
                baos = new ByteArrayOutputStream();
                dos = new DataOutputStream(baos);
                dos.writeByte(FORMAT_VERSION);
                // writeUTF rejects a key whose encoded form exceeds 65535 bytes, which ends in a
                // null result.
                dos.writeUTF(e.key);
                byte[] value = ((byte[]) e.value);
                dos.writeInt(value.length);
                dos.write(value);
                dos.writeLong(e.lastAccessAt);
                dos.writeInt(e.hitCount);
                dos.flush();
                return baos.toByteArray();
            }
        } catch (Exception ex) {
            logger.logDebug(ex);
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ex2) {
                    //ignore
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex2) {
                    //ignore
                }
            }
        }

        return null;
    }
}
