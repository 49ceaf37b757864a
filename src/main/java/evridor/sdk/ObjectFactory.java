/*
 * Static factory that returns concrete types behind their interfaces: DataManager,
 * MetadataManifest or MetadataSync, each built from the argument. castToResourceHandle throws
 * ClassCastException when the DataStore is not an ItemCallback2.
 */
package evridor.sdk;

public class ObjectFactory {

    public static DataSource createDataSource(ProbeConfig key) {
	return new DataManager( key );
    }
    
    public static DataStore createResourceKey(String[] url, String path) {
        return new MetadataManifest(url, path);
    }
    
    public static DataHandler createRequestHandler(SyncConfig resourceKeys) {
        return new MetadataSync(resourceKeys);
    }
    
    public static ItemCallback2 castToResourceHandle(DataStore resourceKeys) {
        return (ItemCallback2) resourceKeys;    
    }
}
