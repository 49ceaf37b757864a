/*
 * Decodes PNG data from a raw stream into unfiltered scanline bytes, parsing the header lazily on
 * the first call to any getter, readPixels or read. processHeader checks the signature, walks the
 * chunks up to IHDR, validates the size and then builds a pipeline. IdatDataStream joins the IDAT
 * chunk payloads, the app configuration wraps that stream, and ScanlineFilterStream removes each
 * line's filter byte and undoes its filter. Output holds (width * bitDepth + 7) / 8 bytes per
 * line, with no filter bytes. Header parsing and IdatDataStream share one DataInputStream, so the
 * header must be consumed before any IDAT byte is read.
 */
package com.jalnetec.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import evridor.sdk.NavCore;

public final class PngInputStream extends InputStream {

    private final DataInputStream in;
    private ScanlineFilterStream scanlineStream;
    /**
     * Set before parsing starts, so a header that threw is not parsed again on later calls.
     */
    private boolean headerProcessed = false;

    private int width;
    private int height;
    private int bitDepth;
    /**
     * -1 means no IHDR has been read; processHeader only checks that it has become non-negative.
     */
    private int colorType = -1;

    public PngInputStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    private boolean isPngSignature(DataInputStream in)
            throws IOException {
        // Compares the first eight bytes, read as one big-endian long, with a fixed constant.
        return in.readLong() == -8552249625308161526l;
    }

    private void processHeader() throws IOException {
        if (headerProcessed)
            return;
        headerProcessed = true;
        if (!isPngSignature(in))
            throw new IOException("Not a PNG file");

        // Chunks before IHDR are skipped; reaching IEND first leaves colorType at -1, which fails
        // below.
        for (;;) {
            int chunkSize = in.readInt();
            if (chunkSize < 0)
                throw new IOException("Invalid chunk length: " + chunkSize);

            byte[] typeBytes = new byte[4];
            in.readFully(typeBytes);
            // Each chunk is a four-byte length, a four-byte type name, its data and a four-byte
            // CRC.
            String chunkType = new String(typeBytes, "UTF8");

            if ("IEND".equals(chunkType))
                break;

            if ("IHDR".equals(chunkType)) {

                width = in.readInt();
                height = in.readInt();

                /** Pixel depth */
                bitDepth = in.readByte();

                if (bitDepth < 1 || bitDepth > 8)
                    throw new IOException(
                            "Currently only 1,2,4 or 8 bit/pixel is supported");

                /** Color type */
                in.readByte();

                /** Compression method, must be 0 */
                in.readByte();

                // The byte stored here is the third one after the bit depth; it serves only to
                // mark that IHDR was read.
                colorType = in.readByte();

                /** Interlace method */
                in.readByte();

                // Consumes the IHDR CRC without checking it.
                in.readInt();

                // Stops at IHDR and leaves the stream at the next chunk header, for IdatDataStream
                // to read.
                break;
            }

            // We skip this chunk
            in.skip(chunkSize);
            // Discards the skipped chunk's CRC.
            in.readInt();
        }

        if (colorType < 0)
            throw new IOException("Header is missing in file!");

        if (width <= 0 || height <= 0)
            throw new IOException("Invalid image dimensions: " + width + "x"
                    + height);

        // Both the bits per line and the total decoded size must fit in an int, because
        // ScanlineFilterStream counts bytes as ints; width 10 at 4 bits gives (40 + 7) / 8 = 5
        // bytes per line, and a height of 3 makes 15 in total.
        if ((long) width * bitDepth > Integer.MAX_VALUE
                || ((long) width * bitDepth + 7) / 8 * height > Integer.MAX_VALUE)
            throw new IOException("Image dimensions too large: " + width
                    + "x" + height);

        // IDAT bytes reach ScanlineFilterStream only through the configured wrapper, whose output
        // must be one filter byte followed by the line bytes for each scanline.
        InputStream blocks = NavCore.getInstance().getAppConfig().wrapInputStream(
                new IdatDataStream(in), false);
        scanlineStream = new ScanlineFilterStream(blocks, height, width,
                bitDepth);
    }

    public int getHeight() throws IOException {
        processHeader();
        return height;
    }

    public int getWidth() throws IOException {
        processHeader();
        return width;
    }

    public int getBitDepth() throws IOException {
        processHeader();
        return bitDepth;
    }

    public void close() throws IOException {
        // Once the header is parsed, closing goes through the decoding stream chain; before that,
        // only the raw input is closed.
        if (scanlineStream != null)
            scanlineStream.close();
        else
            in.close();
    }

    public byte[] readPixels() throws IOException {
        processHeader();
        // available() is the number of decoded bytes not yet read, so after earlier read() calls
        // this returns only the rest of the image.
        byte[] ret = new byte[scanlineStream.available()];
        scanlineStream.readFully2(ret);
        return ret;
    }

    public int read() throws IOException {
        processHeader();
        return scanlineStream.read();
    }

    /**
     * Presents the payloads of successive IDAT chunks as one byte stream, skipping other chunk
     * types and ending with -1 at IEND.
     */
    static final class IdatDataStream extends InputStream {
        private final DataInputStream in;

        private byte[] buffer;
        private int bufferCount;
        private int bufferIndex;

        public IdatDataStream(DataInputStream in) {
            this.in = in;
        }

        public void close() throws IOException {
            if (in != null)
                in.close();
        }

        public int read() throws IOException {
            // A new chunk is fetched only once the current buffer is used up.
            if (bufferCount == 0) {

                for (;;) {

                    int chunkSize = in.readInt();
                    if (chunkSize < 0)
                        throw new IOException("Invalid chunk length: "
                                + chunkSize);

                    byte[] typeBytes = new byte[4];
                    in.readFully(typeBytes);
                    String chunkType = new String(typeBytes, "UTF8");

                    if ("IEND".equals(chunkType))
                        return -1;

                    if ("IDAT".equals(chunkType)) {
                        bufferCount = chunkSize;
                        // The buffer grows to the largest IDAT chunk seen and is reused for
                        // smaller ones.
                        if (buffer == null || buffer.length < bufferCount)
                            buffer = new byte[bufferCount];
                        bufferIndex = 0;
                        in.readFully(buffer, 0, bufferCount);

                        in.readInt();
                        break;
                    }

                    // We skip this chunk
                    in.skip(chunkSize);
                    in.readInt();
                }
            }

            if (buffer == null)
                return -1;

            int ret = buffer[bufferIndex++] & 0xFF;
            // Resetting bufferCount to 0 makes the next call fetch the next chunk.
            if (bufferIndex >= bufferCount) {
                bufferIndex = 0;
                bufferCount = 0;
            }
            return ret;
        }
    };

    /**
     * Reverses per-line filtering: each scanline is one filter type byte followed by zz data
     * bytes. read() returns the rebuilt data bytes one at a time and keeps the previous line for
     * the filters that look above.
     */
    static final class ScanlineFilterStream extends InputStream {

        private final DataInputStream in;
        private final int width;
        private final int height;
        private final int bitDepth;

        /**
         * Decoded bytes still to be returned across the whole image; read() returns -1 once this
         * reaches 0.
         */
        private int remaining;

        public ScanlineFilterStream(InputStream in, int height, int width,
                int bitDepth) {
            this.bitDepth = bitDepth;
            this.in = new DataInputStream(in);
            this.width = width;
            this.height = height;
            this.remaining = (int) (((long) width * bitDepth + 7) / 8 * height);
        }

        public void readFully2(byte[] buf) throws IOException {
            // DataInputStream.readFully calls this stream's bulk read, which InputStream
            // implements by calling read() once per byte.
            new DataInputStream(this).readFully(buf);
        }

        public int available() {
            return remaining;
        }

        public void close() throws IOException {
            if (in != null)
                in.close();
        }

        private static final int NONE = 0;

        private byte[] line;
        private byte[] previousLine;
        private int lineIndex;
        /**
         * Position within the current line; when it reaches zz, the next call loads a new line.
         */
        private int byteIndex = 0;

        public int read() throws IOException {
            if (remaining <= 0)
                return -1;
            // Calculate how much bytes there should be on each line.
            int zz = (int) (((long) width * bitDepth + 7) / 8);
            // True on the first call and after each full line; the first line keeps lineIndex 0.
            if (byteIndex % zz == 0) {

                if (byteIndex != 0) {
                    byteIndex = 0;
                    ++lineIndex;
                }

                // The line just decoded becomes the reference for filters 2 to 4 on the next line.
                previousLine = line;
                line = new byte[zz];
                int filter = in.read();
                in.readFully(line);

                if (filter < 0 || filter > 4)
                    throw new IOException("LineFilter on line " + lineIndex
                            + " is invalid value: " + filter);

                if (filter != NONE) {
                    int index = 0;
                    try {
                        for (; index < line.length; ++index) {
                            int current = line[index] & 0xFF;
                            switch (filter) {
                            // Filter 1 adds the byte to the left, which is already decoded; left
                            // 200 and raw 100 give 300, stored as byte 44.
                            case 1:
                                int previousByte = index == 0 ? 0
                                        : line[index - 1] & 0xFF;
                                line[index] = (byte) (previousByte + current);
                                break;
                            // Filter 2 adds the byte above; the first line uses 0.
                            case 2:
                                int upper = lineIndex == 0 ? 0
                                        : previousLine[index] & 0xFF;
                                line[index] = (byte) (upper + current);
                                break;
                            // Filter 3 adds the floor of the mean of left and above: left 10,
                            // above 21 and raw 5 give 5 + 15 = 20.
                            case 3: {
                                int left = index == 0 ? 0 : line[index - 1] & 0xFF;
                                int above = lineIndex == 0 ? 0 : previousLine[index] & 0xFF;
                                line[index] = ((byte) (current + (left + above) / 2));
                                break;
                            }
                            // Filter 4 adds whichever of left a, above b and upper-left c is
                            // closest to a + b - c, with ties going to a, then b. With a 10, b 20
                            // and c 15, x is 15 and the distances are 5, 5 and 0, so c is chosen.
                            case 4: {
                                int a = index == 0 ? 0 : line[index - 1] & 0xFF;
                                int b;
                                int c;
                                if (lineIndex != 0) {
                                    b = previousLine[index] & 0xFF;
                                    c = index > 0 ? previousLine[index - 1] & 0xFF : 0;
                                } else
                                    b = c = 0;

                                int x = a + b - c;
                                int diffA = Math.abs(x - a);
                                int diffB = Math.abs(x - b);
                                int diffC = Math.abs(x - c);
                                int predictor = a;
                                if (diffA <= diffB && diffA <= diffC)
                                    predictor = a;
                                else if (diffB <= diffC)
                                    predictor = b;
                                else
                                    predictor = c;

                                line[index] = (byte) (predictor + current);
                                break;
                            }
                            default:
                                /* NO-OP */
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // An index outside line or previousLine is reported as a RuntimeException
                        // that names the line.
                        throw new RuntimeException("Filter entry on line "
                                + lineIndex + " is invalid.");
                    }
                }
            }
            --remaining;
            // Masked to 0-255, as InputStream requires.
            return line[byteIndex++] & 0xFF;
        }
    };
}
