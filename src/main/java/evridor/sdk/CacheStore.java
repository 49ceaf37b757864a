/*
 * Declares the contract for a cache of data items: open it, check whether an item exists, get its
 * path, size or timestamp, read its bytes, write one from a stream, remove or delete entries, and
 * clear or flush the whole store. Some lookups take an item identifier, others a string key.
 */
package evridor.sdk;

import com.jalnetec.nb.data.DataItem;

import java.io.InputStream;

public abstract class CacheStore {
	public abstract void open();
	public abstract boolean isOpen();
	public abstract long getTotalSize();
	public abstract boolean exists(DataItemIdentifier dataItemIdentifier);
	public abstract String getPath(DataItemIdentifier dataItemIdentifier);
	public abstract long getSize(DataItemIdentifier dataItemIdentifier);
	public abstract long getTimestamp(String urlTemplateUniqueKey);
	public abstract byte[] readBytes(DataItemIdentifier dataItemIdentifier);
	public abstract boolean writeStream(int totalBytes,
             DataItemIdentifier dataItemIdentifier, InputStream inputStream);
	public abstract void remove(String urlTemplateUniqueKey);
	public abstract void removeAll(String[] urlTemplateUniqueKeys);
	public abstract void deleteItems(DataItemIdentifier[] dataItemIdentifiers);
	public abstract void clear();
	public abstract void flush();
	public abstract DataItem getLocationCache(DataItemIdentifier dataItemIdentifier);
}
