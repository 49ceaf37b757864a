/*
 * Callback contract for data-item requests: resolving an identifier, and reporting per-item error,
 * result or cancellation. It also carries manifest, storage, GPS point and city-list
 * notifications.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.GpsPoint;

public interface ItemCallback2 {

    public DataItemIdentifier resolveItem(DataItemIdentifier itemId);

    void onItemError(DataItemIdentifier itemId, NBException e);

    void onItemResult(DataItemIdentifier itemId, String itemData);

    void onItemCancelled(DataItemIdentifier itemId);

    void onRequestResult(ManifestInformation info, String xml);

    void onUpdate(ContentMetadataStore storage);

    void onData(GpsPoint gpsPoint);

    void onWsCompleted(CityInfo[] results);
    
    void onWsResults(CityInfo[] results);
}
