package evridor.sdk;

import com.jalnetec.nb.data.DataItem;

/**
 * Downloads and stores enhanced-content data items (junction views, city models, signs,
 * textures) at two levels, on demand and preload; DataManager is the implementation that
 * ObjectFactory creates. hasPreloadRequests and hasOnDemandRequests are true while that level
 * still holds requests; isOnDemandOnly is true while only the on-demand level is enabled.
 */
public abstract class DataSource {
    public abstract void cancelAllRequests();

    public abstract void pauseDownloadByType(byte tileType);

    public abstract void deleteDatasets(String[] tileLabels);

    public abstract void requestPreloadData(DataItemIdentifier[] tileRequests);

    public abstract boolean isDataAvailable(DataItemIdentifier query);

    public abstract void cancelPreloadRequests();

    public abstract void cancelDatasetRequests(String[] tileRequests);

    public abstract void requestOnDemandData(DataItemIdentifier[] tileRequests);

    public abstract boolean isRequestPending(DataItemIdentifier query);

    public abstract void cancelOnDemandRequests();

    public abstract void removeData(DataItemIdentifier[] tileRequests);

    public abstract byte[] readData(DataItemIdentifier tileId);

    public abstract DataItem getDataItem(DataItemIdentifier query);

    public abstract void cancelOnDemandTileRequests();

    public abstract String getDataPath(DataItemIdentifier tileId);

    public abstract void pauseDownload();

    public abstract void resumeDownload();

    public abstract void processAllRequests();

    public abstract void processOnDemandRequestsOnly();

    public abstract void processOnDemandNonCityRequestsOnly();

    public abstract boolean hasPreloadRequests();

    public abstract boolean hasOnDemandRequests();

    public abstract boolean isOnDemandOnly();

    public abstract void checkStorage();

    public abstract void masterClear();

    public abstract void destroy();

    public abstract long getCachedDataSize();
}
