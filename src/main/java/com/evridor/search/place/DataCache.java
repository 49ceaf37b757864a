package com.evridor.search.place;

/**
 * Represents the cached data stored locally by the TellaNex library.
 */
public interface DataCache {
	/**
	 * Tells the provider implementation to flush out backup into persistent storage
	 */
	public void flush();

	/**
	 * Gets current dirty/pending backup status
	 * 
	 * @return True if there's data locally that need to be synchronized with the server datastore. <br/>
	 *         Returns false otherwise.
	 */
	public boolean isDirty();

	/**
	 * Gets out-of-sync status of this cache
	 * 
	 * @return True if there's data in the server datastore that are not yet loaded locally. <br/>
	 *         Returns false otherwise.
	 */
	public boolean isOutOfSync();

	/**
	 * Tells provider implementation to perform out-of-sync synchronization
	 */
	public void refresh();
}
