/*
 * InputStream over a record that can also report and move its current byte offset.
 */
package com.jalnetec.pal.storage;

import java.io.IOException;
import java.io.InputStream;

public abstract class RecordInputStream extends InputStream
{
    public abstract long getPosition() throws IOException;

    public abstract void seek(final long offset) throws IOException;
}
