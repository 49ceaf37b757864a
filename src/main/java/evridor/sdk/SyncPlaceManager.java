/*
 * Synchronizes two place stores, recents and favorites, with a server. startSync builds one
 * outgoing batch per store, holding server ids of deleted rows and, when no deletions were added
 * or the store is recents, every modified row encoded with key/value pairs, then executes one
 * request for both. onSyncResponse passes each response to updateStore2, which records the store's
 * db id and generation, maps local row ids to server ids, and inserts, updates or deletes rows
 * inside one transaction. The VersionedStore keeps the per-name generation and db id used in both
 * directions.
 */
package evridor.sdk;

import android.util.Log;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.common.data.SearchFilter;
import com.evridor.common.internal.LtkConstants;
import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.data.Place2;
import com.jalnetec.nb.data.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SyncPlaceManager
{
    private static final String TAG = "SyncPlaceManager";

    /**
     * Per-name generation and db id, written from responses and read when building requests.
     */
    VersionedStore store;

    public SyncPlaceManager(VersionedStore s)
    {
        this.store = s;
    }

    /**
     * Applies one server response to one store inside a transaction and returns the response's
     * item count, or 0 when an exception stopped the work. Type 1 inserts, type 2 updates, and any
     * other type deletes. On a checked exception the commit is skipped, but endTransaction still
     * runs.
     */
    private <T extends Place> int updateStore2(BaseRequest2 req, Class<T> clazz, PlaceStore ps)
    {
        String name = req.getName();
        // The response's offset fields carry the sync values: the end offset holds the db id and
        // the start offset the generation, and both are narrowed to int when stored.
        long dbid = req.getEndOffset();
        long gen = req.getStartOffset();
        int count = req.getSegmentCount();

        if (LtkConstants.SESSION_ACTIVE)
        {
            Log.d(TAG, "updateStore(name, generation, dbid) = (" + name
                    + ", " + gen + ", " + dbid + ")");
        }

        ps.beginTransaction();
        try
        {
            store.setDbId(name, (int)dbid);
            store.setGeneration(name, (int)gen);

            // Runs before the segments, so a segment that names a server id mapped here finds its
            // row.
            storeIdMappings(ps, req.getOptions());

            for (int i = 0; i < count; i++)
            {
                DataItemHolder item = req.getSegment(i);
                Byte type = item.getType();
                if (type.byteValue() == 1)
                {
                    insertPlace(ps, clazz, item);
                }
                else if (type.byteValue() == 2)
                {
                    updatePlace(ps, clazz, item);
                }
                else
                {
                    deletePlace(ps, item);
                }
            }

            // Deleted rows are purged; mod flags are cleared only if nothing was deleted or the
            // store is recents, so a favorites store with deletions resends its modified rows next
            // time.
            boolean deleted = ps.hasDeleted();
            if (deleted)
            {
                clearAll(ps);
            }
            if (!deleted || name.equalsIgnoreCase("recents"))
            {
                finishWrite(ps);
            }
            ps.commitTransaction();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
            count = 0;
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            count = 0;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            count = 0;
        }
        finally
        {
            ps.endTransaction();
        }
        return count;
    }

    private <T extends Place> T createPlace(Class<T> clazz, DataItemHolder holder)
            throws IllegalAccessException, InstantiationException
    {
        // Copies a base Place built from the holder's source into a new instance of the requested
        // class, which needs an accessible no-argument constructor, then applies the holder's
        // pairs.
        Place src = new Place(holder.getSource());
        T dst = clazz.newInstance();
        dst.copy(src);
        decodePlace(holder, dst);
        return dst;
    }

    private <T extends Place> RoutePath buildSyncData(String name, Class<T> clazz, PlaceStore ps)
    {
        int generation = store.getGeneration(name);
        int dbid = store.getDbId(name);
        RoutePath syncData = new RoutePath(name, generation, dbid);

        if (LtkConstants.SESSION_ACTIVE)
        {
            Log.d(TAG, "SyncData(name, generation, dbid) = (" + name
                    + ", " + generation + ", " + dbid + ")");
        }

        // add deleted ids
        addDeletedIds(syncData, ps);

        // add inserted or updated
        if (syncData.getSegmentCount() == 0 || name.equalsIgnoreCase("recents"))
        {
            loadPlaces(syncData, clazz, ps);
        }

        return syncData;
    }

    private void clearAll(PlaceStore ps)
    {
        ps.purgeDeleted();
    }

    private <T extends Place> void insertPlace(PlaceStore ps, Class<T> clazz, DataItemHolder holder)
            throws IOException, IllegalAccessException, InstantiationException
    {
        // The holder name is the server id as a decimal string; a non-numeric name throws
        // NumberFormatException, which updateStore2 does not catch, although its finally block
        // still ends the transaction.
        PlaceStore.PlaceRecord rec = ps.findByServerId((long)Integer.parseInt(holder.getName()));
        if (rec == null)
        {
            rec = new PlaceStore.PlaceRecord();
            T place = createPlace(clazz, holder);
            rec.setData(serialize(place));
            // Rows from the server are stored as synced with no pending change, and the holder's
            // size is kept as the row timestamp.
            rec.setModFlag(0);
            rec.setServerId(Integer.parseInt(holder.getName()));
            rec.setSyncFlag(1);
            rec.setTimestamp(holder.getSize());
            if (place instanceof FavoritePlace)
            {
                rec.setOrderNo(((FavoritePlace)place).getOrderNumber());
            }
            ps.insert(rec);
        }
        else
        {
            T place = createPlace(clazz, holder);
            rec.setData(serialize(place));
            rec.setModFlag(0);
            rec.setSyncFlag(1);
            rec.setTimestamp(holder.getSize());
            if (place instanceof FavoritePlace)
            {
                rec.setOrderNo(((FavoritePlace)place).getOrderNumber());
            }
            ps.update(rec);
        }
    }

    private void storeIdMappings(PlaceStore ps, Hashtable<String, String> options)
    {
        // Each key is a local row id and its value is the assigned server id; for example, "12"
        // mapped to "340" marks row 12 as synced with server id 340.
        Iterator<String> it = options.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next();
            String value = options.get(key);
            int rowid = Integer.parseInt(key);
            int serverId = Integer.parseInt(value);
            ps.markSynced(serverId, rowid);
        }
    }

    private void deletePlace(PlaceStore ps, DataItemHolder holder)
    {
        try
        {
            // Any failure, including a bad id, is printed and ignored so the remaining segments
            // still apply.
            ps.deleteByServerId(Integer.parseInt(holder.getName()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private <T extends Place> void encodePlace(DataItemHolder holder, T place)
    {
        if (place instanceof FavoritePlace)
        {
            // These two keys are the ones decodePlace matches when rebuilding a favorite.
            Pair p1 = new Pair("favorite-name", ((FavoritePlace)place).getName());
            holder.addPair(p1);
            Pair p2 = new Pair("order-number", Integer.toString(((FavoritePlace)place).getOrderNumber()));
            holder.addPair(p2);
        }
        encodeSearchFilter(holder, place);
    }

    /**
     * Sends only rows with a non-zero mod flag that are not flagged deleted. Rows that fail to
     * deserialize are skipped, not sent.
     */
    private <T extends Place> void loadPlaces(RoutePath syncData, Class<T> clazz, PlaceStore ps)
    {
        List<PlaceStore.PlaceRecord> list = ps.getAllPlaces();
        PlaceStore.PlaceRecord rec;
        for (int i = 0; i < list.size(); i++)
        {
            rec = list.get(i);
            if (rec.getModFlag() == 0 || rec.getDelFlag() == 1)
            {
                continue;
            }
            ByteArrayInputStream is = new ByteArrayInputStream(rec.getData());
            DataInputStream dis = new DataInputStream(is);
            T place = null;
            try
            {
                place = clazz.newInstance();
                place.deserialize(dis);
                place.setRowId(rec.getRid());
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
                continue;
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
                continue;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                continue;
            }

            // A new row with no local id takes its row id as its local id and is saved, so the key
            // sent stays the same on later syncs.
            if (rec.getServerId() == 0 && rec.getLocalId() == 0)
            {
                rec.setLocalId((int)rec.getRid());
                ps.update(rec);
            }

            Place2 nbPlace = (Place2)place.getInternalObject();
            // Rows without a server id are sent as additions keyed by local id, and the rest as
            // changes keyed by server id; for example, server id 0 with row id 7 sends key "7" as
            // an add.
            boolean isAdd = (rec.getServerId() == 0);
            int pk = isAdd ? rec.getLocalId() : rec.getServerId();

            DataItemHolder holder = new DataItemHolder(nbPlace, Integer.toString(pk), rec.getTimestamp(), isAdd);
            encodePlace(holder, place);
            syncData.addSegment(holder);
        }
    }

    private void addDeletedIds(RoutePath syncData, PlaceStore ps)
    {
        List<PlaceStore.PlaceRecord> list = ps.getAllPlaces();
        PlaceStore.PlaceRecord rec;
        for (int i = 0; i < list.size(); i++)
        {
            rec = list.get(i);
            // Only deleted rows that the server already knows, those with a non-zero server id,
            // are reported; rows deleted before their first sync are skipped.
            if (rec.getDelFlag() != 1 || rec.getServerId() == 0)
            {
                continue;
            }

            DataItemHolder holder = new DataItemHolder(Integer.toString(rec.getServerId()));
            syncData.addSegment(holder);
        }
    }

    private <T extends Place> byte[] serialize(T place) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        place.serialize(dos);
        return bos.toByteArray();
    }

    private void finishWrite(PlaceStore ps)
    {
        ps.clearAllModFlags();
    }

    private <T extends Place> void updatePlace(PlaceStore ps, Class<T> clazz, DataItemHolder holder)
    {
        try
        {
            // An update for an unknown server id falls back to insert; any exception here is
            // printed and swallowed, whereas an insert segment's checked exception aborts the
            // whole batch.
            PlaceStore.PlaceRecord rec = ps.findByServerId((long)Integer.parseInt(holder.getName()));
            if (rec == null)
            {
                insertPlace(ps, clazz, holder);
            }
            else
            {
                T place = createPlace(clazz, holder);
                rec.setData(serialize(place));
                rec.setSyncFlag(1);
                rec.setModFlag(0);
                rec.setTimestamp(holder.getSize());
                if (place instanceof FavoritePlace)
                {
                    rec.setOrderNo(((FavoritePlace)place).getOrderNumber());
                }
                ps.update(rec);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private <T extends Place> void decodePlace(DataItemHolder holder, T dst)
    {
        // Keys are matched ignoring case, and non-favorite places ignore these pairs.
        for (int i = 0; i < holder.getPairCount(); i++)
        {
            Pair p = holder.getPair(i);
            String key = p.getKey();
            if (dst instanceof FavoritePlace)
            {
                if (key.equalsIgnoreCase("favorite-name"))
                {
                    ((FavoritePlace)dst).setName(p.getValue());
                }
                else if (key.equalsIgnoreCase("order-number"))
                {
                    ((FavoritePlace)dst).setOrderNumber(Integer.parseInt(p.getValue()));
                }
            }
        }
        decodeSearchFilter(holder, dst);
    }

    private <T extends Place> void encodeSearchFilter(DataItemHolder holder, T place)
    {
        SearchFilter sf = place.getSearchFilter();
        if (sf == null) return;

        int count = sf.getFilterCount();
        String key;
        String value;
        Pair nbp;
        for (int i = 0; i < count; i++)
        {
            com.evridor.common.data.Pair p = sf.getSearchPair(i);
            key = p.getKey();
            value = p.getValue();
            // Each filter pair becomes a key of the form search-filter:pair:<key>; the result
            // style is carried in the key itself with an empty value, for example
            // search-filter:result-style:list.
            nbp = new Pair("search-filter:pair:" + key, value);
            holder.addPair(nbp);
        }
        String resultStyle = sf.getResultStyle();
        nbp = new Pair("search-filter:result-style:" + resultStyle, "");
        holder.addPair(nbp);
    }

    private <T extends Place> void decodeSearchFilter(DataItemHolder holder, T place)
    {
        Pair nbp;
        String key;
        SearchFilter sf = null;
        // A first pass only looks for any search-filter key, so when none arrive no filter is set
        // on the place.
        for (int i = 0; i < holder.getPairCount(); i++)
        {
            nbp = holder.getPair(i);
            key = nbp.getKey();
            if (key.startsWith("search-filter:"))
            {
                sf = new SearchFilter();
                break;
            }
        }
        if (sf == null) return;
        for (int i = 0; i < holder.getPairCount(); i++)
        {
            nbp = holder.getPair(i);
            key = nbp.getKey();
            if (key.startsWith("search-filter:pair:"))
            {
                // String.replace removes every occurrence of the prefix, not just the leading one.
                key = key.replace("search-filter:pair:", "");
                sf.addKeyValuePair(key, nbp.getValue());
            }
            else if (key.startsWith("search-filter:result-style:"))
            {
                key = key.replace("search-filter:result-style:", "");
                sf.setResultStyle(key);
            }
        }
        place.setSearchFilter(sf);
    }

    public void startSync(LTKContext context, PlaceStore ps1, PlaceStore ps2, CouponsListener l)
    {
        JccSyncListener callback = new JccSyncListener(l);
        // The LTK context's internal object must be an NBIContextImpl; any other type fails this
        // cast.
        ValidatedRequest req = ValidatedRequest.create(callback, ((NBIContextImpl)context.getInternalObject()).getNavBuilderContext());
        RoutePath recents = buildSyncData("recents", Place.class, ps1);
        RoutePath favorites = buildSyncData("favorites", FavoritePlace.class, ps2);
        // Both batches go out in one request, recents first.
        StopList sl = new StopList(new RoutePath[] { recents, favorites });
        req.execute(sl);
    }

    public static interface SyncListener2
    {
        public void onSynced(PlaceStore ps);
    }

    public void onSyncResponse(BaseRequest2[] reqs, PlaceStore ps1, PlaceStore ps2, SyncListener2 listener)
    {
        int count1 = 0;
        int count2 = 0;
        for (BaseRequest2 req : reqs)
        {
            // Any response not named exactly "recents", compared case-sensitively here, is applied
            // to the favorites store.
            if (req.getName().equals("recents"))
            {
                count1 = updateStore2(req, Place.class, ps1);
            }
            else
            {
                count2 = updateStore2(req, FavoritePlace.class, ps2);
            }
        }

        // A listener hears only about a store whose response carried at least one item and applied
        // without a checked exception; a repeated name overwrites the earlier count.
        if (count1 > 0 && listener != null)
        {
            listener.onSynced(ps1);
        }
        if (count2 > 0 && listener != null)
        {
            listener.onSynced(ps2);
        }
    }

    public boolean isUpToDate(String type, int localGeneration)
    {
        int serverGeneration = store.getGeneration(type);
        // Equal generations count as up to date; for example, a stored 5 against a local 5 returns
        // true.
        return serverGeneration <= localGeneration;
    }

}
