/*
 * Converts non-negative longs to and from two byte formats: a variable-length form of 7-bit
 * groups, and a fixed-width big-endian form. packVarLong and readVarLong are inverses of each
 * other, as are packBigEndian and unpackBigEndian.
 */
package com.jalnetec.binary;

import com.jalnetec.io.AbstractByteReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class IntPacker {
    /**
     * Emits the lowest 7 bits first and sets 0x80 only on the final byte: 300 gives 0x2C then
     * 2|0x80 = 0x82, and 0 gives the single byte 0x80.
     */
    public static byte[] packVarLong(long uint) {
        if (uint < 0) {
            throw new IllegalArgumentException("uintpack arg is negative");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        do {
            int b = (int) (uint & 0x7FL);
            uint >>= 7;
            if (uint <= 0) {
                b |= 0x80;
            }
            out.write(b);
        }
        while (uint > 0);
        byte[] results = out.toByteArray();
        try {
            out.close();
        }
        catch (IOException ioe) {
        }
        return results;
    }

    public static long unpackBigEndian(byte[] bytes) {
        int len = bytes.length;
        if (len > 8) {
            throw new IllegalArgumentException("beunpack input too long");
        }
        int shift = 0;
        long x = 0;
        int i = len - 1;
        // The last byte is the least significant, and an empty array yields 0.
        while (i >= 0) {
            x |= (long) (bytes[i] & 0xFF) << shift;
            shift += 8;
            i -= 1;
        }
        // Reached when eight bytes begin with a byte of 0x80 or more.
        if (x < 0) {
            throw new IllegalArgumentException("beunpack result is negative");
        }
        return x;
    }

    public static byte[] packBigEndian(long x, int n) {
        if (x < 0) {
            throw new IllegalArgumentException("bepack with negative x");
        }
        if (n < 1) {
            throw new IllegalArgumentException("bepack with non-positive n");
        }
        byte[] bytes = new byte[n];
        int i = 0;
        while (i < n) {
            bytes[n - i - 1] = (byte) (x & 0xFF);
            x >>= 8;
            i++;
        }
        // Any bits left over did not fit in n bytes, for example 256 with n = 1.
        if (x != 0) {
            throw new IllegalArgumentException("bepack overflow");
        }
        return bytes;
    }

    public static long readVarLong(AbstractByteReader input) {
        int i = 0;
        long v = 0;
        int b;
        do {
            b = input.readByte();
            // Each group is shifted 7 bits further than the previous one, so 0x2C, 0x82 rebuilds
            // 44 + 2*128 = 300.
            v |= ((long) (b & 0x7F) << 7 * i++);
        }
        while ((b & 0x80) == 0);

        return v;
    }

    public static int readVarInt(AbstractByteReader input) {
        long lint = readVarLong(input);
        // Keeps only the low 32 bits of the decoded value.
        return (int) lint;
    }
}
