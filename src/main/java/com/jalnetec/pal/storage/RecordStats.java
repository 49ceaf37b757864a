/*
 * Mutable counters for records, bytes and a timestamp, all starting at zero.
 */
package com.jalnetec.pal.storage;

public class RecordStats {
    public long recordCount = 0;

    public long byteCount = 0;

    public long timestamp = 0;
}
