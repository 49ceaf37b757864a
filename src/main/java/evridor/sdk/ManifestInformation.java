/*
 * Keeps an in-memory table of datasets, keyed by dataset id, each holding content entries with an
 * id, a version, a size, two corner points and a download status. It persists that table as one
 * binary record in a FileCache store. loadManifest rebuilds an instance from that record and
 * saveManifest writes one back in the same field order, so the two must be changed together, and
 * manifestVersion guards the layout. Callers change entries through markDownloaded, updateVersion,
 * markStaleContent and the merge and cleanup methods, several of which call saveManifest
 * themselves. The query methods read the same shared datasets table. The outer methods match
 * entries by id ignoring case, while the nested merge helpers match through Vector.indexOf, which
 * uses ContentEntry.equals on the exact id.
 */
package evridor.sdk;

import com.jalnetec.nb.data.BoundingBox2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the whole Manifest as a table of DatasetManifest objects plus the requests found by the
 * last merge; instances are built empty, by loadManifest, or filled from metadata through
 * addDatasetsFromMetadata.
 */
public class ManifestInformation
{

    /**
     * Maps a dataset id String to its DatasetManifest; putDataset and addDatasetsFromMetadata
     * overwrite an existing mapping for the same id, and setDatasets swaps the whole table.
     */
    private Hashtable datasets;

    // Requests collected by mergeManifest for content entries that are not
    // yet part of the Manifest.
    private DataItemIdentifier[] newRequests;

    /**
     * Name identifier for persistent store
     */
    public final static String manifestStoreName = "enhancedDataManifestStore"; //$NON-NLS-1$

    /**
     * Written after the store name at the head of the record; loadManifest discards any stored
     * record whose byte differs, so changing the write or read order needs a new value here.
     */
    public final static byte manifestVersion = 1;

    // Counts items marked downloaded; the Manifest is saved every
    // saveInterval items.
    private int saveCounter;
    public final static byte saveInterval = 20;

    public ManifestInformation()
    {
        datasets = new Hashtable();
    }

    /**
     * Registers a dataset with no content entries; Hashtable.put replaces any dataset already
     * stored under cityId, dropping its entries.
     */
    private void createEmptyManifest(String cityId, String version, byte type)
    {
        DatasetManifest ds = new DatasetManifest();
        ds.setVersion(version);
        ds.setDatasetId(cityId);
        ds.setType(type);
        putDataset(cityId, ds);
        DebugLog.logGuideInfo("[MM] create empty manifest: datasetId=" + cityId + " version=" + version + " type=" + type); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    /**
     * Save the passed in Manifest as the current one in persistent storage. If
     * the passed instance is null or empty, nothing is written.
     *
     * @param mi
     */
    public static boolean saveManifest(ManifestInformation mi)
    {
        byte[] bytes = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        DebugLog.logGuideInfo("[MM] Saving Manifest information..."); //$NON-NLS-1$
        // A null instance skips serialization, leaving bytes null, so the store is opened but
        // nothing is written and the method still returns true.
        if ( mi != null )
        {
            try
            {
                // An empty table also leaves bytes null, so an empty Manifest never overwrites a
                // record that is already stored.
                if ( mi.getDatasets().size() > 0 )
                {
                    bos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(bos);
                    // The header is the store name then the format byte; loadManifest checks both
                    // before reading any dataset.
                    dos.writeUTF(manifestStoreName);
                    dos.writeByte(manifestVersion);

                    Enumeration ene = mi.getDatasets().keys();
                    // The count is written before the entries so the reader knows how many dataset
                    // blocks follow; the enumeration order of the Hashtable decides the block
                    // order, and the reader does not depend on it.
                    dos.writeInt(mi.getDatasets().size());

                    while ( ene.hasMoreElements() )
                    {
                        String cityId = (String) ene.nextElement();
                        // Each dataset block is id, version, type byte and entry count, followed
                        // by that many entry blocks; DataOutputStream.writeUTF throws on a null
                        // String, so a dataset or entry with a null id or version fails the whole
                        // save and makes it return false.
                        dos.writeUTF(cityId);
                        DatasetManifest ds = (DatasetManifest) mi.getDatasets().get(cityId);
                        Vector contentDetails = ds.getContents();
                        // Save version and type of dataset
                        dos.writeUTF(ds.getVersion());
                        dos.writeByte(ds.getType());
                        // save count of contents for this dataset
                        dos.writeInt(contentDetails.size());
                        for ( int j = 0; j < contentDetails.size(); j++ )
                        {
                            ContentEntry cd = (ContentEntry) contentDetails.elementAt(j);
                            // Each entry block is id, version, size int, the four corner doubles
                            // in point1X, point1Y, point2X, point2Y order, then the status byte;
                            // loadManifest reads the fields back in exactly this order.
                            dos.writeUTF(cd.getId());
                            dos.writeUTF(cd.getVersion());
                            dos.writeInt(cd.getSize());
                            dos.writeDouble(cd.getPoint1X());
                            dos.writeDouble(cd.getPoint1Y());
                            dos.writeDouble(cd.getPoint2X());
                            dos.writeDouble(cd.getPoint2Y());
                            dos.writeByte(cd.getStatus());
                        }
                    }
                    // Flushing before toByteArray makes sure every buffered byte of the
                    // DataOutputStream has reached the byte array.
                    dos.flush();
                    bytes = bos.toByteArray();
                }
            }
            catch ( Exception s )
            {
                DebugLog.logGuideDebug(s);
                // A serialization failure returns before the store is touched, so the previously
                // saved record stays as it was.
                return false;
            }
            finally
            {
                if ( dos != null )
                {
                    try
                    {
                        dos.close();
                    }
                    catch (IOException io)
                    {}
                }
                if ( bos != null )
                {
                    try
                    {
                        bos.close();
                    }
                    catch (IOException io)
                    {}
                }
            }
        }
        FileCache fc = null;
        try
        {
            fc = FileCache.open(manifestStoreName, true);
            if ( fc != null && bytes != null )
            {
                // Record 1 holds the only copy of the Manifest: the first save adds it, and every
                // later save overwrites it in place.
                if ( fc.getRecordCount() < 1 )
                {
                    fc.addRecord(bytes, 0, bytes.length, true);
                }
                else
                {
                    fc.setRecord(1, bytes, 0, bytes.length, true);
                }
                fc.remove();
            }
            DebugLog.logGuideInfo( "[MM] Manifest information saved"); //$NON-NLS-1$
            return true;
        }
        catch ( Exception s )
        {
            DebugLog.logGuideDebug(s);
        }
        finally
        {
            if ( fc != null )
            {
                fc.remove();
            }
        }
        return true;
    }

    /**
     * Constructs a Manifest from items in persistent storage. Returns null if
     * nothing has yet been stored or if the storage is corrupted.
     *
     * @return a valid ManifestInformation, or null.
     */
    public static ManifestInformation loadManifest()
    {
        byte[] bytes = null;
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        // The store is opened before the try block, so its release in the finally clause covers
        // every path out of the method.
        FileCache fc = FileCache.open(manifestStoreName, true);
        ManifestInformation mi =null;
        try
        {
            // With no store or no records, mi stays null and the method returns null.
            if ( fc != null && fc.getRecordCount() > 0 )
            {
                DebugLog.logGuideInfo( "[MM] Loading persistent copy of Manifest"); //$NON-NLS-1$
                mi= new ManifestInformation();
                bytes = fc.readRecord(1);
                if ( bytes != null )
                {
                    bis = new ByteArrayInputStream(bytes);
                    dis = new DataInputStream(bis);
                    // Any stream that is too short or malformed makes a DataInputStream read
                    // throw, which the catch turns into a null result rather than a partially
                    // filled Manifest.
                    String nameHeader = dis.readUTF();
                    byte version = dis.readByte();
                    // Both the store name and the format byte must match; for example, a record
                    // written with format byte 2 is dropped while this reader expects 1.
                    if ( !(nameHeader.equals(manifestStoreName) && version == manifestVersion) )
                    {
                        DebugLog.logGuideInfo( "[MM] Persistent Manifest ignored -- name/version mismatch"); //$NON-NLS-1$
                        // stored in different format -- ignore it.
                        mi = null;
                    }
                    else
                    {
                        int datasetCount = dis.readInt();
                        for ( int i = 0; i < datasetCount; i++ )
                        {
                            String cityId = dis.readUTF();
                            String cdSetVersion = dis.readUTF();
                            byte type = dis.readByte();
                            int contentCount = dis.readInt();
                            DatasetManifest cdSet = new DatasetManifest();
                            cdSet.setVersion(cdSetVersion);
                            cdSet.setDatasetId(cityId);
                            cdSet.setType(type);
                            for ( int ct = 0; ct < contentCount; ct++ )
                            {
                                ContentEntry cd = new ContentEntry();

                                // setId also derives the entry's sort key from the id, so the id
                                // must be set through this method.
                                cd.setId(dis.readUTF());
                                // setVersion on a fresh entry forces status 1, so the stored
                                // status has to be applied afterwards by setStatus or it would be
                                // lost.
                                cd.setVersion(dis.readUTF());
                                cd.setSize(dis.readInt());
                                // Java evaluates the arguments left to right, so the first double
                                // read becomes x and the second y, which matches the save order.
                                cd.setPoint1(dis.readDouble(), dis.readDouble());
                                cd.setPoint2(dis.readDouble(), dis.readDouble());
                                cd.setStatus(dis.readByte());
                                cdSet.addContent(cd);

                            }
                            // The dataset is registered under the id read from its block, which
                            // becomes its key in the rebuilt table.
                            mi.putDataset(cityId, cdSet);
                        }
                        DebugLog.logGuideInfo("[MM] Loaded persistent copy of Manifest " + mi); //$NON-NLS-1$
                    }
                }
                else
                {
                    mi = null;
                }
            }
        }
        catch ( Exception s )
        {
            // A failure anywhere in the parse discards the instance, even if some datasets were
            // already read.
            mi = null;
            DebugLog.logGuideDebug(s);
        }
        finally
        {
            if ( fc != null )
            {
                fc.remove();
            }
            if ( dis != null )
            {
                try
                {
                    dis.close();
                }
                catch (IOException io)
                {}
            }
            if ( bis != null )
            {
                try
                {
                    bis.close();
                }
                catch (IOException io)
                {}
            }
        }
        return mi;
    }

    /**
     * Sums the size of every entry in the dataset whose status is 0; for example, entries of size
     * 100 (status 0), 50 (status 1) and 30 (status 0) give 130. An unknown dataset id gives 0.
     */
    public int getCompletedSize(String datasetId)
    {
        int size = 0;
        DatasetManifest dataset = (DatasetManifest) datasets.get(datasetId);
        if ( dataset != null )
        {
            Vector contents = dataset.getContents();
            int contentSize = contents.size();
            for ( int i = 0; i < contentSize; i++ )
            {
                ContentEntry cd = (ContentEntry) contents.elementAt(i);
                // status 0 means downloaded
                if ( cd.getStatus() == 0 )
                {
                    size += cd.getSize();
                }
            }
        }
        return size;
    }

    /**
     * Returns the version of the whole dataset the identifier names, not the version of the single
     * item; it gives null if the dataset is not in the table.
     */
    public String getVersion(DataItemIdentifier di)
    {
        if ( datasets != null )
        {
            DatasetManifest dm = (DatasetManifest) datasets.get(di.getDatasetId());
            if ( dm != null )
            {
                return dm.version;
            }
        }
        return null;
    }

    /**
     * Returns the map of all DatasetManifests representing ManifestInformation.
     *
     * @return Hashtable
     */
    public Hashtable getDatasets()
    {
        // The live table is returned, so callers that change it change this Manifest directly.
        return datasets;
    }

    /**
     * Merges a ManifestInformation instance into this one and saves the
     * result. Unknown datasets are added. For known datasets of type 0 the
     * content entries missing here are collected as new requests; other known
     * datasets merge their content entries.
     *
     * @param mi
     * @return ManifestInformation -- this instance
     */
    public ManifestInformation mergeManifest(ManifestInformation mi)
    {
        // Goes through every dataset of the incoming Manifest and decides its handling by whether
        // this Manifest already knows its id and by the type of the existing dataset.
        Enumeration ene = mi.datasets.elements();
        while ( ene.hasMoreElements() )
        {
            DatasetManifest dm = (DatasetManifest) ene.nextElement();
            DatasetManifest oldDm = (DatasetManifest) datasets.get(dm.getDatasetId());

            if ( oldDm != null )
            {
                // For a known dataset of type 0 nothing is added to the entries here; only
                // statuses of matching same-version entries are copied and the unknown entries
                // become requests.
                if ( oldDm.getType() == 0 )
                {
                    // Each type-0 match overwrites newRequests, so after the loop it holds the
                    // result of the last such dataset visited, which is null when that dataset had
                    // no unknown entries.
                    newRequests = oldDm.collectNewRequests(dm);
                }
                else
                {
                    oldDm.mergeFrom(dm);
                }
            }
            else
            {
                // An unknown dataset is stored as the same object the incoming Manifest holds, so
                // the two instances share it afterwards.
                datasets.put(dm.getDatasetId(), dm);
            }
        }
        // The merged state is always saved, even when the incoming Manifest had no datasets.
        saveManifest(this);
        return this;
    }

    /**
     * Adds a mapping of dataset name to values.
     * 
     * @param datasetId
     * @param contents
     */
    public void putDataset(String datasetId, DatasetManifest contents)
    {
        datasets.put(datasetId, contents);
    }

    /**
     * Sets an existing Hashtable of values.
     * 
     * @param newDatasets
     */
    public void setDatasets(Hashtable newDatasets)
    {
        datasets = newDatasets;
    }

    /**
     * Sets an item's version by a case-insensitive id match; an item not yet listed is appended as
     * a new pending entry. It does not save, so the change persists only through a later
     * saveManifest.
     */
    public void updateVersion(DataItemIdentifier di, String version)
    {
        if ( datasets != null )
        {
            DatasetManifest ds = (DatasetManifest) datasets.get(di.getDatasetId());
            if ( ds != null )
            {
                if ( ds.contents != null )
                {
                    ContentEntry cd;
                    String id;
                    int cnt = ds.contents.size();
                    id = di.getDataitemId();
                    for ( int i = 0; i < cnt; i++ )
                    {
                        cd = (ContentEntry) ds.contents.elementAt(i);
                        if ( cd.getId().equalsIgnoreCase(id) )
                        {
                            DebugLog.logGuideInfo( "[MM] update version to " + version + " : " + di); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
                            // ContentEntry.setVersion sets status 2 when the new version differs,
                            // ignoring case, from the old one, and keeps the status when they
                            // match.
                            cd.setVersion(version);
                            return;
                        }
                    }
                    // A new entry starts with status 1, and setVersion keeps it at 1 because no
                    // earlier version exists; its corners and size stay at the constructor
                    // defaults.
                    cd = new ContentEntry();
                    cd.setId(id);
                    cd.setVersion(version);
                    ds.addContent(cd);
                    DebugLog.logGuideInfo( "[MM] add content detail " + cd); //$NON-NLS-1$
                }
                else
                {
                    DebugLog.logGuideInfo( "[MM] Dataset does not have content details " + di); //$NON-NLS-1$
                }
            }
            else
            {
                DebugLog.logGuideInfo( "[MM] Dataset does not exist in Manifest for " + di); //$NON-NLS-1$
            }
        }
    }

    /**
     * Sets the version of each dataset to the current value in the store.
     *
     */
    public void refreshDatasetNames(ContentMetadataStore cm)
    {
        if ( datasets != null )
        {
            Enumeration datasetValues = datasets.elements();
            while ( datasetValues.hasMoreElements() )
            {
                DatasetManifest ds = (DatasetManifest) datasetValues.nextElement();
                // The dataset version field receives the store's display name for the dataset's
                // type and id, so getVersion returns that name afterwards.
                ds.setVersion(cm.getDisplayName(ds.getType(), ds.datasetId));
            }
        }
    }

    /**
     * Mark content of the requested datasets as needing to be downloaded.
     *
     * @param ds
     *            as provided by the store.
     */
    public void markStaleContent(CityInfo[] ds, ContentMetadataStore cm)
    {
        if ( ds == null || ds.length == 0 )
        {
            return;
        }

        for ( int i = 0; i < ds.length; i++ )
        {

            // Each CityInfo is looked up again in the store, and the store's copy supplies the id;
            // cities the store does not know are skipped.
            CityInfo ci = cm.getCity(ds[i].getCityId());
            if ( ci != null )
            {
                DatasetManifest dm = (DatasetManifest) datasets.get(ci.getCityId());
                if ( dm != null )
                {
                    Vector contents = dm.getContents();
                    for ( int j = 0, cnt = contents.size(); j < cnt; j++ )
                    {
                        ContentEntry cdt = (ContentEntry) contents.elementAt(j);
                        // Every entry of the matching dataset goes back to status 1, whatever its
                        // version, so all of them count as not downloaded.
                        cdt.markPending();
                    }
                }
            }
        }
        // The Manifest is saved once after the loop whenever the array is non-empty, even if no
        // dataset matched.
        saveManifest(this);
    }

    /**
     * Update the ManifestInformation state to reflect an LTK item downloaded
     * by marking its content entry as downloaded.
     *
     * @param cm
     * @param di
     * @return true if all items of the dataset are complete
     */
    public boolean markDownloaded( ContentMetadataStore cm, DataItemIdentifier di)
    {


        // Returns true if all items in this dataset are complete

        Vector contents;
        ContentEntry cd;
        String id;
        boolean complete = true;
        boolean contentFound = false;

        // An unknown dataset leaves complete at true and needSave at false, so the call reports
        // completion without saving.
        DatasetManifest ds = (DatasetManifest) datasets.get(di.getDatasetId());
        boolean needSave = false;
        if ( ds != null )
        {
            contents = ds.getContents();

            for ( int i = 0, cnt = contents.size(); i < cnt; i++ )
            {

                cd = (ContentEntry) contents.elementAt(i);
                id = cd.getId();
                // The matching entry is set to 0 before the completeness check below, so the item
                // being marked counts as downloaded in the result.
                if ( id.equalsIgnoreCase(di.getDataitemId()) )
                {
                    // status 0 means downloaded
                    if ( cd.getStatus() != 0 )
                    {
                        needSave = true;
                        cd.setStatus((byte) 0);
                    }
                    contentFound = true;
                }
                // Only the first unfinished entry is logged, because complete turns false there
                // and the check is skipped afterwards.
                if ( complete && cd.status != 0 )
                {
                    DebugLog.logGuideInfo( "[MM] Dataset download for " + di.getDatasetId() + " not complete yet. Pending " + cd.getId()); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
                    complete = false;
                    // mark incomplete, but keep looking for the entry
                    // indicated.
                }
                // Scanning stops once the item has been found and some entry is known to be
                // unfinished. Example: entries A(0), B(1), C(1) with C marked: B sets complete
                // false, C is set to 0 and found, and the loop breaks, returning false.
                if ( contentFound )
                {
                    if ( !complete )
                    {
                        break;
                    }
                }
            }
        }
        else
        {
            complete = true;
        }

        // A save happens only when a status changed, and then at once for a composite item or a
        // finished dataset; otherwise saveCounter is incremented and only every twentieth such
        // change saves. Because of short-circuiting, the counter does not advance when one of the
        // first two conditions already holds.
        if ( needSave
             && (di.isCompositeType() || complete || (++saveCounter % saveInterval) == 0) )
        {
            DebugLog.logGuideInfo("[MM] save manifest: " + di); //$NON-NLS-1$
            saveManifest(this);
        }

        return complete;
    }

    /**
     * Adds one empty dataset for each of the four first ids the store reports, with types 1, 4, 5
     * and 6 and the store's display name as version; an existing dataset with the same id is
     * replaced and loses its entries.
     */
    public void addDatasetsFromMetadata(ContentMetadataStore cm)
    {

        if ( datasets != null )
        {
            String mjo = cm.getFirstMjoId();
            if ( mjo != null )
            {
                createEmptyManifest(mjo, cm.getDisplayName((byte) 1, mjo), (byte) 1);
            }
            String firstTable4 = cm.getFirstTable4Id();
            if ( firstTable4 != null )
            {
                createEmptyManifest(firstTable4, cm.getDisplayName((byte) 4, firstTable4), (byte) 4);
            }

            String firstTable5 = cm.getFirstTable5Id();
            if ( firstTable5 != null )
            {
                createEmptyManifest(firstTable5, cm.getDisplayName((byte) 5, firstTable5), (byte) 5);
            }
            String firstTable6 = cm.getFirstTable6Id();
            if ( firstTable6 != null )
            {
                createEmptyManifest(firstTable6, cm.getDisplayName((byte) 6, firstTable6), (byte) 6);
            }
        }
    }

    /**
     * check the passed-in CityInfo. If it was previously selected and is now
     * not, save the Manifest.
     *
     * @param ds
     */
    public void saveIfChanged(CityInfo[] ds, ContentMetadataStore cm)
    {
        boolean p, n;
        boolean needSave = false;

        // Saves at most once: the loop stops at the first city that the store shows as selected
        // while the passed array shows it unselected; other changes cause no save.
        for ( int i = 0; i < ds.length; i++ )
        {
            p = cm.getCity(ds[i].getCityId()).isSelected();
            n = ds[i].isSelected();
            if ( p && !n )
            {
                needSave = true;
                break;
            }
        }
        if ( needSave )
        {
            saveManifest(this);
        }
    }

    /**
     * Remove all contents from the persistent storage. Used to implement a
     * master clear.
     *
     * @return true if persistent contents were removed.
     */
    public boolean clearPersistentStore()
    {
        DebugLog.logGuideInfo( "[MM] ManifestInformation.masterClear"); //$NON-NLS-1$
        try
        {
            // Deletes the whole store file, so the next loadManifest finds no records and returns
            // null; the in-memory table is not cleared.
            FileCache.deleteFile(manifestStoreName);
            return true;
        }
        catch (Exception re)
        {
            DebugLog.logGuideInfo(re);
        }
        return false;
    }

    /**
     * Returns true if the content entry of the item exists and is not marked
     * as downloaded, else false.
     */
    public boolean isDownloaded(DataItemIdentifier di)
    {

        DatasetManifest ds;
        Vector contents;
        ContentEntry cd;
        String id;
        boolean downloaded= false;

        if ( this.datasets != null )
        {
            // The outcome depends only on the first entry whose id matches ignoring case; a
            // missing dataset or entry leaves the result false.
            ds = (DatasetManifest) this.datasets.get(di.getDatasetId());
            if ( ds != null )
            {
                if ( ds.contents != null )
                {
                    for ( int i = 0, cnt = ds.contents.size(); i < cnt; i++ )
                    {

                        cd = (ContentEntry) ds.contents.elementAt(i);

                        id = cd.getId();
                        if ( id.equalsIgnoreCase(di.getDataitemId()) )
                        {
                            // The result is true only when the matched entry's status is nonzero.
                            downloaded = cd.status != 0 ;
                            break;
                        }
                    }
                }
            }
            else
            {
                DebugLog.logGuideInfo("[MM] Dataset does not exist in Manifest for " + di); //$NON-NLS-1$
            }
        }
        return downloaded;
    }

    /**
     * Returns an array of BoundingBox2 representing all content in the Manifest
     * at the city level. Returns null if the city does not exist.
     *
     * @param cityId
     * @return BoundingBox2[]
     */
    public BoundingBox2[] getDatasetItems(String cityId)
    {
        DatasetManifest dm;
        BoundingBox2[] bbs;
        ContentEntry cd;
        if ( datasets != null )
        {
            dm = (DatasetManifest) datasets.get(cityId);
            if ( dm != null )
            {
                // Produces one box per entry in entry order, each named by the entry's id; corners
                // never set keep the -999 values from the ContentEntry constructor.
                int size = dm.contents.size();
                bbs = new BoundingBox2[size];
                for ( int i = 0; i < size; i++ )
                {
                    cd = (ContentEntry) dm.contents.elementAt(i);
                    bbs[i] = new BoundingBox2();
                    bbs[i].setCorner1FromCoords(cd.getPoint1X(), cd.getPoint1Y());
                    bbs[i].setCorner2FromCoords(cd.getPoint2X(), cd.getPoint2Y());
                    bbs[i].setName(cd.getId());
                }
                return bbs;
            }
            DebugLog.logGuideDebug("[MM] city doesn't exist in Manifest "+cityId ); //$NON-NLS-1$
        }
        return null;
    }

    /**
     * Returns the size of the first entry matching the item id ignoring case, or 0 when the
     * dataset or the entry is absent.
     */
    public int getContentSize(DataItemIdentifier di)
    {

        DatasetManifest ds = (DatasetManifest) datasets.get(di.getDatasetId());

        if ( ds != null )
        {
            Vector contents = ds.getContents();
            ContentEntry cd;
            String id;
            for ( int i = 0, cnt = contents.size(); i < cnt; i++ )
            {
                cd = (ContentEntry) contents.elementAt(i);
                id = cd.getId();
                if ( id.equalsIgnoreCase(di.getDataitemId()) )
                {
                    return cd.getSize();
                }
            }
        }
        return 0;
    }

    public void removeObsoleteDatasets(ContentMetadataStore cm)
    {
        Enumeration manifestInfo = this.datasets.elements();

        while ( manifestInfo.hasMoreElements() )
        {
            DatasetManifest md = (DatasetManifest) manifestInfo.nextElement();

            // Removes only datasets of type 0 that the store reports as an internal source for an
            // identifier built from the dataset's type and id; other types are kept.
            if ( cm.isInternalSource(DataItemIdentifier.create(md.getType(), md.getDatasetId())) )
            {
                if ( md.getType() == 0 )
                {
                    datasets.remove(md.getDatasetId());
                }
            }
        }
    }

    // Returns the requests collected by the last mergeManifest, or null.
    public DataItemIdentifier[] getNewRequests()
    {
        return (newRequests);
    }

    // Construct request list based on requests that are included in the
    // Manifest.
    public DataItemIdentifier[] getDatasetRequests(String datasetId)
    {

        DatasetManifest dsm = (DatasetManifest) this.datasets.get(datasetId);
        if ( dsm != null )
        {
            DataItemIdentifier[] requests = new DataItemIdentifier[dsm.contents.size()];
            for ( int i = 0; i < requests.length; i++ )
            {
                // Every entry yields a request whatever its status, and each is built with type 0
                // regardless of the dataset's own type; an unknown dataset gives an empty array
                // rather than null.
                requests[i] = DataItemIdentifier.createWithDataitem((byte) 0, datasetId, ((ContentEntry) dsm.contents.elementAt(i)).contentId);
            }
            return (requests);
        }
        return (new DataItemIdentifier[0]);
    }

    // Removes datasets that are no longer present in the metadata store.
    public void removeDeletedDatasets(ContentMetadataStore cm)
    {

        if ( datasets == null )
        { return; }
        // Ids to drop are gathered first and removed only after the key enumeration finishes, so
        // the table is not changed while it is being enumerated.
        Vector deleted = new Vector();
        String datasetId;

        Enumeration datasetKeys = datasets.keys();

        while ( datasetKeys.hasMoreElements() )
        {
            datasetId = (String) datasetKeys.nextElement();
            DatasetManifest md = (DatasetManifest) datasets.get(datasetId);

            DataItemIdentifier di = DataItemIdentifier.create(md.getType(), datasetId);
            if ( !cm.hasEntry(di) )
            {
                deleted.addElement(datasetId);
                // The store gets back an entry for the dataset's own type and one of type 3 under
                // the same id before the dataset leaves the Manifest.
                cm.addEntry(di);
                cm.addEntry(DataItemIdentifier.create((byte) 3, datasetId));
            }
            else
            {
                DebugLog.logGuideInfo("[MM] found in metadata, datasetId=" + datasetId + " type=" + md.getType()); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
            }
        }

        for ( int i = 0, cnt = deleted.size(); i < cnt; i++ )
        {
            datasetId = (String) deleted.elementAt(i);
            DebugLog.logGuideInfo("[MM]  Remove deleted manifest: datasetId=" + datasetId); //$NON-NLS-1$
            datasets.remove(datasetId);
        }
        // A save happens only when at least one dataset was removed.
        if ( deleted.size() > 0 )
        {
            saveManifest(this);
        }
    }

    /**
     * Concatenates each dataset's text in Hashtable enumeration order, with no separator between
     * datasets.
     */
    public String toString()
    {

        DatasetManifest ds;
        Enumeration e = datasets.elements();

        StringBuffer sb = new StringBuffer();

        while ( e.hasMoreElements() )
        {
            ds = (DatasetManifest) e.nextElement();
            sb.append(ds.toString());
        }
        return sb.toString();
    }

	/**
	 * One downloadable item of a dataset; identity for equals is the content id, and status
	 * changes follow from setVersion, setStatus, markPending and copyStatusFrom.
	 */
	public static class ContentEntry {

        /**
         * Derived from the id in setId and returned by hashCode; entries with equal ids always get
         * equal keys, which keeps hashCode consistent with equals.
         */
        private int sortKey;
        private String contentId;
        private String version;
        private int size;
        // 0 = downloaded, 1 = pending, 2 = version changed
        private byte status;

        /**
         * The content's bounding box corners, initialized to -999.
         */
        private double point1X;
        private double point1Y;
        private double point2X;
        private double point2Y;

        /**
         * Sets the location to -999 and the status to pending.
         */
        public ContentEntry()
        {
            contentId = null;
            sortKey = 0;
            version = null;
            size = 0;
            point1X = -999D;
            point1Y = -999D;
            point2X = -999D;
            point2Y = -999D;
            // A new entry starts pending, with no id, version or size.
            status = 1;
        }

        public byte getStatus()
        {
            return status;
        }

        /*
         * Copies the download status of another content entry.
         */
        public ContentEntry copyStatusFrom(ContentEntry ce)
        {
            status = ce.status;
            return this;
        }

        public void setStatus(byte s)
        {
            status = s;
        }

        public void setPoint1(double x, double y)
        {
            point1X = x;
            point1Y = y;
        }

        public void setSize(int size)
        {
            this.size = size;
        }

        public void setId(String id)
        {
            // cache the sort key.
            contentId = id;
            // The sort key is the sum of the first two '_'-separated fields; if the split yields
            // "12" and "34", the key is 46.
            String[] fields = StringUtil2.split(id, '_', true);
            boolean failed = false;
            try
            {
                sortKey = Integer.parseInt(fields[0]) + Integer.parseInt(fields[1]);
            }
            catch (NumberFormatException nfe)
            {
                // A non-numeric field or fewer than two fields falls back to a key of 0 instead of
                // throwing, so any id string can be stored.
                failed = true;
            }
            catch (ArrayIndexOutOfBoundsException oob)
            {
                failed = true;
            }
            if ( failed )
            {
                sortKey = 0;
            }
        }

        public String getId()
        {
            return contentId;
        }

        public void setPoint2(double x, double y)
        {
            point2X = x;
            point2Y = y;
        }

        public void setVersion(String version)
        {
            // Version changes drive the status: setting "B" over "A" gives status 2, setting "a"
            // over "A" leaves the status unchanged, and the first version ever set gives status 1.
            if ( this.version != null )
            {
                if ( !this.version.equalsIgnoreCase(version) )
                {
                    this.status = 2;
                }
            }
            else
            {
                this.status = 1;
            }
            this.version = version;
        }

        public String getVersion()
        {
            return version;
        }

        public int getSize()
        {
            return size;
        }

        public double getPoint1X()
        {
            return point1X;
        }

        public boolean equals(Object obj)
        {
            if ( obj == null )
            {
                return false;
            }
            if ( !(obj instanceof ManifestInformation.ContentEntry) )
            {
                return false;
            }

            ManifestInformation.ContentEntry analog = (ManifestInformation.ContentEntry) obj;
            // Comparison is exact and case-sensitive, so Vector.indexOf in the merge helpers
            // treats "AB" and "ab" as different entries.
            return contentId.equals(analog.contentId);
        }

        public double getPoint1Y()
        {
            return point1Y;
        }

        public double getPoint2X()
        {
            return point2X;
        }

        public double getPoint2Y()
        {
            return point2Y;
        }

        /**
         * Entries with different ids can share a key (for example "1_2" and "2_1" both give 3);
         * equals still tells them apart.
         */
        public int hashCode()
        {
            return sortKey;
        }

        /**
         * Mark a content entry as pending
         */
        public void markPending()
        {
            status = 1;
        }

        public String toString()
        {
            StringBuffer sb = new StringBuffer();
            sb.append("id=");
            sb.append(this.contentId);
            sb.append(" ver=");
            sb.append(this.version);
            sb.append(" status=");
            // The status byte is turned into text by ContentMetadataStore.statusName.
            sb.append(ContentMetadataStore.statusName(status));
            sb.append(" size=");
            sb.append(this.size);
            sb.append(" pt1=");
            sb.append(this.point1X);
            sb.append(",");
            sb.append(this.point1Y);
            sb.append(" pt2=");
            sb.append(this.point2X);
            sb.append(",");
            sb.append(this.point2Y);
            return (sb.toString());
        }
    }

    /**
     * Represents a dataset in the Manifest.
     */
    public static class DatasetManifest {

        private String version;
        private String datasetId;
        private byte type;
        /**
         * Ordered entry list; the order decides both serialization and getDatasetItems output, and
         * setContents can swap in a caller's Vector.
         */
        private Vector contents;

        /**
         * Creates an empty DatasetManifest of type 0.
         * 
         */
        public DatasetManifest()
        {

            contents = new Vector();
            this.type = 0;
        }

        /**
         * Used by mergeManifest for type-0 datasets: copies statuses from same-version matches and
         * returns identifiers for incoming entries not present here, without adding them to this
         * dataset.
         */
        private DataItemIdentifier[] collectNewRequests(DatasetManifest instance)
        {
            ContentEntry ltkItem, instanceItem;
            int newIndex;
            Vector newRequests = new Vector();
            Vector currentContent = this.contents;
            Vector replacementContent = instance.getContents();

            for ( int i = 0, cnt = currentContent.size(); i < cnt; i++ )
            {
                ltkItem = (ContentEntry) currentContent.elementAt(i);
                // indexOf matches on the exact content id through ContentEntry.equals.
                newIndex = replacementContent.indexOf(ltkItem);

                if ( newIndex != -1 )
                {
                    instanceItem = (ContentEntry) replacementContent.elementAt(newIndex);
                    // A status is copied only when both versions agree ignoring case; a changed
                    // version keeps the local status, such as 2 set earlier by setVersion.
                    if ( instanceItem.getVersion().equalsIgnoreCase(ltkItem.getVersion()) )
                    {
                        ltkItem.copyStatusFrom(instanceItem);
                    }
                }
            }
            for ( int i = 0, cnt = replacementContent.size(); i < cnt; i++ )
            {
                ltkItem = (ContentEntry) replacementContent.elementAt(i);
                // Each incoming entry missing here becomes a request with this dataset's type and
                // id. Example: local ids A and B, incoming ids B and C, gives one request, for C.
                if ( currentContent.indexOf(ltkItem) == -1 )
                {
                    newRequests.addElement(DataItemIdentifier.createWithDataitem(type, datasetId, ltkItem.contentId));
                }
            }
            int requestCount = newRequests.size();
            if ( requestCount > 0 )
            {
                DataItemIdentifier[] result = new DataItemIdentifier[requestCount];
                newRequests.copyInto(result);
                return (result);
            }
            else
            {
                // An empty result is reported as null rather than an empty array, which
                // getNewRequests passes on unchanged.
                return (null);
            }
        }

        /**
         * Merges the entries of the passed in instance into the current
         * DatasetManifest if both have the same version. Matching entries of
         * the same version take over the status of the passed in entry; new
         * entries are added.
         * 
         * @param instance
         */
        private void mergeFrom(DatasetManifest instance)
        {
            ContentEntry ltkItem, instanceItem;
            int index;
            Vector currentContent = this.contents;

            Vector replacementContent = instance.getContents();
            // Both dataset versions go through StringUtil2.nullToEmpty and are compared ignoring
            // case; when they differ nothing is merged at all.
            if ( !StringUtil2.nullToEmpty(instance.version)
                    .equalsIgnoreCase(StringUtil2.nullToEmpty(this.version)) ) { return; }
            for ( int i = 0, cnt = replacementContent.size(); i < cnt; i++ )
            {
                instanceItem = (ContentEntry) replacementContent.elementAt(i);
                // Matching is by exact id, so an incoming entry that differs only in letter case
                // is appended as a new entry.
                index = currentContent.indexOf(instanceItem);
                if ( index != -1 )
                {
                    ltkItem = (ContentEntry) currentContent.elementAt(index);
                    if ( ltkItem.getVersion().equalsIgnoreCase(instanceItem.getVersion()) )
                    {
                        ltkItem.copyStatusFrom(instanceItem);
                    }
                }
                else
                {
                    // The incoming entry object itself is appended, so both manifests share it
                    // afterwards.
                    this.addContent(instanceItem);
                }
            }
        }

        public String getVersion()
        {

            return version;
        }

        public void setVersion(String version)
        {
            this.version = version;
        }

        public void setContents(Vector contents)
        {

            this.contents = contents;
        }

        public void addContent(ContentEntry content)
        {

            contents.addElement(content);
        }

        public void setType(byte type)
        {
            this.type = type;
        }

        public Vector getContents()
        {
            return (this.contents);
        }

        public void setDatasetId(String cityId)
        {
            this.datasetId = cityId;
        }

        public String getDatasetId()
        {
            return datasetId;
        }

        /**
         * Return the type of data represented by this object.
         * 
         * @return the type
         */
        public byte getType()
        {
            return type;
        }

        /*
		 * Returns the dataset and its content entries as text.
		 */
        public String toString()
        {
            ContentEntry ci;
            StringBuffer sb = new StringBuffer();

            sb.append("Manifest Info. Dataset=");
            sb.append(datasetId);
            sb.append(" Ver=");
            sb.append(version);
            // A carriage return ends the header and each entry line.
            sb.append("\r");

            int contentSize = contents.size();

            for ( int cnt = 0; cnt < contentSize; cnt++ )
            {
                ci = (ContentEntry) contents.elementAt(cnt);
                sb.append(ci.toString());
                sb.append("\r");
            }
            return sb.toString();
        }
    }
}
