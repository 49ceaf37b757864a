package com.evridor.search.place;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;

import evridor.sdk.FavoriteListAdapter;
import evridor.sdk.ObservablePlaceList;
import evridor.sdk.ServiceRegistry;

/**
 * 
 * This class provides the factory methods to construct List object in TellaNex.
 * <p>
 * Example usage: <br/>
 * <br/>
 * DataFactory dataFactory = DataFactory.instance();<br/>
 * dataFactory.init(appContext);<br/>
 * ...<br/>
 * PlaceList<Place> list = dataFactory.createRecentListProxy();
 * <p>
 *
 */
public class DataFactory {
    /** Current instance */
    private static DataFactory sInstance;

    /**
     * Private so that instance() is the only way to obtain a DataFactory.
     */
    private DataFactory() {}

    /**
     * Returns the singleton instance of DataFactory
     * 
     * <p>
     * Example usage: <br/>
     * <br/>
     * DataFactory dataFactory = DataFactory.instance();<br/>
     * dataFactory.init(appContext);
     * 
     * 
     * @return Singleton instance of DataFactory
     */
    public static synchronized DataFactory instance() {
        // Lazy creation is guarded by the synchronized method, so concurrent first calls all get
        // the same object.
        if (sInstance == null) {
            sInstance = new DataFactory();
        }
        return sInstance;
    }

    /**
     * Creates a favorite list.
     * 
     * @return created List object
     */
    public FavoriteList<FavoritePlace> createFavoriteListProxy() {
        return new FavoriteListAdapter();
    }

    /**
     * Periodic update favorite lists are not available.
     * 
     * @return always null
     */
    public PlaceList<FavoritePlace> createPeriodicUpdateFavoriteList() {
        return null;
    }

    /**
     * Creates a recent list.
     * 
     * @return created PlaceList object
     */
    public PlaceList<Place> createRecentListProxy() {
        return new ObservablePlaceList();
    }

    /**
     * Resets the shared ServiceRegistry rather than this factory. The singleton itself is not
     * cleared.
     */
    public void fini() {
        ServiceRegistry.getInstance().reset();
    }

    /**
     * Initializes the shared ServiceRegistry with the given context. The factory keeps no state of
     * its own besides the singleton.
     */
    public void init(LTKContext ltkContext) {
        ServiceRegistry.getInstance().init(ltkContext);
    }
}
