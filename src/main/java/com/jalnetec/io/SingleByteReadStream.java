/*
 * An InputStream whose subclasses implement only the three-argument read; single-byte reads go
 * through it with a one-byte array.
 */
package com.jalnetec.io;

import java.io.InputStream;

public abstract class SingleByteReadStream extends InputStream
{

    public SingleByteReadStream()
    {
    }

    public int read()
    {
        byte a[] = new byte[1];
        int n = read(a);
        if(n == -1)
            return -1;
        // Any count other than -1 or 1, including 0, is rejected.
        if(n != 1)
            throw new IllegalArgumentException("single-byte read didn't");
        return a[0] & 0xff;
    }

    public int read(byte a[])
    {
        return read(a, 0, a.length);
    }

    public abstract int read(byte a[], int offset, int len);
}
