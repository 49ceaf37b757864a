/*
 * Joins the persisted content metadata with the manifest of downloadable items and answers the
 * download engine's queries from both. The constructor restores saved copies of each and
 * reconciles them. Later callbacks such as onUpdate, onRequestResult, onItemResult and resolveItem
 * then replace or merge them, and query methods read back sizes, file names, URLs and city data.
 * Identifiers for which isDataset() is true are handled through metadata and the others through
 * the manifest. Every overridden method is synchronized on the instance, so updates and queries on
 * the two shared fields never interleave.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.BoundingBox2;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.ProjectionParameters;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MetadataManifest implements DataStore, ItemCallback2 {

	/**
	 * File extensions indexed by item type; getFileName and getDownloadUrl index this array with
	 * the identifier's type, which is why the constructor demands at least seven entries, one for
	 * each of the types 0 to 6 that the table loops visit.
	 */
	private String[] extensions;
	/**
	 * Substituted into each download URL built by getDownloadUrl.
	 */
	private String nbgmVersion;

	/**
	 * Null when no valid persisted metadata existed and onUpdate has not yet run; isReady reports
	 * exactly this condition.
	 */
	private ContentMetadataStore metadata;
	/**
	 * Null until a manifest is loaded, received through onRequestResult or built from metadata.
	 */
	private ManifestInformation manifest;
	
	public MetadataManifest(String[] extensions, String nbgmVersion) {
		if (extensions == null || extensions.length < 7) {
			throw new IllegalArgumentException("Needs more file extensions");
		}
		if (nbgmVersion == null) {
			throw new IllegalArgumentException("NBGM Version is not set");
		}
		this.extensions = extensions;
		this.nbgmVersion = nbgmVersion;
		
		metadata = ContentMetadataStore.loadMetadata();
		
		DebugLog.logGuideInfo(metadata == null
				? "[MM] No valid persitent copy of Metadata available"
				: "[MM] Loaded persistent copy of Metadata: " + metadata);
		manifest = ManifestInformation.loadManifest();
		
		if (FeatureFlags.VERBOSE_LOGGING) {
			DebugLog.logGuideInfo(manifest == null
					? "[MM] No valid persitent copy of Manifest available"
					: "[MM] Loaded persistent copy of Manifest: " + manifest);
		}
		// With both copies present, metadata is refreshed against the manifest with no minimum
		// version. With only metadata, a fresh manifest is seeded from its datasets so that item
		// queries have one. Without metadata, the loaded manifest is kept as it is.
		if (metadata != null) {
			if (manifest != null) {
				metadata.refreshMetadata(manifest, null);
			} else {
				manifest = new ManifestInformation();
				manifest.addDatasetsFromMetadata(metadata);
			}
		}
	}

	@Override
	public synchronized DataItemIdentifier resolveItem(DataItemIdentifier item) {
		// A dataset is marked downloaded in metadata directly. A data item goes through the
		// manifest, and when manifest.markDownloaded returns false, only the item's content size
		// is added to metadata. Each path then returns the next dataset that needs updating.
		if (item.isDataset()) {
			metadata.markDownloaded(item);
		} else {
			if (manifest == null) {
				DebugLog.logGuideDebug("No manifest available");
			} else {
				if (manifest.isDownloaded(item)) {
					if (!manifest.markDownloaded(metadata, item)) {
						metadata.addDownloadedSize(item, manifest.getContentSize(item));
					} else {
						metadata.markDownloaded(item);
					}
				} else {
					DebugLog.logGuideInfo("[MM] Ignore item that has already been downloaded: " + item);
				}
			}
		}
		return getNextDatasetToUpdate();
	}

	@Override
	public synchronized CityInfo getCity(String name) {
		return metadata.getCity(name);
	}

	@Override
	public synchronized void onData(GpsPoint data) {
		if (metadata != null) {
			metadata.setCurrentLocation(data);
		}
	}

	@Override
	public synchronized void onItemError(DataItemIdentifier id,
			NBException error) {

	}

	@Override
	public synchronized void onItemResult(DataItemIdentifier id, String properties) {
		if (id.isDataset()) {		// this is from metadata!
			if (metadata != null) {
				metadata.setManifestVersion(id, properties);
			}
		} else {					// update manifest information
			if (manifest != null) {
				manifest.updateVersion(id, properties);
			}
		}
	}

	@Override
	public synchronized void onRequestResult(ManifestInformation newManifest, String minVersion) {
		// A null result leaves both stores unchanged.
		if (newManifest == null) {
			return;
		}
		// Dataset names and metadata datasets are applied to the incoming manifest before anything
		// else, so the adopted or merged manifest carries them. The first manifest is taken as it
		// is; a later one is merged with the current manifest, and metadata is then refreshed with
		// the given minimum version.
		newManifest.refreshDatasetNames(metadata);
		
		newManifest.addDatasetsFromMetadata(metadata);
		
		if (manifest == null) {
			manifest = newManifest;
		} else {
			manifest = newManifest.mergeManifest(manifest);
			if ((metadata != null) && (manifest != null)) {
				metadata.refreshMetadata(manifest, minVersion);
			}
		}
		
	}

	@Override
	public synchronized void onUpdate(ContentMetadataStore newMetadata) {
		// The new metadata takes over state from the previous copy, which may be null. A manifest
		// seeded from the new metadata is merged with the old manifest after the old one drops
		// obsolete datasets. In both branches, deleted datasets are removed last.
		metadata = newMetadata.preserveFrom(metadata);
		
		if (manifest == null) {
			manifest = new ManifestInformation();
			manifest.addDatasetsFromMetadata(metadata);
		} else {
			ManifestInformation another = new ManifestInformation();
			another.addDatasetsFromMetadata(metadata);
			
			manifest.removeObsoleteDatasets(metadata);
			manifest = another.mergeManifest(manifest);
		}
		manifest.removeDeletedDatasets(metadata);
	}

	@Override
	public synchronized void onWsResults(CityInfo[] nodes) {
		if (manifest != null) {
			// The manifest is checked and saved against the metadata before updateSelectedCities
			// changes the metadata.
			manifest.saveIfChanged(nodes, metadata);
		}
		metadata.updateSelectedCities(nodes);
	}

	@Override
	public synchronized boolean isReady() {
		return metadata != null;
	}

	@Override
	public synchronized DataItemIdentifier[] findSegments(byte type, String scope) {
		 
		// Type 0 expands the scope into the manifest's dataset requests; any other type yields a
		// single identifier for that type and scope.
		if (type == 0) {
			return manifest.getDatasetRequests(scope);
		} else {
			return new DataItemIdentifier[] { DataItemIdentifier.create(type, scope)};
		}
	}

	@Override
	public synchronized long getTimestamp(String city) {
		// Sums the total size of the city's source across all seven type tables; each table is
		// expected to hold an entry for that city.
		long timestamp = 0;
		for (byte i = 0; i < 7; i++) {
			@SuppressWarnings("rawtypes")
			Hashtable subset = metadata.getTable(i);
			ContentMetadataStore.ContentSource ds = (ContentMetadataStore.ContentSource) subset.get(city);
			timestamp += ds.getUrlArguments().getMetadata().getTotalSize();
		}
		return timestamp;
	}

	@Override
	public synchronized void onItemCancelled(DataItemIdentifier id) {
		if (metadata != null) {
			// The cancelled entry is reset by type and dataset id; without metadata the call does
			// nothing.
			metadata.resetEntry(id.getType(), id.getDatasetId());
		}
	}

	@Override
	public synchronized void onWsCompleted(CityInfo[] nodes) {
		if (manifest != null) {
			manifest.markStaleContent(nodes, metadata);
		}
		metadata.resetCities(nodes);
	}

	@Override
	public synchronized CityInfo[] getSortedCities() {
		return metadata.getSortedCities();
	}

	@Override
	public synchronized BoundingBox2 getBounds(String name) {
		return metadata.getBounds(name);
	}

	@Override
	public synchronized CityInfo getCityFor(DataItemIdentifier id) {
		return metadata.getCityFor(id);
	}

	@Override
	public synchronized DataItemIdentifier[] getSelectedDatasets() {
		return metadata.getSelectedDatasets();
	}

	@Override
	public synchronized ProjectionParameters getRegion(String id) {
		return metadata.getRegion(id);
	}

	@Override
	public synchronized boolean isCityUsable(DataItemIdentifier id) {
		if (metadata != null) {
			return metadata.isCityUsable(id);
		}
		return false;
	}

	@Override
	public synchronized DataItemIdentifier[] getSegments() {
		// Collects every source in the seven tables that is flagged for forced deletion or is
		// dirty, and clears the dirty flag of each collected one. A source that is only dirty is
		// therefore reported once until it is marked dirty again, and clean sources are skipped
		// without touching the flag.
		Vector items = new Vector();
		for (byte i = 0; i < 7; i++) {
			@SuppressWarnings("rawtypes")
			Hashtable subset = metadata.getTable(i);
			if (subset != null) {
				for (@SuppressWarnings("unchecked")
				Enumeration e = subset.elements(); e.hasMoreElements();) {
					ContentMetadataStore.ContentSource ds = (ContentMetadataStore.ContentSource) e
							.nextElement();
					ContentMetadataStore.ContentItemInfo info = ds
							.getUrlArguments().getMetadata();
					if (info.isForceDelete()) {
						items.addElement(DataItemIdentifier.create(i, info.getId()));
					} else if (ds.isDirty()) {
						items.addElement(DataItemIdentifier.create(i, info.getId()));
					} else {
						continue;
					}
					ds.setDirty(false);
				}
			}
		}
		// Returns null rather than an empty array when nothing qualifies.
		if (items.size() == 0) {
			return null;
		}
		DataItemIdentifier[] segments = new DataItemIdentifier[items.size()];
		items.copyInto(segments);
		return segments;
	}

	@Override
	public synchronized String getDownloadUrl(DataItemIdentifier id) {
		// The path comes from the source's template through successive replacements for the item
		// id, the dataset id, the NBGM version, the manifest version and the type's extension, and
		// is then prefixed with the base URL. The result is null when the base URL is null or
		// empty.
		ContentMetadataStore.ContentSource ds = (ContentMetadataStore.ContentSource) metadata
				.getTable(id.getType()).get(id.getDatasetId());
		String baseUrl = ds.getBaseUrl();

		if (baseUrl != null && (!baseUrl.equals(""))) {
			String res = StringUtil2.replaceAll3(ds.getUrlArguments()
					.getTemplate(), "", id
					.getDataitemId());
			res = StringUtil2.replaceAll3(res, "", id
					.getDatasetId());
			res = StringUtil2.replaceAll3(res, "", nbgmVersion);
			res = StringUtil2.replaceAll3(res, "", ds
					.getUrlArguments().getMetadata().getManifestVersion());
			res = StringUtil2.replaceAll3(res, "",
					extensions[id.getType()]);
			return new StringBuffer().append(baseUrl).append(res).toString();
		}
		return null;
	}

	@Override
	public synchronized BoundingBox2[] getDatasetItems(String datasetName) {
		if (manifest != null) {
			return manifest.getDatasetItems(datasetName);
		}
		return null;
	}

	@Override
	public synchronized DataItemIdentifier[] getNewRequests() {
		return manifest.getNewRequests();
	}
	
	@Override
	public synchronized String getDisplayName(DataItemIdentifier id) {
		if (id != null) {
			return metadata.getDisplayName(id.getType(), id.getDatasetId());
		}
		return null;
	}

	@Override
	public synchronized DataItemIdentifier getNextDatasetToUpdate() {
		return metadata.getNextDatasetToUpdate();
	}

	@Override
	public synchronized int getSize(DataItemIdentifier id) {
		// Datasets are sized from metadata and items from the manifest; the result is 0 when the
		// store involved is missing.
		if (id.isDataset()) {
			if (metadata != null) {
				return metadata.getTotalSize(id);
			}
		} else {
			if (manifest != null) {
				return manifest.getContentSize(id);
			}
		}
		return 0;
	}

	@Override
	public synchronized TimingInfo getDownloadStats() {
		return metadata.getDownloadStats();
	}

	@Override
	public synchronized boolean clearPersistentStores() {
		// Each existing store is cleared even if the other fails, because the manifest call is
		// evaluated before "&& ok". The result is true only if every attempted clear succeeds, and
		// also when neither store exists.
		boolean ok = true;
		if (metadata != null) {
			ok = metadata.clearPersistentStore();
		}
		if (manifest != null) {
			ok = manifest.clearPersistentStore() && ok;
		}
		return ok;
	}

	@Override
	public synchronized boolean hasSegment(DataItemIdentifier id) {
		if (id.isDataset()) {
			if (metadata == null) {
				DebugLog.logGuideDebug("No metadata available");
				return false;
			}
			return !metadata.needsDownload(id);
		}
		if (manifest == null) {
			DebugLog.logGuideDebug("No manifest available");
			return false;
		}
		return !manifest.isDownloaded(id);
	}

	@Override
	public synchronized String getFileName(DataItemIdentifier id) {
		if (id.isDataset()) {
			// For example, a dataset with id d and type 2 gives d, a dot, and extensions[2].
			return id.getDatasetId() + "." + extensions[id.getType()];
		}
		return id.getDataitemId() + "." + extensions[id.getType()];
	}

	@Override
	public synchronized void saveManifest() {
		if (manifest != null) {
			ManifestInformation.saveManifest(manifest);
		}
	}

	@Override
	public synchronized String getVersion() {
		if (metadata != null) {
			return metadata.getMetadataVersion();
		}
		return null;
	}

	@Override
	public synchronized boolean isSegmentValid(DataItemIdentifier id) {
		if (manifest != null) {
			// Compares the manifest version of the item with the metadata's type-0 display name
			// for its dataset. The result is false only when both strings exist and match ignoring
			// case, so a missing manifest or a missing value yields true.
			String value = this.metadata.getDisplayName((byte) 0, id.getDatasetId());
			String newValue = this.manifest.getVersion(id);
			if (value != null && newValue != null) {
				return !newValue.equalsIgnoreCase(value);
			}
		}
		return true;
	}

	@Override
	public synchronized String getPath() {
		// getPath, getLabel, getDescription, getSource and getOwner each return null when no
		// metadata is loaded.
		if (metadata != null) {
			return metadata.getFirstCommonId();
		}
		return null;
	}

	@Override
	public synchronized boolean hasEntry(DataItemIdentifier dataItemIdentifier) {
		// Only datasets are looked up; data items always count as present.
		if (dataItemIdentifier.isDataset()) {
			return metadata.hasEntry(dataItemIdentifier);
		}
		return true;
	}

	@Override
	public synchronized String getLabel() {
		if (metadata != null) {
			return metadata.getFirstMjoId();
		}
		return null;
	}

	@Override
	public synchronized boolean isSelected(DataItemIdentifier dataItemIdentifier) {
		if (metadata != null) {
			return metadata.isSelected(dataItemIdentifier);
		}
		return false;
	}

	@Override
	public synchronized String getDescription() {
		if (metadata != null) {
			return metadata.getFirstTable4Id();
		}
		return null;
	}

	@Override
	public synchronized String getSource() {
		if (metadata != null) {
			return metadata.getFirstTable5Id();
		}
		return null;
	}

	@Override
	public synchronized String getOwner() {
		if (metadata != null) {
			return metadata.getFirstTable6Id();
		}
		return null;
	}

	@Override
	public synchronized String toString() {
		return "MetadataManifestImpl: " + "\r" + metadata + "\r" + manifest;
	}
}
