/*
 * Stores places of one Place subtype in a PlaceStore as serialized byte records, subject to a
 * capacity limit. Each public write runs between beginTransaction and an endTransaction in a
 * finally block. Deleting a record with sync flag 1 only sets its delete flag and keeps it, while
 * other records are removed outright. loadPlaces reads the live places and also deletes any beyond
 * the capacity, and trimExcess calls it with a null list to do only the deleting.
 */
package evridor.sdk;

import android.util.Log;

import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.common.internal.LtkConstants;
import com.evridor.search.place.PlaceError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class PlaceStore2<T extends Place>
{
	private static final String TAG = "PlaceOrm";
	private PlaceStore store;
	private int capacity = 0;
	private Class<T> placeClass;

	public PlaceStore2(Class<T> placeClass, PlaceStore placeStore, int capacity)
	{
		store = placeStore;
		this.capacity = capacity;
		this.placeClass = placeClass;
	}

	private void logRecord(PlaceStore.PlaceRecord record, String tag)
	{
		// Records are logged only when LtkConstants.NETWORK_AVAILABLE is true.
		if (LtkConstants.NETWORK_AVAILABLE)
			Log.i("PlaceOrm", tag + " " + record.toString());
	}

	/**
	 * Updates the existing record that has the place's row id, and returns PlaceError(4) when
	 * there is none or null on success. The record is marked modified with modFlag 1 and stamped
	 * with the current time, and a FavoritePlace also stores its order number. No transaction is
	 * opened here; callers open it.
	 */
	private PlaceError savePlace(T place) throws IOException
	{
		PlaceStore.PlaceRecord record = store.findByRid(place.getRowId());
		if (record == null)
		{
			return new PlaceError(4);
		}
		else
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(out);
			place.serialize(dout);

			record.setData(out.toByteArray());
			record.setModFlag(1);
			record.setTimestamp(System.currentTimeMillis());

			if ((place instanceof FavoritePlace))
			{
				record.setOrderNo(((FavoritePlace)place).getOrderNumber());
			}

			store.update(record);
		}
		return null;
	}

	private PlaceError loadPlaces(List<T> places)
	{
		try
		{
			List<PlaceStore.PlaceRecord> records = store.getActivePlaces();
			int kept = 0;
			for (int i = 0; i < records.size(); i++)
			{
				PlaceStore.PlaceRecord record = (PlaceStore.PlaceRecord)records.get(i);
				logRecord(record, "getPlaces");
				// Records flagged deleted are skipped and do not count toward the capacity cut.
				// With capacity 3 and records a, deleted b, c, d: a, c and d are returned and
				// nothing is deleted.
				if (record.getDelFlag() != 1)
				{
					ByteArrayInputStream in = new ByteArrayInputStream(record.getData());
					DataInputStream din = new DataInputStream(in);
					// newInstance needs an accessible no-argument constructor on the place class;
					// any failure here falls to the catch and becomes PlaceError(2).
					T place = (T)placeClass.newInstance();
					place.deserialize(din);
					place.setRowId(record.getRid());
					// The id is the server id when that is nonzero and the row id otherwise. A
					// sync flag of 0 then forces the row id, so an unsynced record with server id
					// 77 and row id 5 gets id 5.
					if (record.getServerId() != 0)
						place.setId(record.getServerId());
					else
						place.setId((int)record.getRid());
					if (record.getSyncFlag() == 0)
					{
						place.setId((int)record.getRid());
					}
					// The post-increment compares the count before this record, so the first
					// capacity live records are kept; deletePlace opens its own transaction for
					// each record beyond that.
					if (kept++ >= capacity)
					{
						deletePlace(place);
					}
					else if (places != null)
						places.add(place);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

			// Any exception returns PlaceError(2); places may already hold the entries added
			// before the failure.
			return new PlaceError(2, e);
		}
		return null;
	}

	/**
	 * Splits every record by sync flag: those with flag 1 are marked deleted and the rest are
	 * removed, both in one transaction. Both arrays are sized to the full count, and the index
	 * passed along tells how many entries are used. With 3 synced and 2 unsynced records,
	 * markDeleted gets the first 3 ids and deleteByRids the first 2.
	 */
	public PlaceError clearAll()
	{
		List<PlaceStore.PlaceRecord> records = store.getAllPlaces();
		long[] synedIds = new long[records.size()];
		long[] unsyncedIds = new long[records.size()];
		int syncedIndex = 0;
		int unsyncedIndex = 0;
		for (PlaceStore.PlaceRecord r : records)
		{
			logRecord(r, "deleteAllPlaces");
			if (r.getSyncFlag() == 1)
			{
				synedIds[syncedIndex] = r.getRid();
				syncedIndex++;
			}
			else
			{
				unsyncedIds[unsyncedIndex] = r.getRid();
				unsyncedIndex++;
			}
		}
		store.beginTransaction();
		try
		{
			store.deleteByRids(unsyncedIds, unsyncedIndex);
			store.markDeleted(synedIds, syncedIndex);
			store.commitTransaction();
		}
		finally
		{
			store.endTransaction();
		}
		return null;
	}

	/**
	 * Goes through savePlace, so it updates the record matching the place's row id rather than
	 * inserting one. The commit happens only when savePlace returns null.
	 */
	public PlaceError addPlace(T place)
	{
		PlaceError e = null;
		store.beginTransaction();
		try
		{
			e = savePlace(place);
			if (e == null)
				store.commitTransaction();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			e = new PlaceError(2, ex);
		}
		finally
		{
			store.endTransaction();
		}
		return e;
	}

	public PlaceError addPlaces(List<T> places)
	{
		PlaceError e = null;
		int rids[] = new int[places.size()];
		store.beginTransaction();
		try
		{
			// Capacity is checked once, before the first insert: the active count plus the whole
			// list must not exceed it. With capacity 10, 8 active places and 3 new ones, 11 > 10,
			// so PlaceError(1) is returned before any insert and without a commit.
			int activeCount = -1;
			for (int i = 0; i < places.size(); i++)
			{
				T place = (T)places.get(i);
				if (activeCount < 0)
				{
					activeCount = store.countActive();
					if (activeCount + places.size() > capacity)
						return new PlaceError(1);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				DataOutputStream dout = new DataOutputStream(out);
				place.serialize(dout);
				// The record starts with row id -1; its row id is read back after insert and kept
				// in rids.
				PlaceStore.PlaceRecord record = new PlaceStore.PlaceRecord(-1L, out.toByteArray());
				if ((place instanceof FavoritePlace))
				{
					record.setOrderNo(((FavoritePlace)place).getOrderNumber());
				}
				store.insert(record);
				rids[i] = ((int)record.getRid());
			}
			store.commitTransaction();
			// Row ids and ids are copied to the places only after the commit, so an IOException
			// during the inserts leaves every place unchanged.
			for (int i = 0; i < places.size(); i++)
			{
				T place = (T)places.get(i);
				place.setRowId(rids[i]);
				place.setId(rids[i]);
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			e = new PlaceError(2, ex);
		}
		finally
		{
			store.endTransaction();
		}
		return e;
	}

	/**
	 * Empties the store and resets the versioned store's db id and generation for id to 0, all in
	 * one transaction.
	 */
	public void refresh(String id, VersionedStore vstore)
	{
		store.beginTransaction();
		try
		{
			store.clearAll();
			vstore.setDbId(id, 0);
			vstore.setGeneration(id, 0);
			store.commitTransaction();
		}
		finally
		{
			store.endTransaction();
		}
	}

	public PlaceError deletePlace(T place)
	{
		store.beginTransaction();
		try
		{
			PlaceStore.PlaceRecord record = store.findByRid(place.getRowId());
			if (record == null)
			{
				// This early return skips the commit; the finally block still ends the
				// transaction.
				return new PlaceError(4);
			}
			else
			{
				logRecord(record, "deletePlace record");
				// A synced record gets delFlag 1 and a fresh timestamp and stays in the store,
				// where loadPlaces skips it; an unsynced record is removed.
				if (record.getSyncFlag() == 1)
				{
					record.setDelFlag(1);
					record.setTimestamp(System.currentTimeMillis());
					store.update(record);
				}
				else
				{
					store.deleteByRid(place.getRowId());
				}
				store.commitTransaction();
			}
		}
		finally
		{
			store.endTransaction();
		}
		return null;
	}

	public PlaceError getPlaces(List<T> places)
	{
		return loadPlaces(places);
	}

	public void dumpStore()
	{
		List<PlaceStore.PlaceRecord> records = store.getAllPlaces();
		for (PlaceStore.PlaceRecord r : records)
			logRecord(r, "dumpStore");
	}

	/**
	 * Stops at the first place whose record is missing, but still commits the updates made before
	 * it and returns that PlaceError(4).
	 */
	public PlaceError saveAllPlaces(List<T> places)
	{
		store.beginTransaction();
		PlaceError e = null;
		try
		{
			for (Iterator<T> it = places.iterator(); it.hasNext();)
			{
				T p = (T)it.next();
				e = savePlace(p);
				if (e != null)
				{
					break;
				}
			}
			store.commitTransaction();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			e = new PlaceError(2, ex);
		}
		finally
		{
			store.endTransaction();
		}
		return e;
	}

	public boolean hasPlaces()
	{
		// Counts unsynced records, not active ones.
		return store.countUnsynced() != 0;
	}

	public void trimExcess()
	{
		// Calls loadPlaces only when the active count exceeds capacity; the null list makes it
		// delete the excess without collecting any places.
		if (store.countActive() > capacity)
			loadPlaces(null);
	}
}
