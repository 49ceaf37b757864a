package com.jalnetec.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {

    private static Base64Codec instance;

    /**
     * Decoding table.
     */
    protected final byte decodeTable[] = new byte[128];

    /**
     * Padding byte. Usually '='.
     */
    protected byte PAD = '=';

    /**
     * Encoding table: the Base64 alphabet.
     */
    protected final byte ENCODE_TABLE[] = { 'A', 'B', 'C', 'D', 'E', 'F', 'G',
        'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
        'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
        'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w',
        'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+',
        '/' };

    /**
     * initialize the decoder tables.
     */
    protected void initDecodeTable() {

        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            decodeTable[ENCODE_TABLE[i]] = (byte) i;
        }

    }

    /**
     * Decode Base64 data to a byte[]
     */
    public byte[] decode(byte[] data) throws IOException {
        return decode(data, 0, data.length);
    }

    /**
     * Decode Base64 data to a byte[]
     */
    public byte[] decode(byte[] data, int offset, int length)
            throws IOException {

        int c;
        int d;
        char cc;
        int p, q;

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        p = offset;
        q = offset + length;

        /*
         * Strip whitespace from the end of the data.
         */
        for (; q > offset; q--) {
            if (!isWhitespace((char) data[q - 1])) {
                break;
            }
        }

        q -= 4; // last possible quartet.

        /*
         * Process every full quartet before the last one.
         */
        for (p = skipWhitespace(data, p, q); p < q; p = skipWhitespace(data,
                p + 1, q)) {
            c = decodeTable[data[p]] << 2;
            p = skipWhitespace(data, p + 1, q);
            d = decodeTable[data[p]];
            c |= d >> 4;
            bOut.write((byte) c);
            c = (d & 0x0F) << 4;
            p = skipWhitespace(data, p + 1, q);
            d = decodeTable[data[p]];
            c |= d >> 2;
            bOut.write((byte) c);
            c = (d & 0x03) << 6;
            p = skipWhitespace(data, p + 1, q);
            d = decodeTable[(int) data[p]];
            c |= d;
            bOut.write((byte) c);
        }

        /*
         * handle the last quartet to take care of trailing padding
         */
        cc = (char) data[q];
        writeGroup(bOut, cc, (char) data[q + 1], (char) data[q + 2], (char) data[q + 3]);

        byte b[] = bOut.toByteArray();
        try {
            bOut.close();
        } catch (IOException e) {
            // swallow it.
        }
        return b;

    }

    /**
     * Decode a quartet of data, returning 1, 2 or 3 bytes encoded into the
     * quartet. This DOES NOT handle intermediate whitespace characters.
     */
    private int writeGroup(OutputStream bOut, char c1, char c2,
            char c3, char c4) throws IOException {
        int a, b, c, d;

        /* 3rd character is padding: 1 byte */
        if (c3 == PAD) {
            a = decodeTable[(int) c1];
            b = decodeTable[(int) c2];

            c = (a << 2) | (b >> 4);

            bOut.write((byte) c);

            return 1;
        }

        /* 4th character is padding: 2 bytes */
        if (c4 == PAD) {
            a = decodeTable[(int) c1];
            b = decodeTable[(int) c2];
            c = decodeTable[(int) c3];

            bOut.write((byte) ((a << 2) | (b >> 4)));

            bOut.write((byte) ((b << 4) | (c >> 2)));

            return 2;
        }

        /* no padding: 3 bytes */
        a = decodeTable[(int) c1];
        b = decodeTable[(int) c2];
        c = decodeTable[(int) c3];
        d = decodeTable[(int) c4];
        bOut.write((byte) ((a << 2) | (b >> 4)));
        bOut.write((byte) ((b << 4) | (c >> 2)));
        bOut.write((byte) ((c << 6) | d));

        return 3;

    }

    private boolean isWhitespace(char c2) {
        if (c2 == '\n' || c2 == '\r' || c2 == '\t' || c2 == ' ') {
            return true;
        }

        return false;
    }

    /**
     * skip non-meaningful whitespace characters.
     */
    private int skipWhitespace(byte data[], int p, int q) {

        for (; p < q; p++) {
            if (!isWhitespace((char) data[p])) {
                break;
            }
        }

        return p;
    }

    private Base64Codec() {
        initDecodeTable();
    }

    public static Base64Codec getInstance() {
        if (instance == null) {
            instance = new Base64Codec();
        }

        return instance;
    }
}
