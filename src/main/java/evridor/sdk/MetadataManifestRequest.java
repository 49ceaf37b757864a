/*
 * Requests a content manifest for a list of wanted items and parses the reply into a
 * ManifestInformation. fillQuery writes one wanted-content element per item and, when
 * FeatureFlags.flagFour is set, logs the item count and calls save((byte) 2) on every item.
 * notifyResult runs parseDatasets, which keeps only city model datasets and builds, for each
 * content-details child, an entry with id, version, size and up to two box corners. It then
 * optionally logs the result and notifies listener. Any exception on that path, including one
 * thrown by the listener, becomes error 66 sent through notifyError.
 */
package evridor.sdk;

import tellanex.SegmentLogger;
import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MetadataManifestRequest extends NetRequest {
	private ItemList3 contentRequest;
	private ManifestInformation manifest;
	private RequestListener3 listener;
	
	MetadataManifestRequest(ItemList3 requestList, RequestListener3 listener) {
		this.contentRequest = requestList;
		this.listener = listener;
	}
	
	/**
	 * Returns quietly when there is no request or no item list; otherwise it logs the item count
	 * and calls save((byte) 2) on each non-null item.
	 */
	private void updateContentStates() {		
		if (contentRequest == null) {
			return;
		}		
		
		Vector items = contentRequest.getItems();
		if (items == null) {
			return;
		}		
		
		SegmentLogger.logManifestRequest(items.size());
		
		WantedContent request;
		for (Enumeration it = items.elements(); it.hasMoreElements(); ) {
			request = (WantedContent)it.nextElement();
			if (request != null) {
				request.save((byte) 2);
			}
		}
	}
	
	private void parseDatasets(RequestListener2 source, Node resp) {	
		// A fresh manifest is built for every reply, replacing any earlier one.
		manifest = new ManifestInformation();
		Enumeration datasets = resp.getChildrenNamed("dataset");
		
		if (datasets != null) {
			while (datasets.hasMoreElements()) {
				Node dataset = (Node) datasets.nextElement();
				
				ManifestInformation.DatasetManifest datasetManifest = new ManifestInformation.DatasetManifest();
				
				String datasetId = StringAttributes.getString(dataset, "dataset-id");			
				String datasetType = StringAttributes.getString(dataset, "type");
				
				// The dataset id is set before the type check, but a dataset that fails the check
				// is simply dropped.
				datasetManifest.setDatasetId(datasetId);
				
				// only city model datasets are collected
				if (datasetId == null || !datasetType.equalsIgnoreCase("city models")) {
					continue;
				}
				
				datasetManifest.setType((byte) 0);
				
				Enumeration details = dataset.getChildrenNamed("content-details");		
				
				if (details == null) {
					continue;
				}
				
				ManifestInformation.ContentEntry contentEntry = null;
				
				while (details.hasMoreElements()) {
					Node contentDetails = (Node) details.nextElement();

					// The entry is attached to the dataset before its fields are filled, so an
					// entry without a box stays in the list with only its id, version and size.
					contentEntry = new ManifestInformation.ContentEntry();
					datasetManifest.addContent(contentEntry);			
					
					contentEntry.setId(StringAttributes.getStringOrEmpty(contentDetails, "file-id"));
					// Version is trimmed of surrounding spaces, and size is narrowed from long to
					// int.
					contentEntry.setVersion(StringAttributes.getStringOrEmpty(contentDetails, "version").trim());
					contentEntry.setSize((int) LittleEndianLongAttributes.getLittleEndianLong(contentDetails, "size"));			

					Node box = ChildLookup
						.getOnlyChild(contentDetails, "box");
					
					if (box == null) {
						continue;
					}
					
					// The first box point becomes point1 and the second becomes point2; any
					// further points are counted and ignored.
					Enumeration boxPoints = box.getChildrenNamed("point");
					if (boxPoints != null) {
						int i = 0;
								
						while (boxPoints.hasMoreElements()) {
							Node point = (Node) boxPoints.nextElement();
							if (i == 0) {
								contentEntry.setPoint1(
									DoubleAttributes.getDouble(point, "lat"),
									DoubleAttributes.getDouble(point, "lon"));						
							} else if (i == 1) {
								contentEntry.setPoint2(
									DoubleAttributes.getDouble(point, "lat"),
									DoubleAttributes.getDouble(point, "lon"));												
							} 
							i++;
						}					
					}			
				}
				
				// contentEntry is non-null only when at least one content-details child was read,
				// so a city model dataset with none is not stored.
				if (contentEntry != null) {			
					manifest.putDataset(datasetId, datasetManifest);
				}
			}
		}

		if (FeatureFlags.flagFour) {
			logManifest();
		}

		// This runs inside the try in notifyResult, so a failure thrown by the listener also ends
		// up in notifyError.
		listener.notifyResult(source, resp);			
	}
	
	/**
	 * For each stored dataset, logs the content count and the id and both corners of the first and
	 * last entries, which are the same entry when there is only one. Datasets with null or empty
	 * contents are skipped. With flagFive set, each entry's id, version and corners are logged as
	 * well.
	 */
	private void logManifest() {
		if (manifest == null) {
			return;
		}
		
		Hashtable datasets = manifest.getDatasets();
		
		if (datasets == null) {
			return;
		}
		
		String datasetId = null;
		
		for (Enumeration it = datasets.keys(); it.hasMoreElements(); ) {
			datasetId = (String) it.nextElement();
			
			ManifestInformation.DatasetManifest datasetManifest = 
				(ManifestInformation.DatasetManifest) datasets.get(datasetId);
			
			if (datasetId == null || datasetManifest == null) {
				continue;
			}
			
			Vector contents = datasetManifest.getContents();
			
			if (contents == null || contents.size() == 0) {
				continue;
			}
			
			ManifestInformation.ContentEntry entry1 = (ManifestInformation.ContentEntry) contents.firstElement();
			ManifestInformation.ContentEntry entry2 = (ManifestInformation.ContentEntry) contents.lastElement();
							
			if (entry1 == null || entry2 == null) {
				continue;
			}
			
			SegmentLogger.logManifestResponse(datasetId, contents.size(), entry1.getId(), 
				entry1.getPoint1X(), entry1.getPoint1Y(), entry1.getPoint2X(), entry1.getPoint2Y(), 
				entry2.getId(), entry2.getPoint1X(), entry2.getPoint1Y(), entry2.getPoint2X(), entry2.getPoint2Y());			
			
			if (FeatureFlags.flagFive) {
				ManifestInformation.ContentEntry entry;
				for (Enumeration e = datasetManifest.getContents().elements();
					e.hasMoreElements(); ) {					
					
					entry = (ManifestInformation.ContentEntry) e.nextElement();
					if (entry == null) {
						continue;
					}
					
					SegmentLogger.logManifestResponseContent(entry.getId(), entry.getVersion(), 
						entry.getPoint1X(), entry.getPoint1Y(), 
						entry.getPoint2X(), entry.getPoint2Y());
				}
			}
		}
	}	
	
	/* package */ ManifestInformation getManifest() {
		// Null before the first reply is parsed; afterwards it holds only the datasets kept by
		// parseDatasets.
		return manifest;
	}
	
	@Override
	public void fillQuery(ElementWrapper query) {
		WantedContent request;
		// At least one item is required: an empty list throws before any element is written.
		Vector items = contentRequest.getItems();
		int requestCount = items.size();
		
		if (requestCount < 1) {
			throw new IllegalArgumentException("Must have at least one");
		}
			
		for (int i = 0; i < requestCount; i ++) {
			request = (WantedContent) items.elementAt(i);
			ElementWrapper elm = new ElementWrapper("wanted-content", query);			
			
			// Each item supplies country from getPath, dataset-id from getLabel and a type name
			// from nameFromType.
			StringAttributes.setString(elm, "country", request.getPath());
			StringAttributes.setString(elm, "dataset-id", request.getLabel());
			StringAttributes.setString(elm, "type", 
				WantedContent.nameFromType(request.getType()));
		}

		// Item states are updated only when the flag is set, and only after every element has been
		// written.
		if (FeatureFlags.flagFour) {
			updateContentStates();		
		}
	}

	@Override
	public void notifyStarted(RequestListener2 source) {
		super.notifyStarted(source);
		listener.notifyStarted(source);
	}

	@Override
	public void notifyProgress(RequestListener2 source, int value) {
		super.notifyProgress(source, value);
		listener.notifyProgress(source, value);
	}

	@Override
	public void notifyResult(RequestListener2 source, Node resp) {
		try {
			parseDatasets(source, resp);
		} catch (Exception e) {
			// Any exception from parsing or from the listener is wrapped with code 66 and reported
			// the same way as a request error.
			notifyError(source, new NBException(66, e));
		}
	}

	@Override
	public void notifyError(RequestListener2 source, NBException reason) {
		super.notifyError(source, reason);
		listener.notifyError(source, reason);
	}

	@Override
	public void notifyCancelled(RequestListener2 source) {
		super.notifyCancelled(source);
		listener.notifyCancelled(source);
	}

	@Override
	protected String getType() {
		return "metadata-manifest";
	}
}
