package evridor.sdk;

import com.jalnetec.nb.data.TrafficItem;

/**
 * This interface defines data callback methods.
 * */
public interface DataCallback
{
    /**
     * On data received.
     * 
     * @param item
     *            the item
     */
    void onDataReceived(TrafficItem item);

    /**
     * On error received.
     * 
     * @param dataProvider
     *            the data provider
     */
    void onErrorReceived(MapDataProvider dataProvider);

    /**
     * On finished.
     */
    void onFinished();
}
