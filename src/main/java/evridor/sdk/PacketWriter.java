/*
 * Writes framed messages to an output stream. Each frame is a header byte, the mux name bytes, the
 * payload length as big-endian bytes with leading zeros stripped, and then the payload.
 * IOException from a write is wrapped in IoStreamException.
 */
package evridor.sdk;

import com.jalnetec.binary.IntPacker;
import com.jalnetec.io.IoStreamException;
import java.io.IOException;
import java.io.OutputStream;

class PacketWriter {
    private OutputStream out;

    PacketWriter(OutputStream out) {
        this.out = out;
    }

    /**
     * The low six bits hold the mux length minus 1, and the top two bits hold the length-field
     * size minus 1. For example, a mux of 3 bytes and a 2-byte length give 2 | (1 << 6) = 0x42.
     */
    private byte encodeHeader(int i1, int i2) {
        --i1;
        --i2;
        return (byte)((i1) | (i2 << 6));
    }

    private int countLeading(byte[] b, int match) {
        int ii;
        for (ii = 0; ii < b.length; ii++) {
            if (b[ii] != match) {
                break;
            }
        }
        return ii;
    }

    /**
     * 300 packs to 00 00 01 2C and comes back as 01 2C. 0 comes back as an empty array.
     */
    private byte[] toPaddedBytes(int i) {
        byte[] buf = IntPacker.packBigEndian(i, 4);
        int leading = countLeading(buf, 0);
        if (leading > 0) {
            if (leading == buf.length)
                buf = new byte[0];
            else {
                byte[] smallbuf = new byte[buf.length - leading];
                System.arraycopy(buf, leading, smallbuf, 0, smallbuf.length);
                buf = smallbuf;
            }
        }
        return buf;
    }

    protected int writeMessage(String mux, byte[] buf) throws IoStreamException {
        // The name is encoded with the platform default charset.
        return writeMessage(mux.getBytes(), buf);
    }

    protected int writeMessage(byte[] mux, byte[] buf) throws IoStreamException {
        // The limit of 64 keeps the header's mux field, which stores length minus 1, within its
        // six bits.
        if (mux.length > 64)
            throw new IllegalArgumentException("mux name len must be <= 64");
        // The returned count covers only the mux and payload bytes, not the header or length
        // bytes.
        int retLen = mux.length + buf.length;
        // big-endian length with the leading zero bytes stripped
        byte[] lenBytes = toPaddedBytes(buf.length);

        try {
            out.write(encodeHeader(mux.length, lenBytes.length));
            out.write(mux);
            out.write(lenBytes);
            out.write(buf);
            return retLen;
        } catch (IOException e) {
            throw new IoStreamException(e);
        }
    }

    public void close() {
        if (out != null) {
            try {
                out.close();
            } catch (java.io.IOException ioe) {
                // do nothing
            }
        }
        // out is cleared even when close fails, so a second close does nothing.
        out = null;
    }
}
