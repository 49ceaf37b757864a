/*
 * Entry point for record stores named by data file: it opens plain or indexed stores, each with a
 * createOnDemand flag, and deletes stores.
 */
package com.jalnetec.pal.storage;

public interface RecordStoreFactory {
    public static final String STORE_NAME = "comnimtm";

    public RecordStoreEngine openStore(final String dataFilename, final boolean createOnDemand); 
    
    public void deleteStore(final String dataFilename);   

    public IndexedRecordStore openIndexedStore(final String dataFilename, final boolean createOnDemand);       

}
