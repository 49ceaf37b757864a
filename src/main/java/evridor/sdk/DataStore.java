/*
 * Declares what a data store must offer: lookups of cities and regions; its path, version, source,
 * owner, label and description; which datasets are selected, newly requested or next to update;
 * and per item the size, display name, download URL, file name, bounds and validity. It also
 * covers timestamps, download stats, clearing of persistent stores and saving the manifest, and
 * LOG_PREFIX is a shared tag for log text.
 */
package evridor.sdk;

import com.jalnetec.nb.data.ProjectionParameters;
import com.jalnetec.nb.data.BoundingBox2;

public interface DataStore {

  public final static String LOG_PREFIX = "[MM] ";

  CityInfo getCityFor(DataItemIdentifier id);
  ProjectionParameters getRegion(String name);
  CityInfo[] getSortedCities();
  CityInfo getCity(String id);
  String getPath();
  String getVersion();
  String getSource();
  String getOwner();
  DataItemIdentifier getNextDatasetToUpdate();
  DataItemIdentifier[] getSegments();
  DataItemIdentifier[] getSelectedDatasets();
  DataItemIdentifier[] getNewRequests();
  int getSize(DataItemIdentifier id);
  String getLabel();
  String getDisplayName(DataItemIdentifier id);
  String getDownloadUrl(DataItemIdentifier id);
  String getFileName(DataItemIdentifier id);
  String getDescription();
  BoundingBox2 getBounds(String name);
  BoundingBox2[] getDatasetItems(String name);
  boolean hasSegment(DataItemIdentifier id);
  boolean isSelected(DataItemIdentifier id);
  boolean hasEntry(DataItemIdentifier id);
  boolean isSegmentValid(DataItemIdentifier id);
  long getTimestamp(String name);
  TimingInfo getDownloadStats();
  boolean isReady();
  boolean clearPersistentStores();
  boolean isCityUsable(DataItemIdentifier id);
  DataItemIdentifier[] findSegments(byte type, String id);
  void saveManifest();
}
