package evridor.sdk;

import com.jalnetec.pal.storage.RecordComparator;
import com.jalnetec.pal.storage.RecordStoreEngine;
import com.jalnetec.pal.storage.StorageException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Each record is a file named by its id under baseDirectory + "nim_" + storeName. Paths are joined
 * without a separator, so the directory string must end with one. index.dat holds a version byte
 * and recordCount, which is one past the last id because ids start at 1.
 */
public class FileRecordStore implements RecordStoreEngine {
    private static final int FORMAT_VERSION = 1;
    private static final String DIR_PREFIX = "nim_";
    
    protected boolean open;
    protected String baseDirectory;
    
    private String  storeName;
    private final String indexPath;
    private int recordCount;
    private int storedVersion;
    private boolean indexReady;
    
    /**
     * With no index file and create false, open and indexReady stay false, so every access method
     * throws StorageException.
     */
    FileRecordStore(String directory, String storeName, boolean create)throws IOException{
        baseDirectory = directory;
        this.storeName = storeName;
        indexPath = directory+DIR_PREFIX+storeName+"/index.dat";
        File idxFile = new File(indexPath);
        if(idxFile.exists()){
            indexReady = true;
            open =true;
            // read the format version and the record count
            FileInputStream fstream = new FileInputStream(idxFile);
            DataInputStream istream = new DataInputStream(fstream);
            try{
                storedVersion = istream.readByte();
                recordCount = istream.readInt();
            }finally{
                fstream.close();
                istream.close();
            }
        }else{
            if(create){
                File parentDir = new File(directory);
                if(!parentDir.exists()){
                    parentDir.mkdirs();
                }
                File dataDir = new File(parentDir, DIR_PREFIX+storeName);
                // mkdirs returns false when the directory already exists. idxFile then keeps the
                // path built for indexPath.
                if(dataDir.mkdirs()){
                    // index file inside the newly created directory
                    idxFile = new File(dataDir, "index.dat");
                }
                idxFile.createNewFile();
                // record ids start at 1
                recordCount=1;
                writeIndex();
                indexReady = true;
                open = true;
            }
            
        }
    }
    
    // writes the index file
    private void writeIndex() throws IOException {
        FileOutputStream fstream = new FileOutputStream(indexPath);
        DataOutputStream ostream = new DataOutputStream(fstream);
        ostream.writeByte(1);
        ostream.writeInt(recordCount);
        ostream.flush();
        ostream.close();
        fstream.close();
    }

    // marks the store as closed
    @Override
    public void close() {
        open = false;
    }
  /**
   * Adds a record to the record store. The record store must be open before using this method.
   *
   * @param   arrayData   Data to insert into the Record Store
   * @param   offset      Starting offset of data to be stored in Record Store
   * @param   numBytes    Total number of bytes to be stored to Record Store
   *
   * @return  The new recordId assigned for the record
   *
   * @exception StorageException      - Thrown if the record store is closed or the
   *          record could not be written.
   *
   */
    @Override
    public int addRecord(byte[] arrayData, int offset, int numBytes, boolean requestSync) {
        // The new record takes the current recordCount as its id, and any leftover file of that
        // name is replaced. Example: recordCount 3 writes file "3", raises the count to 4 and
        // returns 3. requestSync is ignored.
        int newid =0;
        if(!open){
            throw new StorageException("Store Closed");
        }
        try{
            //get a file in the baseDirectory using the recordCount for a name
            String fname = baseDirectory+DIR_PREFIX+storeName+"/"+recordCount;
            File recordFile = new File(fname);
            //if there is already a file delete it and write a new one
            if(recordFile.exists()){
                recordFile.delete();
            }
            recordFile.createNewFile();
            FileOutputStream fileData = new FileOutputStream(recordFile);
            fileData.write(arrayData, offset, numBytes);
            fileData.flush();
            fileData.close();
            //increment the count and update the index
            recordCount++;
            writeIndex();
            // id of the record just written
            newid = recordCount-1;
        }catch(Exception ex){
            ex.printStackTrace();
            throw new StorageException(ex.getMessage());
        }
        return newid;
    }

    @Override
    public void setRecord(int recordId, byte[] newData, int offset, int numBytes, boolean requestSync){
        //noop for this storage scheme
    }

    // id the next added record gets
    @Override
    public int getNextRecordId() {
            if(!open){
            throw new StorageException("Store Closed");
        }
        return recordCount;
    }

    /**
   * Checks to see if the index of the store is available
   */
    boolean isIndexReady() {
        return indexReady;
    }
  // every update is a write
    @Override
    public void flush(){
    }

    @Override
    public void deleteRecord(final int recordId, boolean writableStatus)
    {
        //no-op
    }

  /**
   * Returns an enumeration of all record ids in file order. The comparator is not applied.
   *
   * @param   comparator  record comparator
   */
    @Override
    public com.jalnetec.pal.storage.RecordEnumerator enumerateRecords(final RecordComparator comparator){
        // Also requires indexReady, which is true exactly when the constructor found or created
        // the index.
        if(!indexReady || !open){
            throw new StorageException("Store Closed");
        }
        return new RecordEnumerator(comparator);
    }

  /**
   * Replaces the data of a record. A recordId past the last record adds a new record.
   * Throws StorageException if the store is closed or the record could not be written.
   */
    public void writeRecord(int recordId, byte[] source, int offset, int length) {
        if(!open){
            throw new StorageException("Store Closed");
        }
        try{
            // An id at or past recordCount goes to addRecord, which assigns recordCount rather
            // than the requested id. Example: with recordCount 4, writeRecord(9, ...) stores
            // record 4.
            if(recordId>=recordCount){
                //pass it off, there is no difference
                addRecord(source, offset, length, true);
            }else{
                //get a file in the baseDirectory using the recordId for a name
                String fname = baseDirectory+DIR_PREFIX+storeName+"/"+recordId;
                File recordFile = new File(fname);
                //if there is already a file delete it and write a new one
                if(recordFile.exists()){
                    recordFile.delete();
                }
                recordFile.createNewFile();
                FileOutputStream fileData = new FileOutputStream(recordFile);
                fileData.write(source, offset, length);
                fileData.flush();
                fileData.close();
            }
        }catch(Exception ex){
            ex.printStackTrace();
            throw new StorageException(ex.getMessage());
        }
    }

    // no-op for this storage scheme
    @Override
    public void clear(){
    }

    /**
   * Reads the whole data of a record.
   */
    @Override
    public byte[] readRecord(final int recId) {
        if(!open){
            throw new StorageException("Store Closed");
        }
        try{
            //get a file in the baseDirectory using the recordId for a name
            File recordFile = new File(baseDirectory+DIR_PREFIX+storeName+"/"+recId);
            // A missing file has length 0 and then fails to open. The resulting
            // FileNotFoundException is rethrown as StorageException.
            byte arrayData[] = new byte[(int)recordFile.length()]; 
            FileInputStream fileData = new FileInputStream(recordFile);
            fileData.read(arrayData);
            fileData.close();
            return arrayData;
        }catch(IOException ex){
            ex.printStackTrace();
            throw new StorageException(ex.getMessage());
        }
    }

    /**
   * Enumerates the record ids in file order.
   */
    class RecordEnumerator implements com.jalnetec.pal.storage.RecordEnumerator {
        private static final int RECORD_HEADER_SIZE = 4;
        /**
         * Sized once from getRecordCount(), so records added after construction are not
         * enumerated. This also throws if the store is closed.
         */
        private RecordEntry records[] = new RecordEntry[getRecordCount()];
        private int position;
        //will not use comparator
        private RecordComparator comparator;

        RecordEnumerator(final RecordComparator comp){
            loadRecords();
            if(comp != null){
                comparator = comp;
                comparator = null;
            }
            position = 0;
        }
        
        private void loadRecords(){
            RecordEntry entry;
            // Ids run from 1 to the record count. When a file cannot be read, its entry keeps
            // recordId 0 and null data, and nextRecordId still returns it.
            for(int i=1; i<=records.length; i++){
                entry = new RecordEntry();
                try{
                    //get a file in the baseDirectory using the recordId for a name
                    File recordFile = new File(baseDirectory+DIR_PREFIX+storeName+"/"+i);
                    // Only the first RECORD_HEADER_SIZE bytes of each record are loaded.
                    byte arrayData[] = new byte[RECORD_HEADER_SIZE]; 
                    FileInputStream fileData = new FileInputStream(recordFile);
                    fileData.read(arrayData);
                    fileData.close();
                    entry.data = arrayData;
                    entry.recordId = i;
                }catch(IOException ex){
                    ex.printStackTrace();
                    //continue
                }
                records[i-1] = entry;
            }
        }
        @Override
        public int nextRecordId(){
            // Throws StorageException past the end rather than returning a sentinel id.
            if(position>=records.length){
                throw new StorageException("No More Records");
            }
            return records[position++].recordId;
        }
        
        public int compare(Object o1, Object o2){
            return comparator.compare(((RecordEntry)o1).data, ((RecordEntry)o2).data);
        }
        
        @Override
        public boolean hasNextRecord(){
            return position<records.length;
        }

        void reset() {
            records = null;
            comparator = null;
            position = 0;
        }
        
    }

    static class RecordEntry{
        int recordId;
        byte[] data;
    }

  /**
   * Get the current number of records in the record store.
   *
   * Method will fail with an exception if the recordstore is not open.
   */
    @Override
    public int getRecordCount(){
        if(!open){
            throw new StorageException("Store Closed");
        }
        // Ids start at 1, so the count is recordCount - 1; a new store reports 0.
        return recordCount-1;
    }

    //not supported
    @Override
    public long getLastModified() {
        return 0L;
    }

  /**
   * Get the size of the record
   *
   * @param    recordId : Record Id whose record size is to be retrieved
   *
   */
    public int getRecordSize(final int recordId) {
        if(!open){
            throw new StorageException("Store Closed");
        }
        try{
            // File.length() gives 0 for a missing file, so an unknown id reports size 0 instead of
            // throwing.
            return (int)(new File(baseDirectory+DIR_PREFIX+storeName+"/"+recordId).length());
        }catch(Exception ex){
            ex.printStackTrace();
            throw new StorageException(ex.getMessage());
        } 
    }

    /**
     * Deletes the index and the files in the store directory. The directory itself and the
     * in-memory open flag and recordCount stay as they were.
     */
    void deleteStore() {
        //remove all the files
        File file = new File(indexPath);
        if(file.exists()){
            file.delete();
        }
        file = new File(baseDirectory+DIR_PREFIX+storeName);
        File output[] = file.listFiles();
        for(int i=0; i< output.length; i++){
            file = output[i];
            if(file.exists()){
                file.delete();
            }
        }
    }

    public Object getHandle() {
        return this;
    }
}
