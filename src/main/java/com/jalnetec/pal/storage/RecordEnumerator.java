/*
 * Walks record ids one at a time, pairing hasNextRecord with nextRecordId.
 */
package com.jalnetec.pal.storage;

public interface RecordEnumerator
{
    public boolean hasNextRecord();

    public int nextRecordId();
}
