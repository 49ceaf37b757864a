/*
 * Record store engine extended with key-addressed byte values, a capacity setting and a source id.
 */
package com.jalnetec.pal.storage;

public interface IndexedRecordStore extends RecordStoreEngine
{
    public void putBytes(final String key, final byte b[]);

    public byte[] getBytes(final String key);

    public void setCapacity(int i);

    public boolean hasKey(final String key);

    public void setSourceId(int i);       
}
