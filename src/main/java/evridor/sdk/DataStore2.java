/*
 * Defines the enhanced-data store as a set of abstract operations. The static create factory wraps
 * the given parameters in a new EnhancedDataManager, so callers hold only the abstract type.
 */
package evridor.sdk;

import com.jalnetec.nb.data.GpsPoint;

/**
 * The enhanced-data store as the navigation side sees it: city data selection, downloads and
 * metadata. create builds the EnhancedDataManager that implements it.
 */
public abstract class DataStore2 {

    /**
     * Each call builds a separate manager and nothing is cached, so two calls give two independent
     * stores.
     */
    public static DataStore2 create(EnhancedDataManagerParameters parameters) {
        return new EnhancedDataManager(parameters);
    }

    public abstract void setUpdateOptions(GpsPoint location);
    public abstract void setDataSyncListener(SpeechResultsListener listener);
    public abstract void setDownloadStatusListener(RequestOption option);
    public abstract void setClientListener(RequestCallback2 listener);
    public abstract void uninstallCity(CityInfo city);
    public abstract void selectCities2(CityInfo[] selectedCities);
    public abstract void startDataSync();
    public abstract void cancelAllDownloads();
    public abstract void processAllRequests();
    public abstract void processOnDemandOnly();
    public abstract void stopProcessing();
    public abstract void pausePreloadDownload();
    public abstract void resumePreloadDownload();
    public abstract boolean isDownloadInProgress();
    public abstract void removeAllData();
    public abstract TimingInfo getMetadataInfo();
    public abstract CityInfo[] getCities();
    public abstract void onDestroy();
    public abstract int getCityDownloadStatus();
    public abstract String getMetadataVersion();
    public abstract boolean resetMetadata();
    public abstract boolean hasExpiredData();
    public abstract boolean isPreloading();
}
