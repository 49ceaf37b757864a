/*
 * Keeps a static table of open record stores keyed by a prefixed name, plus a persisted index of
 * those names held in a master record store, and wraps one open store per instance. initialize
 * must run before open, deleteFile or clearAll, because it creates the table and the index that
 * these use without null checks. open prefixes the uri, opens the store, registers it in both the
 * table and the index, and returns a wrapper holding the unprefixed uri, which remove prefixes
 * again. The plain file methods go through a separate RecordManager and return false or null when
 * none was given.
 */
package evridor.sdk;

import com.jalnetec.pal.storage.RecordComparator;
import com.jalnetec.pal.storage.RecordEnumerator;
import com.jalnetec.pal.storage.RecordManager;
import com.jalnetec.pal.storage.RecordStoreEngine;
import com.jalnetec.pal.storage.RecordStoreFactory;
import com.jalnetec.pal.storage.StorageException;

import java.util.Enumeration;
import java.util.Hashtable;

public class FileCache
{

	/**
	 * Every store name handed to the platform, including the master store's, is built here by
	 * putting FeatureFlags.label in front of the key.
	 */
	protected static final String	withPrefix(String key)
	{
		return FeatureFlags.label + key;
	}

	/**
	 * Set by initialize; a null platform leaves platformAvailable false, and CacheIndex.load then
	 * disables the index.
	 */
	protected static RecordStoreFactory		platform = null;
	public static boolean					platformAvailable = false;

	// Stores all open record store engine references in memory
	// <String, RecordStoreEngine>
	private static Hashtable entries = null;

	private static CacheIndex index = null;

	private RecordStoreEngine	file;
	/**
	 * Holds the uri as passed to open, without the prefix.
	 */
	private String				key;

	private static Logger2 logger = Log2.createEntry(2305843009213693952L);

	/**
	 * Returns the entries.
	 *
	 * @return the entries
	 */
	public static final Hashtable getEntries()
	{
		// Returns the live table, not a copy; it is null before initialize and after shutdown has
		// closed a non-empty table.
		return entries;
	}

	protected FileCache(final RecordStoreEngine file, final String key_)
	{
		this.file = file;
		key = key_;
	}
	
	/**
	 * createIfNecessary goes straight to openStore. Example: open("a", true) opens and registers
	 * label+"a", yet getKey() on the result gives "a".
	 */
	public static FileCache open(final String uri, final boolean createIfNecessary)
	{
		final String	key = withPrefix(uri);
		RecordStoreEngine	file = FileCache.platform.openStore(key, createIfNecessary);
		FileCache.register(file, key);
		return new FileCache(file, uri);
	}

	protected static void register(final RecordStoreEngine file, final String key)
	{
		entries.put(key, file);
		index.remember(file, key);
	}

	/**
	 * Mirrors the set of store names as records of the master store, with keyIds mapping each name
	 * to its record id, so clearAll can find stores made in earlier runs. While enabled is false,
	 * remember and forget return at once.
	 */
	private static class CacheIndex
	{
		private Hashtable	keyIds	= null;
		private boolean	enabled	= false;

		public CacheIndex()
		{
		}
		
		/**
		 * Creates the master store if needed; each caller closes it after one use.
		 */
		private RecordStoreEngine openMasterStore()
		{
			return FileCache.platform.openStore( masterStoreName, true);
		}

		/**
		 * Rebuilds keyIds from scratch, reading each non-empty record as a name in the default
		 * charset, the same encoding remember writes with getBytes. Any exception empties the map
		 * and disables the index.
		 */
		public void load()
		{
			keyIds = new Hashtable();
			enabled = FileCache.platformAvailable;
			if (!enabled)
			{
				return;
			}
			final RecordStoreEngine master = openMasterStore();
			if (null == master)
			{
				enabled = false;
				return;
			}
			try
			{
				final RecordEnumerator list = master.enumerateRecords( null);
				if (null != list)
				{
					while (list.hasNextRecord())
					{
						final int recordId = list.nextRecordId();
						final byte[] data = master.readRecord(recordId);
						if (data != null && 0 < data.length)
						{
							final String key = new String(data);
							keyIds.put(key, new Integer(recordId));
						}
					}
				}
			}
			catch (Exception e)
			{
				FileCache.logger.logInfo(e);
				keyIds.clear();
				enabled = false;
			}
			finally
			{
				if (null != master)
				{
					master.close(); // close
				}
			}
		}

		public synchronized void remember(final RecordStoreEngine file, final String key)
		{
			if (!enabled)
			{
				return;
			}
			// Reopening an indexed store adds no second record.
			if (null != keyIds.get(key)) // already added
			{
				return;
			}
			final RecordStoreEngine master = openMasterStore();
			// Without the master store the name cannot be persisted, so the store is closed and
			// deleted rather than kept unindexed.
			if (null == master)
			{
				// the master store could not be opened: close and delete the file,
				// and leave it out of the index
				if (null != file)
				{
					file.close();
				}
				FileCache.platform.deleteStore(key);
				return;
			}
			final byte[] data = key.getBytes();

			final int recordId = master.addRecord( data, 0, data.length, true);
			master.close(); // close
			// A negative record id counts as a failed add and keeps the name out of keyIds.
			if (0 <= recordId)
			{
				keyIds.put(key, new Integer(recordId));
			}
		}

		public synchronized void forget(final String key)
		{
			if (!enabled)
			{
				return;
			}
			final RecordStoreEngine master = openMasterStore();
			// The name leaves keyIds even if the master store failed to open; its record then
			// stays and the next load reads it back.
			Integer recordId = (Integer) keyIds.remove(key);
			if (null != master)
			{
				if (null != recordId)
				{
					final int recId = recordId.intValue();
					if (0 <= recId)
					{
						master.deleteRecord(recordId.intValue(), true);
					}
				}
				master.close();
			}
		}

		/**
		 * Runs whatever enabled is. A StorageException on one store is logged, not thrown, so the
		 * loop still deletes the rest; then the master store is deleted and closed in finally.
		 */
		public synchronized void clearAll()
		{
			if (null != keyIds && 0 < keyIds.size())
			{
				final Enumeration ids = keyIds.keys();
				for (; ids.hasMoreElements();)
				{
					final String key = (String)ids.nextElement();
					try
					{
						FileCache.platform.deleteStore(key);
					}
					catch (StorageException e)
					{
						FileCache.logger.logInfo(e);
					}
				}
				keyIds.clear();
			}
			final RecordStoreEngine master = openMasterStore();
			if (null != master)
			{
				try
				{
					FileCache.platform.deleteStore( FileCache.masterStoreName);
				}
				catch (StorageException e)
				{
					FileCache.logger.logInfo(e);
				}
				finally
				{
					master.close();
				}
			}
		}
	}

	/**
	 * Sets up the storage platform and the file system, and loads the index of stores.
	 *
	 * @param pALStorage the storage platform
	 * @param fs the file system
	 */
	static void initialize(final RecordStoreFactory pALStorage, final RecordManager fs)
	{
		// entries, platform and fileSystem must be set before load, which reads platformAvailable
		// and opens the master store through the platform.
		entries = new Hashtable();
		FileCache.platform = pALStorage;
		FileCache.platformAvailable = (null != FileCache.platform);
		fileSystem = fs;
		index = new CacheIndex();
		index.load();
	}

	/**
	 * Rejects bad arguments before checking for a RecordManager; otherwise returns what writeBytes
	 * returns.
	 */
	public static boolean saveFile(final String fileName, final byte[] data, final int offset, final int len)
	{
		if( fileName == null || data == null || offset < 0 || len <= 0 )
			throw new IllegalArgumentException( "invalid parameters for saveFile" );
		if( fileSystem == null )
			return false;
		return fileSystem.writeBytes( fileName, data, offset, len );
	}

	private static RecordManager	fileSystem	= null;

	/**
	 * Deletes the store with the given name and removes it from the index.
	 *
	 * @param fileName The targeted filename.
	 */
	public static void deleteFile(String fileName)
	{
		// An engine open in this session is removed from the table and closed before deletion;
		// deleteStore and forget run even if nothing was open here.
		fileName = FileCache.withPrefix(fileName);
		final RecordStoreEngine file = (RecordStoreEngine) entries.get(fileName);
		if (null != file)
		{
			entries.remove(fileName);
			file.close(); // close
		}
		platform.deleteStore(fileName);
		index.forget(fileName);
	}

	public static void clearUri(final String uri)
	{
		if( uri == null )
			throw new IllegalArgumentException( "invalid uri : null" );
		if ( fileSystem != null)
			fileSystem.setAssetUriPrefix( uri);
	}

	public static String[] listFiles(final String fileName)
	{
		if( fileName == null )
			throw new IllegalArgumentException( "invalid filename : null" );
		if ( fileSystem == null )
			return null;
		return fileSystem.readLines( fileName);
	}

	/**
	 * Read contents of a file completely.
	 *
	 * @param fileName The file name.
	 * @return byte [ ] The file contents.
	 */
	public static byte[] readFile(final String fileName)
	{
		if( fileName == null )
			throw new IllegalArgumentException( "invalid filename : null" );
		if ( fileSystem == null )
			return null;
		return fileSystem.readBytes( fileName );
	}

	/**
	 * A store opened while the index was disabled is closed here but not deleted by
	 * index.clearAll.
	 */
	public static void clearAll()
	{
		if (null != entries && 0 < entries.size())
		{
			final Enumeration renum = entries.elements();
			for (; renum.hasMoreElements();)
			{
				final RecordStoreEngine entry = (RecordStoreEngine)renum.nextElement();
				entry.close(); // close
			}
			entries.clear();
		}
		index.clearAll();
	}

	/**
	 * Closes open stores only; the index and stored data are left as they are.
	 */
	public static void shutdown()
	{
		if (null != entries && 0 < entries.size())
		{
			final Enumeration renum = entries.elements();
			for (; renum.hasMoreElements();)
			{
				final RecordStoreEngine entry = (RecordStoreEngine)renum.nextElement();
				entry.close();
			}
			entries.clear();
			entries = null;
		}
	}

	public int addRecord(final byte[] data_, final int offset, final int length)
	{
		return file.addRecord(data_, offset, length, true);
	}

	public int addRecord(final byte[] data_, final int offset, final int length, final boolean zeroBasedIndex)
	{
		return file.addRecord(data_, offset, length, zeroBasedIndex);
	}

	public RecordEnumerator enumerate(final RecordComparator rc)
	{
		return file.enumerateRecords( rc);
	}

	public void delete(final int recordId, final boolean flag)
	{
		file.deleteRecord(recordId, flag);
	}

	public void setRecord(final int recordId, final byte[] data, final int offset, final int length)
	{
		file.setRecord(recordId, data, offset, length, true);
	}

	public void setRecord(final int recordId, final byte[] data, final int offset, final int length,
		final boolean zeroBasedIndex)
	{
		file.setRecord(recordId, data, offset, length, zeroBasedIndex);
	}

	public byte[] readRecord(final int index)
	{
		return file.readRecord(index);
	}

	public String getKey()
	{
		return key;
	}

	public void delete(final int recordId)
	{
		// The same engine call as delete(recordId, true).
		file.deleteRecord(recordId, true);
	}

	/**
	 * Removes this store from the open entries and closes it.
	 */
	public void remove()
	{
		// Closes the store and drops it from the table; unlike deleteFile, its data and index
		// record stay.
		final String key_ = withPrefix(key);
		entries.remove(key_);
		file.close();
	}

	public void commit()
	{
		file.clear();
	}

	public void reset()
	{
		file.flush();

	}

	/**
	 * Returns the engine's next record id, not getRecordCount's value.
	 */
	public int size()
	{
		return file.getNextRecordId();
	}

	public int getRecordCount()
	{
		return file.getRecordCount();
	}

	/**
	 * Returns the file.
	 *
	 * @return the file
	 */
	public RecordStoreEngine getFile()
	{
		return file;
	}

	// ~ Instance/static variables
	// .................................................................................................

	private static final String	masterStoreName	= FileCache.withPrefix("nim-master-store");

}
