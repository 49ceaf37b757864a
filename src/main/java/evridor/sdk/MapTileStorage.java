/*
 * Declares the contract a map tile store must meet as a DataStore2 subclass: checking availability
 * and listing entries per source, loading, storing, describing, validating and deleting tiles
 * keyed by DataItemIdentifier, reading projection metadata for a source, clearing and flushing,
 * and reporting its database name and paths.
 */
package evridor.sdk;

import com.jalnetec.nb.data.ProjectionParameters;
import com.jalnetec.nb.data.BoundingBox2;
import com.jalnetec.nb.data.DataItem;

/**
 * Every method is abstract, so each concrete subclass decides where tiles live and how the name
 * and path getters relate to one another.
 */
public abstract class MapTileStorage extends DataStore2 {
	public abstract boolean isAvailable(final String tileSource);
	public abstract boolean containsKey(final String resourceId);
	public abstract BoundingBox2[] listEntries(final String src);
	public abstract String describeTile(final DataItemIdentifier tileId);
	public abstract BoundingBox2 getEntry(final String resourceId);
	public abstract boolean hasTile(final DataItemIdentifier tileId);
	public abstract ProjectionParameters getMetadata(final String mapSrc);
	public abstract byte[] loadTile(final DataItemIdentifier tileId, final boolean addToMemory);
	public abstract void storeTile(final DataItemIdentifier tile, final String mapSrc);
	public abstract DataItem getTileInfo(final DataItemIdentifier tileId);
	public abstract void clear();
	public abstract boolean isValid(final DataItemIdentifier tileId);
	public abstract void deleteTiles(final DataItemIdentifier[] tiles);
	public abstract void flush();
	public abstract String getDatabaseName();
	public abstract String getCachePath();
	public abstract String getTempPath();
	public abstract String getStoreName();
	public abstract String getRootPath();
}
