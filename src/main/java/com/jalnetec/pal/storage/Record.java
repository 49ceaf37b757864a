/*
 * Abstract base for a stored record. Subclasses supply its id, name, type, access checks,
 * lifecycle calls and record streams, while the base keeps one untyped data object that setData
 * stores and getData returns.
 */
package com.jalnetec.pal.storage;

public abstract class Record
{
    protected Object data;

    public abstract long getId();

    public abstract void setId(final long id);

    public void setData(final Object data)
    {
        this.data = data;
    }

    public abstract String getName();

    public abstract String getType();

    public abstract boolean isWritable();

    public abstract void delete();

    public abstract boolean isReadable();

    public abstract void commit();

    public abstract boolean isOpen();

    public abstract RecordOutputStream openOutputStream();

    public abstract RecordInputStream openInputStream();

    public Object getData()
    {
        return data;
    }
}
