/*
 * Holds one cache entry (name, start offset, length and flags) and reads or writes it as a UTF
 * string followed by three ints.
 */
package evridor.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class CacheRecord {

    public String name;

    public int startOffset;

    public int length;

    public int flags;

    /**
     * Reads the fields in the same order writeTo writes them, so changing either order alone
     * breaks reading back stored records.
     */
    CacheRecord(DataInputStream dis) throws IOException {
        name = dis.readUTF();
        startOffset = dis.readInt();
        length = dis.readInt();
        flags = dis.readInt();
    }

    CacheRecord(String name, int startOffset, int length, int flags) {
        this.name = name;
        this.startOffset = startOffset;
        this.length = length;;
        this.flags = flags;
    }

    void writeTo(DataOutputStream dos) throws IOException {
        dos.writeUTF(name);
        dos.writeInt(startOffset);
        dos.writeInt(length);
        dos.writeInt(flags);
    }

}
