/*
 * Name-keyed byte storage with open, clear and close calls, a capacity mode and a total size.
 */
package com.jalnetec.pal.storage;

public interface StorageBackend {

	public void open();

	public void clear();

	public void setCapacity(int mode);

	public void writeBytes(String name, byte b[]);

	public byte[] readBytes(String name);

	public boolean exists(String name);

	public void close();

	public long getSize();
}
