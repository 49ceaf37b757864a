/*
 * Keeps a set of map tile source configurations and a map token in memory as a singleton, backed
 * by a FileCache record store named by STORE_NAME. The constructor loads every stored record, each
 * a UTF key followed by a payload the key selects, and saveStore rewrites the store from the
 * in-memory fields in the same layout. getSource and setSource reach the fields by map type name,
 * and getInstance registers the instance as a NavCore listener whose setState either clears the
 * store or saves it and drops the singleton.
 */
package evridor.sdk;

import com.jalnetec.nb.ShortCallback;
import com.jalnetec.pal.storage.RecordEnumerator;
import com.jalnetec.pal.storage.StorageException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MapInfoStore implements ShortCallback {

	private static final String STORE_NAME = "map-info";
	private static final String TOKEN_KEY = "";
	private static final String BASE_MAP_KEY = "";
	private static final String SATELLITE_KEY = "ss";
	private static final String HYBRID_KEY = "";
	private static final String TRAFFIC_KEY = "";
	private static final String ROUTE_KEY = "";
	private static final String ROUTE_SELECTOR1_KEY = "";
	private static final String ROUTE_SELECTOR2_KEY = "";
	private static final String ROUTE_SELECTOR3_KEY = "";
	private static MapInfoStore instance = null;
	private MapConfig routeSource = null;
	private MapConfig baseMapSource = null;
	private MapConfig satelliteSource = null;
	private MapConfig hybridSource = null;
	private MapConfig trafficSource = null;
	private MapConfig routeSelector1Source = null;
	private MapConfig routeSelector2Source = null;
	private MapConfig routeSelector3Source = null;

	private String token = "";
	private Logger2 byteCache = Log2.createEntry(256L);

	private MapInfoStore() {
		loadStore();
	}

	/**
	 * Reads one map source payload; the read order must match encodeSource field for field, since
	 * the stream carries no field tags. Any IOException deletes the whole store file and returns
	 * null, so one bad record removes all persisted data while fields already loaded stay in
	 * memory.
	 */
	private MapConfig readSource(DataInputStream dataInStream) {
		MapConfig mapSource = null;
		try {
			String mapType = dataInStream.readUTF();
			String url = dataInStream.readUTF();
			String generation = dataInStream.readUTF();
			String projection = dataInStream.readUTF();
			boolean secure = dataInStream.readBoolean();
			int rotation = dataInStream.readInt();
			int zoom = dataInStream.readInt();
			int offset = dataInStream.readInt();
			String locale = dataInStream.readUTF();
			String dpi = dataInStream.readUTF();
			int tileSize = dataInStream.readInt();
			String version = dataInStream.readUTF();
			// The constructor takes version third even though it is read last.
			mapSource = new MapConfig(mapType, url, version, generation, projection, secure, rotation, zoom, offset, dpi, locale, tileSize);
		} catch (IOException ex) {
			byteCache.logError("IOException when parsing map source information from store");
			byteCache.logError(ex);
			FileCache.deleteFile(STORE_NAME);
			mapSource = null;
		}
		return mapSource;
	}

	/**
	 * Synchronized so concurrent first calls create one instance; construction loads the store
	 * before the instance is registered as a NavCore listener.
	 */
	public static synchronized MapInfoStore getInstance() {
		if (instance == null) {
			instance = new MapInfoStore();
			NavCore.getInstance().addListener(instance);
		}
		return instance;
	}

	/**
	 * The leading key picks the target field, and the rest of the record goes to readSource, or is
	 * read as one UTF string for the token. Checks run in the order shown and the first matching
	 * key wins; a record whose key matches none is ignored.
	 */
	private void loadEntry(byte[] b) {
		ByteArrayInputStream byteInputStream = new ByteArrayInputStream(b);
		DataInputStream dataInStream = new DataInputStream(byteInputStream);
		try {
			String key = dataInStream.readUTF();
			if (TOKEN_KEY.equals(key)) {
				token = dataInStream.readUTF();
			} else if (BASE_MAP_KEY.equals(key)) {
				baseMapSource = readSource(dataInStream);
			} else if (SATELLITE_KEY.equals(key)) {
				satelliteSource = readSource(dataInStream);
			} else if (HYBRID_KEY.equals(key)) {
				hybridSource = readSource(dataInStream);
			} else if (TRAFFIC_KEY.equals(key)) {
				trafficSource = readSource(dataInStream);
			} else if (ROUTE_KEY.equals(key)) {
				routeSource = readSource(dataInStream);
			} else if (ROUTE_SELECTOR1_KEY.equals(key)) {
				routeSelector1Source = readSource(dataInStream);
			} else if (ROUTE_SELECTOR2_KEY.equals(key)) {
				routeSelector2Source = readSource(dataInStream);
			} else if (ROUTE_SELECTOR3_KEY.equals(key)) {
				routeSelector3Source = readSource(dataInStream);
			}

		} catch (IOException ex) {
			byteCache.logError(ex);
		} finally {
			try {
				dataInStream.close();
			} catch (Exception ex) {
				byteCache.logInfo(ex);
			}
		}
	}

	/**
	 * Writes the key and then the twelve map source fields in the order readSource expects;
	 * returns null for a null source or on IOException.
	 */
	private byte[] encodeSource(String mapTypeKey, MapConfig mapSource) {
		if (mapSource == null) {
			return null;
		}
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bOut);
		try {
			dataOut.writeUTF(mapTypeKey);
			dataOut.writeUTF(mapSource.getMapType());
			dataOut.writeUTF(mapSource.getUrl());
			dataOut.writeUTF(mapSource.getGeneration());
			dataOut.writeUTF(mapSource.getProjection());
			dataOut.writeBoolean(mapSource.isSecure());
			dataOut.writeInt(mapSource.getRotation());
			dataOut.writeInt(mapSource.getZoom());
			dataOut.writeInt(mapSource.getOffset());
			dataOut.writeUTF(mapSource.getLocale());
			dataOut.writeUTF(mapSource.getDpi());
			dataOut.writeInt(mapSource.getTileSize());
			dataOut.writeUTF(mapSource.getVersion());

			return bOut.toByteArray();
		} catch (IOException ex) {
			byteCache.logError(ex);
		} finally {
			try {
				dataOut.close();
			} catch (Exception ex) {
				byteCache.logInfo(ex);
			}
		}
		return null;

	}

	/**
	 * Reads every record in the store and applies it through loadEntry, so a later record for the
	 * same key overwrites an earlier one. A StorageException stops the loop and keeps whatever was
	 * loaded so far, and remove is called on the opened cache in every case.
	 */
	private void loadStore() {
		FileCache f = null;
		try {
			f = FileCache.open(MapInfoStore.STORE_NAME, false);
			RecordEnumerator enumer = f.enumerate(null);
			while (enumer.hasNextRecord()) {
				int recId = enumer.nextRecordId();
				byte[] entry = f.readRecord(recId);
				loadEntry(entry);
			}
		} catch (StorageException ex) {
			byteCache.logInfo("Exception thrown when parsing map-info store");
		} finally {
			if (f != null) {
				try {
					f.remove();
				} catch (Exception ex) {
					byteCache.logInfo(ex);
				}
			}
		}
	}

	private boolean isEmpty() {
		// saveStore relies on this to skip creating a file; it is true only when the token and the
		// base, satellite, hybrid, route and traffic sources are all null.
		return baseMapSource == null && satelliteSource == null && hybridSource == null && routeSource == null && trafficSource == null && token == null;
	}

	/**
	 * Produces a token record, TOKEN_KEY followed by the token, or null when the token is null so
	 * that saveStore writes no token record.
	 */
	private byte[] encodeToken() {
		if (token == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(TOKEN_KEY);
			dos.writeUTF(token);
			return baos.toByteArray();
		} catch (IOException ex) {
			byteCache.logError(ex);
		} finally {
			try {
				dos.close();
			} catch (Exception ex2) {
				byteCache.logInfo(ex2);
			}
		}
		return null;
	}

	/**
	 * The map type names here must match those in setSource; an unknown name logs a warning and
	 * returns null, and a null name throws.
	 */
	public MapConfig getSource(String mapType) {
		if (mapType.equals("base_map")) {
			return baseMapSource;
		} else if (mapType.equals("satellite")) {
			return satelliteSource;
		} else if (mapType.equals("hybrid")) {
			return hybridSource;
		} else if (mapType.equals("traffic")) {
			return trafficSource;
		} else if (mapType.equals("route")) {
			return routeSource;
		} else if(mapType.equals("routeselector1")) {
			return routeSelector1Source;
		} else if(mapType.equals("routeselector2")) {
			return routeSelector2Source;
		} else if(mapType.equals("routeselector3")) {
			return routeSelector3Source;
		}
		byteCache.logWarning("Unknown map tile source type: " + mapType);
		return null;
	}

	/**
	 * Changes only the in-memory field; nothing reaches storage until saveStore runs. An unknown
	 * map type is logged and dropped.
	 */
	public void setSource(MapConfig mapSrc) {
		if (mapSrc.getMapType().equals("base_map")) {
			baseMapSource = mapSrc;
		} else if (mapSrc.getMapType().equals("satellite")) {
			satelliteSource = mapSrc;
		} else if (mapSrc.getMapType().equals("hybrid")) {
			hybridSource = mapSrc;
		} else if (mapSrc.getMapType().equals("traffic")) {
			trafficSource = mapSrc;
		} else if (mapSrc.getMapType().equals("route")) {
			routeSource = mapSrc;
		} else if(mapSrc.getMapType().equals("routeselector1")) {
			routeSelector1Source = mapSrc;
		} else if(mapSrc.getMapType().equals("routeselector2")) {
			routeSelector2Source = mapSrc;
		} else if(mapSrc.getMapType().equals("routeselector3")) {
			routeSelector3Source = mapSrc;
		} else {
			byteCache.logWarning("Unknown map tile source type: " + mapSrc.getMapType());
		}
	}

	public void saveStore() {
		FileCache f = null;
		try {
			// The old file is deleted first so records from earlier saves don't pile up; when
			// isEmpty holds, the method returns with no store file left, and the finally block
			// finds f still null.
			FileCache.deleteFile(STORE_NAME);
			if (isEmpty()) {
				return;
			}
			f = FileCache.open(MapInfoStore.STORE_NAME, true);

			byte[] entry = null;
			// The token record is written first, followed by one record for each source that is
			// set.
			entry = encodeToken();
			if (entry != null) {
				f.addRecord(entry, 0, entry.length);
			}

			entry = encodeSource(BASE_MAP_KEY, baseMapSource);
			if (entry != null) {
				f.addRecord(entry, 0, entry.length);
			}

			entry = encodeSource("", satelliteSource);
			if (entry != null) {
				f.addRecord(entry, 0, entry.length);
			}

			entry = encodeSource(HYBRID_KEY, hybridSource);
			if (entry != null) {
				f.addRecord(entry, 0, entry.length);
			}

			if (trafficSource != null) {
				entry = encodeSource(TRAFFIC_KEY, trafficSource);
				f.addRecord(entry, 0, entry.length);
			}

			if (routeSource != null) {
				entry = encodeSource(ROUTE_KEY, routeSource);
				f.addRecord(entry, 0, entry.length);
			}
			if(routeSelector1Source != null) {
				entry = encodeSource(ROUTE_SELECTOR1_KEY, routeSelector1Source);
				f.addRecord(entry, 0, entry.length);
			}
			if(routeSelector2Source != null) {
				entry = encodeSource(ROUTE_SELECTOR2_KEY, routeSelector2Source);
				f.addRecord(entry, 0, entry.length);
			}
			if(routeSelector3Source != null) {
				entry = encodeSource(ROUTE_SELECTOR3_KEY, routeSelector3Source);
				f.addRecord(entry, 0, entry.length);
			}

		} catch (StorageException ex) {
			byteCache.logInfo("Exception thrown when saving map-info store");

		} finally {
			if (f != null) {
				try {
					f.remove();
				} catch (Exception ex) {
					byteCache.logInfo(ex);
				}
			}
		}
	}

	public void setToken(String newToken) {
		byteCache.logInfo("Update map token");
		token = newToken;
	}

	@Override
	public void setState(short state) {
		// State 2 clears memory and storage; state 1 persists the current fields and resets the
		// singleton so the next getInstance builds a new instance that reloads from storage. Other
		// values do nothing.
		if (state == 2) {
			clearStore();
		} else if (state == 1) {
			saveStore();
			instance = null;
		}
	}

	public String getToken() {
		return token;
	}

	/**
	 * Nulls the token and five sources and deletes the file; afterwards isEmpty holds, so
	 * saveStore writes nothing until the token or one of those five sources is set again.
	 */
	public void clearStore() {
		baseMapSource = null;
		satelliteSource = null;
		hybridSource = null;
		routeSource = null;
		trafficSource = null;
		token = null;
		try {
			FileCache.deleteFile(STORE_NAME);
		} catch (StorageException ex) {
			byteCache.logInfo("Exception when deleting map information store");
		}
	}
}
