/*
 * OutputStream over a record that can also report and move its current write offset.
 */
package com.jalnetec.pal.storage;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RecordOutputStream extends OutputStream
{
    public abstract long getPosition() throws IOException;

    public abstract void seek(final long offset) throws IOException;
}
