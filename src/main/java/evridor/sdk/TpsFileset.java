/*
 * Serves the files of a named fileset, reading them either from a local directory described by a
 * manifest or from a record store, and can replace the stored content with a decoded tree. A
 * FilesetHeader, serialized into the last record of the store, lists the entries by name. readFile
 * resolves a name through the override table, then findEntry and getEntryBytes, and slices the
 * bytes the entry points at. getResultFor and loadUnpacked decode those bytes with TemplateDecoder
 * and keep the decoded trees in contentCache. The constructor must run loadRawFileset before
 * building the header, because loading the header compares the stored version with the manifest
 * size to choose between the two sources.
 */
package evridor.sdk;

import com.jalnetec.binary.CheckedTemplateException;
import com.jalnetec.binary.Node;
import com.jalnetec.binary.TemplateDecoder;
import com.jalnetec.binary.TemplateLibrary;
import com.jalnetec.binary.TemplateLibraryReader;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.io.StreamException;
import com.jalnetec.pal.storage.StorageException;
import com.jalnetec.request.core.NavRequestException;
import com.jalnetec.request.core.RequestData;
import com.jalnetec.request.core.Response;
import com.jalnetec.request.core.ResultData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TpsFileset implements Response {

	private static final String SEPARATOR = "/";
	private static final String MANIFEST_NAME = "fileset.manifest";
	private FileCache store;
	private String filesetName;
	private String storagePath;
	private String filesetPath;
	/**
	 * Base directory for local filesets, shared by every instance; validateUri blanks it when it
	 * is unusable, and an empty value makes loadRawFileset and buildPath skip local files.
	 */
	private static String localFilesetUri;
	/**
	 * Parsed manifests keyed by fileset name, so instances with the same name share one
	 * FileSetInfo object and its enabled flag.
	 */
	private static Hashtable rawInfoCache = new Hashtable();
	private RequestData config;
	private TemplateLibrary settings;
	private FilesetHeader header;
	private FileSetInfo rawFileset;
	/**
	 * Decoded trees keyed by resource name, filled by getResultFor and loadUnpacked when caching
	 * is on.
	 */
	private Hashtable contentCache;
	/**
	 * Raw bytes keyed by resource name, built by start and consulted first by readFile; null until
	 * start runs.
	 */
	private Hashtable overrides;
	/**
	 * Bytes of the last entry read, kept by getEntryBytes together with that entry's startOffset
	 * in cachedFileId; clearState, start and stop reset both to null and 0.
	 */
	private byte[] cachedData;
	private int cachedFileId;
	/**
	 * Set by FilesetHeader.updateFlags while the header is read; when true, load discards the
	 * store and rebuilds the entry list from the manifest.
	 */
	private boolean needsRebuild;

	static {
		// The URI comes from the settings and is checked once when the class loads, before any
		// instance reads localFilesetUri.
		localFilesetUri = NavCore.getInstance().getSettings().getErrorMessage(40);;
		validateUri();
	}

    public TpsFileset(RequestData config, TemplateLibrary settings) {
        this.filesetName = config.getName();
        this.storagePath = config.getTitle();
        this.config = config;
        this.settings = settings;
        // Must come before the header is built, because FilesetHeader.load reads rawFileset and
        // its manifest size.
        loadRawFileset();
        this.header = new FilesetHeader();
        this.contentCache = new Hashtable();
        // Tells the request whether the header is still pending, which is true after a failed or
        // empty load.
        config.setCached(this.header.pending);
    }

    private Node parseTree(byte[] blob) throws NavRequestException {
        try {
            return TemplateDecoder.decode(this.settings, blob);
        } catch (CheckedTemplateException e) {
            throw new NavRequestException("TPS unpack error: " + e);
        } catch (RuntimeException e) {
            // Runtime exceptions pass through unchanged, so only the checked failures below get
            // wrapped.
            throw e;
        } catch (Exception e) {
            // a StreamException, which the decoder's reader rethrows without declaring it
            throw new NavRequestException("TPS stream error: " + e);
        }
    }

    private Node parseTree(byte[] blob1, byte[] blob2)
            throws NavRequestException {
        try {
            // The template library is read from the second blob instead of the configured
            // settings, and the first blob is decoded against it.
            return TemplateDecoder.decode(TemplateLibraryReader
                    .read(new ByteArrayInputStream(blob2)), blob1);
        } catch (CheckedTemplateException e) {
            throw new NavRequestException("TPS unpack error: " + e);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // a StreamException, which the decoder's reader rethrows without declaring it
            throw new NavRequestException("TPS stream error: " + e);
        }
    }

    private FileCache openStore(boolean access) {
        return FileCache.open(this.storagePath, access);
    }

    /**
     * Replaces the stored fileset content with the given tree.
     * 
     * @param tree
     * @throws NavRequestException
     */
	private synchronized void writeTree(Node tree)throws NavRequestException {
		// clearState calls cancel, which sets pending to true and deletes the stored file, so the
		// header fields below must be set after it.
		clearState();
		// A value read from the tree becomes the header version, which readHeader later compares
		// with the manifest size.
		header.version = LittleEndianLongAttributes.getLittleEndianLong(tree, "");;
		header.pending = false;
        if(null != rawFileset){
            // Turns off reads from the local directory, so loadEntryBytes serves this content from
            // the record store; the flag lives on the shared FileSetInfo.
            rawFileset.setEnabled(false);
        }
		try {
			FileCache store = openStore(true);
			try {
				new TpsBatchWriter(store, tree, this);
				// Content records are written before the header, so saveTo appends the header as
				// the last record, where readHeader looks for it.
				header.saveTo(store);
			} finally {
				// Sits in finally, so remove is called on the writable store on every path,
				// including a failed write.
				store.remove();
			}
		} catch(StorageException e){
		    throw new NavRequestException(e.getMessage());
		}
	}

	private byte[] getEntryBytes(CacheRecord fileHeader) throws NavRequestException {
	    if(null == fileHeader){
	        throw new IllegalArgumentException("invalid fileHeader : null");
	    }
	    // A one-entry cache keyed by startOffset: a hit needs both the same offset and non-null
	    // data, and a different offset drops the cached bytes.
	    if(fileHeader.startOffset == cachedFileId){
	        if(null != cachedData){
        	    return cachedData;
	        }
	    } else {
	        cachedFileId = 0;
	        cachedData = null;
	    }
        byte[] rc = null;
        
        try{
            if(null == store){
                // The read store is opened on first use and kept in the store field for later
                // reads.
                store = openReadStore();
            }

            try {
                rc = loadEntryBytes(fileHeader);
            } finally {
                // With caching disabled the store is released after each read, so the next call
                // opens it again.
                if(FeatureFlags.cachingDisabled){
                    store.remove();
                    store = null;
                }
            }
        } catch (StorageException e) {
            if(FeatureFlags.loggingEnabled){
                Log2.logException(e, 16384L, (byte) 1);
            }
            throw new NavRequestException(e.getMessage());
        }
        
        // Bytes are remembered only when the request is enabled.
        if(config.isEnabled()){
            cachedFileId = fileHeader.startOffset;
            cachedData = rc;
        }
        return rc;
	}

	private byte[] loadEntryBytes(CacheRecord fileHeader) {
        if(fileHeader == null){
            throw new IllegalArgumentException("invalid file header : null");
        }
	    byte[] rc = null;
        // Local files are used only when a manifest was parsed and is still enabled; writeTree and
        // readHeader can switch this off.
        if (rawFileset != null && rawFileset.isEnabled()) {
            // we'll be here only when local fileset was enabled and manifest was there.
            Integer idx = (Integer) rawFileset.nameIndex.get(fileHeader.name);
            if (idx == null) {
                throw new IllegalArgumentException("invalid file header : name not found");
            }
            
            int i = idx.intValue();
            // An index outside the manifest's file count, or an empty base URI in buildPath,
            // leaves rc null, which readFile turns into a null result.
            if (i >= 0 && i < rawFileset.fileCount) {
                final String filePath = buildPath(rawFileset.paths[i]);
                if(filePath!=null){
                    rc = FileCache.readFile(filePath);
                }
            }
        } else {
            // local fileset not enabled, so read from the record store
            if (null == store) {
                throw new IllegalArgumentException("invalid nim store : null");
            }
            // Record-store entries are addressed by their startOffset.
            rc = store.readRecord(fileHeader.startOffset);
        }
        return rc;
	}
 
	// translate a fileName to a cache record header
	private synchronized CacheRecord findEntry(String resourceId)throws NavRequestException{
		checkReady();
		// Linear scan that matches names without regard to case; if names repeat, the first match
		// wins.
		for (int i = 0; i < header.entries.size(); ++i) {
			CacheRecord headerItem = (CacheRecord) header.entries.elementAt(i);
			if (resourceId.equalsIgnoreCase(headerItem.name)) {
				return headerItem;
			}
		}
		// The exception message is the missing name itself.
		throw new NavRequestException(resourceId);
	}

	private String buildPath(String fileName) {
	    String filePath = null;
		if (fileName != null) {
			// For base B, fileset N and file F the result is B/N/F; a null file name or an empty
			// base gives null.
			if(localFilesetUri!=null && !localFilesetUri.equals("")){
				filePath = localFilesetUri + SEPARATOR + filesetName
						+ SEPARATOR + fileName;
			} 
		} 
		return filePath;
	}

	private static void validateUri() {
	    try{
   		// clearUri runs on the raw value before it is checked, and any exception from it or from
   		// the check leaves the URI empty.
   		FileCache.clearUri(localFilesetUri);
   		// A URI that contains no colon is treated as unusable and blanked.
   		if (localFilesetUri == null || localFilesetUri.equals("")
                   || localFilesetUri.indexOf(":") == -1) {
   		    Log2.log("invalid localFilesetURI : " + localFilesetUri,
   		    		16384L,
   		    		(byte) 4);
            localFilesetUri = "";		    
   		}
	    } catch (Exception e){
   		    localFilesetUri = "";
            if(FeatureFlags.loggingEnabled){
   		    Log2.log(e.getMessage(),
   		    		16384L,
   		    		(byte) 4);
            }
	    }
	}

	private void loadRawFileset() {
		if (localFilesetUri == null || localFilesetUri.equals("")) {
			return;
		}
		// Locks the shared cache, so two instances with the same name parse the manifest only
		// once.
		synchronized (rawInfoCache) {
			FileSetInfo fileInfo = (FileSetInfo) rawInfoCache.get(filesetName);
			if (fileInfo != null) {
				rawFileset = fileInfo;
				return;
			}
			try {
                if(FeatureFlags.loggingEnabled){
    			    Log2.log("initRawFilesetInfo : " + filesetName,
    			            16384L,
    			            (byte) 8);
                }
				// Reads the manifest at base/filesetName/fileset.manifest as an array of strings,
				// which FileSetInfo.parse turns into the fileset description.
				String[] data = FileCache.listFiles(localFilesetUri + SEPARATOR
						+ filesetName + SEPARATOR + MANIFEST_NAME);
				rawFileset = FileSetInfo.parse(data);
				rawInfoCache.put(filesetName, rawFileset);
			} catch (Exception e) {
				if(FeatureFlags.loggingEnabled){
				    Log2.log(e.getMessage(),
				            16384L,
				            (byte) 1);
				}
			}
		}
	}

	private synchronized boolean isReady() {
		return true;
	}
	
	private FileCache openReadStore() {
		return openStore(false);
	}

	private void checkReady(){
		if(!isReady()){
			throw new IllegalStateException("ready fileset required");
		}
	}

	private synchronized void clearState() {
		try {
		    if(null != store){
		        store.remove();
		    }
			store = null;
		} catch (StorageException ignore) {}
		// cancel also deletes the stored file and marks the header pending and unsaved.
		cancel();
		// Empties the entry list, so findEntry finds nothing until entries are added again through
		// addEntry.
		header.resetState();
		contentCache.clear();
		if(null != overrides){
		    overrides.clear();
		}
		cachedFileId = 0;
		cachedData = null;
	}

	private String getFilesetPath() {
		if (this.filesetPath == null) {
			this.filesetPath = localFilesetUri + SEPARATOR + filesetName;
		}
		return this.filesetPath;
	}

	private long getManifestSize() {
		if (rawFileset != null) {
			// The manifest's total size serves as its version; without a manifest this returns 0,
			// which readHeader treats as no manifest.
			return rawFileset.totalSize;
		}
		return 0L;
	}

    @Override
    public RequestData getRequest() {
        return config;
    }
    
    @Override
    public ResultData getResultFor(String resourceName)throws NavRequestException{
        try {
            Node node = null;
            // A cached tree is reused without reading or decoding again.
            if(contentCache.containsKey(resourceName))
                node = (Node)contentCache.get(resourceName);
            else {
                byte [] config_byte = null;
                // Data carried by the request takes precedence over the stored resource with that
                // name.
                if(this.config.getData() != null) {
                    config_byte = this.config.getData();
                }
                else {
                    config_byte = readFile(resourceName);
                }                
                String [] names = StringUtil2.split(this.config.getName(), '.', true);
                // The library file is named after the last piece of the request name split on '.',
                // plus ".tpslib"; when no such entry exists, the settings library is used.
                String lib_file = names[names.length-1] + ".tpslib";
                byte [] lib_entry = readFile(lib_file);
                if(lib_entry != null) {
                    node = parseTree(config_byte, lib_entry);
                } 
                else {
                    node = parseTree(config_byte);
                }
            }
            // A tree is cached only when caching is on and the request is enabled; on a cache hit
            // the same tree is put back unchanged.
            if(!FeatureFlags.cachingDisabled && this.config.isEnabled()) {
                contentCache.put(resourceName, node);
            }
            // The charset falls back to NavCore's when the request body is null.
            String name = this.config.getBody();
            if(name == null) {
                name = NavCore.getInstance().getCharset();
            }
            XmlNodeWrapper resp = new XmlNodeWrapper(node, name, resourceName);
            return resp;
        }
        catch (Exception ex) {
            // Every failure, runtime ones from decoding included, is reported with this single
            // message.
            throw new NavRequestException("Not a config fileset");
        }
    }
    
    public Node loadUnpacked(String fileName, boolean loadFromFileSystem)throws NavRequestException{
        // Unlike getResultFor, a hit returns the cached node directly, and only loads with
        // loadFromFileSystem set to true are cached.
        if(contentCache.containsKey(fileName)) {
            return (Node)contentCache.get(fileName);
        }
        byte[] blob = readFile(fileName);
        Node tree = parseTree(blob);
        if(!FeatureFlags.cachingDisabled && loadFromFileSystem) {
            contentCache.put(fileName, tree);
        }
        // clearAll runs after caching, on the same object the cache holds.
        tree.clearAll();
        return tree;
    }
	
    @Override
    public void setOffline(final boolean offline) {
        // pending is written to the header record, so it lasts beyond this instance; save failures
        // are logged and swallowed.
        header.pending = offline;
        try {
            header.save();
        } catch (NavRequestException e) {
            Log2.log( "Fileset Save Exception "+e.getMessage(),
            		16384L,
            		(byte) 4);
        }
    }

    @Override
    public String getHeaderValue(int index) { return ((CacheRecord)header.entries.elementAt(index)).name; }
    public void saveTree(Node tree) {
        try {
            writeTree(tree);
        } catch (Exception e) {
            if(FeatureFlags.loggingEnabled){
                Log2.logException(e, 16384L, (byte) 1);
            }
        }
    }
    /**
     * Appends without checking for duplicate names; findEntry then returns the first one.
     */
    void addEntry(CacheRecord entry) { header.entries.addElement(entry); }
    @Override
    public int getStatusCode() { return header.entries.size(); }
    @Override
    public byte[] loadResource(String path) { return readFile(path); }
    @Override
    public void cancel() {
        // Failures while releasing the store or deleting the file are ignored, so the header flags
        // below are reset either way.
        try { if(null != store){store.remove();} } catch (Exception e) { /* ignore */ }
        try { FileCache.deleteFile(storagePath); } catch (Exception e) { /* ignore */ }
        // Marks the header pending and unsaved and mirrors pending on the request; the header
        // record itself is not rewritten here.
        header.pending = true;
        header.saved = false;
        if(null != config){
            config.setCached(header.pending);
        }
    }

    public synchronized byte[] readFile(String resourceName) {
        try {
            // Bytes preloaded by start are returned before any entry lookup.
            if(null != overrides){
                byte[] result = (byte[])overrides.get(resourceName);
                if(null != result) return result;
            }
            CacheRecord fileHeader = findEntry(resourceName);
            byte[] data = getEntryBytes(fileHeader);
            // An entry whose length is 0 and whose flags equal the record size covers the whole
            // record and is returned as is.
            if(fileHeader.length == 0 && fileHeader.flags == data.length) {
                return data;
            }
            // Otherwise length is the offset and flags the byte count: for length 4 and flags 10,
            // bytes 4 to 13 of the record are copied.
            byte[] result = new byte[fileHeader.flags];
            System.arraycopy(data, fileHeader.length, result, 0, fileHeader.flags);
            return result;
        } catch (Exception e){
            // any failure is reported as a missing resource
            if(FeatureFlags.loggingEnabled){
                Log2.log(e.getMessage(), 16384L, (byte) 1);
            }
        }
        // Reached after any exception, such as an unknown name from findEntry or a null record.
        return null;
    }

    @Override
    public synchronized void start() {
        // preload all entries into the override table
        checkReady();
        // The new table is built aside and assigned at the end, so readFile calls made during the
        // preload still use the previous overrides.
        Hashtable map = new Hashtable();
        Enumeration items = header.entries.elements();
        while(items.hasMoreElements()){
            CacheRecord fileHeader = (CacheRecord)items.nextElement();
            // Entries whose read fails are left out, and later reads of them still go through
            // findEntry.
            byte[] imageData = readFile(fileHeader.name);
            if(null != imageData){
                map.put(fileHeader.name, imageData);
            }
        }
        this.overrides = map;
        // Resets the one-entry cache, whose bytes are now also held in overrides.
        this.cachedData= null;
        this.cachedFileId = 0;
    }
    
    @Override
    public void stop() {
        // Unlike start, stop clears the tables in place and releases the read store.
        if(null != contentCache){
            contentCache.clear();
        }
        if(null != overrides){
            overrides.clear();
        }
        if(null != store){
            store.remove();
            store = null;
        }
        this.cachedData = null;
        this.cachedFileId = 0;
    }

    public long getTimestamp() { return header.version; }
    public boolean isSaved() { return header.saved; }
    public String getName() { return filesetName; }
    
	/**
	 * Entry list and version stored in the last record of the fileset's record store, plus the
	 * state that load derives from them.
	 */
	class FilesetHeader {
	
	    Vector entries;
	    long version;
	    boolean pending;
	    boolean saved;
	    long manifestSize;
	    
	    FilesetHeader(){
	        // resetState first gives entries a fresh Vector for readFrom to append to, and
	        // provides the defaults that remain if load fails.
	        resetState();
	        load();
	    }
	    
	    /**
	     * Field order must match serialize: pending, version, entry count, then each CacheRecord.
	     */
	    private void readFrom(DataInputStream ds) throws IOException {
	        pending = ds.readBoolean();
	        version = ds.readLong();
            int count = ds.readInt();
            for(int i=0; i < count; i++){
                entries.addElement(new CacheRecord(ds));
            }
	    }
	    
	    private void writeTo(FileCache store, boolean touch)throws NavRequestException {
	        byte[] data = null;
	        try { data = serialize(); }
	        catch (IOException e){ throw new NavRequestException(e.getMessage()); }
	        // With touch set and records present, the last record, which holds the header, is
	        // overwritten; otherwise the header is appended as the new last record.
	        if(touch && store.getRecordCount() > 0){
	            store.setRecord(store.getRecordCount(), data, 0, data.length);
	        } else {
	            store.addRecord(data, 0, data.length);
	        }
	        // Set only after the record has been written.
	        saved = true;
	    }

	    private void updateFlags(boolean enable, boolean invalidate){
            // Sets the outer instance's rebuild flag and enables or disables local reads on the
            // shared FileSetInfo.
            needsRebuild = invalidate;
            if(rawFileset !=null){
                rawFileset.setEnabled(enable);
            }
	    }
	    
	    private void parseRecord(byte[] rec) throws IOException{
	        if(null != rec && rec.length > 0){
	            DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rec));
	            try {
	                readFrom(ds);
	            } finally {
	                ds.close();
	            }
	        } else {
	            // An empty or missing record is reported as a storage failure, which load handles
	            // by resetting.
	            throw new StorageException("error while reading record");
	        }
	    }
	    
	    private void load(){
	        try {
	            FileCache store = openReadStore();
                try {
                    // The manifest size is captured before reading, so readHeader can compare it
                    // with the stored version.
                    manifestSize = getManifestSize();
                    needsRebuild = false;
                    readHeader(store);
                    entries.trimToSize();
                    saved = true;
                }finally{
                    store.remove();
                }
                // A rebuild discards the store and its file, then writes a header built from the
                // manifest into a newly opened store.
                if(needsRebuild){
                    if(null != TpsFileset.this.store){
                        TpsFileset.this.store.remove();
                    }
                    FileCache.deleteFile(storagePath);
                    loadFromManifest(openReadStore());
                }
	        } catch (StorageException ignore){
	            resetState();
            } catch (IOException ignore){
                resetState();
            }
	    }
	    
        private void loadFromManifest(FileCache store){
            try {
                if(rawFileset != null){
                    if(manifestSize <= 0) return;
                    entries.removeAllElements();
                    // Keys start at 1 and follow manifest order; an entry whose manifest name is
                    // empty is named by its path.
                    for(int i=0, key=1; i< rawFileset.fileCount; i++, key++){
                        String itemName = (!rawFileset.names[i].equals(""))?rawFileset.names[i]:rawFileset.paths[i];
                        entries.addElement(new CacheRecord(itemName, key, 0, rawFileset.sizes[i]));
                    }
                    pending = false;
                    // Storing the manifest size as the version lets the next load, which finds
                    // only this header record, match it and skip the rebuild.
                    version = manifestSize;
                    writeTo(store, false);
                    config.setPending(true);
                }                
            } catch (NavRequestException e){
                if(FeatureFlags.loggingEnabled){
                    Log2.log(e.getMessage(), 16384L, (byte) 1);
                }
                resetState();
            }
        }
	    
        private void readHeader(FileCache store) throws IOException {
            // The record numbered by the count, the last one, is read as the header.
            int size = store.getRecordCount();
            if(size < 0){
                throw new StorageException("error while reading record");
            }
            if(size > 0){
                byte[] rec = store.readRecord(size);
                parseRecord(rec);
            }
            // Without a usable manifest, local reads are off, and a store holding at most the
            // header record is reset.
            if(!hasManifest() || manifestSize <=0){
                if(size <= 1){
                    resetState();
                }
                updateFlags(false, false);
                return;
            }            
            // With a manifest, an empty store is rebuilt from it.
            if(size == 0){
                updateFlags(true, true);
            } else
            if(size == 1){
                if(manifestSize != version){
                    updateFlags(true, true);
                } else {
                    updateFlags(true, false);
                }
            } else
            if(size > 1){
                if(manifestSize >= version){
                    updateFlags(true, true);                
                } else {
                    updateFlags(false, false);
                }
            }            
        }

        private boolean hasManifest(){
            return (rawFileset != null);
        }
        
        /**
         * Defaults for an absent or unreadable header: pending set, version and manifest size -1,
         * and no entries.
         */
        private void resetState(){
            pending = true;
            version = -1;
            entries = new Vector();
            manifestSize = -1;
        }

	    // return blob of serialized state
	    private byte[] serialize() throws IOException {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream ds = new DataOutputStream(baos);
	        try{
    	        // Written in the order readFrom reads them back.
    	        ds.writeBoolean(pending);
    	        ds.writeLong(version);
    	        ds.writeInt(entries.size());
    	        Enumeration items = entries.elements();
    	        while(items.hasMoreElements()){
    	            ((CacheRecord)items.nextElement()).writeTo(ds);
    	        }
    	        return baos.toByteArray();
	        } finally {
	            if(null != ds){
	                try {
	                    ds.close();
	                }catch (IOException ignore){}
	            }
	            if(null != baos){
	                try {
	                    baos.close();
	                } catch (IOException ignore){}
	            }
	        }
	    }
	    
	    
	    /**
	     * Opens a writable store and overwrites the header record when one exists, which is what
	     * setOffline relies on.
	     */
	    void save() throws NavRequestException {
	        try {
               FileCache store = openStore(true);
               try {
	               writeTo(store, true);
                }finally {
                    store.remove();
                }
	        } catch (StorageException e){
	            throw new NavRequestException(e.getMessage());
	        }
	    }
	    
	    /**
	     * Appends the header to a store the caller opened, after the content that writeTree wrote.
	     */
	    void saveTo(FileCache store)throws NavRequestException {
	        writeTo(store, false);
	    }
	}
} // class TpsFileset
