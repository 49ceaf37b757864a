/*
 * Wraps a RecordStoreEngine so that each call to it runs while holding a lock object supplied by
 * the caller, forwarding arguments and results unchanged. Sharing one lock across several
 * wrappers, or with other code that synchronizes on it, serializes all of that store access.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.RecordComparator;
import com.jalnetec.pal.storage.RecordEnumerator;
import com.jalnetec.pal.storage.RecordStoreEngine;

public class SynchronizedStream implements RecordStoreEngine
{
	/**
	 * The lock belongs to the caller. Any other code that synchronizes on the same object also
	 * excludes these calls.
	 */
	private Object lock;
	private RecordStoreEngine delegate;
	
	public SynchronizedStream(Object lock, RecordStoreEngine delegate)
	{
		this.lock = lock;
		this.delegate = delegate;
	}

	public int getNextRecordId()
	{
		synchronized(lock) {
			return delegate.getNextRecordId();
		}
	}

	public int addRecord(byte[] buffer, int offset, int count,
			boolean shareInternalBuffer)
	{
		synchronized(lock) {
			return delegate.addRecord(buffer, offset, count, shareInternalBuffer);
		}
	}

	public RecordEnumerator enumerateRecords(RecordComparator comparator)
	{
		// Only the creation of the enumerator is guarded. Iterating the returned enumerator later
		// happens outside the lock.
		synchronized(lock) {
			return delegate.enumerateRecords(comparator);
		}
	}

	public void deleteRecord(int position, boolean writable)
	{
		synchronized(lock) {
			delegate.deleteRecord(position, writable);
		}
	}

	public void setRecord(int position, byte[] buffer, int offset, int count,
			boolean join)
	{
		synchronized(lock) {
			delegate.setRecord(position, buffer, offset, count, join);
		}
	}

	public byte[] readRecord(int recordId)
	{
		synchronized(lock) {
			return delegate.readRecord(recordId);
		}
	}

	public int getRecordCount()
	{
		synchronized(lock) {
			return delegate.getRecordCount();
		}
	}

	public void close()
	{
		synchronized(lock) {
			delegate.close();
		}
	}

	public void flush()
	{
		synchronized(lock) {
			delegate.flush();
		}
	}

	public void clear()
	{
		synchronized(lock) {
			delegate.clear();
		}
	}

	public long getLastModified()
	{
		synchronized(lock) {
			return delegate.getLastModified();
		}
	}
}
