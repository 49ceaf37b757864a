package com.jalnetec.pal.storage;

/**
 * Engine over int-addressed records; only addRecord, getNextRecordId and the lifecycle calls take no
 * record id.
 */
public interface RecordStoreEngine
{
    public int getNextRecordId();

    public int addRecord(byte b[], final int offset, final int numBytes, final boolean peek);

    public RecordEnumerator enumerateRecords(RecordComparator comparator);

    public void deleteRecord(final int recordId, final boolean writable);

    public void setRecord(final int recordId, final byte b[], final int offset, final int numBytes, final boolean autoString);

    public byte[] readRecord(final int recordId);

    public int getRecordCount();

    public void close();

    public void flush();

    public void clear();

    public long getLastModified();
}
