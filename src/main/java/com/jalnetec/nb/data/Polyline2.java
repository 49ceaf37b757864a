/*
 * Decodes a packed byte buffer into parallel latitude and longitude arrays, two bytes per point.
 * An odd trailing byte is ignored.
 */
package com.jalnetec.nb.data;

public class Polyline2 {

    public int[] latitudes;
    public int[] longitudes;
    public int pointCount;

    private static final int SHIFT = 2;

    public Polyline2(byte[] buf) {
        pointCount = buf.length / 2;
        latitudes = new int[pointCount];
        longitudes = new int[pointCount];

        for (int i = 0; i < pointCount; i++) {
            decodePoint(i * 2, i, buf);
        }
    }

    /**
     * Reads a big-endian 16-bit word. Odd bits go into lat and even bits into lon, each filling
     * bits 15..8, and then a quarter of each value is added. Example: 0xC000 gives 40960 for both.
     */
    private void decodePoint(int offset, int index, byte[] buf) {
        int lat = 0;
        int lon = 0;
        int dword = 256 * (buf[offset] & 0x000000FF);
        dword |= (buf[offset + 1] & 0x000000FF);

        // crude deshuffler
        for (int i = 32768, j = 32768; i > 0; i >>= 1, j >>= 1) {
            if ((i & dword) > 0)
                lat |= j;
            i >>= 1;
            if ((i & dword) > 0)
                lon |= j;
        }

        latitudes[index] = lat + (lat >> SHIFT);
        longitudes[index] = lon + (lon >> SHIFT);
    }

}
