/*
 * Holds a private copy of a byte range together with an int flags value.
 */
package com.jalnetec.pal.core;

public class ByteData {

    private final byte[] data;

    private final int    length;

    private final int    flags;

    public ByteData(byte[] data, int flags) {
        this(data, data == null ? 0 : data.length, flags);
    }

    public ByteData(byte[] data, int length, int flags) {
        // Null data or zero length both store null with length 0. Otherwise the first length bytes
        // are copied, and a length beyond data.length throws IndexOutOfBoundsException.
        if (data == null || length == 0) {
            this.length = 0;
            this.data = null;
        } else {
            this.length = length;
            this.data = new byte[length];
            System.arraycopy(data, 0, this.data, 0, length);
        }
        this.flags = flags;
    }

    /**
     * Returns the internal copy itself, so a caller's changes are seen by everyone holding this
     * object.
     */
    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public int getFlags() {
        return flags;
    }
}
