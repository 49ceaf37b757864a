/*
 * A FileCache backed by an IndexedRecordStore, which also exposes the store's byte get, byte put
 * and key check directly and hands out the store itself.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.IndexedRecordStore;

public class FileStorage extends FileCache {

	private IndexedRecordStore file2;

	public FileStorage(IndexedRecordStore storage, String name) {
		super(storage, name);
		file2 = storage;
	}
	
	/**
	 * The store is opened under the prefixed key, reset if asked, and registered under that same
	 * key, while the constructor receives the unprefixed name.
	 */
	public static FileStorage open(String name, boolean reset) {
		String key = FileCache.withPrefix(name);
		IndexedRecordStore file2 = platform.openIndexedStore(key, reset);
		FileCache.register(file2, key);
		return new FileStorage(file2, name);
	}
	
	public void putBytes(String name, byte[] value) {
		file2.putBytes(name, value);
	}

	public void setPosition(int start) {
		file2.setCapacity(start);
	}

	public void setCapacity(int newLimit) {
		file2.setSourceId(newLimit);
	}

	public byte[] getBytes(String key) {
		return file2.getBytes(key);
	}

	public boolean hasKey(String key) {
		return file2.hasKey(key);
	}

	public IndexedRecordStore getStore() {
		return file2;
	}
}
