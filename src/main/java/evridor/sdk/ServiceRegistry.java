/*
 * Lazily created singleton holding a context and the two services built from it.
 */
package evridor.sdk;

import com.evridor.common.LTKContext;

//internal registry
public class ServiceRegistry {

    private LTKContext context;

    private FavoritePlaceStore navService;

    private RecentPlacesList tileService;

    private static ServiceRegistry instance;

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }

        return instance;
    }

    /**
     * Acts only while no context is stored; once set, later calls keep the original context and
     * services.
     */
    public void init(LTKContext context) {

        if (this.context == null) {
            this.context = context;
            navService = new FavoritePlaceStore(this.context);
            tileService = new RecentPlacesList(this.context);
        }
    }

    /**
     * Drops the shared instance so the next getInstance builds a fresh, uninitialized registry;
     * this object's fields are untouched.
     */
    public void reset() {
        instance = null;
    }

    RecentPlacesList getTileService() {
        return tileService;
    }

    FavoritePlaceStore getNavService() {
        return navService;
    }
}
