package evridor.sdk;

import com.jalnetec.nb.data.BoundingBox2;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.ProjectionParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Persistent metadata of downloadable content sources and supported cities.
 */
public class ContentMetadataStore {

	/**
	 * name of the persistent store
	 */
	public static final String STORE_NAME = "enhancedDataMetaStore";

	/**
	 * Stored at the head of every record. Bump it whenever the field order in
	 * saveMetadata/loadMetadata changes; a record with any other value is ignored, and
	 * loadMetadata returns null.
	 */
	public static final byte FORMAT_VERSION = 1;

	private String metadataVersion;

	/**
	 * Indexed by data type byte, 0 through 6, and written and read in that order by saveMetadata
	 * and loadMetadata.
	 */
	private Hashtable tables[] = new Hashtable[7];

	private Hashtable cities;

	/** full list of supported cities */
	private String cityIds[];

	/** sorted array of city IDs based on distance to current location */
	private String sortedCityIds[];

	/** most recent location, used to sort the city ID array */
	private GpsPoint currentLocation;

	/** metadata not yet downloaded for this item */
	public static final byte STATUS_NEW = (byte) 1;

	/** metadata has been updated, download is not complete/not started */
	public static final byte STATUS_UPDATED = (byte) 2;

	/** content is downloaded and up to date */
	public static final byte STATUS_NOCHANGE = (byte) 0;

	/** construct a new data source metadata object */
	public ContentMetadataStore() {
		initTables();
	}

	/**
	 * Collect updates for MJO textures
	 */
	private void collectMjoUpdates(Vector vect) {
		// Ids come from the MJO table, but the status checked is that of the table 3 entry with
		// the same ID. MJO ids without a table 3 entry are skipped.
		Hashtable mjoTable = getTable((byte) 1);
		Hashtable textTable = getTable((byte) 3);
		if ((mjoTable != null) && (textTable != null)) {
			for (Enumeration e = mjoTable.elements(); e.hasMoreElements();) {
				ContentSource source = (ContentSource) e.nextElement();
				UrlArguments args = source.getUrlArguments();
				ContentItemInfo ci = args.getMetadata();
				String id = ci.getId();
				source = (ContentSource) textTable.get(id);
				if (null != source) {
					if (source.getStatus() != STATUS_NOCHANGE) {
						DataItemIdentifier dataId = DataItemIdentifier.create((byte) 3, id);
						vect.addElement(dataId);
						DebugLog.logGuideInfo("[MM] Need to update MJO textures " + dataId);
					}
				}
			}
		} else {
			DebugLog.logGuideInfo("[MM] Content source for MJO or specific textures is not present");
		}
	}

	/**
	 * constant status name for numeric values
	 * 
	 * @param status
	 * @return text name of the status
	 */
	public static String statusName(byte status) {

		// Any value other than the three status constants maps to "UNKNOWN STATUS".
		switch (status) {
		case STATUS_NEW:
			return "STATUS_NEW";
		case STATUS_NOCHANGE:
			return "STATUS_NOCHANGE";
		case STATUS_UPDATED:
			return "STATUS_UPDATED";
		default:
			return "UNKNOWN STATUS";
		}

	}

	/**
	 * Collect updates for common city textures
	 */
	private void collectCommonUpdates(Vector vect) {
		Hashtable commonTable = getTable((byte) 2);
		if (commonTable != null) {
			for (Enumeration e = commonTable.elements(); e.hasMoreElements();) {
				ContentSource source = (ContentSource) e.nextElement();
				if (source != null) {
					if (source.getStatus() != STATUS_NOCHANGE) {
						UrlArguments args = source.getUrlArguments();
						ContentItemInfo ci = args.getMetadata();
						DataItemIdentifier dataId = DataItemIdentifier.create((byte) 2, ci.getId());
						vect.addElement(dataId);
						DebugLog.logGuideInfo("[MM] Need to update common city textures " + dataId);
					}
				}
			}
		} else {
			DebugLog.logGuideInfo("[MM] Content source for common textures is not present");
		}
	}

	/**
	 * save changes to the metadata to the file system.
	 * 
	 * @param sourceData
	 *            metadata in memory to save
	 */
	public static void saveMetadata(ContentMetadataStore sourceData) {
		DebugLog.logGuideInfo("[MM] Saving metadata information...");
		byte[] data = null;
		DataOutputStream dataOut = null;
		ByteArrayOutputStream byteOut = null;
		if (sourceData != null) {
			try {
				byteOut = new ByteArrayOutputStream();
				dataOut = new DataOutputStream(byteOut);
				dataOut.writeUTF(STORE_NAME);
				// From here on, every write must be matched by a read of the same type in the same
				// order in loadMetadata. A single shifted field corrupts everything after it, and
				// the load fails into its catch.
				dataOut.writeByte(FORMAT_VERSION);

				/* save metadata version */
				dataOut.writeUTF(StringUtil2.nullToEmpty(sourceData.getMetadataVersion()));

				/* city list */
				if (sourceData.cityIds != null) {
					int n = sourceData.cityIds.length;
					dataOut.writeInt(n);
					for (int i = 0; i < n; i++) {
						dataOut.writeUTF(sourceData.cityIds[i]);
					}
				} else {
					dataOut.writeInt(0);
				}

				// Table count. The loader reads this many tables, so it must not exceed the length
				// of the tables array.
				dataOut.writeByte(7);
				for (byte t = 0; t < 7; t++) {
					Hashtable table = sourceData.getTable(t);
					dataOut.writeInt(table.size());
					for (Enumeration e = table.elements(); e.hasMoreElements();) {
						ContentSource cs = (ContentSource) e.nextElement();
						dataOut.writeUTF(cs.getBaseUrl()); // url base name
						dataOut.writeUTF(cs.getCountry()); // country
						dataOut.writeByte(cs.getDataType()); // data type
						dataOut.writeUTF(cs.getGeneration()); // generation
						dataOut.writeBoolean(cs.isInternalSource()); // internal source
						dataOut.writeUTF(cs.getName()); // content store name
						dataOut.writeByte(cs.getStatus()); // status

						UrlArguments args = cs.getUrlArguments();
						dataOut.writeInt(args.getCacheId()); // internal cache id
						dataOut.writeBoolean(args.isForceLoad()); // force download
						dataOut.writeInt(args.getMaxZoom()); // max zoom
						dataOut.writeInt(args.getMinZoom()); // min zoom 
						dataOut.writeUTF(args.getTemplate()); // template
						dataOut.writeInt(args.getTileSize()); // tile size
						dataOut.writeUTF(args.getType()); // type

						ContentItemInfo ci = args.getMetadata();
						dataOut.writeUTF(ci.getDisplayName()); // display name
						dataOut.writeBoolean(ci.isForceDelete()); // force delete
						dataOut.writeUTF(ci.getId()); // dataset ID
						dataOut.writeUTF(ci.getManifestVersion()); // manifest version
						dataOut.writeDouble(ci.getPoint1Lat()); // point1.lat
						dataOut.writeDouble(ci.getPoint1Lon()); // point1.lon
						dataOut.writeDouble(ci.getPoint2Lat()); // point2.lat
						dataOut.writeDouble(ci.getPoint2Lon()); // point2.lon
						ProjectionParameters cr = ci.getRegion();
						if (cr == null) {
							dataOut.writeBoolean(false); // projection flag
						} else {
							dataOut.writeBoolean(true); // projection flag
							dataOut.writeUTF(cr.getProjectionName()); // projection name
							dataOut.writeDouble(cr.getCentralMeridian());
							dataOut.writeDouble(cr.getOriginLatitude());
							dataOut.writeDouble(cr.getFalseEasting());
							dataOut.writeDouble(cr.getScaleFactor());
							dataOut.writeDouble(cr.getFalseNorthing());
							dataOut.writeDouble(cr.getStandardParallel());
							dataOut.writeUTF(cr.getDatum()); // Datum
						}
						dataOut.writeInt(ci.getTotalSize()); // total size
						dataOut.writeInt(ci.getDownloadedSize()); // downloaded size
					}
				}

				Hashtable cities = sourceData.getCities();
				dataOut.writeInt(cities.size());
				for (Enumeration e = cities.elements(); e.hasMoreElements();) {
					CityInfo ci = (CityInfo) e.nextElement();
					dataOut.writeUTF(ci.getCityId());
					dataOut.writeBoolean(ci.isSelected());
				}

				dataOut.flush();

				data = byteOut.toByteArray();
			} catch (Exception ex) {
				DebugLog.logGuideDebug(ex);
				// A failed serialization returns before the store is opened, so the previously
				// stored record stays unchanged. writeUTF throws on a null string or on one longer
				// than 65535 encoded bytes, and either ends up here.
				return;
			} finally {
				if (null != dataOut) {
					try {
						dataOut.close();
					} catch (IOException ioe) {
						// Ignore
					}
				}
				if (null != byteOut) {
					try {
						byteOut.close();
					} catch (IOException ioe) {
						// Ignore
					}
				}
			}
		}

		FileCache store = null;
		try {
			store = FileCache.open(STORE_NAME, true);
			if (store != null && data != null) {
				if (store.getRecordCount() < 1) {
					store.addRecord(data, 0, data.length, true);
				} else {
					store.setRecord(1, data, 0, data.length, true);
				}
				store.remove();
			}
			DebugLog.logGuideInfo("[MM] Metadata information saved...");
		} catch (Exception ex) {
			DebugLog.logGuideError(ex);
		} finally {
			if (store != null) {
				store.remove();
			}
		}
	}

	/**
	 * preserve status and download sizes of content sources that also exist in the old metadata.
	 * 
	 * @param oldData
	 *            old content metadata retrieved from storage
	 */
	private void preserveContentSources(ContentMetadataStore oldData) {
		DebugLog.logGuideInfo("[MM] Preserving the content sources");
		for (byte t = 0; t < 7; t++) {
			Hashtable oldTable = oldData.getTable(t);
			if ((null != oldTable) && (null != tables[t])) {
				for (Enumeration e = tables[t].elements(); e.hasMoreElements();) {
					ContentSource source = (ContentSource) e.nextElement();
					UrlArguments args = source.getUrlArguments();
					ContentItemInfo ci = args.getMetadata();
					String itemId = ci.getId();
					if (oldTable.containsKey(itemId)) {
						ContentSource oldSource = (ContentSource) oldTable.get(itemId);
						ContentItemInfo oldCi = oldSource.getUrlArguments().getMetadata();
						DebugLog.logGuideInfo("[MM] Preserving " + oldSource);
						String oldVersion = oldCi.getManifestVersion();
						String newVersion = ci.getManifestVersion();
						// Keep the old total size for city datasets
						if (t == 0) {
							ci.setTotalSize(oldCi.getTotalSize());
						}
						// The manifest versions are compared ignoring case. If they are equal, the
						// old status and downloaded size carry over unchanged.
						if (oldVersion.equalsIgnoreCase(newVersion)) {
							source.setStatus(oldSource.getStatus());
						} else {
							// Manifest version has changed, so update status
							source.setStatus(ContentMetadataStore.STATUS_UPDATED);
							// Set the dirty flag for non-city manifests
							if (t != 0) {
								// When the version changes, non-city types are marked dirty and
								// skip the downloaded-size copy below, so they keep the size from
								// the new metadata. City types (type 0) still take the old
								// downloaded size.
								source.setDirty(true);
								continue;
							}
						}
						ci.setDownloadedSize(oldCi.getDownloadedSize());
					}
				}
			}
		}
	}

	/**
	 * preserve city selection/downloading info from a prior metadata store
	 * 
	 * @param oldData
	 *            old content metadata retrieved from storage
	 */
	private void preserveCityList(ContentMetadataStore oldData) {
		DebugLog.logGuideInfo("[MM] Preserving the city list");
		Hashtable oldCities = oldData.getCities();
		if (oldCities != null) {
			for (Enumeration e = cities.elements(); e.hasMoreElements();) {
				CityInfo city = (CityInfo) e.nextElement();
				if (oldCities.containsKey(city.getCityId())) {
					CityInfo oldCity = (CityInfo) oldCities.get(city.getCityId());
					city.setSelected(oldCity.isSelected());
					city.setDownloadedData(oldCity.getDownloadedData());
					city.setOriginalDataSize(oldCity.getDataSize());
					// A changed data version marks the city NEW but still keeps the downloaded
					// data size copied above.
					if (oldCity.getVersion().equalsIgnoreCase(city.getVersion())) {
						city.setPrimaryStatus(STATUS_NOCHANGE);
					} else {
						city.setPrimaryStatus(STATUS_NEW);
					}
					if (oldCity.getTextureVersion().equalsIgnoreCase(city.getTextureVersion())) {
						city.setSecondaryStatus(STATUS_NOCHANGE);
						city.setBaseDownloaded(oldCity.getBaseDownloaded());
					} else {
						city.setSecondaryStatus(STATUS_NEW);
						city.setBaseDownloaded(0);
					}
				}
			}
		}

	}

	/**
	 * preserve the location used for sorting table contents by distance from some given point.
	 * 
	 * @param oldData
	 *            old content metadata retrieved from storage
	 */
	private void preserveLocation(ContentMetadataStore oldData) {
		setCurrentLocation(oldData.currentLocation);
	}

	/**
	 * load persistent data into a new metadata store object.
	 * 
	 * @return new metadata object that is loaded from the file system. data will be null if there is no
	 *         stored content.
	 */
	public static ContentMetadataStore loadMetadata() {
		ContentMetadataStore data = null;
		DataInputStream dataIn = null;
		ByteArrayInputStream byteIn = null;
		FileCache store = null;
		try {
			store = FileCache.open(STORE_NAME, true);
			boolean ignoreAndRebuildDataSource = false;
			if (store != null && store.getRecordCount() > 0) {
				DebugLog.logGuideInfo("[MM] Loading persistent copy of Metadata");
				byte[] buf = store.readRecord(1);
				byteIn = new ByteArrayInputStream(buf);
				dataIn = new DataInputStream(byteIn);

				data = new ContentMetadataStore();
				String storeName = dataIn.readUTF();
				byte version = dataIn.readByte();
				if (storeName.equals(STORE_NAME) && version == FORMAT_VERSION) {

					/* metadata version */
					data.setMetadataVersion(dataIn.readUTF());

					/* city list */
					int n = dataIn.readInt();
					if (n > 0) {
						String cityIds[] = new String[n];
						for (int i = 0; i < n; i++) {
							cityIds[i] = dataIn.readUTF();
						}
						data.setCityIds(cityIds);
					}

					// A count above 7 makes setTable throw, and the load returns null. With fewer
					// tables, the missing types keep the placeholder tables built by the
					// constructor.
					byte tableCount = dataIn.readByte();
					for (byte t = 0; t < tableCount; t++) {
						Hashtable table = new Hashtable();
						int elements = dataIn.readInt();
						for (int i = 0; i < elements; i++) {
							ContentSource cs = new ContentSource();
							cs.setBaseUrl(dataIn.readUTF()); // url base name
							cs.setCountry(dataIn.readUTF()); // country
							cs.setDataType(dataIn.readByte()); // data type
							cs.setGeneration(dataIn.readUTF()); // generation
							cs.setInternalSource(dataIn.readBoolean()); // internal source
							cs.setName(dataIn.readUTF()); // content store name
							cs.setStatus(dataIn.readByte()); // status
							UrlArguments args = new UrlArguments();
							args.setCacheId(dataIn.readInt()); // internal cache id
							args.setForceLoad(dataIn.readBoolean()); // force download
							args.setMaxZoom(dataIn.readInt()); // max zoom
							args.setMinZoom(dataIn.readInt()); // min zoom 
							args.setTemplate(dataIn.readUTF()); // template
							args.setTileSize(dataIn.readInt()); // tile size
							args.setType(dataIn.readUTF()); // type

							ContentItemInfo ci = new ContentItemInfo();
							args.setMetadata(ci);
							ci.setDisplayName(dataIn.readUTF()); // display name
							ci.setForceDelete(dataIn.readBoolean()); // force delete
							ci.setId(dataIn.readUTF()); // dataset ID
							ci.setManifestVersion(dataIn.readUTF()); // manifest version
							// Java evaluates arguments left to right, so lat is read before lon,
							// matching the write order in saveMetadata.
							ci.setPoint1(dataIn.readDouble(), dataIn.readDouble()); // point1: lat, lon
							ci.setPoint2(dataIn.readDouble(), dataIn.readDouble()); // point2: lat, lon
							boolean hasProjectionInformation = dataIn.readBoolean();
							if (hasProjectionInformation) {
								// The same left-to-right rule keeps these reads in the order the
								// projection fields were written.
								ProjectionInfo cr = new ProjectionInfo(dataIn.readUTF(), // projection name
										dataIn.readDouble(), // central meridian
										dataIn.readDouble(), // origin latitude
										dataIn.readDouble(), // false easting
										dataIn.readDouble(), // scale factor
										dataIn.readDouble(), // false northing
										dataIn.readDouble(), // standard parallel
										dataIn.readUTF()); // datum
								ci.setRegion(cr);
							} // ProjectionParameters
							ci.setTotalSize(dataIn.readInt()); // total size
							// The update size is not persisted. It is rebuilt from the stored
							// total, and refreshMetadata later restores the total from it.
							ci.setUpdateSize(ci.getTotalSize()); // last update total size
							ci.setDownloadedSize(dataIn.readInt()); // downloaded size
							cs.setUrlArguments(args);
							table.put(ci.getId(), cs);
						}
						data.setTable(table, t);
					}

					// dataSource.cities[] object
					Hashtable cities = new Hashtable();
					int elements = dataIn.readInt();
					Hashtable demTable = data.getTable((byte) 0);
					Hashtable texTable = data.getTable((byte) 3);
					for (int i = 0; i < elements; i++) {
						String cityId = dataIn.readUTF();
						boolean selected = dataIn.readBoolean();
						// Every stored city must have entries under its ID in tables 0 and 3. If
						// one is missing, the exception handler discards the whole load.
						ContentSource demSource = ((ContentSource) demTable.get(cityId));
						ContentItemInfo demCi = demSource.getUrlArguments().getMetadata();
						ContentSource texSource = ((ContentSource) texTable.get(cityId));
						ContentItemInfo texCi = texSource.getUrlArguments().getMetadata();

						GpsPoint pt1 = new GpsPoint(demCi.getPoint1Lat(), demCi.getPoint1Lon());
						GpsPoint pt2 = new GpsPoint(demCi.getPoint2Lat(), demCi.getPoint2Lon());
						BoundingBox2 r = new BoundingBox2(pt1, pt2);

						// The city center is the midpoint of the two stored corners, e.g. corners
						// (40.0, -75.0) and (41.0, -73.0) give (40.5, -74.0). setCurrentLocation
						// sorts by distance to this point.
						GpsPoint demPoit = new GpsPoint((demCi.getPoint1Lat() + demCi.getPoint2Lat()) / 2,
								(demCi.getPoint1Lon() + demCi.getPoint2Lon()) / 2);

						String geoName = demCi.getManifestVersion();
						int demTotalSize = demCi.getTotalSize();
						CityInfo city = new CityInfo(cityId, geoName, demTotalSize, demCi.getDisplayName(), r,
								demPoit);
						city.setDownloadedData(demCi.getDownloadedSize());
						city.setPrimaryStatus(demSource.getStatus());
						city.setTextureVersion(texCi.getManifestVersion());
						city.setBaseSize(texCi.getTotalSize());
						city.setBaseDownloaded(texCi.getDownloadedSize());
						city.setSecondaryStatus(texSource.getStatus());
						city.setSelected(selected);
						cities.put(city.getCityId(), city);
					}
					data.setCities(cities);

				} else {
					DebugLog.logGuideInfo("[MM] Persistent Metadata ignored -- name version mismatch");
					ignoreAndRebuildDataSource = true;
				}
			}
			if (ignoreAndRebuildDataSource) {
				data = null;
			}
		} catch (Exception ex) {
			DebugLog.logGuideDebug(ex);
			DebugLog.logGuideDebug("Exception during loading of persistent Metadata");
			data = null;
		} finally {
			if (store != null) {
				store.remove();
			}
			if (null != dataIn) {
				try {
					dataIn.close();
				} catch (IOException ioe) {
					// Ignore
				}
			}
			if (null != byteIn) {
				try {
					byteIn.close();
				} catch (IOException ioe) {
					// Ignore
				}
			}
		}
		return data;
	}

	/**
	 * helper is check if we already has entries.
	 */
	private boolean hasMjoEntry(DataItemIdentifier cond) {
		// Always overwritten below. The result is false when the MJO table is absent.
		boolean ret = true;
		Hashtable mjoTable = getTable((byte) 1);
		if (mjoTable != null) {
			ContentSource entry = (ContentSource) mjoTable.get(cond.getDatasetId());
			ret = (entry != null);
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Initialize every table with a single placeholder entry stored under the empty key.
	 */
	private void initTables() {
		for (int i = 0, n = tables.length; i < n; i++) {
			Hashtable table = new Hashtable();
			ContentSource entry = new ContentSource();
			UrlArguments metadata = new UrlArguments();
			metadata.setMetadata(new ContentItemInfo());
			entry.setUrlArguments(metadata);
			entry.setStatus(STATUS_NEW);
			entry.setDataType((byte) -1);
			table.put("", entry);
			tables[i] = table;
		}
	}

	/** get all content sources of the selected type */
	public Hashtable getTable(byte type) {
		// The type indexes the array directly, so it must be between 0 and 6 or this throws.
		return tables[type];
	}

	/**
	 * preserve metadata and download status for datasets that only differ in content version.
	 * 
	 * @param oldData
	 *            previously downloaded/selected content information for this new set
	 * @return new content metadata, after preserving all the resumable information
	 */
	public ContentMetadataStore preserveFrom(ContentMetadataStore oldData) {
		String debugStr;
		// The order matters. Sources and cities come first, and the location is applied last
		// because setCurrentLocation sorts this object's own city list. The result is saved even
		// when there is nothing to preserve.
		if (oldData != null) {
			DebugLog.logGuideInfo("[MM] Preserving the metadata");
			preserveContentSources(oldData);
			preserveCityList(oldData);
			preserveLocation(oldData);
			debugStr = "[MM] Preserving the metadata done";
		} else {
			debugStr = "[MM] Don't have old metadata. Nothing to preserve.";
		}
		DebugLog.logGuideInfo(debugStr);
		saveMetadata(this);
		return this;
	}

	/**
	 * return a specific city descriptor
	 * 
	 * @param cityId
	 *            identify the city descriptor to be returned
	 * @return city descriptor, or a null reference if not found
	 */
	public CityInfo getCity(String cityId) {
		if (null != cities) {
			return (CityInfo) cities.get(cityId);
		}
		return null;
	}

	/** get the city descriptor for a specific dataset */
	public CityInfo getCityFor(DataItemIdentifier dataId) {
		return getCity(dataId.getDatasetId());
	}

	/** reset the download state of a content source */
	public void resetEntry(byte type, String id) {
		ContentSource source = (ContentSource) getTable(type).get(id);
		source.reset();
	}

	/**
	 * Set the current location.
	 */
	public void setCurrentLocation(GpsPoint location) {
		// Cleared first so that a null location, or a missing city list, leaves no stale order.
		// getNextDatasetToUpdate then falls back to cityIds.
		sortedCityIds = null;
		currentLocation = location;

		// Compute the city ID array, if needed
		if (currentLocation != null) {
			DebugLog.logGuideInfo("[MM] setCurrentLocation: " + currentLocation);
			final GpsPoint pt = currentLocation;
			CityInfo[] sortedCities = getSortedCities();
			if (sortedCities == null) {
				return;
			}
			// Sorts by ascending distance from the location, and equal distances compare as 0.
			// Both distances are recomputed on every comparison.
			HeapSorter.sort(sortedCities, new ItemComparator() {
				@Override
				public int compare(Object itemA, Object itemB) {
					CityInfo cA = (CityInfo) itemA;
					CityInfo cB = (CityInfo) itemB;
					GpsPoint c1 = cA.getCenter();
					GpsPoint c2 = cB.getCenter();
					double distC1 = GeoMath.calculateDistance(pt.getLatitude(), pt.getLongitude(),
							c1.getLatitude(), c1.getLongitude(), null);
					double distC2 = GeoMath.calculateDistance(pt.getLatitude(), pt.getLongitude(),
							c2.getLatitude(), c2.getLongitude(), null);

					if (distC1 > distC2) {
						return 1;
					} else {
						if (distC1 < distC2) {
							return -1;
						} else {
							return 0;
						}
					}
				}
			});
			// save in internal array
			sortedCityIds = new String[sortedCities.length];
			for (int i = 0, n = sortedCityIds.length; i < n; i++) {
				sortedCityIds[i] = sortedCities[i].getCityId();
				DebugLog.logGuideInfo("[MM] cities sorted by distance: " + i + " " + sortedCityIds[i]);
			}

		} // end if

	} // end setCurrentLocation()

	/**
	 * Create or assign the city table
	 */
	public void setCities(Hashtable cities) {
		this.cities = cities;
	}

	/**
	 * Replace the table of content sources with a new one.
	 */
	public void setTable(Hashtable table, byte type) {
		tables[type] = table;
	}

	/**
	 * Update the download size for a given dataset, and update the corresponding city descriptor if applicable.
	 */
	public void addDownloadedSize(DataItemIdentifier id, int size) {
		byte type = id.getType();
		ContentSource source = (ContentSource) getTable(type).get(id.getDatasetId());
		ContentItemInfo ci = source.getUrlArguments().getMetadata();

		// Sizes accumulate, e.g. 1000 already downloaded plus a 500-byte chunk gives 1500. Only
		// type 0 is mirrored into the city descriptor.
		ci.setDownloadedSize(ci.getDownloadedSize() + size);
		if (type == 0) {
			CityInfo city = getCityFor(id);
			if (city != null) {
				city.setDownloadedData(ci.getDownloadedSize());
			}
		}
	}

	/**
	 * Attach a manifest version to the given dataset
	 */
	public void setManifestVersion(DataItemIdentifier identifier, String version) {
		Hashtable table = getTable(identifier.getType());
		ContentSource entry = (ContentSource) table.get(identifier.getDatasetId());
		if (entry != null) {
			DebugLog.logGuideDebug("update manifest version: for dataset " + identifier);
			entry.updateManifestVersion(version);
		} else {
			DebugLog.logGuideDebug("cannot update manifest version: no metadata found for " +
					identifier);
		}
	}

	/**
	 * Refresh the download state for every data item referenced in the retrieved
	 * manifest metadata.
	 */
	public void refreshMetadata(ManifestInformation mi, String downloadCityId) {
		String cityId;
		for (byte type = 0; type < 7; type++) {
			Enumeration e = getTable(type).elements();
			while (e.hasMoreElements()) {
				ContentSource source = (ContentSource) e.nextElement();
				ContentItemInfo ci = source.getUrlArguments().getMetadata();
				cityId = ci.getId();
				// Only the type 0 entry of the city being downloaded gets its total size back from
				// the update size recorded at load time.
				if ((null != downloadCityId) && (downloadCityId.equals(cityId)) &&
						(0 == source.getDataType())) {
					ci.setTotalSize(ci.getUpdateSize());
				}
				int downloaded = 0;
				// NOCHANGE entries count as fully downloaded. Other non-city entries restart at 0.
				// Changed city entries take the completed size reported by the manifest.
				if (ContentMetadataStore.STATUS_NOCHANGE == source.getStatus()) {
					downloaded = ci.getTotalSize();
				} else if (0 != source.getDataType()) {
					ci.setDownloadedSize(0);
					continue;
				} else {
					downloaded = mi.getCompletedSize(ci.getId());
				}
				ci.setDownloadedSize(downloaded);
			} // end while
		} // end for
		// The city counters are refreshed before saving, so the stored record and the city
		// descriptors agree.
		refreshCityCounters(downloadCityId);
		ContentMetadataStore.saveMetadata(this);
	}

	public void setCityIds(String[] cityIds) {
		this.cityIds = cityIds;
	}

	/**
	 * Reset the download state of the given cities.
	 */
	public void resetCities(CityInfo[] citiesToReset) {
		DebugLog.logGuideInfo("[MM] Reset city information");
		// A null or empty array returns without saving. Unknown city ids are skipped.
		if (null != citiesToReset) {
			if (citiesToReset.length == 0) {
				return;
			}
			for (int j = 0; j < citiesToReset.length; j++) {
				CityInfo city = getCity(citiesToReset[j].getCityId());
				if (null != city) {
					// Both the texture and the data entry of the city are reset, along with the
					// city descriptor itself.
					resetEntry((byte) 3, citiesToReset[j].getCityId());
					resetEntry((byte) 0, citiesToReset[j].getCityId());
					city.reset();
					DebugLog.logGuideInfo("[MM] City resetted: " + city.getCityId());
				}
			}
			ContentMetadataStore.saveMetadata(this);
		}
	}

	/**
	 * The descriptors of all supported cities, in the order of the city ID list.
	 * 
	 * @return array of city descriptors, or null if there is no city ID list
	 */
	public CityInfo[] getSortedCities() {
		if (this.cityIds != null) {
			Vector cityvect = new Vector();
			int n = cityIds.length;
			for (int i = 0; i < n; i++) {
				cityvect.addElement(cities.get(cityIds[i]));
			}
			CityInfo[] sortedCities = new CityInfo[n];
			cityvect.copyInto(sortedCities);
			return sortedCities;
		}
		return null;
	}

	/**
	 * Return the bounding box of the given city, or null if the city is unknown.
	 */
	public BoundingBox2 getBounds(String cityId) {
		if (null != cities) {
			CityInfo city = (CityInfo) cities.get(cityId);
			if (null != city) {
				return city.getBounds();
			}
		}
		return null;
	}

	/**
	 * Return the manifest version recorded for the given data item (dataset)
	 */
	public String getDisplayName(byte type, String id) {
		String name = null;
		if (getTable(type) != null) {
			ContentSource source = (ContentSource) getTable(type).get(id);
			if (null != source) {
				name = source.getUrlArguments().getMetadata().getManifestVersion();
			}
		}
		return name;
	}

	/**
	 * update metadata with selected cities
	 * 
	 * @param selectedCities
	 *            cities with new selection status
	 */
	public void updateSelectedCities(CityInfo[] selectedCities) {
		DebugLog.logGuideInfo("[MM] Updating Metadata with selected cities");
		boolean sel;
		boolean newSel;
		boolean needUpdate = false;
		for (int i = 0; i < selectedCities.length; i++) {
			CityInfo city = getCity(selectedCities[i].getCityId());
			if (null != city) {
				sel = city.isSelected();
				newSel = selectedCities[i].isSelected();
				city.setSelected(newSel);
				if (sel != newSel) {
					needUpdate = true;
				}
			}
		}

		// The store is written only when at least one known city actually changed selection.
		if (needUpdate) {
			ContentMetadataStore.saveMetadata(this);
		}
	}

	/**
	 * Test whether the given dataset is marked for download. For city and texture items, indicates whether this
	 * item's entry in the cities table is marked for download, or whether it has an MJO entry. For all other
	 * types return true.
	 */
	public boolean isSelected(DataItemIdentifier target) {
		byte type = target.getType();
		// Types other than 0 and 3 are always selected. For types 0 and 3, a city entry decides
		// first, and otherwise the dataset counts as selected if it has an MJO entry.
		if ((type != 0) && (type != 3)) {
			return true;
		}
		boolean sel = false;
		CityInfo city = (CityInfo) cities.get(target.getDatasetId());
		if (city != null) {
			return city.isSelected();
		} else if (hasMjoEntry(target) == true) {
			sel = true;
		} else {
			sel = false;
		}
		return sel;
	}

	/**
	 * Retrieve a list of datasets that have been marked for download by the user (or by default).
	 */
	public DataItemIdentifier[] getSelectedDatasets() {

		Vector dataList = new Vector();
		// The result follows Hashtable order, not distance order, and holds only type 0 ids.
		for (Enumeration e = cities.elements(); e.hasMoreElements();) {
			CityInfo city = (CityInfo) e.nextElement();
			if (city.isSelected()) {
				dataList.addElement(DataItemIdentifier.create(
						(byte) 0, city.getCityId()));
			}
		}
		DataItemIdentifier[] selectedItems = new DataItemIdentifier[dataList.size()];
		dataList.copyInto(selectedItems);

		return selectedItems;
	}

	/**
	 * Retrieve the projection parameters of the given city, or null if none are known.
	 */
	public ProjectionParameters getRegion(String cityId) {
		ProjectionParameters ret = null;
		if (tables[0] == null) {
			return ret;
		}
		ContentSource src = (ContentSource) tables[0].get(cityId);
		if (src != null) {
			ret = src.getUrlArguments().getMetadata().getRegion();
		}
		return ret;
	}

	/**
	 * return the list of cities with their region info.
	 * 
	 * @return a hashtable containing all supported cities. The key is the city ID for each city.
	 */
	public Hashtable getCities() {
		return cities;
	}

	/**
	 * returns the dirty flag of the given data source, or false if it is unknown.
	 */
	public boolean isInternalSource(DataItemIdentifier dataSource) {
		boolean isInternal = false;
		if (dataSource != null) {
			Hashtable table = getTable(dataSource.getType());
			ContentSource source = (ContentSource) table.get(dataSource.getDatasetId());
			if (source == null) {
				return false;
			}
			isInternal = source.isDirty();
		}
		return isInternal;
	}

	/**
	 * retrieve the next dataset that need to be downloaded, if any.
	 * 
	 * @return the next dataset that requires download. A Null value indicates that no more downloads are
	 *         required.
	 */
	public DataItemIdentifier getNextDatasetToUpdate() {

		DebugLog.logGuideInfo("[MM] Getting next datasets to update");
		DataItemIdentifier[] ids = getDatasetsToUpdate();
		// getDatasetsToUpdate returns null rather than an empty array, so ids[0] always exists
		// here. MJO and common textures are therefore always returned before any city.
		if (ids != null) {
			return ids[0];
		} else {
			DebugLog.logGuideInfo("[MM] Common textures are all upto date");
		}
		// Cities are visited nearest first when a location has been set, otherwise in city-list
		// order. Only the first selected city that is not up to date is returned.
		String[] sortedIds = sortedCityIds;
		if (null == sortedIds) {
			sortedIds = cityIds;
		}
		if (sortedIds != null) {
			for (int i = 0, n = sortedIds.length; i < n; i++) {
				CityInfo city = (CityInfo) cities.get(sortedIds[i]);
				if (city.isSelected() && !city.isDataComplete()) {
					// Within one city, its texture dataset (type 3) is returned before its data
					// dataset (type 0) until the texture status is NOCHANGE.
					if (((ContentSource) tables[3]
							.get(city.getCityId())).getStatus() != ContentMetadataStore.STATUS_NOCHANGE) {
						return DataItemIdentifier.create(
								(byte) 3, city.getCityId());
					} else {
						return DataItemIdentifier.create(
								(byte) 0, city.getCityId());
					}
				}
			}
		}
		return null;
	}

	/**
	 * Copy the downloaded sizes of the city and texture datasets into the city descriptors.
	 */
	public void refreshCityCounters(String downloadCityId) {

		Enumeration e = cities.elements();
		Hashtable cityTable = getTable((byte) 0);
		Hashtable texTable = getTable((byte) 3);
		while (e.hasMoreElements()) {
			CityInfo city = (CityInfo) e.nextElement();
			String id = city.getCityId();
			ContentItemInfo cityCi = ((ContentSource) cityTable.get(id)).getUrlArguments().getMetadata();
			ContentItemInfo texCi = ((ContentSource) texTable.get(id)).getUrlArguments().getMetadata();
			city.setDownloadedData(cityCi.getDownloadedSize());
			city.setBaseDownloaded(texCi.getDownloadedSize());
			if ((null != downloadCityId) && (downloadCityId.equals(id))) {
				// Only the city being downloaded has its previous size moved forward to its
				// current size.
				city.setOriginalDataSize(city.getDataSize());
			}
		}
	}

	/** return true if the given item is referenced in the metadata */
	public boolean hasEntry(DataItemIdentifier id) {
		boolean hasEntry = false;
		if (id != null) {
			Hashtable table = getTable(id.getType());
			hasEntry = table.get(id.getDatasetId()) != null;
		}
		return hasEntry;
	}

	/**
	 * Retrieve a statistics object reporting download by category. The returned stats only include locations
	 * that are marked for download or have stored content.
	 */
	public DataStorageStats getDownloadStats() {
		DebugLog.logGuideInfo("[MM] getDownloadStats");
		long manifest_downloaded = 0, manifest_total = 0;
		long texture_downloaded = 0, texture_total = 0;
		if (tables[0] != null) {
			Enumeration e = cities.elements();
			while (e.hasMoreElements()) {
				CityInfo city = (CityInfo) e.nextElement();
				// Only cities that are selected or already hold stored content are counted. Their
				// data and texture sizes both go into the manifest totals.
				if ((city.getDownloadedDataSize() > 0) || (city.isSelected())) {
					ContentSource source = (ContentSource) tables[0]
							.get(city.getCityId());
					ContentSource sourceT = (ContentSource) tables[3]
							.get(city.getCityId());
					ContentItemInfo boundaryCi = source.getUrlArguments().getMetadata();
					ContentItemInfo textureCi = sourceT.getUrlArguments().getMetadata();
					manifest_downloaded += boundaryCi.getDownloadedSize() + textureCi.getDownloadedSize();
					manifest_total += boundaryCi.getTotalSize() + textureCi.getTotalSize();
					DebugLog.logGuideInfo("[MM] After adding city " + city.getCityId() + " " +
							(manifest_downloaded) + "/" + (manifest_total));
				}
			}
		}

		// common textures
		if (tables[2] != null) {
			for (Enumeration e = tables[2].elements(); e
					.hasMoreElements();) {
				ContentSource source = (ContentSource) e.nextElement();
				ContentItemInfo ci = source.getUrlArguments().getMetadata();
				texture_total += ci.getTotalSize();
				texture_downloaded += ci.getDownloadedSize();
				DebugLog.logGuideInfo("[MM] After adding common textures " +
						(texture_downloaded + manifest_downloaded) +
						"/" +
						(texture_total + manifest_total));
			}
		}

		// MJO textures
		Hashtable mjoTable = getTable((byte) 1);
		// MJO textures are looked up in table 3 by MJO ID and counted as textures, alongside the
		// common textures.
		Hashtable mjoTextTable = getTable((byte) 3);

		if ((mjoTable != null) && (mjoTextTable != null)) {
			for (Enumeration e = mjoTable.elements(); e.hasMoreElements();) {
				ContentSource srcm = (ContentSource) e.nextElement();
				UrlArguments args = srcm.getUrlArguments();
				ContentItemInfo ci = args.getMetadata();
				String id = ci.getId();
				ContentSource srct = (ContentSource) mjoTextTable.get(id);
				if (null != srct) {
					ContentItemInfo mjoTexCi = srct.getUrlArguments().getMetadata();
					texture_total += mjoTexCi.getTotalSize();
					texture_downloaded += mjoTexCi.getDownloadedSize();
					DebugLog.logGuideInfo("[MM] After adding MJO textures " +
							srct.getUrlArguments().getMetadata().getId() + " " +
							(texture_downloaded + manifest_downloaded) +
							"/" +
							(texture_total + manifest_total));
				}
			}
		}
		return new DataStorageStats(manifest_downloaded,
				manifest_total, texture_downloaded, texture_total);
	}

	/**
	 * Set the metadata version after a manifest download completes successfully.
	 */
	public void setMetadataVersion(String metadataVersion) {
		this.metadataVersion = metadataVersion;
	}

	/**
	 * Return the selection state of the city for city datasets. This method will always return true for
	 * non-City.
	 */
	public boolean isCityUsable(DataItemIdentifier dataId) {

		// A null dataset or a non-city type counts as usable. A city type requires the city to be
		// in the city table.
		if ((null != dataId) && (dataId.getType() == 0)) {
			CityInfo ci = (CityInfo) cities.get(dataId.getDatasetId());
			return ci.isSelected();
		}
		return true;
	}

	/**
	 * Tells whether a dataset needs to be updated. Returns true if the dataset has not been downloaded yet or
	 * there is an update to it.
	 */
	public boolean needsDownload(DataItemIdentifier dataId) {
		Hashtable table = tables[dataId.getType()];
		// A missing table or a missing entry both count as needing download.
		boolean downloadNeeded = true;
		if (table != null) {
			ContentSource source = (ContentSource) tables[dataId.getType()]
					.get(dataId.getDatasetId());
			downloadNeeded = (null == source) ||
					(ContentMetadataStore.STATUS_NOCHANGE != source.getStatus());
		}
		return downloadNeeded;
	}

	/**
	 * Retrieve the MJO and common texture datasets that require update, if any.
	 * 
	 * @return the datasets that need to be updated or null if none need update
	 */
	public DataItemIdentifier[] getDatasetsToUpdate() {
		DebugLog.logGuideInfo("[MM] Getting common textures to update");
		Vector dataVector = new Vector();

		// Make sure MJO textures are updated first
		collectMjoUpdates(dataVector);

		// Check if any common texture needs to be updated
		collectCommonUpdates(dataVector);

		// Stays null when nothing needs an update. Callers test for null, not for an empty array.
		DataItemIdentifier[] ret = null;

		// Create the list of datasets to be updated
		if (dataVector.size() > 0) {
			// copyInto keeps the collection order, so MJO entries stay ahead of common ones.
			ret = new DataItemIdentifier[dataVector.size()];
			dataVector.copyInto(ret);
		}
		return ret;
	}

	public String getMetadataVersion() {
		return metadataVersion;
	}

	/**
	 * Update the state of datasets after a successful download.
	 */
	public void markDownloaded(DataItemIdentifier id) {
		byte type = id.getType();
		ContentSource source = (ContentSource) tables[type].get(id.getDatasetId());
		ContentItemInfo ci = source.getUrlArguments().getMetadata();
		// The status and size are updated first and the matching city counter after, then the
		// whole store is persisted on every completed download.
		source.setStatus(ContentMetadataStore.STATUS_NOCHANGE);
		ci.setDownloadedSize(ci.getTotalSize());
		DebugLog.logGuideInfo("[MM] Download complete for " + id);
		if (type == 0 || type == 3) {
			CityInfo city = getCityFor(id);
			if (null != city) {
				if (type == 0) {
					city.setDownloadedData(city.getDataSize());
				} else {
					city.setBaseDownloaded(city.getBaseSize());
				}
			}
		}
		ContentMetadataStore.saveMetadata(this);
	}

	/**
	 * Retrieve the total size of an archive associated with an ID.
	 * 
	 * @return the total size in bytes
	 */
	public int getTotalSize(DataItemIdentifier id) {
		int totalSize = 0;
		if (id != null) {
			ContentSource source = (ContentSource) getTable(id.getType()).get(id.getDatasetId());
			if (source != null) {
				totalSize = source.getUrlArguments().getMetadata().getTotalSize();
			}
		}
		return totalSize;
	}

	/**
	 * delete the persisted metadata from the file system
	 */
	public boolean clearPersistentStore() {

		DebugLog.logGuideInfo("[MM] MetadataSourceInformation.masterClear");
		boolean success = false;
		try {
			FileCache.deleteFile(STORE_NAME);
			success = true;
		} catch (Exception ex) {
			DebugLog.logGuideInfo(ex);
			success = false;
		}
		return success;
	}

	/**
	 * add a single dataset or update an existing entry from a manifest record.
	 */
	public void addEntry(DataItemIdentifier id) {
		// Verify if the entry exists in the table
		if (hasEntry(id)) {
			ContentSource source = (ContentSource) getTable(id.getType()).get(
					id.getDatasetId());
			// An existing entry keeps its status and sizes; only the force-delete flag is raised.
			// A new entry starts with the default status, NEW.
			source.getUrlArguments().getMetadata().setForceDelete(true);
		} else {
			// Create the entry in the table
			ContentItemInfo ci = new ContentItemInfo();
			ci.setId(id.getDatasetId());
			ci.setForceDelete(true);
			UrlArguments metadata = new UrlArguments();
			metadata.setMetadata(ci);
			ContentSource source = new ContentSource();
			source.setUrlArguments(metadata);
			getTable(id.getType()).put(id.getDatasetId(), source);
		}
	}

	/** return the key of the first entry of the common texture table (table 2) */
	public String getFirstCommonId() {
		Hashtable table = tables[2];
		if (table != null) {
			// Hashtable key order is unspecified, so with several entries the "first" key can be
			// any of them.
			Enumeration e = table.keys();
			if (e.hasMoreElements()) {
				return (String) e.nextElement();
			}
		}
		return null;
	}

	/** return the key of the first entry of the MJO table (table 1) */
	public String getFirstMjoId() {
		Hashtable table = tables[1];
		if (table != null) {
			Enumeration e = table.keys();
			if (e.hasMoreElements()) {
				return (String) e.nextElement();
			}
		}
		return null;
	}

	/** return the key of the first entry of table 4 */
	public String getFirstTable4Id() {
		Hashtable table = tables[4];
		if (table != null) {
			Enumeration e = table.keys();
			if (e.hasMoreElements()) {
				return (String) e.nextElement();
			}
		}
		return null;
	}

	/** return the key of the first entry of table 5 */
	public String getFirstTable5Id() {
		Hashtable table = tables[5];
		if (table != null) {
			Enumeration e = table.keys();
			if (e.hasMoreElements()) {
				return (String) e.nextElement();
			}
		}
		return null;
	}

	/** return the key of the first entry of table 6 */
	public String getFirstTable6Id() {
		Hashtable table = tables[6];
		if (table != null) {
			Enumeration e = table.keys();
			if (e.hasMoreElements()) {
				return (String) e.nextElement();
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < tables.length; i++) {
			if (tables[i] != null) {
				for (Enumeration e = tables[i].elements(); e.hasMoreElements();) {
					buf.append((ContentSource) e.nextElement());
					buf.append("\r");
				}
			}
		}
		return buf.toString();
	}

	public static class ContentItemInfo {
		// Note: DON'T FORGET TO ADD ALL NEW FIELDS IN FOLLOWING FUNCTIONS:
		// ContentMetadataStore.saveMetadata(ContentMetadataStore sourceData) :
		// save information to persistent storage
		// ContentMetadataStore.loadMetadata() : read information back from
		// persistent storage
		// toString() : put in debug string

		private String id;

		private String manifestVersion;

		private double point1Lat;

		private double point1Lon;

		private double point2Lat;

		private double point2Lon;

		private ProjectionParameters region;

		private boolean forceDelete;

		private int totalSize;

		/**
		 * Not persisted. loadMetadata sets it equal to the total size.
		 */
		private int updateSize;

		private int downloadedSize;

		private String displayName;

		public String getId() {
			return id;
		}

		/**
		 * Set the lat and lon of the first corner of the bounding box
		 */
		public void setPoint1(double ptLat, double ptLon) {
			point1Lat = ptLat;
			point1Lon = ptLon;
		}

		/**
		 * Set the total archive size
		 */
		public void setTotalSize(int size) {
			totalSize = size;
		}

		/**
		 * Set the projection parameters of the region
		 */
		public void setRegion(ProjectionParameters region) {
			this.region = region;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * Set the force-delete flag.
		 * 
		 * @param forceDelete true if the related local content needs to be deleted
		 */
		public void setForceDelete(boolean forceDelete) {
			this.forceDelete = forceDelete;
		}

		public String getManifestVersion() {
			return manifestVersion;
		}

		/**
		 * Set the lat and lon of the second corner of the bounding box
		 */
		public void setPoint2(double ptLat, double ptLon) {
			point2Lat = ptLat;
			point2Lon = ptLon;
		}

		public void setUpdateSize(int size) {
			updateSize = size;
		}

		public void setManifestVersion(String manifestVersion) {
			this.manifestVersion = manifestVersion;
		}

		/**
		 * retrieve the total artifacts size for this item.
		 * 
		 * @return total working set size, in bytes
		 */
		public int getTotalSize() {
			return totalSize;
		}

		public void setDownloadedSize(int s) {
			downloadedSize = s;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}

		public int getUpdateSize() {
			return updateSize;
		}

		public int getDownloadedSize() {
			return downloadedSize;
		}

		public String getDisplayName() {
			return displayName;
		}

		public double getPoint1Lat() {
			return point1Lat;
		}

		public double getPoint1Lon() {
			return point1Lon;
		}

		/**
		 * lat. of the second corner of the bounding box
		 */
		public double getPoint2Lat() {
			return point2Lat;
		}

		/**
		 * lon. of the second corner of the bounding box
		 */
		public double getPoint2Lon() {
			return point2Lon;
		}

		/**
		 * Get the projection parameters of the region
		 */
		public ProjectionParameters getRegion() {
			return region;
		}

		/**
		 * Gets the force-delete flag.
		 * 
		 * @return true if the related local content needs to be deleted
		 */
		public boolean isForceDelete() {
			return forceDelete;
		}

		@Override
		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append("Metadata: diplayName=").append(displayName).append(
					" downloadedContentSize=").append(downloadedSize).append(" totalSize=").append(totalSize)
					.append(" forceDelete=").append(forceDelete).append(" id=").append(id).append(
							" manifestVersion=").append(manifestVersion).append("" +
							" point1Lat=").append(point1Lat).append(" point1Lon=").append(point1Lon).append(" point2Lat=").append(
							point2Lat).append(" point2Lon=").append(point2Lon).append(" ").append(region);
			return buf.toString();
		}
	}

	public static class UrlArguments {
		// Note: DON'T FORGET TO ADD ALL NEW FIELDS IN FOLLOWING FUNCTIONS:
		// ContentMetadataStore.saveMetadata(ContentMetadataStore sourceData) :
		// save information to persistent storage
		// ContentMetadataStore.loadMetadata() : read information back from
		// persistent storage
		// toString() : put in debug string

		private boolean forceLoad;

		private int tileSize;

		private int minZoom;

		private int maxZoom;

		private int cacheId;

		private String type;

		private String template;

		private ContentItemInfo metadata;

		public ContentItemInfo getMetadata() {
			return metadata;
		}

		public void setTileSize(int tileSize) {
			this.tileSize = tileSize;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setMetadata(ContentItemInfo metadata) {
			this.metadata = metadata;
		}

		public void setForceLoad(boolean forceLoad) {
			this.forceLoad = forceLoad;
		}

		public void setMinZoom(int minZoom) {
			this.minZoom = minZoom;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public boolean isForceLoad() {
			return forceLoad;
		}

		public String getType() {
			return type;
		}

		public void setMaxZoom(int maxZoom) {
			this.maxZoom = maxZoom;
		}

		public String getTemplate() {
			return template;
		}

		public void setCacheId(int cacheId) {
			this.cacheId = cacheId;
		}

		public int getTileSize() {
			return tileSize;
		}

		public int getMinZoom() {
			return minZoom;
		}

		public int getMaxZoom() {
			return maxZoom;
		}

		public int getCacheId() {
			return cacheId;
		}

		@Override
		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append("Url arguement: ").append(" cacheId=").append(cacheId).append(" forceLoad=").append(
					forceLoad).append(" maxZoom=").append(maxZoom).append(" minZoom=").append(minZoom)
					.append(" template=").append(template).append(" type=").append(type).append(
							" tileSize=").append(tileSize).append(" ").append(metadata);
			return buf.toString();
		}
	}

	public static class ContentSource {
		// Note: DON'T FORGET TO ADD ALL NEW FIELDS IN FOLLOWING FUNCTIONS:
		// ContentMetadataStore.saveMetadata(ContentMetadataStore sourceData) :
		// save information to persistent storage
		// ContentMetadataStore.loadMetadata() : read information back from
		// persistent storage
		// toString() : put in debug string

		private String baseUrl;

		private String generation;

		private byte dataType;

		private String country;

		private byte status = ContentMetadataStore.STATUS_NEW;

		private boolean internalSource;

		private UrlArguments metadata;

		/**
		 * Not persisted: every entry read by loadMetadata starts with dirty false.
		 */
		private boolean dirty = false;

		private String name;

		/**
		 * Get the download status of the content source
		 * 
		 * @return STATUS_NEW, STATUS_UPDATED, or STATUS_NOCHANGE One of status values
		 */
		public byte getStatus() {
			return status;
		}

		public void setStatus(byte approx) {
			this.status = approx;
		}

		/**
		 * Set the base url
		 */
		public void setBaseUrl(String url) {
			this.baseUrl = url;
		}

		/**
		 * Set url argument for dataset
		 */
		public void setUrlArguments(UrlArguments map) {
			this.metadata = map;
		}

		/**
		 * Set the flag whether this source is internal or external
		 */
		public void setInternalSource(boolean internal) {
			this.internalSource = internal;
		}

		public void setDataType(byte type) {
			this.dataType = type;
		}

		/**
		 * Set the generation
		 */
		public void setGeneration(String generation) {
			this.generation = generation;
		}

		/**
		 * Mark the dataset as dirty/not dirty
		 * 
		 * @param dirty
		 *            the new dirty flag
		 */
		public void setDirty(boolean dirty) {
			this.dirty = dirty;
		}

		/**
		 * If metadata information is from static content return true
		 */
		public boolean isStaticContent() {
			return internalSource;
		}

		/**
		 * Get URL arguments for this entry
		 */
		public UrlArguments getUrlArguments() {
			return metadata;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isInternalSource() {
			return internalSource;
		}

		/**
		 * get base URL for this dataset
		 */
		public String getBaseUrl() {
			return baseUrl;
		}

		public void updateManifestVersion(String manifestVersion) {
			String oldVersion = metadata.getMetadata().getManifestVersion();
			// Nothing changes when no version was recorded yet, or when the new version differs
			// only in case. Otherwise the source becomes UPDATED.
			if ((null != oldVersion) && (!oldVersion.equalsIgnoreCase(manifestVersion))) {
				metadata.getMetadata().setManifestVersion(manifestVersion);
				status = ContentMetadataStore.STATUS_UPDATED;
				DebugLog.logGuideInfo("[MM] Metadata version changed from " + oldVersion + " to " +
						manifestVersion);
			}
		}

		public String getGeneration() {
			return generation;
		}

		public String getCountry() {
			return country;
		}

		public String getName() {
			return name;
		}

		public byte getDataType() {
			return dataType;
		}

		public void reset() {
			// Only the status and the downloaded size are reset. The total size and the manifest
			// version are kept.
			this.status = ContentMetadataStore.STATUS_NEW;
			this.metadata.getMetadata().setDownloadedSize(0);
		}

		/**
		 * Verify whether this dataset is dirty/not dirty.
		 * 
		 * @return the dirty flag
		 */
		public boolean isDirty() {
			return dirty;
		}

		@Override
		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append("Content source: ").append(" Country=").append(country).append(" DataType=").append(
					WantedContent.nameFromType(dataType)).append(" Status=").append(statusName(status))
					.append(" BaseUrl=").append(baseUrl).append(" gen=").append(generation).append(
							" Internal Source=").append(internalSource).append(" ").append(metadata);
			return buf.toString();
		}
	}

}
